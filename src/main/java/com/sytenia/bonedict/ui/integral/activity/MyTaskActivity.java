/*
 * Shows the user's points-task screen. On every resume it fetches the score rules from the
 * integral service, writes the total score, and rebuilds two stacks of rows, unfinished and
 * finished, from one shared item layout. Unfinished rows send their detail toggle and action
 * button back to this activity's click handler, and the action button carries the task id as its
 * tag. The static onClickUnfishedListener turns that id into a target screen and logs an analytics
 * event. For ids 8, 13 and 18 it also posts a MainTabSelectEvent after starting the activity.
 */
package com.sytenia.bonedict.ui.integral.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.sytenia.bonedict.BaseBindingActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ActivityMyTaskBinding;
import com.sytenia.bonedict.databinding.ItemMytaskLayoutBinding;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.discover.CommonFragmentActivity;
import com.sytenia.bonedict.ui.home.HomeListActivity;
import com.sytenia.bonedict.ui.home.LectureActivity;
import com.sytenia.bonedict.ui.integral.bean.MainTabSelectEvent;
import com.sytenia.bonedict.ui.integral.bean.QueryScoreRuleBean;
import com.sytenia.bonedict.ui.integral.netinterface.IntegralServiceIml;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.user.UserBinDingActivity;
import com.sytenia.bonedict.ui.user.UserEditActivity;
import com.sytenia.bonedict.ui.user.login.RealNameAuthenticationSelectActivity;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.CommonUtil;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的任务
 */

public class MyTaskActivity extends BaseBindingActivity implements View.OnClickListener {
    /**
     * Latest unfinished tasks from the server. It is set in the success callback and read there
     * only to decide whether the unfinished section is shown.
     */
    private List<QueryScoreRuleBean.ResultDataBean.UnfinishedListBean> unfinishedList;
    private ActivityMyTaskBinding binding;
    /**
     * One instance, built in initView, is set on every inflated row, so each row gets a 10dp top
     * margin. initView must run before onResume inflates rows.
     */
    LinearLayout.LayoutParams params;
    private LayoutInflater inflater;

    @Override
    public int setViewID() {
        // Status bar styling is applied here, before the layout id is handed back to the base
        // class.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.TabBarPointColor), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        return R.layout.activity_my_task;
    }

