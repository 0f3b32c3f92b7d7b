/*
 * Reads the DiseaseCaseModel serialized into the launch intent and fills three text views and a
 * horizontal picture strip from it. The strip's adapter reads a url list captured once in
 * onCreate, so the screen shows a fixed snapshot of the model it was launched with.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.model.DiseaseCaseModel;
import com.sytenia.bonedict.ui.discover.view.hlistview.HListView;
import com.sytenia.bonedict.util.AndTools;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a case record: its title, time, text and pictures.
 */
public class CaseFolderRecordDetailActivity extends BaseActivity {

    /**
     * Private, so callers go through launch, which stores a DiseaseCaseModel under this key.
     */
    private static final String MODEL_KEY = "disease_case_model_key";

    public static void launch(Context context, DiseaseCaseModel model) {
        Intent intent = new Intent();
        intent.setClass(context, CaseFolderRecordDetailActivity.class);
        intent.putExtra(MODEL_KEY, model);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_folder_record_detail_layout);
        setTitleText(getString(R.string.record_detail));
        DiseaseCaseModel model = (DiseaseCaseModel) getIntent().getSerializableExtra(MODEL_KEY);
        // Without a model, only the title is set; the text views keep their layout contents and
        // the strip gets no adapter.
        if (model == null) {
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(model.getTitle());
        ((TextView) findViewById(R.id.time)).setText(model.getTime());
        ((TextView) findViewById(R.id.content)).setText(model.getContent());
        // A null url list becomes an empty one, so getCount returns 0 instead of throwing.
        final List<String> urls = model.getUrls() == null ? new ArrayList<String>() : model.getUrls();
        HListView pictures = (HListView) findViewById(R.id.listview);
        pictures.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public Object getItem(int position) {
                return urls.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Rows are inflated only when none is offered for reuse. A reused row still
                    // gets displayImage with the url of its new position.
                    convertView = View.inflate(CaseFolderRecordDetailActivity.this, R.layout.feedback_image_layout, null);
                }
                AndTools.displayImage((ImageView) convertView.findViewById(R.id.imageview), urls.get(position));
                return convertView;
            }
        });
    }
}
