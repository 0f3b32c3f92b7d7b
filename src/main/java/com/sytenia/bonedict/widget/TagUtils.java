/*
 * Adds strings to a TagView as Tags, each with radius 35 and with hasLeft and hasRight cleared.
 * addTags calls removeAllTag first, then adds one Tag per list item in list order.
 */
package com.sytenia.bonedict.widget;

import android.content.Context;

import java.util.List;

public class TagUtils {

    public static void addNewTagWidthStyle(Context context, TagView view, String text) {

        Tag tag = new Tag(text);

        tag.radius = 35f;
        tag.hasLeft = false;
        tag.hasRight = false;

        view.addTag(tag);
    }

    public static void addTags(Context context, TagView mTagView, List<String> list) {

        // A null list returns before removeAllTag, so the existing tags stay. A null context
        // returns after removeAllTag has run and before any tag is added.
        if(list == null){
            return;
        }
        mTagView.removeAllTag();
        for (String item : list) {
            if(context == null){
                return;
            }
            addNewTagWidthStyle(context, mTagView, item);
        }
    }

}
