/*
 * Screen with a title, a back button and a WebView that loads one of two H5 pages. A single
 * boolean extra chooses both the title resource and the page path, so the title and the page
 * always match.
 */
package com.sytenia.bonedict.ui.user.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;

/**
 * Shows the user agreement, or the privacy policy when started with PRIVACY_PROFILE_URL = true
 * (the links in the privacy dialog, the login screen and the settings).
 */
public class RegisterAgreementActivity extends Activity {

    public static final String PRIVACY_PROFILE_URL = "PRIVACY_PROFILE_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_agreement);
        // A missing extra defaults to false, so a plain start shows the agreement.
        boolean privacy = getIntent().getBooleanExtra(PRIVACY_PROFILE_URL, false);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(privacy ? R.string.privacy_policy_title : R.string.register_agreement_title);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // When privacy is true, the address is the base from NTAPP.getH5_base() followed directly
        // by /h5/privacy.html, with no separator added.
        webView.loadUrl(NTAPP.getH5_base() + (privacy ? "/h5/privacy.html" : "/h5/agreement.html"));
    }
}
