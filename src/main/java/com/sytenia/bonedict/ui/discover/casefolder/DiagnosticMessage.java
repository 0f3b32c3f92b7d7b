/*
 * Keeps an in-memory list of diagnosis entries, each a message plus the minute it was added, and
 * returns the list to the launching activity rather than uploading it. The list mes is shared by
 * the click handlers and MessageAdapter. Adding appends to it and the long-press popup removes one
 * entry, and each change is followed by notifyDataSetChanged so the ListView redraws. A caller may
 * seed the list through the "message" extra, and saving sends the whole list back under that key
 * with result code 3.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.sytenia.bonedict.ui.discover.model.DiagnosticMessageModel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 诊断信息
 */
public class DiagnosticMessage extends BaseActivity implements View.OnClickListener {

    private EditText et_mes;
    private TextView tv_add;
    private ImageView iv_save;
    private ListView lv_diagnostic_message;
    /**
     * Backing list for the adapter. Every change must be followed by
     * mAdapter.notifyDataSetChanged(), or the ListView shows stale rows.
     */
    private List<DiagnosticMessageModel> mes;
    private MessageAdapter mAdapter;

    public static void launchForResult(Activity context, final int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, DiagnosticMessage.class);
        context.startActivityForResult(intent, requestCode);
    }
    /**
     * The list is cast to Serializable, so the caller must pass an implementation that really is
     * one, such as ArrayList. Any other implementation makes the cast throw ClassCastException.
     */
    public static void launchForResult(Activity context, final int requestCode, List<DiagnosticMessageModel> mes) {
        Intent intent = new Intent();
        intent.setClass(context, DiagnosticMessage.class);
        //任何实现序列化的东西都可以序列化
        intent.putExtra("message", (Serializable)mes);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostic_message);
        initTitle();
        initViews();
        // addOnClickListener runs after initViews because it uses the views and mAdapter that
        // initViews assigns.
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
        et_mes=(EditText)findViewById(R.id.et_mes);
        tv_add=(TextView)findViewById(R.id.tv_add);
        iv_save=(ImageView)findViewById(R.id.iv_save);
        lv_diagnostic_message=(ListView)findViewById(R.id.lv_diagnostic_message);

        if(getIntent().getStringArrayListExtra("message")!=null){
            mes=(List<DiagnosticMessageModel>)getIntent().getSerializableExtra("message");
        }else{
            mes=new ArrayList<DiagnosticMessageModel>();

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

        lv_diagnostic_message.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

            // This field belongs to the one listener, so each long-press replaces it. The delete
            // and cancel handlers therefore dismiss the popup shown most recently.
            private PopupWindow pop;

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                //创建pop
                pop = new PopupWindow(DiagnosticMessage.this);
                //获取pop的视图
                View popView = View.inflate(DiagnosticMessage.this, R.layout.popupwindow_diagnostic, null);
                TextView tv_delete=(TextView)popView.findViewById(R.id.tv_delete);
                TextView tv_cancle=(TextView)popView.findViewById(R.id.tv_cancle);
                pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                //setBackgroundDrawable可以和popwindow外事件响应，而且setFoucusable要为true
                pop.setBackgroundDrawable(new BitmapDrawable());
                pop.setFocusable(true);
                pop.setOutsideTouchable(true);
                pop.setContentView(popView);
                // Anchors the popup just below the pressed row.
                pop.showAsDropDown(view, 0, 0);



                tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Removes the entry at the position captured when the row was
                        // long-pressed. The list shrinks by one and later rows shift up.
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

                // Returning true consumes the long-press, so no item click follows it.
                return true;
            }
        });
        setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms before discarding the list. 是 finishes without setting a result, and 否
                // only closes the dialog.
                new AlertDialog.Builder(DiagnosticMessage.this).setMessage("诊断信息尚未保存，确定离开吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {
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
     * */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                //获取文本内容，并添加到列表
                String str = et_mes.getText().toString().trim();
                //判断是否为空
                if(!TextUtils.isEmpty(str)){
                    DiagnosticMessageModel model=new DiagnosticMessageModel();
                    model.message=str;
                    // The timestamp is formatted to the minute in the device's default locale and
                    // time zone, so two entries added in the same minute show the same time.
                    SimpleDateFormat    bartDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    Date date = new Date();
                    String dateStr=bartDateFormat.format(date);
                    model.time=dateStr;
                    mes.add(model);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_save:
                //点击后获取全部信息，并把信息返回给上一界面
                if(mes!=null){
                    // An empty list is returned too, so clearing every entry reaches the caller.
                    Intent intent=new Intent();
                    intent.putExtra("message",(Serializable)mes);
                    // Result code 3 is used, not RESULT_OK. The caller must test for 3 and read
                    // the list back with getSerializableExtra("message").
                    setResult(3, intent);
                    finish();
                }else{
                    finish();
                }

                break;
        }
	}
    class MessageAdapter extends BaseAdapter{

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
            // Ids are positions, so they change when an earlier entry is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Inflates a row only when the ListView has none to recycle. Its two TextViews are
            // cached in a ViewHolder tag, so reused rows skip findViewById.
            if(convertView==null){
                view=View.inflate(DiagnosticMessage.this,R.layout.item_iagnostic_essage,null);
                holder= new ViewHolder();
                holder.tv_message = (TextView)view.findViewById(R.id.tv_message);
                holder.tv_time = (TextView)view.findViewById(R.id.tv_time);
                view.setTag(holder);
            }else{
                view=convertView;
                holder=(ViewHolder) view.getTag();
            }
            holder.tv_message.setText(getItem(position).message);
            holder.tv_time.setText(getItem(position).time);
            return view;
        }
    }
    /**
     * Per-row cache of the message and time views, stored as the row's tag.
     */
    class ViewHolder{
        private TextView tv_message;
        private TextView tv_time;
    }
}
