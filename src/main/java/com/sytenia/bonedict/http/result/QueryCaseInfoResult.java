/*
 * Reply with a string code, a message and a single CaseInfoEntity payload from the discover model
 * package.
 */
package com.sytenia.bonedict.http.result;

import com.sytenia.bonedict.ui.discover.model.CaseInfoEntity;

public class QueryCaseInfoResult {

    public CaseInfoEntity result_data;
    public String code;
    public String message;

}
