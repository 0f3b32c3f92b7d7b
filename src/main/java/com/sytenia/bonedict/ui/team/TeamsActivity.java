/*
 * Shows one team video-list activity, identified by the gid extra read from the launching intent.
 * loadData fetches the list once and, in its callback, stores the end time that later builders
 * read. It then fills the team header when users are listed and builds one section per content
 * entry, each with course covers and team rows with countdowns. Joining goes through
 * createJoinDialog, then joinTeam; on success the screen finishes and relaunches itself with the
 * same gid so the data reloads. When the current activity already lists users, the callback also
 * calls signIn.
 */
package com.sytenia.bonedict.ui.team;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.sytenia.bonedict.BaseBindingActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ActivityTeamsBinding;
import com.sytenia.bonedict.databinding.TeamItemLayoutBinding;
import com.sytenia.bonedict.databinding.TeamsListItemBinding;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.team.bean.CourseBean;
import com.sytenia.bonedict.ui.team.bean.TeamBean;
import com.sytenia.bonedict.ui.team.bean.TeamContentBean;
import com.sytenia.bonedict.ui.team.bean.TeamStatus;
import com.sytenia.bonedict.ui.team.bean.TeamsVideoListResult;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.DateUtil;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtil;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.sytenia.bonedict.view.CountDownView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fields below are shared between the network callbacks and the view builders, so their values
 * depend on loadData having completed first.
 */
public class TeamsActivity extends BaseBindingActivity {
    ActivityTeamsBinding teamsBinding;
    private CollapsingToolbarLayoutState state;
    private LayoutInflater inflate;
    /**
     * simpleDateFormat parses the server's activity end time; dateFormat renders that same instant
     * as the month/day deadline label on each section.
     */
    private SimpleDateFormat simpleDateFormat, dateFormat;
    /**
     * endDate and endTime are written only in the loadData callback, then read by createTeamView
     * and every showEndTime call; endTime is epoch milliseconds.
     */
    private Date endDate;
    private long endTime;
    /**
     * Each instance is shared: params is set on every course cover, and teaMparams on every
     * section and team row, with their margins reassigned before each use.
     */
    LinearLayout.LayoutParams params, teaMparams;
    /**
     * Holds the StringUtil.secToTimes result for the remaining seconds; element 3 is the value
     * shown in the "剩余%s天" (days left) labels.
     */
    private String[] formatEndTime;
    private String gid;// 视频列表gid
    /**
     * Copied from isLastActivity; 0 together with listed users hides the start-team controls and
     * triggers signIn, while 1 makes the progress button open lastGid instead of gid.
     */
    private int isLatest;
    private String lastGid;

    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    @Override
    public int setViewID() {
        // gid comes from the launching intent; the list query, join requests, share link and the
        // relaunch after joining all reuse it.
        gid = getIntent().getStringExtra("gid");
        Logger.i(" activity_gid " + gid);
        return R.layout.activity_teams;
    }

    @Override
    public void initView() {
        // Expects server times shaped like "yyyy-MM-dd HH:mm:ss"; a string in any other shape
        // makes parse throw ParseException.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // The quoted "日截止" is literal text, so output is month/day followed by that suffix.
        dateFormat = new SimpleDateFormat("MM/dd 日截止", Locale.CHINA);
        inflate = LayoutInflater.from(this);
        // 192 x 108 dp keeps the course covers at a 16:9 ratio; dip2px converts to pixels for this
        // screen.
        params = new LinearLayout.LayoutParams(Utils.dip2px(this, 192f), Utils.dip2px(this, 108f));
        teaMparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        teamsBinding = (ActivityTeamsBinding) viewDataBinding;

        // Lets content draw behind the status bar so the header image reaches the top edge.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // This call replaces the earlier flags rather than adding to them, so on these
            // versions the visibility is LIGHT_STATUS_BAR plus LAYOUT_FULLSCREEN only.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void setListener() {
        // The header buttons close the screen, show the rules image, or open the history list.
        teamsBinding.backImg.setOnClickListener(v -> finish());
        // 查看操作提示
        teamsBinding.rule.setOnClickListener(v -> createTips());
        // 查看历史组队
        teamsBinding.historyTeam.setOnClickListener(v -> startActivity(new Intent(this, HistoryTeamsActivity.class)));
    }

