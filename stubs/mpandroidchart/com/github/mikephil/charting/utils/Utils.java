// Stand-in for MPAndroidChart 2.0.x: dp conversion and number formatting.
package com.github.mikephil.charting.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class Utils {
    private static DisplayMetrics sMetrics;

    public static void init(Context context) {
        sMetrics = context.getResources().getDisplayMetrics();
    }

    public static float convertDpToPixel(float dp) {
        DisplayMetrics m = sMetrics != null ? sMetrics : Resources.getSystem().getDisplayMetrics();
        return dp * m.density;
    }

    /** number rounded to digitCount decimals; separateThousands puts a "." between groups of three. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        BigDecimal rounded = new BigDecimal(Float.toString(number)).setScale(Math.max(0, digitCount), RoundingMode.HALF_UP);
        String plain = rounded.abs().toPlainString();
        String intPart = plain;
        String decPart = "";
        int dot = plain.indexOf('.');
        if (dot >= 0) {
            intPart = plain.substring(0, dot);
            decPart = plain.substring(dot + 1);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < intPart.length(); i++) {
            if (separateThousands && i > 0 && (intPart.length() - i) % 3 == 0) {
                sb.append('.');
            }
            sb.append(intPart.charAt(i));
        }
        if (decPart.length() > 0) {
            sb.append(',').append(decPart);
        }
        return (rounded.signum() < 0 ? "-" : "") + sb;
    }
}
