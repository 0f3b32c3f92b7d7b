/*
 * Hosts a single NewestPostFragment in the container below the title bar; the back button just
 * finishes.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.channel.fragment.NewestPostFragment;

/**
 * 最新病例与帖子（积分任务"浏览病例"打开）：标题栏下放最新帖子列表
 */
public class NewestCaseAndPostAct extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newest_case_and_post);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and adding it again would create a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new NewestPostFragment()).commit();
        }
    }
}
