/*
 * Shows a team's progress for the group whose id arrives as the "gid" intent extra, then lets the
 * current user claim rewards or remind teammates. loadData fetches the team plan and fills up to
 * three avatar slots at the top, then createPersonalList builds one row per member. Each row's
 * button is wired by whether the member is the logged-in user and by their status codes. A click
 * leads to getPrize or remind, which call the service again and restyle the clicked view in place
 * when it succeeds. gid is shared by every request.
 */
package com.sytenia.bonedict.ui.team;

import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.sytenia.bonedict.BaseBindingActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ActivityTeamProcessBinding;
import com.sytenia.bonedict.databinding.TeamStatusItemLayoutBinding;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.team.bean.PrizeStatus;
import com.sytenia.bonedict.ui.team.bean.TeamPlanBean;
import com.sytenia.bonedict.ui.team.bean.TeamPlanItem;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.StringUtil;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;

import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 组队状态
 */
public class TeamProcessActivity extends BaseBindingActivity {
    private ActivityTeamProcessBinding processBinding;
    private String gid;
    private LayoutInflater inflater;

    @Override
    public int setViewID() {
        // gid is read here from the launching intent because loadData and getPrize both send it;
        // if the extra is absent it stays null and is passed on as is.
        gid = getIntent().getStringExtra("gid");
        return R.layout.activity_team_process;
    }

    @Override
    public void initView() {
        inflater = LayoutInflater.from(this);
        // viewDataBinding is inflated from the layout id returned by setViewID, so the cast only
        // holds while that id stays R.layout.activity_team_process.
        processBinding = (ActivityTeamProcessBinding) viewDataBinding;
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            // setSystemUiVisibility replaces rather than adds flags, so on Lollipop and later this
            // call drops SYSTEM_UI_FLAG_LAYOUT_STABLE set just above and keeps only a light status
            // bar plus fullscreen layout.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void setListener() {
        processBinding.backImg.setOnClickListener(v -> finish());
    }

