/*
 * Maps the on-screen logo frame into preview coordinates, then asks KakaScanEngine for a logo
 * feature inside that rectangle. The feature is wrapped together with the frame and the rectangle
 * in a ScanFeatureResult. It needs a scan controller that reports a preview size, and without a
 * usable screen box it falls back to a centred square.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;
import android.view.View;

import com.cyrarex.kaka.decode.KakaScanEngine;
import com.cyrarex.kaka.decode.ScanFeatureResult;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;

public class KakaLibScanLogoFlow extends KakaLibAbsDecodeFlow{
	
	public static final String LOGO_BG_NAME = "kakalib_logobg";
	private View logoScanView;
	private Rect scanBox;
	Point resolution;

	/**
	 * @param resolution
	 * 分辨率
	 * @param logoScanView
	 * logo框
	 * @param scanBox
	 * 有logoScanView传logoScanView
	 */
	public KakaLibScanLogoFlow(Point resolution, View logoScanView, Rect scanBox) {
		super();
		this.logoScanView = logoScanView;
		this.scanBox = scanBox;
		this.resolution = resolution;
	}

	public Rect getScanRect() {
		Rect rect = new Rect();
		Point size = getScanController().getPreviewSize();
		Point cameraResolution = resolution;
		int[] location = new int[2];
		// When a view is given, its current on-screen bounds replace scanBox on every call, so
		// layout changes are picked up.
		if (logoScanView != null) {
			logoScanView.getLocationOnScreen(location);
			scanBox = new Rect(location[0], location[1], location[0]
					+ logoScanView.getWidth(), location[1]
					+ logoScanView.getHeight());
		}
		if (scanBox == null || size == null || cameraResolution == null) {
			if (size == null) {
				return null;
			}
			// The fallback is a square whose side is min(x, y) rounded down to a multiple of 8,
			// offset by half the size difference: a 1280x720 preview gives Rect(280, 0, 1000,
			// 720).
			int abs = Math.abs((size.x - size.y) / 2);
			int min = Math.min(size.x, size.y) / 8 * 8;
			return new Rect(abs, 0, abs + min, 0 + min);
		} else {
			// The screen box is turned a quarter turn into preview space: screen y becomes preview
			// x, and screen x, measured from the right edge, becomes preview y. With resolution
			// 1080x1920 and preview 1920x1080 both scales are 1, so box (100, 200, 500, 600)
			// becomes left 200, top 580, right 600, bottom 980.
			float zoomleft = cameraResolution.x / (float) (size.y);
			float zoomtop = cameraResolution.y / (float) (size.x);
			rect.top = (int) ((cameraResolution.x - scanBox.right) / zoomleft);
			rect.left = (int) (scanBox.top / zoomtop);
			rect.right = (int) (scanBox.bottom / zoomtop);
			rect.bottom = (int) ((cameraResolution.x - scanBox.left) / zoomleft);
			// A mapped rectangle that reaches outside the preview is rejected with null.
			if (rect.top < 0 || rect.left < 0 || rect.right > size.x
					|| rect.bottom > size.y) {
				return null;
			}
		}
		return rect;
	}

	@Override
	public ScanFeatureResult decode(KakaLibImageWrapper imageWrapper) {
		YuvImage yuvImage = imageWrapper.getYuvImageData();
        Rect rect = getScanRect();
		String feature = decodeLogoYUVImage(yuvImage, rect);
		// There is no result unless both a feature and a rectangle were found.
		if (feature == null || rect == null) {
			return null;
		}
		ScanFeatureResult scanFeatureResult = new ScanFeatureResult();
		scanFeatureResult.feature = feature;
		scanFeatureResult.imageWrapper = imageWrapper;
		scanFeatureResult.rect = rect;
		return scanFeatureResult;
	}

	public  String decodeLogoYUVImage(YuvImage yuvImage, Rect rect) {
		String feature = KakaScanEngine.getLogoFeature(yuvImage.getYuvData(),yuvImage.getWidth(), yuvImage.getHeight(), rect);
		// Empty engine output is turned into null, so decode needs only one check.
		if (TextUtils.isEmpty(feature)) {
			return null;
		}
		return feature;
	}
}
