/*
 * Shows the About screen: a fixed title, a back control that closes the screen, and a version line
 * built from the about_version string resource filled with NTConfig's version text. setContentView
 * has to run before the findViewById calls, or they would find no views.
 */
package com.sytenia.bonedict.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTConfig;

/**
 * "About us" from the settings screen: the app's name and version.
 */
public class AboutActivity extends NewBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_title)).setText("关于我们");
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, NTConfig.getInstance().getVersionText()));
    }
}
