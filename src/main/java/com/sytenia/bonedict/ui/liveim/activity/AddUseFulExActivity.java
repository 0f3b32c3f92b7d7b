/*
 * Lets the user type one common phrase and submit it to the server, either as a new entry or as an
 * edit of an existing one. onCreate reads the optional id and content extras and pre-fills the
 * editor, and the submit button checks the trimmed text and hands it to saveCommonPhrases. On a
 * result code of 1 it posts UpdateUseFulExSu so the list screen reloads, then closes itself.
 */
package com.sytenia.bonedict.ui.liveim.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.BaseBean;
import com.sytenia.bonedict.ui.liveim.date.LiveServiceIml;
import com.sytenia.bonedict.ui.liveim.event.UpdateUseFulExSu;

import de.greenrobot.event.EventBus;

import me.jessyan.autosize.internal.CancelAdapt;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddUseFulExActivity extends NewBaseActivity implements CancelAdapt {

    private Toolbar toolbar;
    private TextView submitTv;
    private EditText useFuExEd;
    /**
     * Null when opened from the add button of UpdateUseFulExActivity, which passes no extras; it
     * holds the phrase id when opened from that screen's edit action.
     */
    private String id;
    private String content;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_use_ful_ex);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        id = getIntent().getStringExtra("id");
        content = getIntent().getStringExtra("content");
        submitTv = findViewById(R.id.submitTv);
        useFuExEd = findViewById(R.id.useFuExEd);
        // Pre-fill only in edit mode, so an add starts with an empty field.
        if (!TextUtils.isEmpty(content)) {
            useFuExEd.setText(content);
        }
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty because the text is trimmed before this
                // check and again before sending, so "  hi " is sent as "hi".
                if (TextUtils.isEmpty(useFuExEd.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请输入常用语", Toast.LENGTH_SHORT).show();
                    return;
                }
                saveCommonPhrases(useFuExEd.getText().toString().trim(), id);
            }
        });
    }

    private void saveCommonPhrases(String content, String id) {
        // The progress dialog is dismissed in both callbacks, so every outcome of the request
        // clears it.
        showProgressBar(AddUseFulExActivity.this, "提交中...");
        LiveServiceIml.getInstance().saveCommonPhrases(content, id, new Callback<BaseBean>() {

            @Override
            public void success(BaseBean baseBean, Response response) {
                disMissDialog();
                // Code 1 is the only value treated as success; any other code leaves the activity
                // open and shows the server's message so the user can retry.
                if (baseBean.getCode() == 1) {
                    EventBus.getDefault().post(new UpdateUseFulExSu());
                    Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                disMissDialog();
                Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
