/*
 * Two list row kinds, section headers and items, each carrying a numeric type value.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

public enum ViewType {
    /**
     * Each typeValue equals the constant's ordinal; lookups by ordinal rely on this order.
     */
    SECTION(0),ITEM(1);
    private int typeValue;

    private ViewType(int typeValue) {
        this.typeValue = typeValue;
    }

    public final int typeValue() {
        return typeValue;
    }
}
