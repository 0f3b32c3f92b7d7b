package com.sytenia.bonedict.ui.rehabilitation.chat;

public class ChatListActivity extends com.sytenia.bonedict.BaseActivity {
}
