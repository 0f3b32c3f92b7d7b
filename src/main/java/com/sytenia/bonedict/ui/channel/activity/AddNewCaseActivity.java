/*
 * Reads every input once in onCreate and keeps it in final locals shared by both click handlers.
 * Nothing is sent until confirm, which posts a single CaseBitmapModule on the default EventBus and
 * closes the screen.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.snail.photo.util.ImageItem;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.model.CaseBitmapModule;
import com.sytenia.bonedict.model.ViewImageModule;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 发病例时编辑一个栏目的文字。extra "position" 为栏目（1–4），"title"、"hinttext" 为标题和提示，
 * "viewImageModule" 为已填的内容；点"完成"把内容以 CaseBitmapModule 发回发帖页面。
 */
public class AddNewCaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_case);
        // A missing extra defaults to section 1.
        final int position = getIntent().getIntExtra("position", 1);
        final ViewImageModule module = (ViewImageModule) getIntent().getSerializableExtra("viewImageModule");
        ((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("title"));
        final EditText content = findViewById(R.id.content_et);
        content.setHint(getIntent().getStringExtra("hinttext"));
        if (module != null) {
            content.setText(module.getContent());
        }
        // Going back posts nothing, so the caller keeps its earlier content for this section.
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only image paths carry over, and each becomes a new ImageItem; with no module or
                // no paths, the list is empty rather than null.
                ArrayList<ImageItem> images = new ArrayList<>();
                if (module != null && module.getImagePaths() != null) {
                    for (String path : module.getImagePaths()) {
                        ImageItem item = new ImageItem();
                        item.setImagePath(path);
                        images.add(item);
                    }
                }
                // The text is trimmed, so whitespace-only input is sent as an empty string.
                EventBus.getDefault().post(new CaseBitmapModule(images, position, content.getText().toString().trim()));
                finish();
            }
        });
    }
}