    @Override
    public void loadData() {
        AcademyServiceIml.getInstance().getTeamPlan(gid, new Callback<BaseT<TeamPlanBean>>() {
            @Override
            public void success(BaseT<TeamPlanBean> teamPlanBeanBaseT, Response response) {
                // Only code 1 counts as success; any other code shows the server's message and
                // builds no rows.
                if (teamPlanBeanBaseT.code == 1) {
                    // The three header slots are filled in list order and each is guarded by its
                    // own size check, so a team of two fills slots one and two and leaves the
                    // third card unchanged. Members past the third appear only in the list below.
                    if (teamPlanBeanBaseT.result_data.activityUsers.size() > 0) {
                        processBinding.oneCard.setCardBackgroundColor(Color.WHITE);
                        processBinding.oneText.setText("");
                        PictureUtil.loadNormalImage(TeamProcessActivity.this, processBinding.imageOne, StringUtils.getImageUrl(teamPlanBeanBaseT.result_data.activityUsers.get(0).userAvatars));
                    }

                    if (teamPlanBeanBaseT.result_data.activityUsers.size() > 1) {
                        processBinding.twoCard.setCardBackgroundColor(Color.WHITE);
                        processBinding.twoText.setText("");
                        PictureUtil.loadNormalImage(TeamProcessActivity.this, processBinding.imageTwo, StringUtils.getImageUrl(teamPlanBeanBaseT.result_data.activityUsers.get(1).userAvatars));
                    }
                    if (teamPlanBeanBaseT.result_data.activityUsers.size() > 2) {
                        processBinding.threeCard.setCardBackgroundColor(Color.WHITE);
                        processBinding.threeText.setText("");
                        PictureUtil.loadNormalImage(TeamProcessActivity.this, processBinding.imageThree, StringUtils.getImageUrl(teamPlanBeanBaseT.result_data.activityUsers.get(2).userAvatars));
                    }

                    createPersonalList(teamPlanBeanBaseT.result_data.activityUsers);
                } else {
                    ToastUtil.showToastLong(TeamProcessActivity.this, teamPlanBeanBaseT.message);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // network errors carry no response
                Response errorResponse = error.getResponse();
                ToastUtil.showToastLong(TeamProcessActivity.this, errorResponse != null ? errorResponse.getReason() : error.getMessage());
            }
        });
    }

    /**
     * Inflates each row without attaching it (false) and adds it at the end of the loop. The
     * container is never cleared here, so every successful load appends a full new set of rows.
     */
    private void createPersonalList(List<TeamPlanItem> list) {
        for (int i = 0; i < list.size(); i++) {
            TeamStatusItemLayoutBinding binding = DataBindingUtil.inflate(inflater, R.layout.team_status_item_layout, processBinding.teamMemberLinear, false);
            binding.pOneCard.setCardBackgroundColor(Color.WHITE);
            PictureUtil.loadNormalImage(this, binding.pImageOne, StringUtils.getImageUrl(list.get(i).userAvatars));
            binding.nameTv.setText(list.get(i).userName);
            // Exactly 3 counts as finished: 3 shows the completed suffix, while 2 or 4 show only
            // the day count.
            if (list.get(i).clockCount == 3) {
                binding.daysTv.setText(String.format(Locale.CHINA, "已登录%d天 任务完成", list.get(i).clockCount));
            } else {
                binding.daysTv.setText(String.format(Locale.CHINA, "已登录%d天", list.get(i).clockCount));

            }
            binding.hoursTv.setText(String.format(Locale.CHINA, "观看%s", getHour(list.get(i).watchCount)));
            // Progress is watched seconds over three hours (10800 s): 5400 s gives 0.5, and more
            // than 10800 s gives a value above 1.0.
            binding.seekBar.setProgress(list.get(i).watchCount * 1.0f / (3 * 60 * 60));
            // Buttons start disabled; only the user's own status-1 row and teammates' status 0 or
            // 1 rows enable them below.
            binding.statusButton.setEnabled(false);
            // The team button zuDui is configured only from the logged-in user's own row, so its
            // state follows that member's teamGetStatus. Status 2 leaves it as the layout defines
            // it.
            if (list.get(i).userId.equals(AuthManager.getInstance().getAccessToken().getUserId())) {
                switch (list.get(i).teamGetStatus) {   //0未达成  1可领取  2已领取
                    case 2:
                        break;
                    case 1:
                        processBinding.zuDui.setText("点击领取团队奖励");
                        processBinding.zuDui.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Genre 2 asks for the team reward, and getPrize restyles zuDui
                                // with team_prize_bg when it succeeds.
                                getPrize(v, 2);
                            }
                        });
                        break;
                    case 0:
                        processBinding.zuDui.setBackground(ContextCompat.getDrawable(this, R.drawable.team_prize_bg));
                        processBinding.zuDui.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.showToastLong(TeamProcessActivity.this, "任务未完成，完成后即可领取");
                            }
                        });
                        break;
                }

                // Every personGetStatus branch below replaces this background; a value outside 0
                // to 3 keeps p_get on a disabled button.
                binding.statusButton.setBackground(ContextCompat.getDrawable(this, R.mipmap.p_get));
                // Status 0 shows the claim text on a greyed, still-disabled button, so the reward
                // is visible but cannot be requested yet.
                if (list.get(i).personGetStatus == 0) {
                    binding.statusButton.setText("领取奖励");
                    binding.statusButton.setBackground(ContextCompat.getDrawable(this, R.mipmap.p_reming));
                } else if (list.get(i).personGetStatus == 1) {
                    binding.statusButton.setEnabled(true);
                    binding.statusButton.setText("领取奖励");
                    binding.statusButton.setBackground(ContextCompat.getDrawable(this, R.mipmap.p_get));
                    binding.statusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Genre 1 asks for the personal reward for this group.
                            getPrize(v, 1);
                        }
                    });
                } else if (list.get(i).personGetStatus == 2) {
                    binding.statusButton.setText("已领取");
                    binding.statusButton.setEnabled(false);
                    binding.statusButton.setBackground(ContextCompat.getDrawable(this, R.mipmap.p_reming));
                } else if (list.get(i).personGetStatus == 3) {
                    binding.statusButton.setText("已过期");
                    binding.statusButton.setEnabled(false);
                    binding.statusButton.setBackground(ContextCompat.getDrawable(this, R.mipmap.p_reming));
                }

            } else {
                binding.statusButton.setBackground(ContextCompat.getDrawable(this, R.mipmap.p_reming));
                // The teammate's id is kept in the view's tag so the shared listener can read back
                // which member the tapped button belongs to.
                binding.statusButton.setTag(list.get(i).userId);
                if (list.get(i).personGetStatus == 0 || list.get(i).personGetStatus == 1) {
                    binding.statusButton.setText("提醒他");
                    binding.statusButton.setBackground(ContextCompat.getDrawable(this, R.mipmap.p_get));
                    binding.statusButton.setEnabled(true);
                    binding.statusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String tag = (String) v.getTag();
                            remind(v, tag);
                        }
                    });

                } else if (list.get(i).personGetStatus == 2) {
                    binding.statusButton.setText("已领取");
                    binding.statusButton.setBackground(ContextCompat.getDrawable(this, R.mipmap.p_reming));
                    // INVISIBLE, not GONE, so the button keeps its space and rows stay aligned.
                    binding.statusButton.setVisibility(View.INVISIBLE);

                } else if (list.get(i).personGetStatus == 3) {
                    binding.statusButton.setText("已过期");
                    binding.statusButton.setBackground(ContextCompat.getDrawable(this, R.mipmap.p_reming));
                    binding.statusButton.setVisibility(View.INVISIBLE);
                }

            }


            processBinding.teamMemberLinear.addView(binding.getRoot());
        }
    }

    /**
     * Formats a watch time from the two leading parts returned by StringUtil.secToTimes. When the
     * first part is exactly "00" only the second is shown with 分, so ["00","45"] gives "45分".
     * Otherwise both are shown, so ["01","30"] gives "01时30分".
     */
    private String getHour(int second) {
        String[] strings = StringUtil.secToTimes(second);
        if (strings[0].compareTo("00") == 0) {
            return String.format(Locale.CHINA, "%s分", strings[1]);
        } else {
            return String.format(Locale.CHINA, "%s时%s分", strings[0], strings[1]);
        }
    }

    /**
     * v is the button that was tapped and is restyled on success, so it must be a TextView. Genre
     * selects the reward kind and also the background applied afterwards.
     */
    private void getPrize(View v, int genre) {
        AcademyServiceIml.getInstance().getPrize(genre, gid, new Callback<BaseT<PrizeStatus>>() {
            @Override
            public void success(BaseT<PrizeStatus> prizeStatusBaseT, Response response) {
                // Needs both code 1 and a memberStatus. memberStatus 0 is reported as a failed
                // claim, 1 as claimed (the view is disabled and relabelled), and 2 as already
                // claimed, which leaves the view unchanged. Any other memberStatus shows nothing.
                if (prizeStatusBaseT.code == 1) {
                    switch (prizeStatusBaseT.result_data.memberStatus) {
                        case 0:
                            Toast.makeText(TeamProcessActivity.this, "领取失败", Toast.LENGTH_LONG).show();
                            break;
                        case 1:
                            Toast.makeText(TeamProcessActivity.this, "领取成功", Toast.LENGTH_LONG).show();
                            // Disabling right after success keeps a second tap from sending
                            // another claim while this screen is open.
                            v.setEnabled(false);
                            if (genre == 2) {
                                v.setBackground(ContextCompat.getDrawable(TeamProcessActivity.this, R.drawable.team_prize_bg));
                            } else if (genre == 1) {
                                v.setBackground(ContextCompat.getDrawable(TeamProcessActivity.this, R.mipmap.p_reming));
                            }
                            ((TextView) v).setText("已领取");

                            break;
                        case 2:
                            Toast.makeText(TeamProcessActivity.this, "已领取过", Toast.LENGTH_LONG).show();
                            break;
                    }
                } else {
                    ToastUtil.showToastLong(TeamProcessActivity.this, "领取失败");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Every transport or HTTP error gives the same generic toast; the error detail is
                // not shown, unlike in loadData.
                Toast.makeText(TeamProcessActivity.this, "请求失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * userId comes from the button's tag set in createPersonalList. On success the button is
     * relabelled and disabled so the same teammate can't be reminded twice from this screen.
     */
    private void remind(View view, String userId) {
        AcademyServiceIml.getInstance().remindOthers(userId, new Callback<BaseT>() {
            @Override
            public void success(BaseT baseT, Response response) {
                if (baseT.code == 1) {
                    ToastUtil.showToastLong(TeamProcessActivity.this, "队友已收到你的提醒");
                    ((TextView) view).setText("已提醒");
                    // p_reming is the same background used for rows that can't be acted on, so the
                    // sent state looks like the other inactive buttons.
                    view.setBackground(ContextCompat.getDrawable(TeamProcessActivity.this, R.mipmap.p_reming));
                    view.setEnabled(false);
                } else {
                    ToastUtil.showToastLong(TeamProcessActivity.this, "提醒失败");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network and HTTP failures share the message used for a non-1 code, and the
                // button stays enabled so the user can try again.
                ToastUtil.showToastLong(TeamProcessActivity.this, "提醒失败");
            }
        });
    }
}
