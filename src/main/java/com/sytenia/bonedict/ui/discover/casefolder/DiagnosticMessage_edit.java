/*
 * Edits the diagnosis entries of an existing record, identified by the "gid" extra, and uploads
 * them to the server instead of returning them to the caller. The entries live in the shared list
 * mes, which MessageAdapter shows. The add button and the long-press delete popup change that
 * list, and each change is followed by notifyDataSetChanged. Saving joins the entry messages with
 * commas and passes the string to editCase_sick. That method shows a progress dialog, calls
 * UserManager.editCase_sick and finishes only when the reply code is "1"; any other reply, or a
 * failed request, leaves the screen open with a toast.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.ui.discover.model.DiagnosticMessageModel;
import com.sytenia.bonedict.ui.discover.model.ResultMessage;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.Logger;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 诊断信息
 */
public class DiagnosticMessage_edit extends BaseActivity implements View.OnClickListener {

    private EditText et_mes;
    private TextView tv_add;
    private ImageView iv_save;
    private ListView lv_diagnostic_message;
    /**
     * Seeded from the "message" extra, or empty when none was passed, so it is never null after
     * initViews.
     */
    private List<DiagnosticMessageModel> mes;
    private MessageAdapter mAdapter;
    /**
     * Record id sent with every upload, read once in initViews.
     */
    private String mGid;
    /**
     * Kept in a field so the asynchronous callbacks can dismiss the dialog opened by
     * editCase_sick.
     */
    private ProgressDialog mDialog;

    /**
     * Started with startActivity, not for a result. The edited list goes to the server, and the
     * caller gets nothing back.
     */
    public static void launch(Activity context, String gid, List<DiagnosticMessageModel> mes) {
        Intent intent = new Intent();
        intent.setClass(context, DiagnosticMessage_edit.class);
        //任何实现序列化的东西都可以序列化
        intent.putExtra("message", (Serializable) mes);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the layout of DiagnosticMessage, so the view ids looked up in initViews must
        // match that layout.
        setContentView(R.layout.activity_diagnostic_message);
        initTitle();
        initViews();
        addOnClickListener();
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        setTitleText("诊断信息");
    }

    /**
     * 初始化控件id
     */
    private void initViews() {
        et_mes = (EditText) findViewById(R.id.et_mes);
        tv_add = (TextView) findViewById(R.id.tv_add);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        lv_diagnostic_message = (ListView) findViewById(R.id.lv_diagnostic_message);
        mGid = getIntent().getStringExtra("gid");
        mes = (List<DiagnosticMessageModel>) getIntent().getSerializableExtra("message");
        if (mes == null) {
            mes = new ArrayList<>();
        }
        //给listview加上适配器
        mAdapter = new MessageAdapter();
        lv_diagnostic_message.setAdapter(mAdapter);
    }

    /**
     * 添加点击事件
     */
    private void addOnClickListener() {
        tv_add.setOnClickListener(this);
        iv_save.setOnClickListener(this);

        lv_diagnostic_message.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // This listener has one popup field, so each long-press replaces it and the popup
            // buttons dismiss the popup shown last.
            private PopupWindow pop;

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                //创建pop
                pop = new PopupWindow(DiagnosticMessage_edit.this);
                //获取pop的视图
                View popView = View.inflate(DiagnosticMessage_edit.this, R.layout.popupwindow_diagnostic, null);
                TextView tv_delete = (TextView) popView.findViewById(R.id.tv_delete);
                TextView tv_cancle = (TextView) popView.findViewById(R.id.tv_cancle);
                pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                //setBackgroundDrawable可以和popwindow外事件响应，而且setFoucusable要为true
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.setFocusable(true);
                pop.setOutsideTouchable(true);
                pop.setContentView(popView);
                pop.showAsDropDown(view, 0, 0);


                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Deletes locally only. The server copy changes when save uploads the
                        // remaining list.
                        mes.remove(position);
                        pop.dismiss();
                        mAdapter.notifyDataSetChanged();
                    }
                });
                tv_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        pop.dismiss();
                    }
                });

                // Returning true consumes the long-press, so it does not also fire an item click.
                return true;
            }
        });
        setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 是 finishes without uploading, so local adds and deletes are lost. 否 only closes
                // the dialog.
                new AlertDialog.Builder(DiagnosticMessage_edit.this).setMessage("诊断信息尚未保存，确定离开吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {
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
     * 监听控件的点击
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                //获取文本内容，并添加到列表
                String str = et_mes.getText().toString().trim();
                //判断是否为空
                if (!TextUtils.isEmpty(str)) {
                    DiagnosticMessageModel model = new DiagnosticMessageModel();
                    model.message = str;
                    // The timestamp is precise to the minute and uses the device's default time
                    // zone. It is shown in the list but not included in the upload.
                    SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date = new Date();
                    String dateStr = bartDateFormat.format(date);
                    model.time = dateStr;
                    mes.add(model);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_save:
                //点击后把全部信息用逗号拼接
                if (mes.size() != 0) {
                    StringBuffer sb = null;
                    for (DiagnosticMessageModel messageModel : mes) {
                        if (sb == null) {
                            sb = new StringBuffer(messageModel.message);
                        } else {
                            sb.append("," + messageModel.message);
                        }
                    }
                    //上传数据至服务器
                    editCase_sick(sb.toString());
                } else {
                    // An empty list uploads an empty string, so removed entries are cleared too.
                    editCase_sick("");
                }

                break;
        }
    }

    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mes.size();
        }

        @Override
        public DiagnosticMessageModel getItem(int position) {
            return mes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so they shift after a delete.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles rows. It inflates a row and caches its TextViews in a tagged ViewHolder
            // only when no convertView is offered.
            if (convertView == null) {
                convertView = View.inflate(DiagnosticMessage_edit.this, R.layout.item_iagnostic_essage, null);
                holder = new ViewHolder();
                holder.tv_message = (TextView) convertView.findViewById(R.id.tv_message);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_message.setText(getItem(position).message);
            holder.tv_time.setText(getItem(position).time);
            return convertView;
        }
    }

    /**
     * Per-row cache of the message and time views.
     */
    class ViewHolder {
        private TextView tv_message;
        private TextView tv_time;
    }

    /**
     * Sends the joined string for mGid. The dialog is shown before the request, so the user sees
     * progress until a callback dismisses it.
     */
    private void editCase_sick(String sick) {
        mDialog = AndTools.showProgress(this, null, getString(R.string.saving), true, true);
        UserManager.getInstance().editCase_sick(mGid, sick, new Callback<ResultMessage>() {
            @Override
            public void success(ResultMessage resultMessage, Response response) {
                Logger.e("code===" + resultMessage.code);
                // Only code "1" counts as success. TextUtils.equals also treats a null code as
                // failure rather than throwing.
                if (TextUtils.equals(resultMessage.code, "1")) {
                    AndTools.dismissDialog(mDialog);
                    AndTools.showToast(getApplicationContext(), getString(R.string.save_success));
                    // Finishing only on success keeps the edited list on screen after a failure,
                    // so the user can retry.
                    finish();
                } else {
                    AndTools.dismissDialog(mDialog);
                    AndTools.showToast(getApplicationContext(), "保存失败" + resultMessage.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network and conversion errors arrive here. The dialog is closed and the screen
                // stays open.
                AndTools.dismissDialog(mDialog);
                AndTools.showToast(getApplicationContext(), "保存失败" + error.getMessage());
            }
        });
    }
}
