package com.cyrarex.kaka.decode;

import android.graphics.Rect;

import com.cyrarex.kakalib.business.KakaLibImageWrapper;

/**
 * A logo feature taken from a preview frame, with the frame it came from and the area scanned.
 */
public class ScanFeatureResult {
    public String feature;
    public KakaLibImageWrapper imageWrapper;
    public Rect rect;
}
