/*
 * Binds PdfViewActivity's WebView field to the view with id webview during inject, which fails if
 * that view is absent. reset clears the field back to null.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;

public class PdfViewActivity$$ViewInjector<T extends PdfViewActivity>
    implements ButterKnife.Injector<T>
{

    @Override
    public void inject(ButterKnife.Finder finder, T t, Object obj)
    {
        t.mWebView = (WebView) finder.castView((View) finder.findRequiredView(obj, R.id.webview,
                "field 'mWebView'"), R.id.webview, "field 'mWebView'");
    }

    @Override
    public void reset(T t)
    {
        t.mWebView = null;
    }
}
