/*
 * Shows the user's team for one activity gid. loadData asks AcademyServiceIml for the team video
 * list, then sets the status header and main button from teamStatus, fills up to three member
 * avatars, builds a row of course images and sends a clock-in call. The response also sets
 * isLatest and lastGid, which the button's first handler from setListener reads, so before any
 * response arrives that button opens the progress page with the intent gid. For statuses 1 and 2
 * the response replaces that handler. Each course image carries its CourseBean as a view tag,
 * which gotoVideo reads back on tap.
 */
package com.sytenia.bonedict.ui.team;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.sytenia.bonedict.BaseBindingActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ActivityMyTeamBinding;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.team.bean.CourseBean;
import com.sytenia.bonedict.ui.team.bean.MemberBean;
import com.sytenia.bonedict.ui.team.bean.TeamsVideoListResult;
import com.sytenia.bonedict.util.DateUtil;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.Utils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的团队
 */
@Deprecated
public class MyTeamActivity extends BaseBindingActivity {

    /**
     * Cast from the base class's viewDataBinding in initView; every view access below goes through
     * it, so it must be set before setListener or loadData touch views.
     */
    ActivityMyTeamBinding binding;

    /**
     * One LayoutParams of 170 by 120 dp, shared by every course ImageView that createCourseImage
     * adds, so a change to it affects all of them.
     */
    LinearLayout.LayoutParams params;

    /**
     * Activity gid sent with the list request, the share link and the progress page intents.
     */
    private String gid;

    /**
     *  注意  gid 为最后一次活动的  gid
     *  如果是最后一次活动
     *  则 点击组队信息跳转 到最后一次活动 gid 的 进度页面
     */
    private String lastGid;

    /**
     *  1  标识  gid 为  最后一次活动的  gid
     */
    private int isLatest;


    @Override
    public int setViewID() {
        // Read from the extra named "gid"; if the extra is missing, gid stays null.
        gid=getIntent().getStringExtra("gid");
        return R.layout.activity_my_team;
    }

    @Override
    public void initView() {
        //设置沉浸式状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // On Lollipop and later the status bar becomes transparent. The second flag set replaces
        // the first, dropping LAYOUT_STABLE and adding LIGHT_STATUS_BAR for dark status icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        binding = (ActivityMyTeamBinding) viewDataBinding;
        // 170 x 120 dp are converted to pixels once, for every course thumbnail.
        params = new LinearLayout.LayoutParams(Utils.dip2px(this, 170), Utils.dip2px(this, 120));
    }

