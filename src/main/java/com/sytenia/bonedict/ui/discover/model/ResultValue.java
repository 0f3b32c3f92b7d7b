/*
 * Pairs a time string with a list of case folder entries.
 */
package com.sytenia.bonedict.ui.discover.model;

import java.util.List;

public class ResultValue {
    public String time;
    public List<CaseFolderItemModel_new> value;
}
