/*
 * Shows the user's past team-up activities as cards stacked in a vertical LinearLayout. setViewID
 * supplies the screen layout. initView sets the binding, inflater and shared layout params that
 * createHistoryList later relies on. loadData requests the history from the academy service; on a
 * success code with at least one entry, createHistoryList inflates one card per entry. Each card
 * gets up to three member avatars, a badge and button chosen by status, and a course title chosen
 * by type, and is then appended. The rule view opens an image dialog through createTips.
 */
package com.sytenia.bonedict.ui.team;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.sytenia.bonedict.BaseBindingActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ActivityHistoryTeamsBinding;
import com.sytenia.bonedict.databinding.HistoryTeamItemLayoutBinding;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.team.bean.HistoryBean;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.Utils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HistoryTeamsActivity extends BaseBindingActivity {

    /**
     * Screen binding, cast from the base class's viewDataBinding; its historyLinear is the
     * container the cards are added to.
     */
    ActivityHistoryTeamsBinding teamsBinding;
    LayoutInflater              inflate;
    /**
     * A single LayoutParams object shared by every card; the same margins are written to it on
     * each pass, so all cards get identical spacing.
     */
    LinearLayout.LayoutParams params;


    @Override
    public void initView() {
        teamsBinding=(ActivityHistoryTeamsBinding)viewDataBinding;
        inflate=LayoutInflater.from(this);
        params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lays content out behind the status bar. On Lollipop and later, the flags are set again
        // with the light-status-bar flag in place of LAYOUT_STABLE, which replaces the first call,
        // and the status bar is made transparent.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void setListener() {
        // The back arrow closes the screen, and the rule view opens the rules image dialog.
        teamsBinding.backImg.setOnClickListener(v -> {
            finish();
        });
        teamsBinding.rule.setOnClickListener(v -> {
            createTips();
        });
    }

    @Override
    public void loadData() {
        // Only code 1 is acted on: a non-empty result builds the cards, an empty one shows 暂无数据,
        // and any other code produces no visible reaction.
        AcademyServiceIml.getInstance().queryHistoryTeam(new Callback<BaseT<List<HistoryBean>>>() {
            @Override
            public void success(BaseT<List<HistoryBean>> listBaseT, Response response) {
                if (listBaseT.code==1){
                    if (listBaseT.result_data.size()>0){
                        createHistoryList(listBaseT.result_data);
                    }else {
                        Toast.makeText(HistoryTeamsActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Any request failure only shows 请求失败; nothing is retried.
                Toast.makeText(HistoryTeamsActivity.this,"请求失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Cards are appended without clearing historyLinear first, so each call adds to what is
     * already on screen.
     */
    private void createHistoryList(List<HistoryBean> historyBeans){

        for(int i=0;i<historyBeans.size();i++){
            HistoryTeamItemLayoutBinding teamItemLayoutBinding= DataBindingUtil.inflate(inflate,R.layout.history_team_item_layout,teamsBinding.historyLinear,false);
            // Each of the three member slots is filled only when the team has that many members.
            // For example, with two members, slots one and two get a white card and an avatar,
            // while slot three keeps its inflated defaults. Members past the third are not shown.
            if (historyBeans.get(i).teamUser.size()>0){
                teamItemLayoutBinding.oneCard.setCardBackgroundColor(Color.WHITE);
                teamItemLayoutBinding.oneText.setText("");
                PictureUtil.loadNormalImage(HistoryTeamsActivity.this,teamItemLayoutBinding.imageOne, StringUtils.getImageUrl(historyBeans.get(i).teamUser.get(0).userAvatars));
            }
            if (historyBeans.get(i).teamUser.size()>1){
                teamItemLayoutBinding.twoCard.setCardBackgroundColor(Color.WHITE);
                teamItemLayoutBinding.twoText.setText("");
                PictureUtil.loadNormalImage(HistoryTeamsActivity.this,teamItemLayoutBinding.imageTwo,StringUtils.getImageUrl(historyBeans.get(i).teamUser.get(1).userAvatars));
            }
            if (historyBeans.get(i).teamUser.size()>2){
                teamItemLayoutBinding.threeCard.setCardBackgroundColor(Color.WHITE);
                teamItemLayoutBinding.threeText.setText("");
                PictureUtil.loadNormalImage(HistoryTeamsActivity.this,teamItemLayoutBinding.imageThree,StringUtils.getImageUrl(historyBeans.get(i).teamUser.get(2).userAvatars));
            }
            // The bean is stored as the button's tag, so each click listener reads its entry from
            // the clicked view instead of from the loop variable.
            teamItemLayoutBinding.statusBtn.setTag(historyBeans.get(i));

//            0:组队中 1:组队失败 2:正在组队 3:组队成功

            switch (historyBeans.get(i).status){
                // Status 0 turns the button into a share action. The link is the share base URL
                // with the activity gid and the current user's id as query parameters.
                case 0:
                    teamItemLayoutBinding.vipStatus.setText("正在组队");
                    teamItemLayoutBinding.vipStatus.setTextColor(ContextCompat.getColor(HistoryTeamsActivity.this,R.color.item_team_his_n));
                    teamItemLayoutBinding.vipStatus.setBackground(ContextCompat.getDrawable(HistoryTeamsActivity.this,R.drawable.seven_vip_n_bg));
                    teamItemLayoutBinding.statusBtn.setBackground(ContextCompat.getDrawable(HistoryTeamsActivity.this,R.drawable.glod_shape_bg));
                    teamItemLayoutBinding.statusBtn.setText("邀请朋友加入队伍");
                    teamItemLayoutBinding.statusBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HistoryBean bean= (HistoryBean) v.getTag();
                            ShareUtils.performShare(HistoryTeamsActivity.this,
                                    bean.activityTitle,
                                    bean.shareIntroduction,
                                    StringUtils.getImageUrl(bean.activityPic),
                                    Constants.shareActionUrl + "?activityGid=" + bean.activityGid + "&shareUserId=" + AuthManager.getInstance().getAccessToken().getUserId(),
                                    teamsBinding.getRoot());
                        }
                    });
                    break;
                // Status 1 hides the button entirely and sets no listener.
                case 1:
                    teamItemLayoutBinding.vipStatus.setText("组队失败");
                    teamItemLayoutBinding.vipStatus.setBackground(ContextCompat.getDrawable(HistoryTeamsActivity.this,R.drawable.seven_vip_n_bg));
                    teamItemLayoutBinding.vipStatus.setTextColor(ContextCompat.getColor(HistoryTeamsActivity.this,R.color.item_team_his_n));
                    teamItemLayoutBinding.statusBtn.setVisibility(View.GONE);
                    break;
                // Statuses 2 and 3 both open TeamProcessActivity with the activity gid under the
                // key "gid"; they differ only in badge text, colors and button label.
                case 2:
                    teamItemLayoutBinding.vipStatus.setText("正在组队");
                    teamItemLayoutBinding.vipStatus.setTextColor(ContextCompat.getColor(HistoryTeamsActivity.this,R.color.item_team_his_n));
                    teamItemLayoutBinding.vipStatus.setBackground(ContextCompat.getDrawable(HistoryTeamsActivity.this,R.drawable.seven_vip_n_bg));
                    teamItemLayoutBinding.statusBtn.setBackground(ContextCompat.getDrawable(HistoryTeamsActivity.this,R.drawable.glod_shape_bg));
                    teamItemLayoutBinding.statusBtn.setText("查看进度");
                    teamItemLayoutBinding.statusBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HistoryBean bean= (HistoryBean) v.getTag();
                            Intent intent=new Intent(HistoryTeamsActivity.this,TeamProcessActivity.class);
                            intent.putExtra("gid",bean.activityGid);
                            startActivity(intent);
                        }
                    });
                    break;
                // Status 3 is the only case using the _s color and background for the badge.
                // Status values outside 0 to 3 leave the badge and button as inflated.
                case 3:
                    teamItemLayoutBinding.vipStatus.setText("7天体验卡");
                    teamItemLayoutBinding.vipStatus.setTextColor(ContextCompat.getColor(HistoryTeamsActivity.this,R.color.item_team_his_s));
                    teamItemLayoutBinding.vipStatus.setBackground(ContextCompat.getDrawable(HistoryTeamsActivity.this,R.drawable.seven_vip_s_bg));
                    teamItemLayoutBinding.statusBtn.setBackground(ContextCompat.getDrawable(HistoryTeamsActivity.this,R.drawable.glod_shape_bg));
                    teamItemLayoutBinding.statusBtn.setText("查看奖励");
                    teamItemLayoutBinding.statusBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HistoryBean bean= (HistoryBean) v.getTag();
                            Intent intent =new Intent(HistoryTeamsActivity.this,TeamProcessActivity.class);
                            intent.putExtra("gid",bean.activityGid);
                            startActivity(intent);

                        }
                    });
                    break;
            }

            // Types 5, 6 and 7 map to the joint, trauma and spine course titles; any other type
            // leaves the title as inflated.
            if (historyBeans.get(i).type==5){
                teamItemLayoutBinding.title.setText("关节课程");
            }else if (historyBeans.get(i).type==6){
                teamItemLayoutBinding.title.setText("创伤课程");
            }else if (historyBeans.get(i).type==7){
                teamItemLayoutBinding.title.setText("脊柱课程");
            }
            // The margins are raw pixel values rather than dp, written into the shared params
            // before the card is added.
            params.topMargin=20;
            params.leftMargin=10;
            params.rightMargin=10;
            params.bottomMargin=20;
            teamItemLayoutBinding.getRoot().setLayoutParams(params);
            teamsBinding.historyLinear.addView(teamItemLayoutBinding.getRoot());
        }
    }

    /**
     * Shows the rules image in a cancellable dialog with a transparent window background.
     */
    public void createTips(){
        ImageView imageView=new ImageView(this);
        imageView.setImageResource(R.mipmap.action_tips);
        AlertDialog alertDialog=new AlertDialog.Builder(this).setView(imageView).create();
        alertDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this,R.color.transparent));
        alertDialog.setCancelable(true);
        alertDialog.show();
        // The size is set after show() so that it applies to the displayed window; 350 by 450 dp
        // is converted to pixels with Utils.dip2px.
        alertDialog.getWindow().setLayout(Utils.dip2px(HistoryTeamsActivity.this,350),Utils.dip2px(HistoryTeamsActivity.this,450));
    }

    @Override
    public int setViewID() {
        return R.layout.activity_history_teams;
    }
}
