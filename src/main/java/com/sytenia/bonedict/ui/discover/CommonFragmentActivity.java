/*
 * Hosts one of three fragments in a single container under a matching title, chosen by the integer
 * "type" extra in the launching intent. Type 1 gives the article pager, 2 the conference fragment
 * and 4 the column list. A missing extra falls back to 1. Any other value leaves the title
 * unchanged and adds no fragment.
 */
package com.sytenia.bonedict.ui.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.subscribe.SubscribeColumnFragment;

/**
 * 论文模块的CommonFragmentActivity页面
 */
public class CommonFragmentActivity extends AppCompatActivity {

    private TextView tvTitle;
    private TextView tvBack;

    private ArticleFragment articleFragment;
    private ConferenceFragment conferenceFragment;
    private SubscribeColumnFragment columnListFragment;

    private FragmentManager fragmentManager;

    /**
     * Stays at 1 unless the launching intent carries a "type" extra.
     */
    private int type = 1; //表示不同的标题类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        Intent intent = getIntent();
        // Must be read before initView, whose switch depends on it.
        type = intent.getIntExtra("type", 1);
        initView();
    }

    private void initView(){
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvBack = (TextView)findViewById(R.id.tv_back);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All three fragments are created, but the switch below adds at most one of them to the
        // container.
        articleFragment = new ArticleFragment();
        conferenceFragment = new ConferenceFragment();
        columnListFragment = new SubscribeColumnFragment();

        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (type) {
            case 1:
                tvTitle.setText("文献");
                transaction.add(R.id.fragment_layout,articleFragment);
                transaction.show(articleFragment);
                break;
            case 2:
                tvTitle.setText("会议");
                transaction.add(R.id.fragment_layout,conferenceFragment);
                transaction.show(conferenceFragment);
                break;
            case 4:
                tvTitle.setText("专栏列表");
                transaction.add(R.id.fragment_layout,columnListFragment);
                transaction.show(columnListFragment);
                break;
        }
        // The transaction is only committed when the container holds no fragment yet. If the
        // FragmentManager has already restored a fragment there, committing would place a second
        // one on top.
        if (fragmentManager.findFragmentById(R.id.fragment_layout) == null) {
            transaction.commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
