/*
 * Keeps a search history as one comma-terminated string in SharedPreferences, where the file name
 * and key are given by the caller on each call. save appends a term at the end, first removing any
 * earlier copy so a term searched again moves to the newest place. getHistoryList reads the string
 * back newest first and capped at 20 entries. All methods use the static context, so getInstance
 * must have been called with a context before any of them run.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class HomeSearchSharePreferernceUtils {

    private static Context mContext;
    private static final HomeSearchSharePreferernceUtils mHomeSearchSharePreferernceUtils = new HomeSearchSharePreferernceUtils();

    private HomeSearchSharePreferernceUtils() {
    }

    /**
     * Each call replaces the shared static context and returns the same single instance, so the
     * most recent caller's context is the one every method uses.
     */
    public static HomeSearchSharePreferernceUtils getInstance(Context context) {
        mContext = context;
        return mHomeSearchSharePreferernceUtils;
    }

    /**
     * Empty or null input is ignored. For example, with history "a,b,c," saving "d" stores
     * "a,b,c,d,", while saving "b" finds ",b," inside ",a,b,c,", deletes it to give "a,c,", and
     * stores "a,c,b,".
     */
    public void save(String inputString, String mHomeSearchHistory, String KEY_HOME_SEARCH_HISTORY) {
        if (!TextUtils.isEmpty(inputString)) {
            SharedPreferences sp = mContext.getSharedPreferences(mHomeSearchHistory, Context.MODE_PRIVATE);
            String historyString = sp.getString(KEY_HOME_SEARCH_HISTORY, "");
            StringBuilder sb = new StringBuilder(historyString);
            sb.append(inputString).append(",");

            //如果包含进行删除重新保存
            if ((","+historyString).contains(","+inputString+",")){
                deleteHistoryItem(inputString,mHomeSearchHistory,KEY_HOME_SEARCH_HISTORY);
                //重新保存
                historyString = sp.getString(KEY_HOME_SEARCH_HISTORY, "");
                sb = new StringBuilder(historyString);
                sb.append(inputString).append(",");
            }

            SharedPreferences.Editor editor = sp.edit();
            editor.putString(KEY_HOME_SEARCH_HISTORY, sb.toString());
            editor.apply();
        }
    }

    /**
     * Splitting drops the trailing empty piece, so "a,c,b," gives a, c, b, and the copy walks
     * backwards to return b, c, a; with more than 20 entries only the last 20 saved are returned,
     * newest first.
     */
    public String[] getHistoryList(String mHomeSearchHistory, String KEY_HOME_SEARCH_HISTORY) {
        String historyString =mContext.getSharedPreferences(mHomeSearchHistory, Context.MODE_PRIVATE).getString(KEY_HOME_SEARCH_HISTORY, "");
        if (historyString.equals("")) {
            return new String[0];
        } else {
            String[] stringArr = historyString.split(",");
            String[] stringArray;
            if (stringArr.length > 20) {
                stringArray = new String[20];
            } else {
                stringArray = new String[stringArr.length];
            }
            for (int i = 0; i < stringArray.length; i++) {
                stringArray[i] = stringArr[stringArr.length - i - 1];
            }
            return stringArray;
        }

    }

    public void cleanHistory(String KEY_HOME_SEARCH_HISTORY) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(KEY_HOME_SEARCH_HISTORY, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    public void deleteHistoryItem(String inputString, String mHomeSearchHistory, String KEY_HOME_SEARCH_HISTORY) {
        SharedPreferences sp = mContext.getSharedPreferences(mHomeSearchHistory, Context.MODE_PRIVATE);
        String historyString = sp.getString(KEY_HOME_SEARCH_HISTORY, "");

        StringBuilder sb = new StringBuilder(historyString);
        String str = inputString+",";
        // match whole entries only, so "bc" does not hit the tail of "abc"
        if((","+historyString).contains(","+str)){
            // The index found in the comma-prefixed string equals the entry's start in the stored
            // string, because the extra leading comma shifts positions by exactly one: in "a,b,c,"
            // deleting "b" finds index 2 and removes "b," from 2 to 4, leaving "a,c,". Only the
            // first match is removed.
            int first = (","+historyString).indexOf(","+str);
            sb.delete(first,first+str.length());
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(KEY_HOME_SEARCH_HISTORY, sb.toString());
            editor.apply();
        }
    }
}
