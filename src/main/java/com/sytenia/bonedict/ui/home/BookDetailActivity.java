/*
 * Shows one goods item by its "gid" extra and lets the user buy it, share it or dial customer
 * service. loadData fetches the detail through AcademyServiceIml and binds it to the layout. It
 * then switches the price area between a normal item and a flash sale. For a flash sale it picks
 * one of three phases from the current time against the sale's start and end times. During the
 * sale, a CountDownView runs and reloads the detail when it ends, which moves the screen into the
 * next phase. The activity is registered on EventBus so that a payment-success event can close it.
 * onDestroy undoes the registration and the countdown.
 */
package com.sytenia.bonedict.ui.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.sytenia.bonedict.BaseBindingActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ActivityBookDetailBinding;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.result.GoodsDetailResult;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.PaySuccessEvent;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.view.CountDownView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

// 《商品详情页面》
public class BookDetailActivity extends BaseBindingActivity {

    ActivityBookDetailBinding bookDetailBinding;
    /**
     * This is the goods id from the intent, sent unchanged to queryGoodsDetail.
     */
    private String gid;

    @Override
    public int setViewID() {
        gid = getIntent().getStringExtra("gid");
        return R.layout.activity_book_detail;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        bookDetailBinding = (ActivityBookDetailBinding) viewDataBinding;
        // The share button is shown only when the caller passes share=true. loadData can still
        // hide it if the item has no htmlUrl.
        boolean share = getIntent().getBooleanExtra("share", false);

        if(share){
            bookDetailBinding.shareBtn.setVisibility(View.VISIBLE);
            bookDetailBinding.shareBtn.setOnClickListener(v -> {

                // The binding has no data until loadData succeeds, so taps before that do nothing.
                if (bookDetailBinding.getData() == null) {
                    return;
                }
                String webUrl=bookDetailBinding.getData().getResult_data().htmlUrl;
                ShareUtils.performShare(BookDetailActivity.this,bookDetailBinding.getData().getResult_data().name,"骨今中外",webUrl,bookDetailBinding.getRoot());
            });
        }

        // This registration is paired with the unregister in onDestroy. Without it,
        // onEventMainThread would never receive PaySuccessEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setListener() {
        bookDetailBinding.leftReturn.setOnClickListener(view -> {
            BookDetailActivity.this.finish();
        });

        bookDetailBinding.buyBtn.setOnClickListener(view -> {
            // The order screen needs the loaded name, thumbnail, gid and score, so the tap is
            // ignored until data exists.
            if (bookDetailBinding.getData() == null) {
                return;
            }
            Intent dIntent = new Intent(BookDetailActivity.this, GoodsOrderActivity.class);
            dIntent.putExtra("productName", bookDetailBinding.getData().getResult_data().name);
            dIntent.putExtra("pic", bookDetailBinding.getData().getResult_data().thumb);
            dIntent.putExtra("gid", bookDetailBinding.getData().getResult_data().gid);
            // The item's score is sent as the order's price.
            dIntent.putExtra("price", bookDetailBinding.getData().getResult_data().score);

            // dIntent is started only here. On the login path the user is sent to
            // VerifyCodeLoginActivity, and the order screen is not opened from this tap.
            if (AuthManager.getInstance().isAuthenticated()) {
                startActivity(dIntent);
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.title_dialog_login))
                        .setMessage(getString(R.string.content_dialog_login))
                        .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                            startActivity(new Intent(BookDetailActivity.this, VerifyCodeLoginActivity.class));
                        })
                        .setNegativeButton(android.R.string.no, (dialog, which) -> {
                        })
                        .show();
            }

        });

        bookDetailBinding.keFuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in. The user still has to
                // place the call.
                Intent dialIntent =  new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "12345678901");
                dialIntent.setData(data);
                startActivity(dialIntent);
            }
        });

    }

    @Override
    public void loadData() {
        AcademyServiceIml.getInstance().queryGoodsDetail(gid, new Callback<GoodsDetailResult>() {
            @Override
            public void success(GoodsDetailResult goodsDetailResult, Response response) {
                // The loading view is hidden as soon as any answer arrives, whatever its code.
                bookDetailBinding.loadingView.setVisibility(View.GONE);
                // Code 1 means success. Any other code shows the server message instead of the
                // detail.
                if (goodsDetailResult.code == 1) {
                    bookDetailBinding.setData(goodsDetailResult);

                    //判断htmlUrl不为空才显示分享按钮
                    if (goodsDetailResult.result_data.htmlUrl == null || goodsDetailResult.result_data.htmlUrl.equals("")){
                        bookDetailBinding.shareBtn.setVisibility(View.GONE);
                    }

                    // When isSeckill is 0, all flash-sale widgets are hidden and only the original
                    // price layout is shown. Any other value takes the flash-sale branch.
                    if(goodsDetailResult.getResult_data().isSeckill==0){ //非秒杀
                        bookDetailBinding.goodImgBg.setVisibility(View.GONE);
                        bookDetailBinding.startDate.setVisibility(View.GONE);
                        bookDetailBinding.text1.setVisibility(View.GONE);
                        bookDetailBinding.countdown.setVisibility(View.GONE);
                        bookDetailBinding.originalPriceLayout.setVisibility(View.VISIBLE);
                        bookDetailBinding.priceTv.setVisibility(View.GONE);
                        bookDetailBinding.count.setVisibility(View.GONE);
                    }else{
                        bookDetailBinding.originalPriceLayout.setVisibility(View.GONE);

                        // 设置开始时间
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
                        // getStartTime is used as epoch milliseconds. SimpleDateFormat uses the
                        // device's default time zone, so the same instant can show different hours
                        // on different devices.
                        String startDate = simpleDateFormat.format(new Date(goodsDetailResult.getResult_data().getStartTime()));
                        bookDetailBinding.startDate.setText(startDate);

                        // The current time picks one of three phases. Before the start, the
                        // countdown is hidden and the "miao_yu" image is shown. From the start up
                        // to, but not including, the end, the countdown runs. From the end
                        // onwards, the "miao_jie" image is shown.
                        if(System.currentTimeMillis()<goodsDetailResult.getResult_data().getStartTime()){
                            //未开始 倒计时隐藏
                            bookDetailBinding.countdown.setVisibility(View.INVISIBLE);
                            bookDetailBinding.text1.setVisibility(View.INVISIBLE);

                            bookDetailBinding.imageView4.setVisibility(View.VISIBLE);
                            bookDetailBinding.imageView4.setBackground(ContextCompat.getDrawable(BookDetailActivity.this, R.mipmap.miao_yu));
                        } else if(System.currentTimeMillis()>=goodsDetailResult.getResult_data().getStartTime()
                            &&System.currentTimeMillis()<goodsDetailResult.getResult_data().getEndTime()){
                              //已开始 未结束 倒计时显示

                            bookDetailBinding.countdown.setVisibility(View.VISIBLE);
                            bookDetailBinding.text1.setVisibility(View.VISIBLE);
                            bookDetailBinding.imageView4.setVisibility(View.INVISIBLE);

                            // The days left are truncated whole days. For example, an end 200,000
                            // s away gives 200000 / 86400 = 2, shown as "活动距离结束2天".
                            int endTimeDays = (int) ( ((goodsDetailResult.getResult_data().getEndTime()
                                    - System.currentTimeMillis()) / 1000)/(3600*24));
                            // The CountDownView below is given the remaining time in seconds, not
                            // milliseconds, and is styled before startTimer is called.
                            bookDetailBinding.text1.setText(String.format(Locale.getDefault(),"活动距离结束%d天",endTimeDays));

                            // 设置结束时间
                            bookDetailBinding.countdown.setCountTime((goodsDetailResult.getResult_data().getEndTime()
                                    - System.currentTimeMillis()) / 1000)
                                    // 时 小时
                                    .setHourTvBackgroundRes(R.drawable.good_count_down_bg)
                                    .setHourTvTextColorHex("#FF521B")
                                    .setHourTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)
                                    .setHourTvTextSize(13)

                                    .setHourColonTvBackgroundColorHex("#00FFFFFF")
                                    .setHourColonTvSize(18, 0)
                                    .setHourColonTvTextColorHex("#ffffedf2")
                                    .setHourColonTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)
                                    .setHourColonTvTextSize(13)
                                    // 分 分钟
                                    .setMinuteTvBackgroundRes(R.drawable.good_count_down_bg)
                                    .setMinuteTvTextColorHex("#FF521B")
                                    .setMinuteTvTextSize(13)

                                    .setMinuteColonTvSize(18, 0)
                                    .setMinuteColonTvTextColorHex("#ffffedf2")
                                    .setMinuteColonTvTextSize(13)

                                    // 秒 秒钟
                                    .setSecondTvBackgroundRes(R.drawable.good_count_down_bg)
                                    .setSecondTvTextColorHex("#FF521B")
                                    .setSecondTvTextSize(13)

                                    .startTimer().setCountDownEndListener(() -> {
                                Logger.i("活动倒计时结束 ook");
                                // Reloading when the countdown ends re-reads the times. Because
                                // the end has now passed, the next run takes the "ended" branch
                                // and shows the miao_jie image.
                                loadData();
                            });
                        }else {
                            //活动已结束 倒计时隐藏
                            bookDetailBinding.countdown.setVisibility(View.INVISIBLE);
                            bookDetailBinding.text1.setVisibility(View.INVISIBLE);

                            bookDetailBinding.imageView4.setVisibility(View.VISIBLE);
                            bookDetailBinding.imageView4.setBackground(ContextCompat.getDrawable(BookDetailActivity.this,R.mipmap.miao_jie));
                        }
                    }

                    // The detail page is loaded for both normal and flash-sale items, after the
                    // price area is set up.
                    bookDetailBinding.webView.loadUrl(goodsDetailResult.getResult_data().detailUrl);
                } else {
                    ToastUtil.showToastLong(BookDetailActivity.this, goodsDetailResult.message);
                    // The same message goes into the loading view's message_tv as well as the
                    // toast.
                    TextView message_tv = (TextView) bookDetailBinding.loadingView.findViewById(R.id.message_tv);
                    message_tv.setText(goodsDetailResult.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network failure, the detail is left unbound and only the error message is
                // shown.
                Toast.makeText(BookDetailActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                bookDetailBinding.loadingView.setVisibility(View.GONE);

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The end listener is cleared before the countdown is stopped, so it cannot call loadData
        // after the activity is destroyed.
        bookDetailBinding.countdown.setCountDownEndListener(null);
        bookDetailBinding.countdown.stopCountDown();
        // Unregistering stops EventBus from delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    //《支付成功后的关闭当前界面 事件/接收广播 》
    public void onEventMainThread(PaySuccessEvent event) {
        Logger.w("BookDetail zhifu 事件广播" + event.getPaySuccess() + event.getType());
        if (event.getPaySuccess()) {
            BookDetailActivity.this.finish();
        }
    }
}
