/*
 * Plain holder of four share fields with no checks. SharePopupWindow.setShareContent turns it into
 * a UMWeb, using url as the link and skipping the thumbnail when umImage is null.
 */
package com.sytenia.bonedict.ui.share;

import com.umeng.socialize.media.UMImage;

/**
 * What is shared: a title, a text, the link and its thumbnail.
 */
public class ShareModel {

    private String title;
    private String text;
    private String url;
    private UMImage umImage;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public UMImage getUmImage() {
        return umImage;
    }

    public void setUmImage(UMImage umImage) {
        this.umImage = umImage;
    }
}
