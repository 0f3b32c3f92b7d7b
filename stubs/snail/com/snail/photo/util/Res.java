// Stand-in for the in-house com.snail photo module: looks resources up by name in the app's package.
package com.snail.photo.util;

import android.content.Context;

public class Res {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static int id(String name, String type) {
        return sContext == null ? 0 : sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }

    public static int getLayoutID(String name) {
        return id(name, "layout");
    }

    public static int getWidgetID(String name) {
        return id(name, "id");
    }

    public static int getDrawableID(String name) {
        return id(name, "drawable");
    }

    public static String getString(String name) {
        int id = id(name, "string");
        return id == 0 ? name : sContext.getString(id);
    }
}
