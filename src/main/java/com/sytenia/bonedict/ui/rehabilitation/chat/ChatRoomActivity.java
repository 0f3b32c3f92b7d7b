package com.sytenia.bonedict.ui.rehabilitation.chat;

public class ChatRoomActivity extends com.sytenia.bonedict.BaseActivity {
}
