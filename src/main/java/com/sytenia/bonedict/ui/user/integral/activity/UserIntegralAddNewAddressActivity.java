/*
 * Collects a receiver name, phone number, region and street address, checks them, and sends them
 * to UserIntegralManager as either a score-mall address or a lottery order address. Extras from
 * the launching intent fill the form and decide whether the screen edits an address (editOrAdd 1,
 * with a delete row) or adds one. The region is not typed: tapping it opens LocalActivity, and the
 * choice comes back as a broadcast that MyBroadCastReceiver turns into province, city and
 * cityCode. addAddress reads the form and those fields together. The receiver is registered in
 * onCreate and removed in onDestroy.
 */
package com.sytenia.bonedict.ui.user.integral.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserIntegralManager;
import com.sytenia.bonedict.http.result.DeleteScoreAddressResult;
import com.sytenia.bonedict.http.result.integral.UpdateOrderAddressResult;
import com.sytenia.bonedict.http.result.integral.UpdateScoreAddressResult;
import com.sytenia.bonedict.ui.user.LocalActivity;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserIntegralAddNewAddressActivity extends FragmentActivity implements View.OnClickListener {
    ProgressBar progressBar;
    LinearLayout llLayout;
    TextView tvBack;
    TextView tvSave;
    EditText edtReceiver;
    EditText edtPhoneNumber;
    TextView tvLocation;
    EditText edtAddress;
    LinearLayout llDelete;
    TextView tvDelete;

    /**
     * Sent with the delete call and with both save calls; it is null when the intent carries no
     * "gid" extra.
     */
    private String gid; //地址id
    private String name;
    private String phone;
    /**
     * province and city start from the intent and are overwritten by each accepted location
     * broadcast; only the non-lottery save sends them.
     */
    private String province;
    private String city;
    private String areaCode;
    private String address;
    /**
     * Only the value 1 means edit mode; a missing extra reads as 0, which is add mode.
     */
    private int editOrAdd;//是否是编辑地址

    /**
     * Starts from the areaCode extra of an edited address and is replaced by the location
     * broadcast; it stays 0 if neither gives a number.
     */
    private int cityCode;  //城市编码
    private MyBroadCastReceiver myBroadCastReceiver;

    /**
     * Read from the "LotteryGoods" extra; when true, saving goes to updateOrderAddress instead of
     * updateScoreAddress.
     */
    private boolean lotteryGoods = false;  //是否是中奖商品状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_integral_add_new_address);

        // Views are bound and listeners set before initView runs, because initView writes into
        // these fields and toggles llDelete.
        progressBar = findViewById(R.id.progress_bar);
        llLayout = findViewById(R.id.ll_layout);
        tvBack = findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        tvSave = findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        edtReceiver = findViewById(R.id.edt_receiver);
        edtPhoneNumber = findViewById(R.id.edt_phone_number);
        tvLocation = findViewById(R.id.tv_location);
        tvLocation.setOnClickListener(this);
        edtAddress = findViewById(R.id.edt_address);

        llDelete = findViewById(R.id.ll_delete);
        tvDelete = findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);

        StatusBarUtil.setColor(this, Color.WHITE, 0);

        initView();

        // Only broadcasts with this exact action reach the receiver, so the location screen must
        // send with the same string.
        IntentFilter intentFilter = new IntentFilter("com.bonedict.location.name");
        myBroadCastReceiver = new MyBroadCastReceiver();
        // Registered for the whole life of the activity, so it still receives the location picked
        // in LocalActivity while that screen is on top. On API 33+, NOT_EXPORTED keeps other apps
        // from sending to it; older releases have no such flag.
        // ContextCompat.registerReceiver would need androidx.core 1.9.0, whose resources
        // (android:lStar) don't link against the API-29 framework here; on API 33+ this is the same call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myBroadCastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myBroadCastReceiver, intentFilter);
        }
    }

    private void initView() {
        // Every extra is optional: a missing string extra comes back null, and missing flags use
        // the defaults given here.
        Intent intent = getIntent();
        //传递的地址参数
        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        areaCode = intent.getStringExtra("areaCode");
        address = intent.getStringExtra("address");
        gid = intent.getStringExtra("gid");
        editOrAdd = intent.getIntExtra("editOrAdd", 0);
        lotteryGoods = intent.getBooleanExtra("LotteryGoods", false);

        // In edit mode the form is pre-filled and the delete row is shown. In add mode the row is
        // INVISIBLE, so it keeps its space in the layout but cannot be tapped.
        if (editOrAdd == 1) {
            llDelete.setVisibility(View.VISIBLE);
            edtReceiver.setText(name);
            edtPhoneNumber.setText(phone);
            // The label uses the same "province | city" form that the broadcast receiver writes.
            // For example, province A and city B show as "A | B".
            tvLocation.setText(province + " | " + city);
            edtAddress.setText(address);
            try {
                cityCode = Integer.parseInt(areaCode);
            } catch (NumberFormatException e) {
                // No usable code was saved; cityCode stays 0 until a location is picked.
            }
        } else {
            llDelete.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.tv_save:
                addAddress();
                break;

            case R.id.tv_location:
                // The chosen region does not come back as an activity result. It arrives as a
                // broadcast that MyBroadCastReceiver handles. LocalActivity is told enterType 1.
                Intent intentLocation = new Intent(UserIntegralAddNewAddressActivity.this, LocalActivity.class);
                intentLocation.putExtra("enterType", 1);
                startActivity(intentLocation);
                break;

            case R.id.tv_delete:
                //删除地址
                AlertDialog.Builder builder = new AlertDialog.Builder(UserIntegralAddNewAddressActivity.this)
                        .setTitle("确定要删除该地址")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteAddress();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                break;
        }
    }

    /**
     * 删除地址
     */
    private void deleteAddress() {
        // The screen closes whatever the outcome: code "1", any other code and a network failure
        // all end in finish.
        UserIntegralManager.getInstance().deleteScoreAddress(gid, new Callback<DeleteScoreAddressResult>() {
            @Override
            public void success(DeleteScoreAddressResult deleteScoreAddressResult, Response response) {
                if (deleteScoreAddressResult.getCode().equals("1")) {
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                finish();
            }
        });
    }

    /**
     * 新增收货地址
     */
    private void addAddress() {
        // Checks run in order and stop at the first failure, which shows a dialog and sends
        // nothing. For example, "  Al  " trims to "Al" (2 characters) and passes, while "A" fails.
        String receiver = edtReceiver.getText().toString().trim();
        if (TextUtils.isEmpty(receiver) || receiver.length() < 2 || receiver.length() > 25) {
            new AlertDialog.Builder(UserIntegralAddNewAddressActivity.this).setMessage("收货人姓名长度需要在2-25个字符之间")
                    .setPositiveButton("OK", null).show().setCanceledOnTouchOutside(false);
            return;
        }

        // This local phone hides the field of the same name, so the trimmed text from the form is
        // sent, not the intent value. "13800000000" passes (it starts with 1 and has 11
        // characters); "2380000000" fails both tests.
        String phone = edtPhoneNumber.getText().toString().trim();
        if (!phone.startsWith("1") || phone.length() != 11) {
            new AlertDialog.Builder(UserIntegralAddNewAddressActivity.this).setMessage("请填写正确的手机号码")
                    .setPositiveButton("OK", null).show().setCanceledOnTouchOutside(false);
            return;
        }

        // Only the label's text is checked here, not province, city or cityCode.
        String location = tvLocation.getText().toString().trim();
        if (TextUtils.isEmpty(location)) {
            new AlertDialog.Builder(UserIntegralAddNewAddressActivity.this).setMessage("请填写所在地区")
                    .setPositiveButton("OK", null).show().setCanceledOnTouchOutside(false);
            return;
        }

        // Length is counted after trimming, so four letters padded with spaces still fail the
        // 5-character minimum.
        String detailAddress = edtAddress.getText().toString().trim();
        if (TextUtils.isEmpty(detailAddress) || detailAddress.length() < 5 || detailAddress.length() > 120) {
            new AlertDialog.Builder(UserIntegralAddNewAddressActivity.this).setMessage("详细地址长度需要在5-120个字符之间")
                    .setPositiveButton("OK", null).show().setCanceledOnTouchOutside(false);
            return;
        }
        // The lottery path sends no province, city or cityCode. On code "1" the user must confirm.
        // "重新编辑" only closes the dialog, so the form stays open for another save.
        if (lotteryGoods) {
            UserIntegralManager.getInstance().updateOrderAddress(receiver, phone, gid, detailAddress, new Callback<UpdateOrderAddressResult>() {
                @Override
                public void success(UpdateOrderAddressResult updateOrderAddressResult, Response response) {
                    // Any code but "1" shows the server's message and keeps the form open.
                    if (!"1".equals(updateOrderAddressResult.getCode())) {
                        ToastUtil.showShortToast(UserIntegralAddNewAddressActivity.this, updateOrderAddressResult.getMessage());
                        return;
                    }
                    // The server has already accepted the address before this dialog appears.
                    // Choosing 重新编辑 and saving again therefore sends a second update.
                    new AlertDialog.Builder(UserIntegralAddNewAddressActivity.this).setMessage("请确认您的地址是否正确")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }).setNegativeButton("重新编辑", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show().setCanceledOnTouchOutside(false);
                }

                @Override
                public void failure(RetrofitError error) {
                    // A failed request toasts the error's message and leaves the form filled in,
                    // so the user can save again.
                    ToastUtil.showShortToast(UserIntegralAddNewAddressActivity.this, error.getMessage());
                }
            });
        } else {
            // gid is null when none was passed in the intent. Code "1" closes the screen; any
            // other code shows the server's message and keeps the form open.
            UserIntegralManager.getInstance().updateScoreAddress(receiver, phone, province, city, cityCode, detailAddress, gid,
                    new Callback<UpdateScoreAddressResult>() {
                        @Override
                        public void success(UpdateScoreAddressResult updateScoreAddressResult, Response response) {
                            if ("1".equals(updateScoreAddressResult.getCode())) {
                                finish();
                            } else {
                                ToastUtil.showShortToast(UserIntegralAddNewAddressActivity.this, updateScoreAddressResult.getMessage());
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            ToastUtil.showShortToast(UserIntegralAddNewAddressActivity.this, error.getMessage());
                        }
                    });
        }
    }

    /**
     * 广播接收器
     */
    private class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first two characters of code are dropped and the rest is parsed, so "AB1234"
            // gives cityCode 1234. A code shorter than 2 characters, or one whose tail is empty or
            // not a number (such as "AB"), is ignored. In that case every field and the label stay
            // unchanged.
            String code = intent.getStringExtra("code");
            if (code == null || code.length() < 2) {
                return;
            }
            try {
                cityCode = Integer.parseInt(code.substring(2));
            } catch (NumberFormatException e) {
                return;
            }
            // Province and city are replaced only after cityCode has parsed, so all three come
            // from the same broadcast. Here "name" carries the province and "areaName" the city.
            city = intent.getStringExtra("areaName");
            province = intent.getStringExtra("name");
            tvLocation.setText(province + " | " + city);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field after unregistering means the receiver is unregistered at most once.
        // Unregistering a receiver that is not registered throws IllegalArgumentException.
        if (myBroadCastReceiver != null) {
            unregisterReceiver(myBroadCastReceiver);
            myBroadCastReceiver = null;
        }
    }
}
