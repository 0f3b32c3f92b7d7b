/*
 * Splits the Alipay SDK's result text on ';' and extracts the brace-wrapped value of each known
 * key. Missing keys stay null, and an empty input leaves all three fields null.
 */
package com.sytenia.bonedict.ui.muker.simcpux;

import android.text.TextUtils;

/**
 * The text the Alipay SDK hands back after a payment, e.g.
 * "resultStatus={9000};memo={...};result={...}", split into its three parts.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // resultStatus must be tested before result, because "resultStatus" also starts with
            // "result". Swapping the two branches would file the status under result.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // lastIndexOf means the value runs to the last '}', so braces inside a value are kept.
        int end = content.lastIndexOf("}");
        // Returns "" when the key or the closing brace is missing. For "memo={}", start=0, the
        // prefix length is 6 and end=6, so substring(6,6) is also "".
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
