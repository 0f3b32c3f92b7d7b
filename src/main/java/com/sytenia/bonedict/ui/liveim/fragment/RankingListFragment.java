/*
 * Shows the invitation ranking for one live course. The course arrives in the arguments in
 * onCreate, and initView binds the widgets and sets up the rules panel and invite button. A caller
 * then invokes getRankingList, which sends one request keyed by the course gid. The callback fills
 * in the activity time, rules, prize, status text and invitation rows, then shows the current
 * user's name, avatar and a share hint. isLoad makes later calls no-ops until setLoad(false)
 * clears it, so getRankingList must run only after the views are bound.
 */
package com.sytenia.bonedict.ui.liveim.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.liveim.activity.LiveActivity;
import com.sytenia.bonedict.ui.liveim.adapter.RankingListAdapter;
import com.sytenia.bonedict.ui.liveim.date.LiveServiceIml;
import com.sytenia.bonedict.ui.liveim.module.LiveModule;
import com.sytenia.bonedict.ui.liveim.module.RankModule;
import com.sytenia.bonedict.util.CustomDialogUitl;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.widget.GlideUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RankingListFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private RecyclerView recyclerView;
    private RankingListAdapter adapter;
    private TextView regulation_tv;
    private TextView invite_tv;
    private ImageView bg_iv;
    private ScrollView regulation_ly;
    private TextView regulation_info;
    private TextView entity;
    private TextView entity_num;
    private TextView effectiveTv;
    /**
     * Hosting activity, cast in onAttach. It is passed to the adapter, the dialog and Glide, and
     * it is cast to LiveActivity by the invite button.
     */
    private Activity context;
    private LiveModule.ResultDataBean.CourseBean courseBean;
    private TextView activity_time;
    private ImageView regulation_close_img;
    /**
     * The same list instance is given to the adapter, so getRankingList refills it in place rather
     * than replacing it.
     */
    private List<RankModule.ResultDataBean.InvitationsBean> invitationsAll;
    private ImageView header_iv;
    private TextView header_name;
    private TextView share_tip;
    private UserManager userManager;
    /**
     * Set to true at the end of every successful callback. While it is true, getRankingList
     * returns without sending a request.
     */
    public boolean isLoad;
    private LinearLayout noDataLy;
    private LinearLayout rankInfoLy;
    /**
     * Created the first time the ended state is seen, then reused on later loads.
     */
    private CustomDialogUitl activiytipDialog;
    /**
     * Lets the host clear the flag so the next getRankingList call fetches again.
     */
    public void setLoad(boolean load) {
        isLoad = load;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be an Activity or this cast throws ClassCastException.
        context = (Activity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with a Bundle holding a Serializable CourseBean under
        // "CourseBean". Its gid keys the ranking request.
        courseBean= (LiveModule.ResultDataBean.CourseBean) getArguments().getSerializable("CourseBean");
        userManager = UserManager.getInstance();
        // Created before initView so the adapter can be built around this list.
        invitationsAll = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranking_list;
    }

    /**
     * Left empty: ranking data arrives only through getRankingList.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        bg_iv = view.findViewById(R.id.bg_iv);
        activity_time = view.findViewById(R.id.activity_time);
        regulation_tv = view.findViewById(R.id.regulation_tv);
        header_iv = view.findViewById(R.id.header_iv);
        header_name = view.findViewById(R.id.header_name);
        invite_tv = view.findViewById(R.id.invite_tv);
        share_tip = view.findViewById(R.id.share_tip);
        entity = view.findViewById(R.id.entity);
        entity_num = view.findViewById(R.id.entity_num);
        effectiveTv = view.findViewById(R.id.effectiveTv);
        regulation_ly = view.findViewById(R.id.regulation_ly);
        rankInfoLy = view.findViewById(R.id.rankInfoLy);
        noDataLy = view.findViewById(R.id.noDataLy);
        regulation_info = view.findViewById(R.id.regulation_info);
        regulation_close_img = view.findViewById(R.id.regulation_close_img);
        recyclerView = view.findViewById(R.id.recyclerView);
        // 列表消费所有触摸事件，自身不滚动
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Adapter and fragment share invitationsAll, so notifyDataSetChanged after refilling it is
        // enough to redraw the rows.
        adapter = new RankingListAdapter(context, invitationsAll);
        recyclerView.setAdapter(adapter);
        regulation_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the rules panel hides the background image, and the close button below
                // reverses both changes.
                regulation_ly.setVisibility(View.VISIBLE);
                bg_iv.setVisibility(View.INVISIBLE);
            }
        });
        // Works only when the host activity is a LiveActivity, otherwise the cast throws.
        invite_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LiveActivity)context).showShareDialog();
            }
        });
        regulation_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regulation_ly.setVisibility(View.GONE);
                bg_iv.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Does nothing once a load has succeeded. Otherwise it requests the ranking for this course
     * and updates the UI from the callback.
     */
    public void getRankingList(){
        if(isLoad)
            return;
        LiveServiceIml.getInstance().getRankingList(courseBean.getGid(), new Callback<RankModule>() {
            @Override
            public void success(RankModule rankModule, Response response) {
                // Only code 1 updates the ranking area. Any other code skips it, but the user
                // header, share hint and isLoad below are still handled.
                if(1==rankModule.getCode()){
                    RankModule.ResultDataBean.RankingListBean rankingList = rankModule.getResult_data().getRankingList();
                    // A null rankingList hides the time, rank info and status rows, yet the
                    // invitation list below is still processed.
                    if(null != rankingList){
                        activity_time.setVisibility(View.VISIBLE);
                        rankInfoLy.setVisibility(View.VISIBLE);
                        effectiveTv.setVisibility(View.VISIBLE);
                        regulation_info.setText(Html.fromHtml(rankingList.getActivityRule()));
                        // Shown as the label followed by start and end joined by a hyphen, for
                        // example "活动时间 start-end".
                        activity_time.setText("活动时间 "+rankingList.getStartTime()+"-"+rankingList.getEndTime());
                        entity.setText(rankingList.getPrizeName());
                        // The prize line embeds the winning place. For example, num 3 gives
                        // "第3名获得", meaning awarded to place 3.
                        entity_num.setText("第"+rankingList.getNum()+"名获得");
                        String effectiveDate = rankModule.getResult_data().getEffectiveDate();
                        // "0" means not started, "1" started and "2" ended; only "2" also shows
                        // the dialog. Any other value leaves effectiveTv with its previous text.
                        if(effectiveDate.equals("0")){
                            effectiveTv.setText("活动未开始");
                        }else if(effectiveDate.equals("1")){
                            effectiveTv.setText("活动已开始");
                        }else if(effectiveDate.equals("2")){
                            effectiveTv.setText("活动已结束");
                            if(activiytipDialog == null){
                                activiytipDialog = new CustomDialogUitl(context);
                            }
                            activiytipDialog.setCenterMessShow();
                            activiytipDialog.setMessage("请符合领奖要求的老师于15天内前往\n[骨今中外APP]-点击[我的]-[我的礼品]"+
                                    "处领取礼品或联系客服领取。");
                            ((TextView)(activiytipDialog.findViewById(R.id.title))).setText("活动已结束，感谢您的参与!");
                            ((TextView)(activiytipDialog.findViewById(R.id.title))).setTypeface(null, Typeface.BOLD);
                            ((TextView)(activiytipDialog.findViewById(R.id.leftTextView))).setVisibility(View.GONE);
                            TextView rightTv = (TextView) activiytipDialog.findViewById(R.id.rightTextView);
                            rightTv.setTextColor(context.getResources().getColor(R.color.font_3577));
                            rightTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activiytipDialog.dismiss();
                                }
                            });
                            activiytipDialog.show();
                        }
                    }else{
                        rankInfoLy.setVisibility(View.GONE);
                        activity_time.setVisibility(View.GONE);
                        effectiveTv.setVisibility(View.GONE);
                    }
                    // For an empty list, the no-data layout replaces the RecyclerView.
                    // invitationsAll is left as it was, so older rows stay in memory but hidden.
                    if(rankModule.getResult_data().getInvitations().size() == 0){
                        recyclerView.setVisibility(View.GONE);
                        noDataLy.setVisibility(View.VISIBLE);
                    }else{
                        recyclerView.setVisibility(View.VISIBLE);
                        noDataLy.setVisibility(View.GONE);
                        // Cleared and refilled in place because the adapter holds this exact list.
                        invitationsAll.clear();
                        invitationsAll.addAll(rankModule.getResult_data().getInvitations());
                        adapter.notifyDataSetChanged();
                    }
                }
                // Marked loaded even when the code was not 1, so a later call will not retry
                // unless setLoad(false) is called.
                isLoad = true;
                // The first stored user is treated as the current user. With no stored users, the
                // header keeps its layout defaults.
                if (userManager.getUserInfoList().size() > 0) {
                    User user = userManager.getUserInfoList().get(0);
                    header_name.setText(user.getName());
                    String headerUrl = StringUtils.getImageUrl(user.getAvatar());
                    GlideUtils.loadCircleHeader2(context, headerUrl, header_iv);
                }
                // The hint text depends on whether the user is logged in, and it is refreshed on
                // every successful response.
                if (!AuthManager.getInstance().isAuthenticated()) {
                    share_tip.setText("登录后成功邀请好友看直播，夺得上榜机会");
                }else {
                    share_tip.setText("邀请好友看直播，争夺上榜机会");
                }
            }

            // Nothing changes on failure and isLoad stays false, so the next getRankingList call
            // sends the request again.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
