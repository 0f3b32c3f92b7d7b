/*
 * Shows the college courses that match a keyword passed in by the launching screen, 10 at a time,
 * with pull-to-refresh and load-more. Every query uses the keyword and collegeGid from the intent.
 * The search box starts with that keyword, and editing it only toggles the delete icon, saves the
 * text to search history on Enter, or closes the screen when the box is emptied. The listeners and
 * the callback share pageIndex, and a modal dialog is shown during each request instead of a
 * loading layer.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.dialog.PictureDialog;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.SyteniaNewCourseAdapter;
import com.sytenia.bonedict.ui.academy.natonacademy.data.SyteniaAcadeHomeBean;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.home.data.HomeSearchSharePreferernceUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BrandSearchResultActivity extends NewBaseActivity {

    private EditText edtHomeSearch;
    private ImageView ivHomeDelete;
    private TextView iv_home_search_two;
    /**
     * Key names handed to HomeSearchSharePreferernceUtils.save when a search term is stored.
     */
    private String search_history = "College_search_history";
    private String history = "College_history";
    private String keyword, collegeGid, type;
    /**
     * Page number of the last page requested, counted from 1; it is rolled back when a load-more
     * fails.
     */
    private int pageIndex = 1;
    private ImageView tv_home_cancle;
    private RecyclerView courseRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private SyteniaNewCourseAdapter courseAdapter;
    private List<SyteniaAcadeHomeBean.CollegeContentListBean> collegeContentList;
    private LinearLayout empty;
    /**
     * Holds at most one dialog, because showPleaseDialog closes the previous one before replacing
     * it.
     */
    private PictureDialog rotateDialog;
    private String getGid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_search_result);
        keyword = getIntent().getStringExtra("keyword");
        collegeGid = getIntent().getStringExtra("collegeGid");
        type = getIntent().getStringExtra("type");
        tv_home_cancle = findViewById(R.id.tv_home_cancle);
        edtHomeSearch = findViewById(R.id.edt_home_search);
        ivHomeDelete = findViewById(R.id.iv_home_delete);
        iv_home_search_two = findViewById(R.id.iv_home_search_two);
        // The text is set before the TextWatcher is attached, so this does not run onTextChanged.
        // keyword must not be null, because its length is used to place the cursor at the end.
        edtHomeSearch.setText(keyword);
        edtHomeSearch.setSelection(keyword.length());

        courseRecyclerView = findViewById(R.id.courseRecyclerView);
        collegeContentList = new ArrayList<>();
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this)
                .setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        courseAdapter = new SyteniaNewCourseAdapter(BrandSearchResultActivity.this, collegeContentList);
        courseRecyclerView.setAdapter(courseAdapter);
        empty = findViewById(R.id.empty);
        tv_home_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivHomeDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also triggers onTextChanged, which closes the screen.
                edtHomeSearch.setText("");
                ivHomeDelete.setVisibility(View.INVISIBLE);
            }
        });
        edtHomeSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter acts, so each press is handled once.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    // Non-empty text is stored in search history under the two keys; the results
                    // are not reloaded here, since queries use keyword. Empty text shows a prompt
                    // toast instead.
                    if (!TextUtils.isEmpty(edtHomeSearch.getText().toString())) {
                        edtHomeSearch.setSelection(edtHomeSearch.getText().length());
                        HomeSearchSharePreferernceUtils.getInstance(BrandSearchResultActivity.this).save(edtHomeSearch.getText()
                                        .toString(),
                                search_history, history);
                    } else {
                        Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_LONG).show();
                    }
                }
                // Returning false lets the EditText handle the key as it normally would.
                return false;
            }
        });

        edtHomeSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon shows only while there is text. Once the field is empty, the
                // activity finishes.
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
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                queryContentList();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            queryContentList();
        });
        queryContentList();

    }

    private void queryContentList() {
        // A new dialog is shown for every request, including refreshes and load-more.
        showPleaseDialog();
        AcademyServiceIml.getInstance().queryContentList(pageIndex, 10, collegeGid, keyword, new Callback<BaseT<SyteniaAcadeHomeBean>>() {
            @Override
            public void success(BaseT<SyteniaAcadeHomeBean> baseT, Response response) {
                dismissDialog();
                if (baseT.code == 1) {
                    if (baseT.result_data.contentList != null) {
                        // Page 1 replaces the adapter's data, and later pages are appended.
                        if (pageIndex == 1) {
                            courseAdapter.getDataList().clear();
                            courseAdapter.notifyDataSetChanged();
                            smartRefreshLayout.finishRefresh();
                        } else {
                            smartRefreshLayout.finishLoadMore();
                        }
                        if (baseT.result_data.contentList.size() > 0) {
                            empty.setVisibility(View.GONE);
                            courseAdapter.addDataList(baseT.result_data.contentList);
                        } else {
                            // The empty view appears only when the first page has no results; an
                            // empty later page only ends load-more. For example, 12 matches arrive
                            // as pages of 10 and 2, and page 3 comes back empty, so the list keeps
                            // 12 items and the empty view stays hidden.
                            if (pageIndex == 1) {
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                empty.setVisibility(View.GONE);
                            }
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // With no contentList, both indicators are stopped so neither spinner is
                        // left running.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                } else {
                    // Undoes the load-more increment so the failed page is requested again; page 1
                    // stays at 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.finishLoadMore();
                    Toast.makeText(mContext, baseT.message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissDialog();
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (pageIndex > 1) {
                    pageIndex--;
                }
                Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onPause() {
        // Zero for both resources turns off the transition animation when the app switches away
        // from this screen.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    public void showPleaseDialog() {
        // Closing any open dialog first keeps overlapping requests from stacking dialogs.
        dismissDialog();
        rotateDialog = new PictureDialog(mContext);
        rotateDialog.show();
    }

    public void dismissDialog() {
        // Does nothing when no dialog exists or the current one is already closed.
        if (rotateDialog != null && rotateDialog.isShowing()) {
            rotateDialog.dismiss();
        }
    }

}
