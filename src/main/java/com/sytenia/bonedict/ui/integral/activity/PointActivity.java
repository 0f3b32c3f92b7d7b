/*
 * Shows the user's points home screen: the point balance, a sign-in strip, one scoring task and a
 * three-column grid of goods that can be bought with points, and sends taps on to related screens.
 * onResume calls loadData, and a successful sign-in calls it again, so the screen re-queries the
 * score home each time it returns to the foreground. Its success callback fills every view from
 * one ScoreHomeBean and copies the balance into the static myScore. initView must run before
 * setListener, because setListener attaches the item listener to the adapter that initView
 * creates.
 */
package com.sytenia.bonedict.ui.integral.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.BaseBindingActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ActivityPointBinding;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.SignInResult;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.integral.adapter.PointAdapter;
import com.sytenia.bonedict.ui.integral.bean.ScoreHomeBean;
import com.sytenia.bonedict.ui.integral.bean.SignInDate;
import com.sytenia.bonedict.ui.integral.netinterface.IntegralServiceIml;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralExchangeActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralExchangeRecordActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralLotteryActivity;
import com.sytenia.bonedict.ui.user.integral.activity.UserIntegralStoreDetailsActivity;
import com.sytenia.bonedict.util.DateUtil;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;

import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PointActivity extends BaseBindingActivity implements View.OnClickListener {
    ActivityPointBinding pointBinding;
    private PointAdapter adapter;
    /**
     * Static, so the last loaded balance stays readable from other classes for the life of the
     * process; the only write here is in loadData's success path.
     */
    public static int myScore;//我的积分


    @Override
    public int setViewID() {
        // Besides returning the layout id, tints the status bar. On API 23 (M) and later it also
        // replaces the decor view's system UI flags with LAYOUT_STABLE alone, which clears any
        // other flag set before.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.TabBarPointColor), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        return R.layout.activity_point;
    }

    @Override
    public void initView() {
        pointBinding = (ActivityPointBinding) viewDataBinding;
        // Each cell gets 5dp of left, right and top offset, converted to pixels for the screen
        // density. Neighbouring cells therefore sit 10dp apart horizontally.
        pointBinding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        pointBinding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = Utils.dip2px(PointActivity.this, 5);
                outRect.right = Utils.dip2px(PointActivity.this, 5);
                outRect.top = Utils.dip2px(PointActivity.this, 5);

            }
        });
        adapter = new PointAdapter(this);
        pointBinding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here rather than once at creation refreshes the balance and sign-in state
        // after the user returns from the task, store or lottery screens this one opens.
        loadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs. The new intent is not passed to setIntent, so getIntent() keeps returning the
        // intent the activity started with.
        Logger.i("PointActivity   onNewIntent  ");

    }

    @Override
    public void setListener() {
        pointBinding.morePoint.setOnClickListener(this);
        pointBinding.backImg.setOnClickListener(this);
        pointBinding.pointDetail.setOnClickListener(this);
        pointBinding.pointRecord.setOnClickListener(this);
        pointBinding.pointAward.setOnClickListener(this);
        pointBinding.pointStore.setOnClickListener(this);
        pointBinding.integralIvAbout.setOnClickListener(this);
        pointBinding.moreConversion.setOnClickListener(this);
        pointBinding.pointAward.setOnClickListener(this);
        // Tapping a good opens its detail screen with the good's fields as extras. myCount is
        // parsed from the balance text, which loadData writes as a plain integer with %d.
        adapter.setItemOnclickListener(scoreGoodBean -> {
            Intent intent = new Intent(this, UserIntegralStoreDetailsActivity.class);
            intent.putExtra("productName", scoreGoodBean.name);
            intent.putExtra("integralCount", scoreGoodBean.score);
            intent.putExtra("pic", scoreGoodBean.pic);
            intent.putExtra("thumb", scoreGoodBean.thumb);
            intent.putExtra("count", scoreGoodBean.count);
            intent.putExtra("gid", scoreGoodBean.gid);
            intent.putExtra("detailUrl", scoreGoodBean.detailUrl);
            intent.putExtra("productType", scoreGoodBean.type);
            intent.putExtra("myCount", Integer.valueOf(pointBinding.pointTv.getText().toString()));
            startActivity(intent);
        });
        // The tag works as a 0/1 toggle: 0 means collapsed (description hidden, empty_tv shown,
        // down arrow) and 1 means expanded. It starts at 0, and each click flips it and swaps the
        // views, which are looked up in detailTv's parent layout.
        pointBinding.detailTv.setTag(0);
        pointBinding.detailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) v.getTag();
                if (tag == 0) {
                    v.setTag(1);
                    View parent = (View) v.getParent();
                    parent.findViewById(R.id.description).setVisibility(View.VISIBLE);
                    parent.findViewById(R.id.empty_tv).setVisibility(View.GONE);
                    ((TextView) parent.findViewById(R.id.detail_tv)).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(PointActivity.this, R.mipmap.up_corner), null);
                } else if (tag == 1) {
                    v.setTag(0);
                    View parent = (View) v.getParent();
                    parent.findViewById(R.id.description).setVisibility(View.GONE);
                    parent.findViewById(R.id.empty_tv).setVisibility(View.VISIBLE);
                    ((TextView) parent.findViewById(R.id.detail_tv)).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(PointActivity.this, R.mipmap.down_corner), null);
                }
            }
        });
        // The tag holds the scoring rule id that loadData sets. It is null until the first
        // successful load, so taps before then are ignored.
        pointBinding.completeTv.setOnClickListener(v -> {
            if (v.getTag() != null) {
                MyTaskActivity.onClickUnfishedListener((int) v.getTag(), this, pointBinding.getRoot());
            }
        });
        // Both callbacks dismiss the progress dialog. On code "1" the server's info text is
        // toasted and loadData runs, so the streak count, day strip and button pick up the new
        // sign-in.
        pointBinding.signInText.setOnClickListener(v -> {
            showProgressBar(this, "加载中...");
            UserManager.getInstance().signIn(new Callback<SignInResult>() {
                @Override
                public void success(SignInResult signInResult, Response response) {
                    disMissDialog();
                    if (signInResult.getCode().equals("1")) {
                        ToastUtil.showToastShort(PointActivity.this, signInResult.getResult_data().getInfo());
                        loadData();
                    } else {
                        ToastUtil.showShortToast(PointActivity.this, signInResult.getMessage());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    ToastUtil.showToastShort(PointActivity.this, R.string.data_request_fail);
                    disMissDialog();
                }
            });
        });
    }

    @Override
    public void loadData() {
        // Each call shows its own progress dialog. The callbacks dismiss it and update views only
        // while the activity is not finishing.
        showProgressBar(this, "加载中...");
        IntegralServiceIml.getInstance().queryScoreHome(new Callback<BaseT<ScoreHomeBean>>() {
            @Override
            public void success(BaseT<ScoreHomeBean> scoreHomeBeanBaseT, Response response) {
                if (!isFinishing()) {
                    disMissDialog();
                    // The code is compared as the int 1 here, whereas the sign-in response
                    // compares the string "1".
                    if (scoreHomeBeanBaseT.code == 1) {
                        myScore = scoreHomeBeanBaseT.result_data.score;
                        // With %d and no grouping flag the balance is written as bare digits, so
                        // the Integer.valueOf call in the goods click handler can read it back.
                        pointBinding.pointTv.setText(String.format(Locale.CHINA, "%d", scoreHomeBeanBaseT.result_data.score));
                        // Only the completed state is applied. No branch restores the button when
                        // status is not "1", so once disabled it stays disabled for this activity
                        // instance.
                        if ("1".equals(scoreHomeBeanBaseT.result_data.scoreRule.status)) {
                            pointBinding.completeTv.setText("已完成");
                            pointBinding.completeTv.setEnabled(false);
                            pointBinding.completeTv.setBackground(ContextCompat.getDrawable(PointActivity.this, R.drawable.un_blue_btn_shape));
                        }
                        pointBinding.signInDay.setText(String.format(Locale.getDefault(), "已连续签到%d天", scoreHomeBeanBaseT.result_data.signCount));
                        // signInView draws the day strip, and isSignInToday then sets the sign-in
                        // button from the same list.
                        pointBinding.signInView.setArrays(scoreHomeBeanBaseT.result_data.dayArray, scoreHomeBeanBaseT.result_data.isContinue);
                        isSignInToday(scoreHomeBeanBaseT.result_data.dayArray);
                        pointBinding.text1.setText(scoreHomeBeanBaseT.result_data.scoreRule.name);
                        pointBinding.detailTv.setText(scoreHomeBeanBaseT.result_data.scoreRule.detail);
                        pointBinding.content.setText(scoreHomeBeanBaseT.result_data.scoreRule.description);
                        // Stores the rule id for the completeTv click handler, which passes it to
                        // MyTaskActivity.onClickUnfishedListener.
                        pointBinding.completeTv.setTag(scoreHomeBeanBaseT.result_data.scoreRule.id);
                        adapter.setDataList(scoreHomeBeanBaseT.result_data.scoreGoods);
                    } else {
                        ToastUtil.showToastShort(PointActivity.this, scoreHomeBeanBaseT.message);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    disMissDialog();
                    ToastUtil.showToastShort(PointActivity.this, error.getMessage());
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Maps each clickable id to its target screen. point_store and more_conversion both open
        // the exchange screen, and back_img just finishes.
        switch (v.getId()) {
            case R.id.more_point:
                //更多,my_task
                Intent i = new Intent(this, MyTaskActivity.class);
                startActivity(i);
                break;
            case R.id.back_img:
                this.finish();
                break;
            case R.id.point_detail:
                startActivity(new Intent(this, PointDetailActivity.class));
                break;
            case R.id.point_record:
                startActivity(new Intent(this, UserIntegralExchangeRecordActivity.class));
                break;
            case R.id.point_store:
                startActivity(new Intent(this, UserIntegralExchangeActivity.class));
                break;
            case R.id.point_award:
                startActivity(new Intent(this, UserIntegralLotteryActivity.class));
                break;
            case R.id.integral_iv_about:
                // A dismissible dialog with the full points introduction text; no state changes.
                new AlertDialog.Builder(this)
                        .setTitle("积分介绍")
                        .setMessage(getString(R.string.integral_introduce_all))
                        .setCancelable(true)
                        .create()
                        .show();
                break;
            case R.id.more_conversion:
                Intent intent = new Intent(this, UserIntegralExchangeActivity.class);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    /**
     * 今天是否签到
     */
    private void isSignInToday(List<SignInDate> dayArray) {
        // Looks for the entry whose date string equals today's string from
        // DateUtil.getStringDate(). Status "1" shows the grey, disabled "signed in" state, and any
        // other status shows the red "go sign in" style. If no entry matches today, the button is
        // left as it was.
        for (int i = 0; i < dayArray.size(); i++) {
            String date = dayArray.get(i).date;
            DateUtil.getNow();
            if (date.equals(DateUtil.getStringDate())) {
                if ("1".equals(dayArray.get(i).status)) {
                    pointBinding.signInText.setText("已签到");
                    pointBinding.signInText.setTextColor(ContextCompat.getColor(this, R.color.d8_d8));
                    pointBinding.signInText.setBackground(ContextCompat.getDrawable(this, R.drawable.gray_sign_shape));
                    pointBinding.signInText.setEnabled(false);
                } else {
                    pointBinding.signInText.setText("去签到");
                    pointBinding.signInText.setTextColor(ContextCompat.getColor(this, R.color.red_f6));
                    pointBinding.signInText.setBackground(ContextCompat.getDrawable(this, R.drawable.red_f6_shape));
                }
            }
        }
    }


}
