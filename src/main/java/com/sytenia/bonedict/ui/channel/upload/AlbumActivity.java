/*
 * Picture picker that flattens every image from the buckets AlbumHelper returns into one grid and
 * stores the bucket list in Constants.contentList for other screens. Picks go into the shared
 * Bimp.tempSelectBitmap list. A tap adds or removes an item, new picks are refused once
 * PublicWay.num are held, and the finish button label shows the running count. Both the finish and
 * preview buttons just close the screen, leaving the selection in the shared list.
 */
package com.sytenia.bonedict.ui.channel.upload;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.snail.photo.adapter.AlbumGridViewAdapter;
import com.snail.photo.upload.Constants;
import com.snail.photo.util.AlbumHelper;
import com.snail.photo.util.Bimp;
import com.snail.photo.util.ImageBucket;
import com.snail.photo.util.ImageItem;
import com.snail.photo.util.PublicWay;
import com.sytenia.bonedict.R;

import java.util.ArrayList;

/**
 * 相册选图（病程记录等页面）：所选图片放在 Bimp.tempSelectBitmap，最多 PublicWay.num 张，点"完成"返回
 */
public class AlbumActivity extends Activity {
    /**
     * Images of all buckets in bucket order; grid positions index into this list.
     */
    private final ArrayList<ImageItem> dataList = new ArrayList<>();
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_album);
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(this);
        // Also read by ImageFile, which lists these buckets by name.
        Constants.contentList = helper.getImagesBucketList(true);
        for (ImageBucket bucket : Constants.contentList) {
            dataList.addAll(bucket.imageList);
        }
        GridView gridView = findViewById(R.id.myGrid);
        gridView.setEmptyView(findViewById(R.id.myText));
        AlbumGridViewAdapter adapter = new AlbumGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);
        gridView.setAdapter(adapter);
        okButton = findViewById(R.id.ok_button);
        showCount();
        adapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, CheckBox chooseBt) {
                ImageItem item = dataList.get(position);
                // Only a new pick is checked against the limit; unchecking is always allowed.
                // Example: with a limit of 9 and 9 held, a tenth tap resets both toggles and shows
                // a toast.
                if (isChecked && Bimp.tempSelectBitmap.size() >= PublicWay.num) {
                    toggleButton.setChecked(false);
                    chooseBt.setChecked(false);
                    Toast.makeText(AlbumActivity.this, R.string.only_choose_num, Toast.LENGTH_SHORT).show();
                    return;
                }
                chooseBt.setChecked(isChecked);
                if (isChecked) {
                    // Keeps an item from being added twice if its toggle reports checked again.
                    if (!Bimp.tempSelectBitmap.contains(item)) {
                        Bimp.tempSelectBitmap.add(item);
                    }
                } else {
                    Bimp.tempSelectBitmap.remove(item);
                }
                showCount();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showCount() {
        // Example label: the finish text followed by (3/9).
        okButton.setText(getString(R.string.finish) + "(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
    }
}
