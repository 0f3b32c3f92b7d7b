/*
 * Lets the user pick pictures from the device's image store for the shared selection list
 * Bimp.tempSelectBitmap. onCreate first loads every image path, newest first, into mPaths; a grid
 * then shows them, and each tap toggles a path in mChosen, with a tick drawn on every chosen cell.
 * The done button appends one ImageItem per chosen path to Bimp.tempSelectBitmap, sets RESULT_OK
 * if at least one was chosen and RESULT_CANCELED otherwise, and finishes. Leaving any other way
 * adds nothing to the shared list.
 */
package com.sytenia.bonedict.ui.discover.photo;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.snail.photo.util.Bimp;
import com.snail.photo.util.ImageItem;
import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The album for a case entry's pictures: the device's pictures in a grid; tapped ones are marked,
 * and "done" adds them to the shared selection Bimp.tempSelectBitmap and returns RESULT_OK.
 */
public class FeedbackAlbum extends BaseActivity {

    /**
     * Cap on the selection as a whole, counting pictures already in Bimp.tempSelectBitmap: with 7
     * already there, only 2 more can be marked here.
     */
    private static final int MAX_PIC = 9;

    private final List<String> mPaths = new ArrayList<String>();
    /**
     * Paths in tap order; they reach the shared list in that order, and only when done is pressed.
     */
    private final List<String> mChosen = new ArrayList<String>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_album_layout);
        setTitleText(getString(R.string.choose_a_picture));
        loadPictures();
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setEmptyView(findViewById(R.id.empty));
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public Object getItem(int position) {
                return mPaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(FeedbackAlbum.this, R.layout.album_item_layout, null);
                }
                String path = mPaths.get(position);
                ImageView image = (ImageView) convertView.findViewById(R.id.imageview);
                image.setImageBitmap(Bimp.revitionImageSize(path));
                // Recycled cells must have the tick reset both ways, or a reused view would keep
                // the mark of the cell it showed before.
                convertView.findViewById(R.id.choosed).setVisibility(mChosen.contains(path) ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mPaths.get(position);
                if (mChosen.contains(path)) {
                    mChosen.remove(path);
                } else if (Bimp.tempSelectBitmap.size() + mChosen.size() < MAX_PIC) {
                    mChosen.add(path);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String path : mChosen) {
                    ImageItem item = new ImageItem();
                    item.setImagePath(path);
                    Bimp.tempSelectBitmap.add(item);
                }
                // With nothing chosen, the result is RESULT_CANCELED and the shared list is
                // unchanged.
                setResult(mChosen.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Only the DATA column is requested, so getString(0) is the file path, and sorting by
     * DATE_ADDED descending puts the newest first. A null cursor or an exception keeps whatever
     * was read so far; if nothing was read, the grid shows its empty view.
     */
    private void loadPictures() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                mPaths.add(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
