/*
 * Turns a view-type ordinal into a new view holder: the ordinal is mapped to a ViewType through
 * ViewTypeUtils, then SECTION gives a SectionViewHolder and ITEM gives an ItemViewHolder built
 * with the context.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.content.Context;

public class ViewHolderFactory {
    public static BaseViewHolder getViewHolderByOrdinal(int ordinal,Context context) {
        return getViewHolderByChatViewType(ViewTypeUtils.getViewHolderByOrdinal(ordinal),context);
    }

    public final static BaseViewHolder getViewHolderByChatViewType(ViewType type,Context context) {
        BaseViewHolder holder = null;
        // An out-of-range ordinal yields a null type, and switching on null throws
        // NullPointerException.
        switch (type) {

            case SECTION:
                holder = new SectionViewHolder();
                break;
            case ITEM:
                holder = new ItemViewHolder(context);
                break;
        }
        return holder;
    }
}