    @Override
    public void initView() {
        // The base class has already inflated the layout into viewDataBinding, so this cast only
        // works after that inflation.
        binding = (ActivityMyTaskBinding) viewDataBinding;
        inflater = LayoutInflater.from(this);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = Utils.dip2px(this, 10);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs in onResume, not loadData, so the score and both lists are fetched again
        // each time the user comes back from a task screen.
        showProgressBar(this, "加载中...");
        IntegralServiceIml.getInstance().queryScoreRule(new Callback<QueryScoreRuleBean>() {
            @Override
            public void success(final QueryScoreRuleBean result, Response response) {

                // The response may arrive after the activity has begun finishing, so views and the
                // dialog are touched only while it is still alive.
                if (!isFinishing()) {
                    disMissDialog();
                    // For any code other than 1 the dialog is closed but the views keep their
                    // previous content, and no message is shown.
                    if (result.getCode() == 1) {
                        unfinishedList = result.getResult_data().getUnfinishedList();
                        binding.pointTv.setText(result.getResult_data().getTotalScore());
                        // A null or empty list hides the unfinished header and clears its
                        // container.
                        if (unfinishedList != null && unfinishedList.size() > 0) {
                            //去完成
                            binding.text1.setVisibility(View.VISIBLE);
                            // Clearing first keeps repeated onResume calls from stacking duplicate
                            // rows.
                            binding.unCompletedLinear.removeAllViews();
                            for (int i = 0; i < result.getResult_data().getUnfinishedList().size(); i++) {
                                // Inflated against the container only for layout parameters
                                // (attachToRoot false); the row is added explicitly below.
                                ItemMytaskLayoutBinding itemMytaskLayoutBinding = DataBindingUtil.inflate(
                                        inflater, R.layout.item_mytask_layout, binding.unCompletedLinear, false);
                                itemMytaskLayoutBinding.setData(result.getResult_data().getUnfinishedList().get(i));
                                itemMytaskLayoutBinding.getRoot().setLayoutParams(params);
                                itemMytaskLayoutBinding.detailTv.setOnClickListener(MyTaskActivity.this);
                                // Tag 0 marks the description as collapsed; onClick flips it
                                // between 0 and 1.
                                itemMytaskLayoutBinding.detailTv.setTag(0);
                                // The task id becomes the tag that onClick passes as the type to
                                // onClickUnfishedListener. For example, id 14 opens
                                // HomeListActivity with a name extra.
                                itemMytaskLayoutBinding.completeTv.setTag(result.getResult_data().getUnfinishedList().get(i).getId());
                                itemMytaskLayoutBinding.completeTv.setOnClickListener(MyTaskActivity.this);
                                binding.unCompletedLinear.addView(itemMytaskLayoutBinding.getRoot());
                            }
                        } else {
                            binding.text1.setVisibility(View.GONE);
                            binding.unCompletedLinear.removeAllViews();
                        }
                        //已完成
                        if (result.getResult_data().getFinishedList() != null && result.getResult_data().getFinishedList().size() > 0) {
                            binding.text2.setVisibility(View.VISIBLE);
                            binding.completedLinear.removeAllViews();
                            for (int i = 0; i < result.getResult_data().getFinishedList().size(); i++) {
                                ItemMytaskLayoutBinding itemMytaskLayoutBinding = DataBindingUtil.inflate(
                                        inflater, R.layout.item_mytask_layout, binding.completedLinear, false);
                                // The action button is restyled and relabeled to show the task as
                                // done.
                                itemMytaskLayoutBinding.completeTv.setBackground(ContextCompat.getDrawable(MyTaskActivity.this, R.drawable.un_blue_btn_shape));
                                itemMytaskLayoutBinding.completeTv.setText("已完成");
                                itemMytaskLayoutBinding.setData(result.getResult_data().getFinishedList().get(i));
                                itemMytaskLayoutBinding.getRoot().setLayoutParams(params);
                                binding.completedLinear.addView(itemMytaskLayoutBinding.getRoot());
                            }
                        } else {
                            binding.text2.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // The toast below is shown even when the activity is finishing; only the dialog
                // dismissal is guarded.
                if (!isFinishing()) {
                    disMissDialog();
                }
                ToastUtil.showToastShort(MyTaskActivity.this, R.string.data_request_fail);
            }
        });
    }

    /**
     * Intentionally empty: all fetching happens in onResume.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {
        binding.backImg.setOnClickListener(this);
        binding.integralIvAbout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every row reuses the same view ids, so the tag on the clicked view identifies the row's
        // state or task.
        int i = v.getId();
        if (i == R.id.back_img) {
            finish();

        } else if (i == R.id.detail_tv) {
            // Only unfinished rows set this tag, and only those rows have this listener, so the
            // cast always finds an int.
            int tag = (int) v.getTag();
            if (tag == 0) {
                //展开 收起
                v.setTag(1);
                // The description, placeholder and arrow are looked up under the clicked view's
                // parent, so they must sit in the same subtree as detail_tv in the item layout.
                View viewGroup = (View) v.getParent();
                viewGroup.findViewById(R.id.description).setVisibility(View.VISIBLE);
                viewGroup.findViewById(R.id.empty_tv).setVisibility(View.GONE);
                // The up arrow marks the expanded state; the collapse branch below restores the
                // down arrow.
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.up_corner);
                ((TextView) viewGroup.findViewById(R.id.detail_tv)).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else if (tag == 1) {
                v.setTag(0);
                View viewGroup = (View) v.getParent();
                viewGroup.findViewById(R.id.description).setVisibility(View.GONE);
                viewGroup.findViewById(R.id.empty_tv).setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.down_corner);
                ((TextView) viewGroup.findViewById(R.id.detail_tv)).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

            }
        } else if (i == R.id.complete_tv) {
            // The screen's root view is passed along because the share task (type 6) hands it to
            // CommonUtil.performShare.
            onClickUnfishedListener((int) v.getTag(), this, findViewById(R.id.activity_user_integral_main));
        } else if (i == R.id.integral_iv_about) {
            // A buttonless dialog that the user closes with back or an outside tap.
            new android.app.AlertDialog.Builder(this).setTitle("积分介绍").setMessage(getString(R.string.integral_introduce_all)).setCancelable(true).create().show();
        }
    }

    /**
     * Static so any Context can run a task by id. The switch only prepares the intent and logs the
     * event; launching happens after it. Types 5 and 6 act inside the switch, and any unlisted id,
     * such as 1 or 12, falls to MainActivity without an analytics event.
     */
    public static void onClickUnfishedListener(int type, Context activity, View view) {
        Intent intent = new Intent();
        switch (type) {
            case 2: /*实名认证*/
                MobclickAgent.onEvent(activity, "IntergalGetFragment_unfinished_id2");
                intent.setClass(activity, RealNameAuthenticationSelectActivity.class);
                break;
            case 3:
                MobclickAgent.onEvent(activity, "IntergalGetFragment_unfinished_id3");
                intent.setClass(activity, UserEditActivity.class);
                break;
            case 4:
                MobclickAgent.onEvent(activity, "IntergalGetFragment_unfinished_id4");
                intent.setClass(activity, UserEditActivity.class);
                break;
            case 5: /*绑定第三方账号*/
                // With no locally stored user, nothing is logged or opened.
                User user = UserManager.getInstance().loadLocalUserInfo();
                if (user != null) {
                    MobclickAgent.onEvent(activity, "IntergalGetFragment_unfinished_id5");
                    UserBinDingActivity.launch(activity, user.getQQ(), user.getWx(), user.getWb(), user.getUnionId());
                }
                // Returning here skips the launch block, since UserBinDingActivity.launch already
                // started the screen.
                return;
            case 6:/*分享*/
                MobclickAgent.onEvent(activity, "IntergalGetFragment_unfinished_id6");
                // The share action happens here; type 6 is then excluded from the launch block.
                CommonUtil.performShare(activity, view);
                break;
            case 7:
                MobclickAgent.onEvent(activity, "IntergalGetFragment_unfinished_id7");
                // This class is set but not used; the launch block starts a fresh intent for type
                // 7 with extra type 4.
                intent.setClass(activity, CommonFragmentActivity.class);
                break;
            case 8:
                MobclickAgent.onEvent(activity, "IntergalGetFragment_unfinished_id8");
                intent.setClass(activity, MainActivity.class);
                break;
            case 9:
                MobclickAgent.onEvent(activity, "IntergalGetFragment_unfinished_id9");
                intent.setClass(activity, LectureActivity.class);
                break;
            case 10:
                MobclickAgent.onEvent(activity, "IntergalGetFragment_unfinished_id10");
                intent.setClass(activity, LectureActivity.class);
                break;
            case 11:
                MobclickAgent.onEvent(activity, "IntergalGetFragment_unfinished_id11");
                intent.setClass(activity, LectureActivity.class);
                break;
            case 13:
                MobclickAgent.onEvent(activity, "IntergalGetFragment_unfinished_id13");
                intent.setClass(activity, MainActivity.class);
                break;
            case 14:/**去浏览菁英课*/
                MobclickAgent.onEvent(activity, "IntergalGetFragment_unfinished_id14");
                intent.setClass(activity, HomeListActivity.class);
                // The destination list receives its title through the "name" extra.
                intent.putExtra("name", "菁英课");
                break;
            case 15:
                MobclickAgent.onEvent(activity, "IntergalGetFragment_unfinished_id15");
                intent.setClass(activity, LectureActivity.class);
                break;
            case 16:
                MobclickAgent.onEvent(activity, "IntergalGetFragment_unfinished_id16");
                intent.setClass(activity, LectureActivity.class);
                break;
            case 17:/**开通会员*/
                MobclickAgent.onEvent(activity, "IntergalGetFragment_unfinished_id17");
                intent.setClass(activity, VipCentreActivity.class);
                break;
            case 18:
                MobclickAgent.onEvent(activity, "IntergaltFragment_unfinished_id18");
                intent.setClass(activity, MainActivity.class);
                break;
            default:
                // Unknown ids still open MainActivity, but no analytics event is recorded.
                intent.setClass(activity, MainActivity.class);
                break;
        }
        // Types 5 and 6 have already acted inside the switch.
        if (type != 5 && type != 6) {
            // Type 13 opens MainActivity and then posts a tab event with index 1.
            if (type == 13) {
                activity.startActivity(intent);
                MainTabSelectEvent event = new MainTabSelectEvent(1, true);
                EventBus.getDefault().post(event);
            } else if (type == 7) {
                // The intent prepared in the switch is replaced by one with extra "type" set to 4.
                activity.startActivity(new Intent(activity, CommonFragmentActivity.class).putExtra("type", 4));
            } else {
                activity.startActivity(intent);
                // After the launch, type 8 posts MainTabSelectEvent(0, true), while type 18 posts
                // index 1, the same as type 13. Other types only start the activity.
                if (type == 8) {
                    MainTabSelectEvent event = new MainTabSelectEvent(0, true);
                    EventBus.getDefault().post(event);
                } else if (type == 18) {
                    MainTabSelectEvent event = new MainTabSelectEvent(1, true);
                    EventBus.getDefault().post(event);
                }
            }
        }

    }
}