    @Override
    public void loadData() {
        // 查询组队视频列表
        AcademyServiceIml.getInstance().queryTeamsVideoList(
                gid, new Callback<BaseT<TeamsVideoListResult>>() {
                    @Override
                    public void success(BaseT<TeamsVideoListResult> teamsVideoListResultBaseT, Response response) {
                        // Only code 1 is handled, and isFinishing() skips view updates when the
                        // screen is already closing; other codes leave the layout unchanged with
                        // no message.
                        if (teamsVideoListResultBaseT.code == 1 && !isFinishing()) {
                            isLatest = teamsVideoListResultBaseT.result_data.isLastActivity;
                            lastGid = teamsVideoListResultBaseT.result_data.lastActivityGid;
                            // A non-empty activityUsers list switches the header to the team view:
                            // a 60 dp spacer, the team card, the history button, the title
                            // background, the title text and the avatars.
                            if (teamsVideoListResultBaseT.result_data.activityUsers != null && teamsVideoListResultBaseT.result_data.activityUsers.size() > 0) {
                                teamsBinding.emptyImage.setLayoutParams(new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(TeamsActivity.this, 60)));
                                teamsBinding.teamCon.setVisibility(View.VISIBLE);
                                teamsBinding.historyTeam.setVisibility(View.VISIBLE);
                                teamsBinding.titleBgImg.setBackground(ContextCompat.getDrawable(TeamsActivity.this, R.mipmap.title_303));

                                setTitle(teamsBinding.title, teamsVideoListResultBaseT.result_data.type);
                                showHistoryTeam(teamsVideoListResultBaseT.result_data);
                            } else {
                                teamsBinding.teamCon.setVisibility(View.GONE);
                                teamsBinding.historyTeam.setVisibility(View.GONE);
                            }
                            // Remaining seconds are (endTime - now) / 1000; for an end time two
                            // days away that is 172800 seconds passed to secToTimes.
                            try {
                                endDate = simpleDateFormat.parse(teamsVideoListResultBaseT.result_data.activityEndTime);
                                endTime = endDate.getTime();
                                formatEndTime = StringUtil.secToTimes((endTime - System.currentTimeMillis()) / 1000);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // isNotNull is false only when isLatest is 0 and users are listed;
                            // e.g. isLatest 0 with two users gives false and hides deadline and
                            // start buttons, isLatest 1 with two users gives true.
                            boolean isNotNull = isLatest == 0 && teamsVideoListResultBaseT.result_data.activityUsers != null && teamsVideoListResultBaseT.result_data.activityUsers.size() > 0 ? false : true;
                            createTeamView(teamsVideoListResultBaseT.result_data.content, isNotNull);
                            // Uses the same condition as isNotNull, so clocking in happens only
                            // when the start controls are hidden.
                            if (isLatest == 0 && teamsVideoListResultBaseT.result_data.activityUsers != null && teamsVideoListResultBaseT.result_data.activityUsers.size() > 0) {
                                signIn(teamsVideoListResultBaseT.result_data.teamId, gid);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtil.showToastLong(TeamsActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * 创建视频清单列表
     *
     * @param content
     * @param isNotNull
     */
    private void createTeamView(List<TeamContentBean> content, boolean isNotNull) {
        // Clearing first keeps a repeated call from stacking duplicate sections.
        teamsBinding.llBottom.removeAllViews();
        for (int i = 0; i < content.size(); i++) {
            // attachToRoot is false; the row is added at the end, after its layout params are set.
            TeamsListItemBinding binding = DataBindingUtil.inflate(inflate, R.layout.teams_list_item, teamsBinding.llBottom, false);
            binding.setData(content.get(i));

            binding.endDate.setText(dateFormat.format(endDate));
            // 创建课程
            createCourseImage(binding.courseLinear, content.get(i).courseList);
            // 第一区域组队信息
            binding.seeMoreTv.setTag(content.get(i).teamList);
            binding.startTeam.setTag(content.get(i).type);

            if (isNotNull) {
                binding.endDate.setVisibility(View.VISIBLE);
                binding.centerBlueLine.setVisibility(View.VISIBLE);
                binding.startTeam.setVisibility(View.VISIBLE);
            } else {
                binding.endDate.setVisibility(View.GONE);
                binding.centerBlueLine.setVisibility(View.GONE);
                binding.startTeam.setVisibility(View.GONE);
            }

            // 发起组队
            binding.startTeam.setOnClickListener(v -> {
                // Starting a team passes team id 0 with the section's type, while joining an
                // existing team passes that team's id.
                int type = (int) v.getTag();
                createJoinDialog("是否加入该视频清单?", 0, gid, type);
            });
            // 所有组队
            binding.seeMoreTv.setOnClickListener(v -> {
                List<TeamBean> teams = (List<TeamBean>) v.getTag();
                createDTeamDialog(teams);
            });
            // 详细信息
            if (content.get(i).teamList != null && content.get(i).teamList.size() > 0) {
                for (int j = 0; j < content.get(i).teamList.size(); j++) {
                    TeamItemLayoutBinding binding1 = DataBindingUtil.inflate(inflate, R.layout.team_item_layout, binding.teamLinear, false);
                    binding1.setData(content.get(i).teamList.get(j));
                    showEndTime(binding1.countDownView);
                    binding1.joinTeam.setTag(content.get(i).teamList.get(j));
                    binding1.joinTeam.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TeamBean team = (TeamBean) v.getTag();
                            createJoinDialog("是否加入该队伍?", team.teamId, gid, team.type);
                        }
                    });
                    binding1.endTimes.setText(String.format(Locale.CHINA, "剩余%s天", formatEndTime[3]));
                    binding.teamLinear.addView(binding1.getRoot());
                }
                // With fewer than two teams, autoStart is turned off on teamLinear.
                if (content.get(i).teamList.size() < 2) {
                    binding.teamLinear.setAutoStart(false);
                }
            } else {
                // INVISIBLE, not GONE, so the header row keeps its space even with no teams.
                binding.seeMoreTv.setVisibility(View.INVISIBLE);
                binding.teamSizeTv.setVisibility(View.INVISIBLE);
            }
            // 50 is raw pixels, not dp, because it is assigned directly to the margin.
            teaMparams.bottomMargin = 50;
            // Only the first section gets a white background; the rest keep the layout's own.
            if (i == 0) {
                binding.getRoot().setBackground(ContextCompat.getDrawable(this, R.color.white));
            }
            binding.getRoot().setLayoutParams(teaMparams);

            teamsBinding.llBottom.addView(binding.getRoot());
        }
    }

    /**
     * Maps activity types 5 to 8 to a category title; any other type leaves the TextView's text
     * unchanged.
     */
    public void setTitle(TextView title, int type) {
        switch (type) {
            case 5:
                title.setText("视频列表 · 关节课程");
                break;
            case 6:
                title.setText("视频列表 · 创伤课程");
                break;
            case 7:
                title.setText("视频列表 · 脊柱课程");
                break;
            case 8:
                title.setText("视频列表 · 运医课程");
                break;
        }
    }

    /**
     * Same mapping as setTitle, but static so other screens can call it without an instance.
     */
    public static void titleType(TextView title, int type) {
        switch (type) {
            case 5:
                title.setText("视频列表 · 关节课程");
                break;
            case 6:
                title.setText("视频列表 · 创伤课程");
                break;
            case 7:
                title.setText("视频列表 · 脊柱课程");
                break;
            case 8:
                title.setText("视频列表 · 运医课程");
                break;
        }
    }

    /**
     * 创建课程封面
     */
    public void createCourseImage(LinearLayout linearLayout, List<CourseBean> courses) {
        // Clearing first means a reused layout shows only the given courses.
        linearLayout.removeAllViews();
        for (int i = 0; i < courses.size(); i++) {
            ImageView courseImage = new ImageView(linearLayout.getContext());
            // rightMargin is set on the shared params, so every cover gets the same 20 px gap.
            params.rightMargin = 20;
            courseImage.setLayoutParams(params);
            // The course is stored under R.id.image_obj; gotoVideo reads it back with the same
            // key.
            courseImage.setTag(R.id.image_obj, courses.get(i));
            courseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoVideo(v);
                }
            });
            // The cast requires the container's context to be an Activity; covers load with 20 px
            // rounded corners.
            PictureUtil.loadRoundedCorners((Activity) linearLayout.getContext(), courseImage, courses.get(i).pic, 20);
            linearLayout.addView(courseImage);
        }
    }

    /**
     * 创建所有队伍
     */
    public void createTeamLinear(LinearLayout teamsLinear, List<TeamBean> list, AlertDialog dialog) {
        // Fills the all-teams dialog; each join button dismisses that dialog before the confirm
        // dialog opens, so the two are never stacked.
        teamsLinear.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TeamItemLayoutBinding binding1 = DataBindingUtil.inflate(inflate, R.layout.team_item_layout, teamsLinear, false);
            binding1.setData(list.get(i));
            // formatEndTime must already be set by loadData, since element 3 is read here.
            binding1.endTimes.setText(String.format(Locale.CHINA, "剩余%s天", formatEndTime[3]));

            binding1.joinTeam.setTag(list.get(i));
            binding1.joinTeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    TeamBean team = (TeamBean) v.getTag();
                    createJoinDialog("是否加入该队伍?", team.teamId, gid, team.type);
                }
            });

            showEndTime(binding1.countDownView);
            teaMparams.bottomMargin = 50;

            binding1.getRoot().setLayoutParams(teaMparams);
            teamsLinear.addView(binding1.getRoot());
        }
    }

    /**
     * The dialog is not cancelable, so only the close icon dismisses it; the rows are built before
     * show().
     */
    public void createDTeamDialog(List<TeamBean> list) {
        View view = inflate.inflate(R.layout.teams_layout, (ViewGroup) teamsBinding.getRoot(), false);
        AlertDialog dialog1 = new AlertDialog.Builder(this).setView(view).create();
        LinearLayout teams = view.findViewById(R.id.teams_linear);
        createTeamLinear(teams, list, dialog1);
        dialog1.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.white_text_circle_shape));
        dialog1.setCancelable(false);
        dialog1.show();
        view.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                for (int i = 0; i < teams.getChildCount(); i++) {
                    CountDownView downView = teams.findViewById(R.id.count_down_view);
                }
            }
        });

    }

    /**
     * Shows the rules image in a cancelable dialog with a transparent window background.
     */
    public void createTips() {
        ImageView imageView = new ImageView(TeamsActivity.this);
        imageView.setImageResource(R.mipmap.action_tips);

        AlertDialog dialog1 = new AlertDialog.Builder(TeamsActivity.this).setView(imageView).create();
        dialog1.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(TeamsActivity.this, R.color.transparent));
        dialog1.setCancelable(true);
        dialog1.show();
        // The 350 x 450 dp size is applied after show(), once the dialog window has been laid out.
        dialog1.getWindow().setLayout(Utils.dip2px(TeamsActivity.this, 350), Utils.dip2px(TeamsActivity.this, 450));
    }

    /**
     * 去播放
     */
    private void gotoVideo(View view) {
        // The course was attached as a tag by createCourseImage; its type, video gid, course gid
        // and video number are passed on to the player screen.
        CourseBean bean = (CourseBean) view.getTag(R.id.image_obj);
        Intent intent = new Intent(TeamsActivity.this, MukerVideoActivity.class);
        intent.putExtra("type", bean.courseType);
        intent.putExtra("videoGid", bean.videoGid);
        intent.putExtra("gid", bean.courseGid);
        intent.putExtra("videoNum", bean.videoNum);
        startActivity(intent);
    }

    /**
     * 剩余时间
     */
    private void showEndTime(CountDownView countDownView) {
        // Each timer starts from seconds remaining at the moment of this call, so rows built later
        // start a little lower. Digit boxes use a blue shape with white text; the colons have a
        // transparent background and blue text. The end listener does nothing.
        countDownView.setCountTime((endTime - System.currentTimeMillis()) / 1000)
                .setHourTvBackgroundRes(R.drawable.shape_blue_bg)
                .setHourTvTextColorHex("#FFFFFF")
                .setHourTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)
                .setHourTvTextSize(12)

                .setHourColonTvBackgroundColorHex("#00FFFFFF")
                .setHourColonTvSize(18, 0)
                .setHourColonTvTextColorHex("#5680fa")
                .setHourColonTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)
                .setHourColonTvTextSize(12)

                .setMinuteTvBackgroundRes(R.drawable.shape_blue_bg)
                .setMinuteTvTextColorHex("#FFFFFF")
                .setMinuteTvTextSize(12)

                .setMinuteColonTvSize(18, 0)
                .setMinuteColonTvTextColorHex("#5680fa")
                .setMinuteColonTvTextSize(12)

                .setSecondTvBackgroundRes(R.drawable.shape_blue_bg)
                .setSecondTvTextColorHex("#FFFFFF")
                .setSecondTvTextSize(12)
                .startTimer().setCountDownEndListener(() -> {
        });
    }

    /**
     * 加入组队
     */
    private void joinTeam(int teamId, String activity_gid, int type) {
        // Sends the join request; result_data.status selects the toast: 0 ended, 1 joined, 2 full,
        // 3 already joined, and other values show nothing.
        AcademyServiceIml.getInstance().addVideoTeam(teamId, activity_gid, type, new Callback<BaseT<TeamStatus>>() {
            @Override
            public void success(BaseT<TeamStatus> baseT, Response response) {
                if (baseT.code == 1) {
                    // Built before the switch but used only for status 1, to reopen this screen
                    // with the same gid.
                    Intent intent = new Intent(TeamsActivity.this, TeamsActivity.class);
                    intent.putExtra("gid", gid);

                    switch (baseT.result_data.status) {
                        case 0:
                            ToastUtil.showToastLong(TeamsActivity.this, "活动已结束");
                            break;
                        case 1:
                            // On success the current screen finishes, an event is posted on
                            // EventBus, and a fresh instance is started, which runs loadData again
                            // with the new membership.
                            finish();
                            EventBus.getDefault().post(new LoginInfo(4625, true));
                            ToastUtil.showToastLong(TeamsActivity.this, "成功加入队伍");
                            startActivity(intent);
                            break;
                        case 2:
                            ToastUtil.showToastLong(TeamsActivity.this, "队伍已满员");
                            break;
                        case 3:
                            ToastUtil.showToastLong(TeamsActivity.this, "已加入过队伍");
                            break;
                    }
                } else {
                    // Any response code other than 1 and any network failure give the same "组队失败"
                    // message.
                    ToastUtil.showToastLong(TeamsActivity.this, "组队失败");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.showToastLong(TeamsActivity.this, "组队失败");
            }
        });
    }

    /**
     * 加入队伍对话框
     */
    private void createJoinDialog(String msg, int teamId, String activity_gid, int type) {
        // Only the positive button sends the join request; cancelling just closes the dialog.
        new AlertDialog.Builder(TeamsActivity.this)
                .setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        joinTeam(teamId, activity_gid, type);
                    }
                }).create().show();
    }

    /**
     * 打卡接口
     */
    private void signIn(int teamId, String gid) {
        // The timestamp is taken before the request and only logged on success; failures are
        // ignored, and the gid parameter hides the field of the same name.
        String current = DateUtil.getStringDate();
        AcademyServiceIml.getInstance().addClock(teamId, gid, new Callback<BaseT>() {
            @Override
            public void success(BaseT baseT, Response response) {
                Logger.i("打卡成功  " + current);
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * 设置队伍展示
     */
    private void showHistoryTeam(TeamsVideoListResult data) {
        // teamStatus 1 turns the button into a share invite, 2 into a link to progress, and 3
        // hides it; other values leave the button as the layout defines it.
        if (data.teamStatus == 1) {
            // 1=正在组队，2=组队成功，3=组队失败
            teamsBinding.teamStatusTop.setText("正在组队");
            teamsBinding.zuDui.setText("邀请朋友加入队伍");
            // 分享给好友加入
            teamsBinding.zuDui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share link appends activityGid and shareUserId query parameters to
                    // Constants.shareActionUrl; it needs the access token from AuthManager when
                    // clicked.
                    ShareUtils.performShare(TeamsActivity.this, data.activityTitle, data.shareIntroduction,
                            StringUtils.getImageUrl(data.activityPic),
                            Constants.shareActionUrl + "?activityGid=" + gid + "&shareUserId=" + AuthManager.getInstance().getAccessToken().getUserId(),
                            teamsBinding.getRoot());
                }
            });
        } else if (data.teamStatus == 2) {
            teamsBinding.teamStatusTop.setText("组队成功");
            teamsBinding.zuDui.setText("任务进度");
            teamsBinding.zuDui.setOnClickListener(v -> {
                Intent intent = new Intent(TeamsActivity.this, TeamProcessActivity.class);
                // When the shown activity is not the latest, progress opens lastGid rather than
                // this screen's gid.
                if (isLatest == 1) {
                    intent.putExtra("gid", lastGid);
                } else {
                    intent.putExtra("gid", gid);
                }
                startActivity(intent);
            });
        } else if (data.teamStatus == 3) {
            teamsBinding.teamStatusTop.setText("组队失败");
            teamsBinding.zuDui.setVisibility(View.GONE);
        }
        // 加载小组头像图片，默认头像
        if (data.activityUsers.size() > 0) {
            teamsBinding.oneCard.setCardBackgroundColor(Color.WHITE);
            teamsBinding.oneText.setText("");
            PictureUtil.loadNormalImage(TeamsActivity.this, teamsBinding.imageOne, StringUtils.getImageUrl(data.activityUsers.get(0).userAvatars));
        }
        if (data.activityUsers.size() > 1) {
            teamsBinding.twoCard.setCardBackgroundColor(Color.WHITE);
            teamsBinding.twoText.setText("");
            PictureUtil.loadNormalImage(TeamsActivity.this, teamsBinding.imageTwo, StringUtils.getImageUrl(data.activityUsers.get(1).userAvatars));
        }
        if (data.activityUsers.size() > 2) {
            teamsBinding.threeCard.setCardBackgroundColor(Color.WHITE);
            teamsBinding.threeText.setText("");
            PictureUtil.loadNormalImage(TeamsActivity.this, teamsBinding.imageThree, StringUtils.getImageUrl(data.activityUsers.get(2).userAvatars));
        }
    }

}
