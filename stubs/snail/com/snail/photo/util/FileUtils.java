// Stand-in for the in-house com.snail photo module: saves bitmaps as JPEG files in the app's
// picture folder and returns their paths.
package com.snail.photo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    private static File sDir;

    public FileUtils(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = context.getFilesDir();
        }
        sDir = new File(base, "snail");
    }

    private static File dir() {
        File dir = sDir != null ? sDir : new File(Environment.getExternalStorageDirectory(), "snail");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Writes bm as picName.JPEG and returns the file's path, or null when it cannot be written. */
    public static String saveBitmap(Bitmap bm, String picName) {
        if (bm == null) {
            return null;
        }
        File f = new File(dir(), picName + ".JPEG");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return f.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
