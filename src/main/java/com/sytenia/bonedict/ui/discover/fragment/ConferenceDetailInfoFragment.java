/*
 * The detail model's text goes into the TextView. When getDetailUrl is non-empty, the hidden
 * WebView is revealed, configured and pointed at that URL. The entity arrives as a Serializable
 * argument, and onCreateView reads it back and passes it to updateView.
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
 * Shows the conference detail text and, when a detail URL exists, a web page. Content comes
 * from the argument bundle when the view is made, and later through updateView.
 */
public class ConferenceDetailInfoFragment extends Fragment {

    private static final String CONFERENCE_DETAIL_KEY = "conference_detail_key";
    private WebView confrenceWebView;
    private TextView mTextView;
    private ConferenceDetailEntity mConferenceDetailEntity;

    public static Fragment newInstance(ConferenceDetailEntity conferenceDetailEntity) {
        ConferenceDetailInfoFragment infoFragment = new ConferenceDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CONFERENCE_DETAIL_KEY, conferenceDetailEntity);
        infoFragment.setArguments(bundle);
        return infoFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conference_detail_info_layout, null);
        mTextView = (TextView) view.findViewById(R.id.text);
        confrenceWebView = (WebView) view.findViewById(R.id.confrence_webview);
        // Expects arguments from newInstance. A null entity leaves both views as the layout
        // defines them.
        mConferenceDetailEntity = (ConferenceDetailEntity) getArguments().getSerializable(CONFERENCE_DETAIL_KEY);
        updateView(mConferenceDetailEntity);
        return view;
    }

    /**
     * Must run after onCreateView, because it writes to the views found there. A null entity or
     * null result data changes nothing, and an empty or null URL keeps the WebView as the layout
     * set it.
     */
    public void updateView(ConferenceDetailEntity conferenceDetailEntity) {
        if (conferenceDetailEntity != null) {
            ConferenceDetailModel conferenceDetailModel = conferenceDetailEntity.getResult_data();
            if (conferenceDetailModel != null) {
                mTextView.setText(conferenceDetailModel.getDetail());
                if (!TextUtils.isEmpty(conferenceDetailModel.getDetailUrl())) {
                    Logger.e("updateView: WebView的地址" + conferenceDetailModel.getDetailUrl());
                    // Each call with a URL shows and re-configures the WebView before loading, so
                    // a later update can point it at a new address.
                    confrenceWebView.setVisibility(View.VISIBLE);
                    initWebView();
                    confrenceWebView.loadUrl(conferenceDetailModel.getDetailUrl());
                }
            }
        }
    }

    private void initWebView() {
        if (confrenceWebView != null) {
            confrenceWebView.getSettings().setSavePassword(false);
        }

        // Enables JavaScript and sets LOAD_NO_CACHE, so pages are fetched from the network instead
        // of the cache.
        WebSettings webSettings = confrenceWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        confrenceWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // SINGLE_COLUMN fits the page content to the view width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        confrenceWebView.setWebViewClient(new WebViewClient() {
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
