/*
 * Queries the media store once in onCreate into two parallel lists of paths and display names,
 * newest first, and lists them with a check box per row. A row tap toggles that path in mChosen
 * and redraws the list. OK appends one Video per chosen path to CourseOfDisease.selectedVideoList
 * and finishes. Leaving with Back adds nothing. The shared list is appended to, never cleared
 * here, so a second pass adds to what the first one left.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.util.multimediaUtil.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's videos with a tick each; "done" hands the ticked ones to the case entry being
 * written (CourseOfDisease.selectedVideoList), which makes their thumbnails when it shows again.
 */
public class MultiSelectVideoListActivity extends BaseActivity {

    /**
     * mPaths and mTitles stay index-aligned: loadVideos fills both in the same loop step, and the
     * adapter reads both by position.
     */
    private final List<String> mPaths = new ArrayList<String>();
    private final List<String> mTitles = new ArrayList<String>();
    /**
     * Ticked paths in tap order, which is also the order the Videos are added on OK.
     */
    private final List<String> mChosen = new ArrayList<String>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_select_video_layout);
        setTitleText(getString(R.string.choose_video));
        loadVideos();
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.empty));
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
                    convertView = View.inflate(MultiSelectVideoListActivity.this, R.layout.video_select_item_layout, null);
                }
                ((TextView) convertView.findViewById(R.id.title)).setText(mTitles.get(position));
                ((CheckBox) convertView.findViewById(R.id.check)).setChecked(mChosen.contains(mPaths.get(position)));
                return convertView;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mPaths.get(position);
                // remove returns false when the path was not ticked, so one call both unticks and
                // detects a new tick. Tapping row 2 twice adds its path, then removes it.
                if (!mChosen.remove(path)) {
                    mChosen.add(path);
                }
                // Redraws so each row's check box re-reads mChosen.
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (String path : mChosen) {
                    Video video = new Video();
                    video.setPath(path);
                    CourseOfDisease.selectedVideoList.add(video);
                }
                finish();
            }
        });
    }

    private void loadVideos() {
        Cursor cursor = null;
        try {
            // Columns are requested as DATA then DISPLAY_NAME, which is why getString(0) is the
            // path and getString(1) the name. DATE_ADDED DESC puts the newest first.
            cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME}, null, null,
                    MediaStore.Video.Media.DATE_ADDED + " DESC");
            // query can return null; the loop then never runs and the empty view shows.
            while (cursor != null && cursor.moveToNext()) {
                mPaths.add(cursor.getString(0));
                mTitles.add(cursor.getString(1));
            }
        } catch (Exception e) {
            // A failure keeps the rows already read, and finally still closes the cursor.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
