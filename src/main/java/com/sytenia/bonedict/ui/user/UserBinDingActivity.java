/*
 * Shows whether QQ, WeChat and Weibo accounts are linked to the user, and lets a tap on a linked
 * row unlink it. launch passes the three account values and the WeChat unionId as extras, and
 * onCreate reads them into fields and labels each row from whether its value is empty. onClick
 * picks the bind or unbind path from those same fields. Unbinding asks for confirmation, blanks
 * the field and sends the blank value to the server through UserManager. On success it relabels
 * the row and posts a LoginInfo event on EventBus; on failure it restores the old value.
 */
package com.sytenia.bonedict.ui.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

public class UserBinDingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Account identifiers read from the launching Intent; a null or empty value means that
     * platform is not linked, and a successful unbind leaves the field as "" so later taps on that
     * row take the bind branch.
     */
    private String qq, wx, wb;

    /**
     * Type codes passed from onClick through unBindThirdAccount to clearThirdAccount and
     * updateTirdAccountUnbind, which compare them with ==; any other value matches no branch in
     * either method.
     */
    private static final int QQ = 1;
    private static final int WX = 2;
    private static final int WB = 3;
    private TextView qqText;
    private TextView wxText;
    private TextView wbText;
    /**
     * WeChat counts as linked if either wx or unionId is non-empty, so both must be blank before
     * the row reads as unlinked.
     */
    private String unionId;
    private RelativeLayout wxRL;
    private RelativeLayout wbRL;
    private RelativeLayout qqRl;


    /**
     * These extra keys must match the ones read back in initIntentValues; a null argument comes
     * back as null, which TextUtils.isEmpty treats as not linked.
     */
    public static void launch(Context context, String qq, String wx, String wb, String unionId) {
        Intent intent = new Intent();
        intent.setClass(context, UserBinDingActivity.class);
        intent.putExtra("qq", qq);
        intent.putExtra("wx", wx);
        intent.putExtra("wb", wb);
        intent.putExtra("unionId", unionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_binding);

        // The Intent values must be read before initViews, because the row labels are chosen from
        // these fields.
        initIntentValues();
        initTitle();
        initViews();

    }

    private void initIntentValues() {
        qq = getIntent().getStringExtra("qq");
        wx = getIntent().getStringExtra("wx");
        wb = getIntent().getStringExtra("wb");
        unionId = getIntent().getStringExtra("unionId");
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.tv_title)).setText("第三方账号绑定");
        findViewById(R.id.left_imbt).setVisibility(View.VISIBLE);
        findViewById(R.id.left_imbt).setOnClickListener(v -> finish());
    }

    private void initViews() {
        qqRl = (RelativeLayout) findViewById(R.id.QQRL);
        wxRL = (RelativeLayout) findViewById(R.id.wxRL);
        wbRL = (RelativeLayout) findViewById(R.id.wbRL);

        qqText = (TextView) findViewById(R.id.qqText);
        wxText = (TextView) findViewById(R.id.wxText);
        wbText = (TextView) findViewById(R.id.wbText);
        qqRl.setOnClickListener(this);
        wxRL.setOnClickListener(this);
        wbRL.setOnClickListener(this);

        if (TextUtils.isEmpty(qq)) {
            qqText.setText("未绑定");
        } else {
            qqText.setText("已绑定");
        }

        // Example: wx null and unionId "abc" gives the linked label, which matches the unbind
        // branch taken in onClick for the same values.
        if (TextUtils.isEmpty(wx) && TextUtils.isEmpty(unionId)) {
            wxText.setText("未绑定");
        } else {
            wxText.setText("已绑定");
        }

        if (TextUtils.isEmpty(wb)) {
            wbText.setText("未绑定");
        } else {
            wbText.setText("已绑定");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Each row uses the same emptiness test as its label in initViews, so the action taken
        // matches the state the row shows.
        switch (v.getId()) {
            case R.id.QQRL:
                if (TextUtils.isEmpty(qq)) {
                    binBingQQ();
                } else {
                    //解除绑定
                    unBindThirdAccount(QQ);
                }

                break;
            case R.id.wxRL:

                if (TextUtils.isEmpty(wx) && TextUtils.isEmpty(unionId)) {
                    binBingWeChat();
                } else {
                    unBindThirdAccount(WX);
                }

                break;
            case R.id.wbRL:

                if (TextUtils.isEmpty(wb)) {
                    binBingSina();
                } else {
                    unBindThirdAccount(WB);
                }

                break;
        }
    }

    /**
     * Only the positive button starts the unbind; the negative button just dismisses the dialog
     * and leaves the fields and labels unchanged.
     */
    private void unBindThirdAccount(final int thirdAccountType) {
        new AlertDialog.Builder(this)
                .setMessage("确定解除绑定吗？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // clearThirdAccount runs first, and the server request is sent straight
                        // after it without depending on its result.
                        clearThirdAccount(thirdAccountType);
                        //服务器确认
                        updateTirdAccountUnbind(thirdAccountType);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

    private void updateTirdAccountUnbind(int thirdAccountType) {
        if (thirdAccountType == WX) {
            Logger.e("WeChat UnionId = " + unionId);
            // The old values are kept so that failure can restore them; the fields are blanked
            // before the request, so the call sends empty strings as the new WeChat id and
            // unionId.
            final String oldWx = wx;
            final String oldUnionId = unionId;
            wx = "";
            unionId = "";
            //清空后跟服务端确认解除
            UserManager.getInstance().updateUnbindWX(wx, unionId, new HttpCallBack() {

                @Override
                public void success() {
                    ToastUtil.showShortToast(UserBinDingActivity.this, "解绑成功");
                    // On success the fields stay blank, so the next tap on this row takes the bind
                    // branch; a LoginInfo is also posted on the default EventBus for any
                    // subscribers.
                    EventBus.getDefault().post(new LoginInfo(4915, true));
                    wxText.setText("未绑定");
                }

                @Override
                public void failure(ServiceError error) {
                    // On failure the label stays as bound, and the fields emptied above are
                    // restored so that a second tap takes the unbind branch again.
                    wx = oldWx;
                    unionId = oldUnionId;
                    ToastUtil.showShortToast(UserBinDingActivity.this, error.getMessage());
                }

            });
        } else if (thirdAccountType == QQ) {
            // QQ follows the WeChat pattern with a single field: save the value, blank it, send
            // the blank value, and restore it only on failure.
            final String oldQq = qq;
            qq = "";
            UserManager.getInstance().updateUnbindQQ(qq, new HttpCallBack() {

                @Override
                public void success() {
                    ToastUtil.showShortToast(UserBinDingActivity.this, "解绑成功");
                    EventBus.getDefault().post(new LoginInfo(4915, true));
                    qqText.setText("未绑定");
                }

                @Override
                public void failure(ServiceError error) {
                    qq = oldQq;
                    ToastUtil.showShortToast(UserBinDingActivity.this, error.getMessage());
                }
            });
        } else if (thirdAccountType == WB) {
            // Weibo follows the same save, blank, send and restore-on-failure steps as QQ.
            final String oldWb = wb;
            wb = "";
            UserManager.getInstance().updateUnbindWB(wb, new HttpCallBack() {

                @Override
                public void success() {
                    ToastUtil.showShortToast(UserBinDingActivity.this, "解绑成功");
                    EventBus.getDefault().post(new LoginInfo(4915, true));
                    wbText.setText("未绑定");
                }

                @Override
                public void failure(ServiceError error) {
                    wb = oldWb;
                    ToastUtil.showShortToast(UserBinDingActivity.this, error.getMessage());
                }

            });
        }
    }

    /**
     * Maps each type code to a platform name passed to SHARE_MEDIA.convertToEmun; codes other than
     * QQ, WX and WB do nothing.
     */
    private void clearThirdAccount(final int thirdAccountType) {
        if (thirdAccountType == QQ) {
            SHARE_MEDIA.convertToEmun("qq");
        } else if (thirdAccountType == WX) {
            SHARE_MEDIA.convertToEmun("wxsession");
        } else if (thirdAccountType == WB) {
            SHARE_MEDIA.convertToEmun("sina");
        }
    }

    /**
     * onClick calls the three bind methods for rows whose account values are empty.
     */
    private void binBingQQ() {

    }

    private void binBingSina() {

    }

    private void binBingWeChat() {

    }

}
