package com.cyrarex.kaka.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.cyrarex.kakalib.util.KakaLibLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The decoder behind the decode flows. Camera frames and pictures are handed to ZXing; a QR code
 * gives type 1, any one-dimensional code type 0. Nothing found gives null.
 */
public final class KakaDecode {

    private static final String TAG = "KakaDecode";

    private KakaDecode() {
    }

    /**
     * Decodes QR and bar codes inside rect of a camera preview frame (its Y plane is read as
     * luminance, as NV21 and the other YUV preview formats start with it).
     *
     * @param flags decode options of the caller; every supported format is always tried
     */
    public static DecodeResult yuvcodeDecode(YuvImage yuvImage, Rect rect, int flags) {
        if (yuvImage == null) {
            return null;
        }
        int width = yuvImage.getWidth();
        int height = yuvImage.getHeight();
        if (rect == null) {
            rect = new Rect(0, 0, width, height);
        }
        LuminanceSource source = new PlanarYUVLuminanceSource(yuvImage.getYuvData(), width, height,
                rect.left, rect.top, rect.width(), rect.height(), false);
        return decode(source, allFormats());
    }

    /**
     * Decodes a QR code from a picture file (an album picture).
     */
    public static DecodeResult codeDecodePictureWithQr(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Large photos are read at a reduced size; a code needs far fewer pixels.
        int sample = 1;
        while (options.outWidth / sample > 1600 || options.outHeight / sample > 1600) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            KakaLibLog.Loge(TAG, "cannot read picture " + path);
            return null;
        }
        return codeDecodePictureWithQr(bitmap);
    }

    /**
     * Decodes a QR code from a bitmap.
     */
    public static DecodeResult codeDecodePictureWithQr(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        return decode(new RGBLuminanceSource(width, height, pixels), formats);
    }

    private static List<BarcodeFormat> allFormats() {
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.EAN_8);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.UPC_E);
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.CODE_39);
        formats.add(BarcodeFormat.ITF);
        return formats;
    }

    private static DecodeResult decode(LuminanceSource source, List<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } catch (ReaderException e) {
            KakaLibLog.Logd(TAG, "decode failed " + e);
            return null;
        } finally {
            reader.reset();
        }
        int type = result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? DecodeResult.TYPE_QR : DecodeResult.TYPE_BAR;
        return new DecodeResult(type, result.getText());
    }
}
