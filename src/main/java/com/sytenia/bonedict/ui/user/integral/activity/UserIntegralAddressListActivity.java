/*
 * Lists the user's saved score addresses and hands one back to the caller. The list is fetched
 * again in every onResume, so returning from the add screen reloads it with any new entry. Tapping
 * an item puts its name, phone, province, city and address into a RESULT_OK intent and closes the
 * screen. An empty or missing list offers instead to add an address or to leave. The adapter is
 * built once over list and refreshed through update after each successful load.
 */
package com.sytenia.bonedict.ui.user.integral.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserIntegralManager;
import com.sytenia.bonedict.http.result.integral.ScoreAddressResult;
import com.sytenia.bonedict.ui.user.integral.adapter.UserIntegralAddressListViewAdapter;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserIntegralAddressListActivity extends FragmentActivity {
    LinearLayout llLayout;
    TextView tvBack;
    TextView tvAddNewAddress;
    ListView listView;

    /**
     * Given to the adapter once at construction; later loads reach the adapter through its update
     * method.
     */
    private List<ScoreAddressResult.ResultDataBean> list = new ArrayList<>();
    private UserIntegralAddressListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_integral_address_list);
        llLayout = (LinearLayout) findViewById(R.id.ll_layout);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvAddNewAddress = (TextView) findViewById(R.id.tv_add_new_address);
        listView = (ListView) findViewById(R.id.list_view);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvAddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened with no extras, so the add screen reads editOrAdd 0 and gid null and
                // works in add mode.
                startActivity(new Intent(UserIntegralAddressListActivity.this, UserIntegralAddNewAddressActivity.class));
            }
        });

        StatusBarUtil.setColor(this, Color.WHITE, 0);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list each time this screen comes back
        // to the front, for example after an address is added.
        initData();
    }

    private void initView() {
        adapter = new UserIntegralAddressListViewAdapter(this, list);
        listView.setAdapter(adapter);
    }

    private void initData() {
        // Content stays hidden until a response with code "1". A network failure leaves it hidden
        // and offers a retry.
        llLayout.setVisibility(View.INVISIBLE);
        UserIntegralManager.getInstance().getScoreAddress(new Callback<ScoreAddressResult>() {
            @Override
            public void success(ScoreAddressResult scoreAddressResult, Response response) {
                // Only code "1" counts as success; any other code keeps the content hidden and
                // toasts the server's message.
                if (scoreAddressResult.getCode().equals("1")) {
                    llLayout.setVisibility(View.VISIBLE);
                    if (scoreAddressResult.getResult_data() != null) {
                        if (scoreAddressResult.getResult_data().size() > 0) {
                            adapter.update(scoreAddressResult.getResult_data());
                            adapter.notifyDataSetChanged();
                            // The click handler is attached only once a load has returned at least
                            // one address, and it is set again on every such load.
                            adapter.setOnItemClick(new UserIntegralAddressListViewAdapter.OnItemClick() {
                                @Override
                                public void itemClick(ScoreAddressResult.ResultDataBean resultDataBean) {
                                    //选择了一个地址,返回给上一页面
                                    Intent intent = new Intent();
                                    // The street address goes back under the key "detailAddress",
                                    // while the add screen reads "address"; a caller must read
                                    // this key.
                                    intent.putExtra("name", resultDataBean.getName());
                                    intent.putExtra("phone", resultDataBean.getPhone());
                                    intent.putExtra("province", resultDataBean.getProvince());
                                    intent.putExtra("city", resultDataBean.getCity());
                                    intent.putExtra("detailAddress", resultDataBean.getAddress());
                                    // RESULT_OK with these extras only reaches a caller that
                                    // started this screen for a result.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        } else {
                            //没有收货地址
                            new AlertDialog.Builder(UserIntegralAddressListActivity.this).setMessage("尚未添加收货地址,请添加")
                                    .setPositiveButton("添加", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(UserIntegralAddressListActivity.this, UserIntegralAddNewAddressActivity.class));
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show().setCanceledOnTouchOutside(false);
                        }

                    } else {
                        // A null result list is treated the same as an empty one. "添加" opens the
                        // add screen, and closing that screen triggers onResume and a new load.
                        // "取消" closes this screen.
                        new AlertDialog.Builder(UserIntegralAddressListActivity.this).setMessage("尚未添加收货地址,请添加")
                                .setPositiveButton("添加", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(UserIntegralAddressListActivity.this, UserIntegralAddNewAddressActivity.class));
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show().setCanceledOnTouchOutside(false);
                    }
                } else {
                    //code!=1
                    llLayout.setVisibility(View.INVISIBLE);
                    ToastUtil.showToastLong(UserIntegralAddressListActivity.this, scoreAddressResult.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                llLayout.setVisibility(View.INVISIBLE);
                new AlertDialog.Builder(UserIntegralAddressListActivity.this).setMessage("网络请求失败,请重试")
                        .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry starts a fresh load, which hides the content again until a
                                // code "1" response arrives.
                                initData();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show().setCanceledOnTouchOutside(false);
            }
        });
    }

}
