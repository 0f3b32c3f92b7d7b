/*
 * Lets the user pick one or more specialty tags from a fixed list shown in a TagFlowLayout. On
 * confirm, the chosen labels are joined with "、" and sent through UserManager.updateUserInfo. On
 * success it posts a RegisterInfo event, opens MainActivity and finishes; on failure it shows a
 * toast.
 */
package com.sytenia.bonedict.ui.user.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.user.login.bean.RegisterInfo;
import com.sytenia.bonedict.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// 选择专业页面
public class ChoosingMajorActivity extends Activity implements View.OnClickListener {

    TagFlowLayout flowLayout;
    Button btnConfirm;
    /**
     * List order defines tag positions; the selected positions from the flow layout index straight
     * into this list.
     */
    private List<String> mData=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choosing_major);
        flowLayout = (TagFlowLayout) findViewById(R.id.flow_layout);
        btnConfirm=(Button)findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        initData();
        intiView();
    }

    private void initData() {
        mData.add("关节");
        mData.add("脊柱");
        mData.add("创伤");
        mData.add("运医与关节镜");
        mData.add("骨肿瘤");
        mData.add("大骨科（不分科）");
        mData.add("肩&肘");
        mData.add("四肢矫形");
        mData.add("手足外科");
        mData.add("康复");
        mData.add("小儿骨科");
        mData.add("显微外科");
        mData.add("中西医结合");
        mData.add("基础研究");
        mData.add("骨科器械耗材相关");

    }

    private void intiView() {
        final LayoutInflater mInflater = LayoutInflater.from(this);
        // The adapter inflates one TextView per label without attaching it, leaving the flow
        // layout to add it.
        flowLayout.setAdapter(new TagAdapter<String>(mData)
        {
            @Override
            public View getView(FlowLayout parent, int position, String s)
            {
                TextView tv = (TextView) mInflater.inflate(R.layout.chossing_major_activity_flowlayout_textview,
                                        flowLayout,false);
                tv.setText(s);
                return tv;
            }
        });
             /*
            点击flowLayout里面的item返回当前选中的是第几个 Integer类型的  数据，依次类推返回所有选中的 放入set里面
             */
        flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener()
        {
            // Only logs the selection; the actual read happens on confirm, through
            // getSelectedList.
            @Override
            public void onSelected(Set<Integer> selectPosSet)
            {
              Log.d("ChoosingMajorActivity", "onSelected: "+selectPosSet);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                Set<Integer> selectedList = flowLayout.getSelectedList();
                // With nothing selected, only a toast appears and no request is sent.
                if(selectedList.size()==0){
                    ToastUtil.showToastInScreenMiddle(ChoosingMajorActivity.this,
                            "请至少选择一个专业方向");
                }else {
                    // Each label is appended followed by "、", and the last character is then cut
                    // off. For example, positions {0, 2} give "关节、创伤、" and then "关节、创伤". Label
                    // order follows the set's iteration order.
                    StringBuffer sbf = new StringBuffer();
                    for (Integer integer : selectedList) {
                        sbf.append(mData.get(integer)+"、");
                    }
                    String majors = sbf.substring(0, sbf.length() - 1).toString();
                    Log.d("ChoosingMajorActivity", "onViewClicked: "+majors);
                    UserManager.getInstance().updateUserInfo(majors, new HttpCallBack() {
                        @Override
                        public void success() {
                            // The callback may arrive after the user has left, so navigation and
                            // the event post are skipped if the Activity is finishing.
                            if(!isFinishing()) {
                                Log.d("ChoosingMajorActivity", "success: 更新成功");
                                EventBus.getDefault().post(new RegisterInfo(0x1111, true));
                                startActivity(new Intent(ChoosingMajorActivity.this, MainActivity.class));
                                finish();
                            }
                        }
                        @Override
                        public void failure(ServiceError error) {
                            if(!isFinishing()) {
                                ToastUtil.showToastInScreenMiddle(ChoosingMajorActivity.this,"选择失败");
                            }
                        }
                    });
                }
                break;
        }
    }
}
