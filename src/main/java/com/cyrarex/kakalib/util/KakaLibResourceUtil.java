/*
 * Resolves Android resource ids at runtime from a type and a name, using Resources.getIdentifier
 * against the host application's package. The helpers fall into two families. The ones without a
 * trailing int delegate to the three-argument lookup. The ones with a trailing int delegate to the
 * four-argument lookup, which also returns 0 for a null context. Both lookups treat an id of 0 as
 * missing: they log it, then throw RuntimeException unless KaKaLibConfig.isReleaseMode is true, in
 * which case 0 is returned.
 */
package com.cyrarex.kakalib.util;

import android.content.Context;

public class KakaLibResourceUtil {
    /**
     * The context must be non-null here. A null context fails inside getResources instead of
     * returning 0 as the four-argument form does.
     */
    public static int getResourseIdByName(Context context, String className,
                                          String name) {
        // className is the resource type: "layout" with name "main" looks up layout/main.
        // getIdentifier returns 0 when nothing matches.
        int id = context.getResources().getIdentifier(name, className,
                context.getPackageName());
        if (id == 0) {
            KakaLibLog.Loge("Res", "res:" + className + " "
                    + name + " not found,put check the res folder");
            // In release mode the caller receives 0, which is never a valid resource id, and has
            // to handle it.
            if (!KaKaLibConfig.isReleaseMode) {
                throw new RuntimeException("res:" + className + " " + name
                        + " not found,put check the res folder");
            }
        }
        return id;
    }

    /**
     * 获取资源id
     * context为空时返回0
     *
     * @param context
     * @param className
     * @param name
     * @param i
     * @return 资源id
     */
    public static int getResourseIdByName(Context context, String className,
                                          String name, int i) {
        // A null context gives 0 with no log and no exception, even outside release mode.
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier(name, className,
                context.getPackageName());
        if (id == 0) {
            KakaLibLog.Loge("Res", "res:" + className + " " + name
                    + " not found,put check the res folder");
            if (!KaKaLibConfig.isReleaseMode) {
                throw new RuntimeException("res:" + className + " " + name
                        + " not found,put check the res folder");
            }
        }
        return id;
    }

    /**
     * Each helper with a trailing int passes its own Android resource type name to the lookup that
     * tolerates a null context.
     */
    public static int getIdByName(Context context, String name, int i) {
        return getResourseIdByName(context, "id", name, i);
    }

    public static int getAnimByName(Context context, String name, int i) {
        return getResourseIdByName(context, "anim", name,i);
    }

    public static int getColorByName(Context context, String name, int i) {
        return getResourseIdByName(context, "color", name,i);
    }

    public static int getLayoutIdByName(Context context, String name, int i) {
        return getResourseIdByName(context, "layout", name,i);
    }

    public static int getRawIdByName(Context context, String name, int i) {
        return getResourseIdByName(context, "raw", name,i);
    }

    public static int getStyleableIdByName(Context context, String name, int i) {
        return getResourseIdByName(context, "styleable", name,i);
    }

    public static int getStringIdByName(Context context, String name, int i) {
        return getResourseIdByName(context, "string", name,i);
    }

    public static int getDrawableIdByName(Context context, String name, int i) {
        return getResourseIdByName(context, "drawable", name,i);
    }

    /**
     * 获取资源id
     * 资源丢失时在非发布模式下抛出异常
     *
     * @param context
     * @param name
     * @return 资源id
     */
    public static int getIdByName(Context context, String name) {
        // The helpers from here on use the lookup that expects a non-null context.
        return getResourseIdByName(context, "id", name);
    }

    public static int getAnimByName(Context context, String name) {
        return getResourseIdByName(context, "anim", name);
    }

    public static int getColorByName(Context context, String name) {
        return getResourseIdByName(context, "color", name);
    }

    public static int getLayoutIdByName(Context context, String name) {
        return getResourseIdByName(context, "layout", name);
    }

    public static int getRawIdByName(Context context, String name) {
        return getResourseIdByName(context, "raw", name);
    }

    public static int getStyleableIdByName(Context context, String name) {
        return getResourseIdByName(context, "styleable", name);
    }

    public static int getStringIdByName(Context context, String name) {
        return getResourseIdByName(context, "string", name);
    }

    public static int getDrawableIdByName(Context context, String name) {
        return getResourseIdByName(context, "drawable", name);
    }
}
