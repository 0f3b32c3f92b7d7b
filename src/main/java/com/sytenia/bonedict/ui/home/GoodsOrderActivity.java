/*
 * Shows a single product from intent extras, lets the user set a quantity, shipping address and
 * invoice, and then submits the order. setViewID reads the extras and parses the unit price, and
 * initView needs those fields, so setViewID must run first. The + and − buttons recompute the
 * total from the parsed unit price. The address and invoice screens report back through
 * onActivityResult. Paying creates the order on the server and opens the payment screen. A
 * PaySuccessEvent received over EventBus closes this screen.
 */
package com.sytenia.bonedict.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sytenia.bonedict.BaseBindingActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ActivityGoodsOrderBinding;
import com.sytenia.bonedict.http.result.GoodsOrderResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.PaySuccessEvent;
import com.sytenia.bonedict.ui.order.activity.InvoiceInfoActivity;
import com.sytenia.bonedict.ui.order.activity.VideoPayOrderActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralAddressListActivity;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.StatusBarUtil;

import de.greenrobot.event.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 商品订单页面
 */
public class GoodsOrderActivity extends BaseBindingActivity implements View.OnClickListener {
    private ActivityGoodsOrderBinding orderBinding;
    /**
     * Unit price parsed once from the "price" extra; every later total is derived from it rather
     * than from the displayed text.
     */
    private float fPrice;
    private String price, goodName, pic, gid;
    /**
     * invoiceGid stays null until an invoice is picked, and it is sent with the order as-is.
     */
    private String invoiceGid, invoiceTitle;
    /**
     * Request code for the address picker; onActivityResult tells it apart from
     * ADD_INVOICE_RESULT.
     */
    private static final int REQUEST_CODE = 11;
    private static final int ADD_INVOICE_RESULT = 12;

    @Override
    public int setViewID() {
        StatusBarUtil.setColor(this, 0xFFFFFFFF, 0);
        goodName = getIntent().getStringExtra("productName");
        pic = getIntent().getStringExtra("pic");
        gid = getIntent().getStringExtra("gid");
        price = getIntent().getStringExtra("price");
        // A missing or non-numeric "price" extra makes this parse throw, so the screen cannot open
        // without a valid price.
        fPrice = Float.parseFloat(price);
        return R.layout.activity_goods_order;
    }

    @Override
    public void initView() {
        orderBinding = (ActivityGoodsOrderBinding) viewDataBinding;
        PictureUtil.loadRoundedCorners(this, orderBinding.goodImg, pic, 10);
        orderBinding.nameTv.setText(goodName);
        // Before any quantity change both price views show the raw extra string; computePrice
        // later replaces it with a float-formatted value.
        orderBinding.topPrice.setText(price);
        orderBinding.totalPrice.setText(price);
    }

