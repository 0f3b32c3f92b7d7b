/*
 * The detail model's venue text goes into the TextView. When getLocalUrl is non-empty, the hidden
 * WebView is revealed, configured and pointed at that address. The entity travels as a
 * Serializable argument and is passed to updateView when the view is created. Callers can also
 * call updateView afterwards.
 */
package com.sytenia.bonedict.ui.discover.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.model.ConferenceDetailEntity;
import com.sytenia.bonedict.ui.discover.model.ConferenceDetailModel;
import com.sytenia.bonedict.util.Logger;

/**
 * Shows the venue text and, when a location URL exists, a web page. Content comes from the
 * argument bundle when the view is made, and later through updateView.
 */
public class ConferenceLocationFragment extends Fragment {

    private static final String CONFERENCE_DETAIL_KEY = "conference_detail_key";
    private WebView local_webview;
    private TextView mTextView;
    private ConferenceDetailEntity mConferenceDetailEntity;

    public static Fragment newInstance(ConferenceDetailEntity conferenceDetailEntity) {
        ConferenceLocationFragment locationFragment = new ConferenceLocationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CONFERENCE_DETAIL_KEY, conferenceDetailEntity);
        locationFragment.setArguments(bundle);
        return locationFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conference_location_info_layout, null);
        mTextView = (TextView) view.findViewById(R.id.text);
        local_webview = (WebView) view.findViewById(R.id.local_webview);
        // Relies on arguments set by newInstance. A null entity leaves the text and WebView as the
        // layout defines them.
        mConferenceDetailEntity = (ConferenceDetailEntity) getArguments().getSerializable(CONFERENCE_DETAIL_KEY);
        updateView(mConferenceDetailEntity);
        return view;
    }

    /**
     * Only valid once onCreateView has found the views. A null entity or null result data changes
     * nothing, and an empty or null location URL keeps the WebView at its layout visibility.
     */
    public void updateView(ConferenceDetailEntity conferenceDetailEntity) {
        if (conferenceDetailEntity != null) {
            ConferenceDetailModel conferenceDetailModel = conferenceDetailEntity.getResult_data();
            if (conferenceDetailModel != null) {
                mTextView.setText(conferenceDetailModel.getLocalDetail());
                if (!TextUtils.isEmpty(conferenceDetailModel.getLocalUrl())) {
                    Logger.e("updateView: WebView地址" + conferenceDetailModel.getLocalUrl());
                    // The WebView is shown and re-configured on each call that has a URL, then
                    // loads it.
                    local_webview.setVisibility(View.VISIBLE);
                    initWebView();
                    local_webview.loadUrl(conferenceDetailModel.getLocalUrl());
                }
            }
        }
    }

    private void initWebView() {
        if (local_webview != null) {
            local_webview.getSettings().setSavePassword(false);
        }
        // JavaScript is on and LOAD_NO_CACHE makes every load go to the network instead of the
        // cache.
        WebSettings webSettings = local_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        local_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // SINGLE_COLUMN fits the content to the view width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        local_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }


}
