/*
 * Shows a two-page screen that switches between a science article list and a science video list
 * for one college, using a ViewPager2 whose tabs are kept in step by a TabLayoutMediator. onCreate
 * reads the title, collegeGid and getGid extras from the launching Intent. Both pages are built
 * from title and collegeGid, while getGid and collegeGid are passed on to the search screen.
 * createFragment must set the pager adapter before setTab attaches the mediator, because the
 * mediator reads the adapter's item count to build its tabs and refuses to attach without one.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.natonacademy.fragment.ScienceArticleFragment;
import com.sytenia.bonedict.ui.academy.natonacademy.fragment.ScienceVideoFragment;

public class PatientsScienceActivity extends NewBaseActivity {
    private ViewPager2 viewPager2;
    private TabLayout tabLayout;
    private ScienceVideoFragment scienceVideoFragment;
    private ScienceArticleFragment scienceArticleFragment;
    private String title;
    private String collegeGid;
    private Toolbar toolbar;
    private ImageView black_search_iv;
    /**
     * Passed through unchanged to CollegeSearchActivity; no page here uses it.
     */
    private String getGid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patients_science);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called; the
        // toolbar's default title text is hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        black_search_iv = findViewById(R.id.black_search_iv);

        // getStringExtra returns null for any missing extra, and that null is handed on to the
        // fragments and the search Intent as is.
        title = getIntent().getStringExtra("title");
        collegeGid = getIntent().getStringExtra("collegeGid");
        getGid = getIntent().getStringExtra("getGid");
        tabLayout = findViewById(R.id.tab_layout);
        viewPager2 = findViewById(R.id.view_pager2);
        // OFFSCREEN_PAGE_LIMIT_DEFAULT leaves page retention to RecyclerView's own caching rather
        // than pre-creating neighbouring pages.
        viewPager2.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        // Adapter first, then tabs, then listeners; setTab depends on the adapter already being
        // set.
        createFragment();
        setTab();
        setListener();
    }

    private void setListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                } else if (tab.getPosition() == 1) {
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The search screen receives both ids so it can scope its query to this college.
        black_search_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("getGid", getGid);
                intent.putExtra("collegeGid", collegeGid);
                intent.setClass(PatientsScienceActivity.this, CollegeSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void createFragment() {

        // FragmentStateAdapter creates each page lazily the first time it is needed and ties the
        // fragments to this activity's lifecycle.
        viewPager2.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return 2;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Position 0 is articles and position 1 is videos. The fields keep only the most
                // recently created instance, because the adapter can call this again after
                // discarding a page.
                if (position == 0) {
                    scienceArticleFragment = ScienceArticleFragment.newInstance(title, collegeGid);
                    return scienceArticleFragment;
                } else if(position == 1) {
                    scienceVideoFragment = ScienceVideoFragment.newInstance(title, collegeGid);
                    return scienceVideoFragment;
                }
                return null;
            }

        });
    }

    private void setTab() {
        // The labels must follow the same position order as createFragment: the article label at 0
        // and the video label at 1.
        new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> {
            if (position == 0)
                tab.setText("科普文章");
            else if (position == 1)
                tab.setText("科普视频");
        }).attach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen; the call still falls through to super for
        // any other item.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