    @Override
    public void setListener() {
        orderBinding.invoiceTv.setOnClickListener(this);
        orderBinding.discountTv.setOnClickListener(this);
        orderBinding.llChooseAddress.setOnClickListener(this);
        orderBinding.add.setOnClickListener(this);
        orderBinding.delete.setOnClickListener(this);
        orderBinding.payBtn.setOnClickListener(this);
        orderBinding.backImg.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Registered here and unregistered in onDestroy, so pay-success events reach
        // onEventMainThread only while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoice_tv:
                Intent intent = new Intent(this, InvoiceInfoActivity.class);
                intent.putExtra("contentInvoice", "图书费");
                startActivityForResult(intent, ADD_INVOICE_RESULT);
                break;
            case R.id.discount_tv:  //优惠券
                break;
            case R.id.ll_choose_address:
                startActivityForResult(new Intent(this, UserIntegralAddressListActivity.class), REQUEST_CODE);
                break;
            case R.id.add:
                computePrice(true);
                break;
            case R.id.delete:
                computePrice(false);
                break;
            case R.id.pay_btn:
                // The buyer name is filled only when an address comes back from the picker, so an
                // empty name means no address was chosen yet.
                if(TextUtils.isEmpty(orderBinding.buyNameTv.getText().toString().trim())) {
                    Toast.makeText(this,"请填写收货地址", Toast.LENGTH_LONG).show();
                    return;
                }

                // The quantity is read back from the counter text. The address is the "province |
                // city | detail" string built in onActivityResult.
                AcademyServiceIml.getInstance().createGoodOrder(gid, Integer.parseInt(orderBinding.tvNum.getText().toString()),
                        orderBinding.confirmAddress.getText().toString().trim(), orderBinding.messageEdit.getText().toString()
                        , orderBinding.buyNameTv.getText().toString(), orderBinding.phoneTv.getText().toString()
                        , invoiceGid, new Callback<GoodsOrderResult>() {
                            @Override
                            public void success(GoodsOrderResult goodsOrderResult, Response response) {
                                Intent intent = new Intent(GoodsOrderActivity.this, VideoPayOrderActivity.class);
                                // The new order's gid from the server is handed to the payment
                                // screen. This activity stays open until a PaySuccessEvent
                                // finishes it.
                                intent.putExtra("gid",goodsOrderResult.result_data.orderGid);
                                intent.putExtra("type",10);
                                intent.putExtra("status",1);
                                intent.putExtra("isFromOrder",true);
                                intent.putExtra("isFromBanner",false);
                                startActivity(intent);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // On failure the user stays on this screen with the form intact
                                // and can retry.
                                Toast.makeText(GoodsOrderActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                break;
            case R.id.back_img:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The counter text is the only store of the quantity. Increments have no upper bound, and
     * decrements stop at 1.
     */
    private void computePrice(boolean bPlus) {
        int currCount = Integer.parseInt(orderBinding.tvNum.getText().toString());
        if (bPlus) {
            currCount = currCount + 1;
            orderBinding.tvNum.setText(String.valueOf(currCount));
            // The unit price is scaled to cents, multiplied by the count, and rounded to the
            // nearest cent. For example, 12.5 × 3 gives 3750, then 37.5, shown as "37.5"
            // rather than "37.50".
            float price = Math.round((fPrice * 100) * (currCount)) / 100f;
            orderBinding.topPrice.setText(String.valueOf(price));
            orderBinding.totalPrice.setText(String.valueOf(price));
        } else {
            // For example, at count 1 pressing delete leaves both the count and the total
            // unchanged.
            if (currCount > 1) {
                currCount = currCount - 1;
                orderBinding.tvNum.setText(String.valueOf(currCount));
                float price = Math.round((fPrice * 100) * (currCount)) / 100f;
                orderBinding.topPrice.setText(String.valueOf(price));
                orderBinding.totalPrice.setText(String.valueOf(price));
            }
        }
    }

    /**
     * Named for greenrobot EventBus delivery on the main thread. Only a successful payment closes
     * the screen; a failed one leaves it open.
     */
    public void onEventMainThread(PaySuccessEvent event) {
        Logger.w("GoodsOrderActivity zhifu 事件广播" + event.paySuccess + event.type);
        if (event.paySuccess) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen closed without returning data (for example, by back) leaves the form
        // unchanged.
        if(data == null) return;
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            orderBinding.buyNameTv.setText(data.getStringExtra("name"));
            // The address is stored as a single display string, which the pay button sends as the
            // order address.
            orderBinding.confirmAddress.setText(data.getStringExtra("province") + " | " + data.getStringExtra("city")
                    + " | " + data.getStringExtra("detailAddress"));
            orderBinding.phoneTv.setText(data.getStringExtra("phone"));
        } else if (requestCode == ADD_INVOICE_RESULT) {
            invoiceGid = data.getStringExtra("gidInvoice");
            invoiceTitle = data.getStringExtra("titleInvoice");
            orderBinding.invoiceTv.setText(invoiceTitle);
        }
    }
}
