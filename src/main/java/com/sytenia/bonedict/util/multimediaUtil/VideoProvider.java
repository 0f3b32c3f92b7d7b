/*
 * Queries the external video store for id, title, name, MIME type, path, size, duration and date
 * added, newest first, and turns each row into a Video. A null context gives an empty list, and a
 * runtime failure ends the read, returning only the rows added so far.
 */
package com.sytenia.bonedict.util.multimediaUtil;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's videos from the media store, newest first.
 */
public class VideoProvider {

    private final Context context;

    public VideoProvider(Context context) {
        this.context = context;
    }

    public List<Video> getList() {
        List<Video> list = new ArrayList<>();
        // A null context skips the query and returns the empty list.
        if (context == null) {
            return list;
        }
        String[] projection = {
                MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            // The query can return null, which the loop condition below handles.
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                // Column indexes 0 to 7 follow the projection order, so changing the projection
                // means changing these indexes too.
                list.add(new Video(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getLong(5),
                        cursor.getLong(6), cursor.getLong(7)));
            }
        } catch (RuntimeException e) {
            // no media store access: empty list
        } finally {
            // Runs after both success and failure, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
