/*
 * Lists the user's gifts from the server and lets the user claim one. onCreate hands the adapter
 * the shared result_dataAll list and loads it through myGift. Tapping an item stores that gift's
 * gid, picture and type in fields, then shows a WeChat code dialog, opens the address screen for a
 * result, or claims the gift at once through getMyGift. When the address screen returns, its
 * address id is stored and getMyGift claims with it. Each successful claim reloads the list.
 */
package com.sytenia.bonedict.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.BaseBean;
import com.sytenia.bonedict.ui.liveim.date.LiveServiceIml;
import com.sytenia.bonedict.ui.user.adapter.MyGiftAdapter;
import com.sytenia.bonedict.ui.user.bean.MyGiftBean;
import com.sytenia.bonedict.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的礼物
 */
public class MyGiftActivity extends NewBaseActivity implements CancelAdapt {

    private Toolbar toolbar;
    RelativeLayout rlNoData;
    /**
     * Passed to the adapter in onCreate; myGift only clears and refills this same instance, then
     * notifies the adapter, so the reference must not be reassigned.
     */
    private List<MyGiftBean.ResultDataBean> result_dataAll;
    private RecyclerView recyclerView;
    private MyGiftAdapter adapter;
    /**
     * Gid of the most recently tapped gift, which getMyGift sends; clickItem must set it before
     * any claim.
     */
    private String pGid;
    public static final String ADDRESS = "address";
    /**
     * Used both as the request code for the address screen and as the result code onActivityResult
     * expects back from it.
     */
    public static final int RETURNVALUE = 30;
    /**
     * Set only in onActivityResult; getMyGift sends its current value with every claim.
     */
    private String addressId;
    private String prizePic;
    /**
     * Read in getMyGift's success callback to decide whether to show the success toast.
     */
    private String prizeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gift);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        result_dataAll = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);
        adapter = new MyGiftAdapter(this, result_dataAll);

        recyclerView.setAdapter(adapter);
        adapter.setCallClickBack(new MyGiftAdapter.CallClickBack() {
            @Override
            public void clickItem(int position) {
                // The position indexes result_dataAll, the same list the adapter displays.
                MyGiftBean.ResultDataBean bean = result_dataAll.get(position);
                pGid = bean.getGid();
                prizePic = bean.getPrizePic();
                prizeType = bean.getPrizeType();
                // Type "3" shows the gift's custom picture in a dialog and claims nothing here.
                // Type "4" needs an address first. Any other type is claimed immediately.
                if (bean.getPrizeType().equals("3")) {//微信
                    DialogUtils.showGiftWxCodeDailog(MyGiftActivity.this, bean.getCustomPic());
                } else if (bean.getPrizeType().equals("4")) {//地址
                    Intent intent = new Intent(MyGiftActivity.this, AddAddressActivity.class);
                    intent.putExtra("prizeGid", bean.getPrizeGid());
                    // The chosen address comes back through onActivityResult, which then performs
                    // the claim.
                    startActivityForResult(intent, RETURNVALUE);
                } else {
                    getMyGift();
                }

            }
        });
        myGift();
    }

    private void myGift() {
        // Clearing and notifying before the request empties the screen during loading; if the
        // request fails or returns a non-1 code, the list stays empty.
        result_dataAll.clear();
        adapter.notifyDataSetChanged();
        LiveServiceIml.getInstance().myGift(new Callback<MyGiftBean>() {
            @Override
            public void success(MyGiftBean myGiftBean, Response response) {
                // A code of 1 means success; any other code only shows the server message and
                // leaves the view visibility as it was.
                if (myGiftBean.getCode() == 1) {
                    result_dataAll.addAll(myGiftBean.getResult_data());
                    adapter.notifyDataSetChanged();
                    // Switches between the list and the empty view, so exactly one of them is
                    // visible after a successful load.
                    if (result_dataAll.size() == 0) {//无数据
                        recyclerView.setVisibility(View.GONE);
                        rlNoData.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        rlNoData.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), myGiftBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getMyGift() {
        // The progress dialog shown here is dismissed in both the success and failure callbacks.
        showProgressBar(this, "请稍后...");
        LiveServiceIml.getInstance().getMyGift(pGid, addressId, new Callback<BaseBean>() {
            @Override
            public void success(BaseBean baseBean, Response response) {
                disMissDialog();
                if (baseBean.getCode() == 1) {
                    // Address gifts (type "4") are claimed without this toast; every claim still
                    // reloads the list below.
                    if (!prizeType.equals("4")) {//不是地址
                        Toast.makeText(getApplicationContext(), "领取成功", Toast.LENGTH_SHORT).show();
                    }
                    myGift();
                } else {
                    Toast.makeText(getApplicationContext(), baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                disMissDialog();
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must equal 30; any other result, such as backing out of the address screen,
        // claims nothing.
        if (requestCode == RETURNVALUE && resultCode == RETURNVALUE) {
            // The Intent is read without a null check, so the address screen must return one
            // whenever it sets result 30.
            addressId = data.getStringExtra(ADDRESS);
            getMyGift();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {// toolbar返回键
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