    @Override
    public void setListener() {

        //查看历史组队
        binding.historyTeam.setOnClickListener(view -> startActivity(new Intent(this,HistoryTeamsActivity.class)));

        binding.backImg.setOnClickListener(view -> finish());
        // The rules button shows the tip image dialog built by createTips.
        binding.guiZei.setOnClickListener(view ->
                createTips()
        );
        // First handler for the main button. It opens TeamProcessActivity with lastGid when the
        // last response marked this as the latest activity (isLatest == 1), and with gid
        // otherwise. Before any response isLatest is 0, so gid is used. For teamStatus 1 or 2,
        // loadData swaps this handler out.
        binding.zuDui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MyTeamActivity.this,TeamProcessActivity.class);
               if(isLatest==1){
                   intent.putExtra("gid",lastGid);
               }else {
                   intent.putExtra("gid",gid);
               }
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        // On a success with code 1 the UI is rebuilt from result_data. Any other code leaves the
        // screen as it is, and a network failure shows a retry toast.
        AcademyServiceIml.getInstance().queryTeamsVideoList(gid, new Callback<BaseT<TeamsVideoListResult>>() {
            @Override
            public void success(BaseT<TeamsVideoListResult> teamsVideoListResultBaseT, Response response) {
                if(teamsVideoListResultBaseT.code==1){
                    // Stops view updates if the activity began finishing while the request was in
                    // flight.
                    if (isFinishing()){
                        return;
                    }
                    //是否是最后一次活动
                    isLatest=teamsVideoListResultBaseT.result_data.isLastActivity;
                    //最后一次点击创建活动的 gid
                    lastGid=teamsVideoListResultBaseT.result_data.activityGid;

                   //未组队状态
                   if(teamsVideoListResultBaseT.result_data.teamStatus==0){
                       // Status 0 (no team) changes only the labels; the button keeps the handler
                       // from setListener.
                       binding.teamStatusTop.setText("未组队");
                       binding.zuDui.setText("邀请朋友加入队伍");
                   }else if(teamsVideoListResultBaseT.result_data.teamStatus==1){
                       binding.teamStatusTop.setText("正在组队");
                       binding.zuDui.setText("邀请朋友加入队伍");
                       // Status 1 (forming): a tap shares an invite link built from gid and the
                       // logged-in user's id, with the title and share text from the response.
                       binding.zuDui.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {

                               ShareUtils.performShare(
                                       MyTeamActivity.this,
                                       teamsVideoListResultBaseT.result_data.activityTitle,
                                       teamsVideoListResultBaseT.result_data.shareIntroduction,
                                       "https://app.teamshare.example/activity/organizeTeam.html?activityGid="+gid+"&shareUserId="+AuthManager.getInstance().getAccessToken().getUserId(),
                                       binding.getRoot()
                               );
                           }
                       });
                   }else if(teamsVideoListResultBaseT.result_data.teamStatus==2){
                       binding.teamStatusTop.setText("组队成功");
                       binding.zuDui.setText("任务进度");
                       // Status 2 (formed): the button always opens the progress page for gid and
                       // ignores isLatest and lastGid.
                       binding.zuDui.setOnClickListener(view -> {
                           //进入任务进度页面
                           Intent intent=new Intent(MyTeamActivity.this,TeamProcessActivity.class);
                           intent.putExtra("gid",gid);
                           startActivity(intent);
                       });
                   }else if(teamsVideoListResultBaseT.result_data.teamStatus==3){
                       binding.teamStatusTop.setText("组队失败");
                       // Status 3 (failed) hides the button. Any other status value leaves the
                       // header and button as laid out.
                       binding.zuDui.setVisibility(View.GONE);
                   }

                   //显示 组员列表 图标
                   showMember(teamsVideoListResultBaseT.result_data.activityUsers);
                   // Only the first content entry's course list becomes images. They are appended
                   // to courseLinear without clearing it first.
                   createCourseImage(binding.courseLinear,teamsVideoListResultBaseT.result_data.content.get(0).courseList);
                   //打卡使用
                   signIn(teamsVideoListResultBaseT.result_data.teamId, teamsVideoListResultBaseT.result_data.activityGid);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(MyTeamActivity.this, "加载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示最大3个组员列表
     * @param member
     */
    public void showMember(List<MemberBean> member){
       // A slot is filled only if the list reaches it. With 2 members, slots one and two get a
       // white card, a cleared label and an avatar, while slot three keeps its placeholder.
       // Members past the third are not shown.
       if(member.size()>0){
           binding.oneCard.setCardBackgroundColor(Color.WHITE);
           binding.oneText.setText("");
           PictureUtil.loadNormalImage(this,binding.imageOne, StringUtils.getImageUrl(member.get(0).userAvatars));
       }
       if(member.size()>1){
           binding.twoCard.setCardBackgroundColor(Color.WHITE);
           binding.twoText.setText("");
           PictureUtil.loadNormalImage(this,binding.imageTwo, StringUtils.getImageUrl(member.get(1).userAvatars));
       }
       if(member.size()>2){
           binding.threeCard.setCardBackgroundColor(Color.WHITE);
           binding.threeText.setText("");
           PictureUtil.loadNormalImage(this,binding.imageThree, StringUtils.getImageUrl(member.get(2).userAvatars));
       }
    }

    /**
     * 创建  图片
     * @param courseImgList
     */
    public void createCourseImage(LinearLayout courseLayout,List<CourseBean> courseImgList){
        for (int i=0;i<courseImgList.size();i++){
            ImageView view=new ImageView(courseLayout.getContext());
            // The shared params object is reused on each pass, so the 20 px right margin lands on
            // that one instance.
            params.rightMargin=20;
            view.setLayoutParams(params);
            // The layout's context is cast to Activity for the image loader, so courseLayout must
            // belong to an activity.
            PictureUtil.loadRoundedCorners((Activity) courseLayout.getContext(),view,courseImgList.get(i).pic,20);
            /**
             *  view setTag  传递 object 对象
             *  getTag （int key）
             */
            view.setTag(R.id.image_obj,courseImgList.get(i));
            // A tap goes to gotoVideo, which reads the CourseBean stored under R.id.image_obj.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoVideo(view);
                }
            });
            courseLayout.addView(view);
        }
    }

    /**
     * 创建 提示图片
     */
    public void createTips() {
        ImageView imageView = new ImageView(this);
        imageView.setBackground(ContextCompat.getDrawable(this, R.mipmap.action_tips));
       AlertDialog alertDialog= new AlertDialog.Builder(this)
                .setView(imageView).create();
        // Runs after create() so getWindow() returns the dialog's window; the transparent
        // background leaves only the image visible.
        alertDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this,R.color.transparent));    //设置dialog背景透明
        alertDialog.show();
    }

  /**
   * 进入课程详情
   */
  private void gotoVideo(View view) {
    // Reads back the bean stored by createCourseImage and passes its courseType, videoGid,
    // courseGid and videoNum as extras to MukerVideoActivity.
    CourseBean imageObj=(CourseBean)view.getTag(R.id.image_obj);
    Intent intent = new Intent(this, MukerVideoActivity.class);
    intent.putExtra("type", imageObj.courseType);
    intent.putExtra("videoGid", imageObj.videoGid);
    intent.putExtra("gid", imageObj.courseGid);
    intent.putExtra("videoNum", imageObj.videoNum);
    startActivity(intent);
  }

  /**
   * 打卡
   * @param teamId
   * @param gid
   */
  private void signIn(int teamId,String gid){
    // The time is taken when the request starts and is used only in the success log line.
    String current= DateUtil.getStringDate();
    // A clock-in for this team and activity gid is sent each time loadData succeeds. A failure
    // gives no feedback.
    AcademyServiceIml.getInstance().addClock(teamId, gid, new Callback<BaseT>() {
      @Override
      public void success(BaseT baseT, Response response) {
        Logger.i("打卡成功 " + " " +current);
      }
      @Override
      public void failure(RetrofitError error) {
      }
    });
  }




}
