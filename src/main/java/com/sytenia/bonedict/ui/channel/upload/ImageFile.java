/*
 * Lists the image buckets in Constants.contentList by name and count. Tapping one opens
 * PostCasesAlbumActivity with that bucket's index added to this screen's own extras, then closes
 * this screen.
 */
package com.sytenia.bonedict.ui.channel.upload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.snail.photo.upload.Constants;
import com.snail.photo.util.ImageBucket;
import com.sytenia.bonedict.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表：列出手机里的图片文件夹，点一个回到选图页面
 */
public class ImageFile extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_file);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<String> names = new ArrayList<>();
        // Reads the shared bucket list as a picker such as AlbumActivity leaves it; rows keep
        // bucket order, which is what folderPosition indexes.
        for (ImageBucket bucket : Constants.contentList) {
            names.add(bucket.bucketName + "（" + bucket.count + "）");
        }
        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copying the incoming intent carries its extras forward, so the album screen gets
                // what the caller passed plus folderPosition.
                Intent intent = new Intent(getIntent());
                intent.setClass(ImageFile.this, PostCasesAlbumActivity.class);
                intent.putExtra("folderPosition", position);
                startActivity(intent);
                finish();
            }
        });
    }
}
