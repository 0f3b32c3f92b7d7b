package com.sytenia.bonedict.ui.rehabilitation.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;

/**
 * The list of the doctor's patient conversations. The chat service is outside the app, so the
 * list shows its empty state.
 */
public class ChatListActivity extends BaseActivity {

    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChatListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list_layout);
        setTitleText(getString(R.string.chat_list));
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setEmptyView(findViewById(R.id.empty));
    }
}
