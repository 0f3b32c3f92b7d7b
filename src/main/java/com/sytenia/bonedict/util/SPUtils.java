/*
 * Stores and reads single values in one private preferences file. put picks the typed editor
 * method from the runtime class of the value, and get picks the getter from the class of the
 * default. So a key must be read with a default of the same type it was written with, or the
 * platform getter throws ClassCastException. Writes go through apply.
 */
package com.sytenia.bonedict.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed SharedPreferences access; the default value's type picks the getter.
 */
public class SPUtils {

    /**
     * Every key lives in this one file, so renaming it leaves all values stored under the old name
     * out of reach.
     */
    public static final String FILE_NAME = "share_data";
    /** Day on which the update prompt was last shown. */
    public static final String SIGN_IN_TIME = "sign_in_time";
    /** Day on which the home pop-up was last shown. */
    public static final String HOME_POP_TIME = "home_pop_time";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes to disk in the background, so no
        // success flag is returned.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A String default, or any unlisted type, lands here. A null default makes a missing key
        // return null.
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
