/*
 * Shows one college's search results on three swipeable tabs for a keyword passed in the launching
 * Intent, along with a search box for refining it. onCreate reads the extras, fills the box, wires
 * the listeners, sets the pager adapter and then attaches the tab mediator. A search from the
 * Enter key or the search text saves the raw input to history through
 * HomeSearchSharePreferernceUtils. It then passes the trimmed input to refreshResult, which stores
 * it and forwards it to each page fragment that exists. Emptying the box closes the screen.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.natonacademy.fragment.SearchResultCaseFragment;
import com.sytenia.bonedict.ui.academy.natonacademy.fragment.SearchResultCourseFragment;
import com.sytenia.bonedict.ui.academy.natonacademy.fragment.SearchResultProductFragment;
import com.sytenia.bonedict.ui.home.data.HomeSearchSharePreferernceUtils;

public class CollegeSearchResultActivity extends NewBaseActivity  {

    private SearchResultProductFragment searchResultProductFragment;
    private EditText edtHomeSearch;
    private ImageView ivHomeDelete;
    private ImageView tv_home_cancle;
    private TextView iv_home_search_two;
    /**
     * This and history are passed together to HomeSearchSharePreferernceUtils.save on every
     * search; what each one selects is decided inside that utility.
     */
    private String search_history = "College_search_history";
    private String history = "College_history";
    private TabLayout tabLayout;
    private ViewPager2 viewPager2;
    /**
     * Starts as the Intent's keyword extra and is replaced by each search in refreshResult;
     * createFragment reads it whenever a page is built.
     */
    private String keyword;
    private String collegeGid;
    private String type;
    private SearchResultCourseFragment searchResultCourseFragment;
    private SearchResultCaseFragment searchResultCaseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_search_result);
        keyword = getIntent().getStringExtra("keyword");
        collegeGid = getIntent().getStringExtra("collegeGid");
        type =  getIntent().getStringExtra("type");
        tv_home_cancle = (ImageView) findViewById(R.id.tv_home_cancle);
        edtHomeSearch = (EditText) findViewById(R.id.edt_home_search);
        ivHomeDelete = (ImageView) findViewById(R.id.iv_home_delete);
        iv_home_search_two = (TextView) findViewById(R.id.iv_home_search_two);
        edtHomeSearch.setText(keyword);
        // Moves the cursor to the end of the prefilled text, so for a keyword of length 4 the
        // caret sits at index 4.
        edtHomeSearch.setSelection(keyword.length());
        tv_home_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager2 = (ViewPager2) findViewById(R.id.view_pager2);
        // The default limit lets pages away from the current one stay uncreated for now.
        // refreshResult relies on its null checks because of this.
        viewPager2.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        // The listeners are wired before the adapter is set. setTab must follow createFragment
        // because TabLayoutMediator.attach requires the ViewPager2 to already have an adapter.
        setListener();
        createFragment();
        setTab();
    }

    private void setListener() {
        edtHomeSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including programmatic setText calls. Any text shows the
                // clear icon, and a length of 0 hides it and finishes the activity.
                if (s.length() > 0) {
                    ivHomeDelete.setVisibility(View.VISIBLE);
                } else {
                    ivHomeDelete.setVisibility(View.INVISIBLE);
                    finish();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtHomeSearch.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press produces one search rather than
                // a second one on ACTION_UP.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(CollegeSearchResultActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Like the search button, this checks the trimmed text, so whitespace-only
                    // input is rejected.
                    if (!TextUtils.isEmpty(edtHomeSearch.getText().toString().trim())) {
                        // Keeps the caret at the end after the search, using the untrimmed length.
                        edtHomeSearch.setSelection(edtHomeSearch.getText().length());
                        // History receives the text as typed, while the search uses the trimmed
                        // form. For input "  knee ", "  knee " is saved and "knee" is searched.
                        HomeSearchSharePreferernceUtils.getInstance(CollegeSearchResultActivity.this).save(edtHomeSearch.getText().toString(),
                                search_history, history);
                        refreshResult(edtHomeSearch.getText().toString().trim());
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_LONG).show();
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default Enter handling after the search runs.
                return false;
            }
        });
        ivHomeDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This setText triggers onTextChanged with an empty string, which finishes the
                // activity. Hiding the icon on the next line then acts on a finishing screen.
                edtHomeSearch.setText("");
                ivHomeDelete.setVisibility(View.INVISIBLE);
            }
        });

        // Applies the same trimmed-empty check as the Enter key. Blank input only shows a toast
        // prompt, and nothing is saved or refreshed.
        iv_home_search_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edtHomeSearch.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_LONG).show();
                } else {
                    HomeSearchSharePreferernceUtils.getInstance(CollegeSearchResultActivity.this).save(edtHomeSearch.getText().toString(),
                            search_history, history);
                    refreshResult(edtHomeSearch.getText().toString().trim());
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {

                } else if (tab.getPosition() == 1) {

                } else if (tab.getPosition() == 2) {

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    protected void onPause() {
        // Zero animation resources cancel the transition, so the screen leaves without sliding or
        // fading.
        overridePendingTransition(0, 0);
        super.onPause();
    }


    private void createFragment() {
        viewPager2.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                // Must match the positions 0 to 2 handled in createFragment and labelled in
                // setTab; any other position would reach the null branch.
                return 3;
            }

            @Override
            public Fragment createFragment(int position) {
                // The fields hold whichever instance the adapter built last. Pages are built from
                // the keyword field, which refreshResult updates, so a page first created after a
                // new search starts from the current keyword.
                if (position == 0) {
                    // keyword and collegeGid are passed as they stand when the page is built, so
                    // later changes reach an existing page only through setKeyword.
                    searchResultCourseFragment = SearchResultCourseFragment.newInstance(keyword,collegeGid);
                    return searchResultCourseFragment;
                } else if (position == 1) {
                    searchResultProductFragment = SearchResultProductFragment.newInstance(keyword,collegeGid);
                    return searchResultProductFragment;
                } else if (position == 2) {
                    searchResultCaseFragment = SearchResultCaseFragment.newInstance(keyword,collegeGid);
                    return searchResultCaseFragment;
                } else {
                    return null;
                }
            }
        });
    }
    private void setTab() {
        // Gives tab labels in the adapter's order: course results at 0, product results at 1 and
        // case results at 2.
        new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {
            if (position == 0) {
                tab.setText("课程");
            } else if (position == 1){
                tab.setText("产品");
            }else if (position == 2){
                tab.setText("病例");
            }
        }).attach();
    }

    /**
     * The parameter shadows the keyword field, and that field is updated to it. Pages restored by
     * the framework are picked up from the fragment manager. Pages not created yet are skipped by
     * the null checks.
     */
    private void refreshResult(String keyword) {
        this.keyword = keyword;
        // Scans every fragment the activity's fragment manager holds. The instanceof checks rebind
        // each field to the live instance of its type, so a page recreated by the framework
        // replaces any stale reference.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchResultProductFragment) {
                searchResultProductFragment = (SearchResultProductFragment) fragment;
            } else if (fragment instanceof SearchResultCourseFragment) {
                searchResultCourseFragment = (SearchResultCourseFragment) fragment;
            } else if (fragment instanceof SearchResultCaseFragment) {
                searchResultCaseFragment = (SearchResultCaseFragment) fragment;
            }
        }
        // Each page type is updated separately, so the order of the three calls does not affect
        // the result. How a page reloads is left to its own setKeyword.
        if (searchResultProductFragment != null) {
            searchResultProductFragment.setKeyword(keyword);
        }
        if (searchResultCourseFragment != null) {
            searchResultCourseFragment.setKeyword(keyword);
        }
        if (searchResultCaseFragment != null) {
            searchResultCaseFragment.setKeyword(keyword);
        }
    }
}
