/*
 * Serializable holder of one section's int type, its text and an ordered list of image paths; the
 * fields are public, so they can be read or written directly as well as through the accessors.
 */
package com.sytenia.bonedict.model;

import java.io.Serializable;
import java.util.List;

/**
 * Pictures picked for one section of a case being published.
 */
public class ViewImageModule implements Serializable {
    public int type;
    public String content;
    public List<String> imagePaths;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    @Override
    public String toString() {
        // The list prints through its own toString, so type 2, no content and paths [a.jpg, b.jpg]
        // give ViewImageModule{type=2, content=null, imagePaths=[a.jpg, b.jpg]}.
        return "ViewImageModule{type=" + type + ", content=" + content + ", imagePaths=" + imagePaths + "}";
    }

}
