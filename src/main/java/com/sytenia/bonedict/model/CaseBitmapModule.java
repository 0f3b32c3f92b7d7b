/*
 * Bundles a list of selected ImageItem entries with a position and a text content into one
 * Serializable value, with a toString that prints all three.
 */
package com.sytenia.bonedict.model;

import com.snail.photo.util.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;

public class CaseBitmapModule implements Serializable {
    public ArrayList<ImageItem> tempSelectBitmap;
    public int position = 1;
    public String content = "";

    /**
     * The list is stored by reference, not copied, so later changes to the caller's list show
     * here; the field defaults of 1 and "" are always overwritten by this constructor.
     */
    public  CaseBitmapModule(ArrayList<ImageItem> tempSelectBitmap, int position, String content) {
        this.tempSelectBitmap = tempSelectBitmap;
        this.position = position;
        this.content = content;
    }

    @Override
    public String toString() {
        return "CaseBitmapModule{" +
                "tempSelectBitmap=" + tempSelectBitmap +
                ", position=" + position +
                ", content='" + content + '\'' +
                '}';
    }
}
