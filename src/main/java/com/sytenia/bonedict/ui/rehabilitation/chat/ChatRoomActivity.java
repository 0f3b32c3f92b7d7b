package com.sytenia.bonedict.ui.rehabilitation.chat;

import android.os.Bundle;
import android.widget.TextView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;

/**
 * The doctor–patient chat of one conversation ("convid", registered with the chat manager before
 * this screen opens). The chat service itself is outside the app; this screen shows the
 * conversation it was opened for.
 */
public class ChatRoomActivity extends BaseActivity {

    public static final String CONVERSATION_ID_KEY = "convid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_layout);
        setTitleText(getString(R.string.chat_room));
        TextView conversation = (TextView) findViewById(R.id.conversation);
        conversation.setText(getString(R.string.chat_conversation, getIntent().getStringExtra(CONVERSATION_ID_KEY)));
    }
}
