/*
 * Lets the user enter or revise the basic condition text and hands it back to the launching
 * activity instead of saving it anywhere. A caller starts it with one of the two launchForResult
 * methods and may pass the current text under the "state" extra, which initViews copies into the
 * input. Saving returns the trimmed text under the same "state" key with result code 4 and
 * finishes. Leaving through the left-image listener asks for confirmation first.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;

/**
 * 基本病情界面
 */
public class CreateState extends BaseActivity {

    private ImageView iv_save;//保存
    private EditText et_state;

    /**
     * Prefills the editor with state. A null state acts like the two-argument overload, because
     * initViews skips a null extra.
     */
    public static void launchForResult(Activity context, final int requestCode, String state) {
        Intent intent = new Intent();
        intent.setClass(context, CreateState.class);
        intent.putExtra("state", state);
        context.startActivityForResult(intent, requestCode);
    }
    public static void launchForResult(Activity context, final int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, CreateState.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_state);
        initTitle();
        initViews();
    }

    /**
     * 初始化控件id
     */
    private void initViews() {
        et_state=(EditText) findViewById(R.id.et_state);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后获取输入内容，并把信息返回给上一界面
                String str1=et_state.getText().toString().trim();
                Intent intent=new Intent();
                intent.putExtra("state",str1);
                // Result code 4 is used rather than RESULT_OK, so the caller's onActivityResult
                // must test for 4. The text is trimmed, so whitespace-only input comes back as an
                // empty string.
                setResult(4,intent);
                finish();
            }
        });
        if(getIntent().getStringExtra("state")!=null){
            String state=getIntent().getStringExtra("state");
            et_state.setText(state);
        }
        setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation guards the unsaved text. 是 finishes with no result set, and 否
                // has an empty handler, so the dialog just closes.
                new AlertDialog.Builder(CreateState.this).setMessage("病情尚未保存，确定离开吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        });

    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        setTitleText("基本病情");
    }
}
