/*
 * Lets the user pick up to three tags from a fixed set of eight shown in a grid, and returns them
 * as a comma-separated string. The starting selection comes from the "marks" intent extra and is
 * passed to TagsAdapter. Each tap toggles a cell's colours and its entry in choosenTagList. The
 * left title image ends the screen with RESULT_OK and the joined tags.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.channel.adapter.TagsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChannelMarkActicity extends BaseActivity {

    private GridView tagGrid;
    private TagsAdapter adapter;
    /**
     * The fixed tag labels. A grid position indexes straight into this array when a tag is
     * selected.
     */
    private String[] tags = {"关节", "脊柱", "创伤", "运医", "基础", "病历", "文献", "会议"};
    /**
     * Current selection in the order it was chosen, seeded from the "marks" extra. This order
     * decides the order of the returned string.
     */
    private List<String> choosenTagList = new ArrayList<String>();

    TagsAdapter.OnItemClickClass onItemClickClass = new TagsAdapter.OnItemClickClass() {
        @Override
        public void OnItemClick(View v, int position, CheckBox checkBox, TextView tagTv) {
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                tagTv.setBackgroundColor(getResources().getColor(R.color.white));
                tagTv.setTextColor(getResources().getColor(R.color.black));
                // Deselection matches entries by the cell's displayed text, not by position.
                for (int i = 0; i < choosenTagList.size(); i++) {
                    if (tagTv.getText().toString().equals(choosenTagList.get(i))) {
                        choosenTagList.remove(i);
                    }
                }
            } else {
                // The limit is three. A fourth selection is refused with a toast, and the cell
                // stays unchecked.
                if(choosenTagList.size()==3){
                    Toast.makeText(ChannelMarkActicity.this, "只能选择三个标签", Toast.LENGTH_SHORT).show();
                    return;
                }
                checkBox.setChecked(true);
                tagTv.setBackgroundColor(getResources().getColor(R.color.orange));
                tagTv.setTextColor(getResources().getColor(R.color.white));
                choosenTagList.add(tags[position]);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_mark);
        setTitleText("选择标签");
        tagGrid = (GridView) findViewById(R.id.tagGridView);
        // Preselected tags arrive as one comma-separated string, for example "关节,创伤". The same
        // string is also passed to TagsAdapter.
        String tempList = getIntent().getStringExtra("marks");
        if(!TextUtils.isEmpty(tempList)){
            String[] temp = tempList.split(",");
            for (int i=0;i<temp.length;i++){
                choosenTagList.add(temp[i]);
            }
        }
        adapter = new TagsAdapter(tags,tempList,ChannelMarkActicity.this,onItemClickClass);
        tagGrid.setAdapter(adapter);
        setLeftImageListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Joins the selection with commas and no trailing comma. For example, ["关节", "创伤"]
                // becomes "关节,创伤", and an empty selection gives "".
                String resultTag = "";
                for (int i = 0; i < choosenTagList.size(); i++) {
                    if(i<choosenTagList.size()-1){
                        resultTag += choosenTagList.get(i)+",";
                    }else{
                        resultTag+=choosenTagList.get(i);
                    }
                }
                // Reuses the launching intent, so the result keeps its other extras and "marks" is
                // replaced.
                Intent intent = getIntent();
                intent.putExtra("marks",resultTag);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

}
