/*
 * Maps an ordinal back to its ViewType constant, or null.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

public class ViewTypeUtils {
    public static ViewType getViewHolderByOrdinal(int ordinal) {
        ViewType[] chatViewTypes = ViewType.values();
        // E.g. 1 gives ITEM, while -1 or 2 give null.
        return ordinal >= 0 && ordinal < chatViewTypes.length ? chatViewTypes[ordinal] : null;
    }

}
