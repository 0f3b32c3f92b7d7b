/*
 * Sends one comment through ChannelManger.publishComment and closes the screen on success. The
 * post's id is the only value taken from the intent; with no post, an empty id is sent. The send
 * button stays disabled while a request is pending and is re-enabled only on failure.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.ui.channel.fragment.NewestPostFragment;

/**
 * 给帖子（extra "extra_post"）写评论，发表后返回
 */
public class DeployCommentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deploy_comment);
        final ChannelPost post = (ChannelPost) getIntent().getSerializableExtra("extra_post");
        final EditText content = findViewById(R.id.content_et);
        findViewById(R.id.left_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.right_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = content.getText().toString().trim();
                // Whitespace-only input counts as empty and is rejected before any request is
                // made.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(DeployCommentActivity.this, R.string.comment_content_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled so repeated taps can't start a second request while one is pending.
                v.setEnabled(false);
                final View send = v;
                ChannelManger.getInstance().publishComment("", text, post == null ? "" : post.getGid(), "", "", "", new HttpCallBack() {
                    @Override
                    public void success() {
                        // Sets the fragment's static refresh flag before closing.
                        NewestPostFragment.mIsRequireRefresh = true;
                        Toast.makeText(DeployCommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void failure(ServiceError error) {
                        // Re-enabling lets the user retry with the same text, which stays in the
                        // field.
                        send.setEnabled(true);
                        Toast.makeText(DeployCommentActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
