/*
 * Shows a list of vote entries, each row holding either a live voting card with a countdown and
 * three reaction buttons, or a static card marked as not started or ended. Rows whose vote result
 * is "1" hide their card entirely. Taps and countdown expiry go to one CallClickBack that the host
 * sets. Each running timer is kept both on its holder and in countDownMap, so a rebound holder
 * first cancels its old timer and cancelAllTimers can reach every timer started. The payload
 * overload lets the host update only the count text after a "like" change instead of rebinding the
 * whole row.
 */
package com.sytenia.bonedict.ui.liveim.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.liveim.module.LiveGameModule;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.DateUtil;
import com.sytenia.bonedict.widget.GlideUtils;

import java.util.List;

public class LiveGameAdapter extends RecyclerView.Adapter<LiveGameAdapter.ViewHolder> {

    private Context context;
    private List<LiveGameModule.ResultDataBean.ListBean> list;
    private LayoutInflater mInflater;
    /**
     * Timers keyed by the identity hash of the holder's type1_time view, so a holder that is bound
     * again replaces its earlier entry and the map normally keeps one timer per holder.
     */
    private SparseArray<CountDownTimer> countDownMap;

    public LiveGameAdapter(Context context, List<LiveGameModule.ResultDataBean.ListBean> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.countDownMap = new SparseArray<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.live_game_adapter_item, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // a recycled holder may still carry the countdown of its previous item
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
        }
        final LiveGameModule.ResultDataBean.ListBean bean = list.get(position);
        // The spacer tempv is visible only on the final row: with 5 items, only position 4 shows
        // it.
        if (position == list.size() - 1) {
            holder.tempv.setVisibility(View.VISIBLE);
        } else {
            holder.tempv.setVisibility(View.GONE);
        }
        // voteResult and voteStatus must be non-null, since equals is called on the getter
        // results.
        if (bean.getVoteResult().equals("1")) {
            holder.allLy.setVisibility(View.GONE);
        } else {
            holder.allLy.setVisibility(View.VISIBLE);
            String voteStatus = bean.getVoteStatus();
            // Status "0" shows the live card (type_ly1), "1" the not-started card, and any other
            // value the ended card; the last two share type_ly2.
            if (voteStatus.equals("0")) {
                holder.type_ly1.setVisibility(View.VISIBLE);
                holder.type_ly2.setVisibility(View.GONE);
                holder.type1_name.setText(bean.getVoteName());
                holder.type1_num.setText(bean.getTotal());
                GlideUtils.loadCircleHeader(context, bean.getAvatars(), holder.type1_header);

                String endTime = bean.getEndTime();
                String nowTime = bean.getNowTime();

                // The remaining time is the difference of the parsed end and now values from the
                // bean, used as milliseconds, so device clock drift does not change it; an end two
                // minutes after now gives 120,000 ms.
                long mEndTIme = DateUtil.getmillisInFuture(endTime) - DateUtil.getmillisInFuture(nowTime);
                // When the end is not after now, no timer is started and type1_time is not set in
                // this bind.
                if (mEndTIme > 0) {
                    // Ticks every 1000 ms; the first onTick arrives right after start, so the
                    // label appears without waiting a second.
                    holder.countDownTimer = new CountDownTimer(mEndTIme, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Hours (including any whole days), minutes and seconds are
                            // peeled off. For example, 125,000 ms gives hour 0, min 2, sec 5,
                            // which shows as "02:05"; hours are shown only when non-zero.
                            final long temp = millisUntilFinished;
                            final long hour = temp / (1000 * 60 * 60);
                            final String strHour = String.valueOf(hour);
                            final long temp2 = temp - hour * (1000 * 60 * 60);
                            final long min = temp2 / (1000 * 60);
                            String strMin = String.valueOf(min);
                            final long temp3 = temp2 - min * (1000 * 60);
                            final long sec = temp3 / 1000;
                            String strSec = String.valueOf(sec);
                            if (String.valueOf(hour).length() == 1) {
                            }
                            if (String.valueOf(min).length() == 1) {
                                strMin = "0" + min;
                            }
                            if (String.valueOf(sec).length() == 1) {
                                strSec = "0" + sec;
                            }
                            // Hours are not padded: 3,725,000 ms gives hour 1, min 2, sec 5 and
                            // shows "1:02:05" after the prefix.
                            holder.type1_time.setText("投票倒计时" + (hour > 0 ? strHour + ":" : "") + strMin + ":" + strSec);
                        }

                        @Override
                        public void onFinish() {
                            // Reports the position captured when this row was bound, so the host
                            // can reload the entry once voting time runs out.
                            if (mClickBack != null) {
                                mClickBack.refresh(position);
                            }
                        }
                    };
                    holder.countDownTimer.start();  // 开始计时
                    // Registering the timer here is what lets cancelAllTimers stop it later.
                    countDownMap.put(holder.type1_time.hashCode(), holder.countDownTimer);
                }
                // total must be a decimal integer string; anything else makes parseInt throw.
                holder.type1_progerss.setProgress(Integer.parseInt(bean.getTotal()));
                // The cast requires animation_xin to be an animation-list; the same applies to the
                // two drawables below.
                final AnimationDrawable mAnimationDrawable1 = (AnimationDrawable) context.getResources().getDrawable(R.drawable.animation_xin);
                holder.type_xin.setImageDrawable(mAnimationDrawable1);
                holder.type_xin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Users who are not signed in are sent to code login and no vote is sent.
                        if (!AuthManager.getInstance().isAuthenticated()) {
                            Intent intent = new Intent(context, VerifyCodeLoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            // Stopping first makes start replay from the first frame, because
                            // start on an AnimationDrawable that is still running does nothing.
                            mAnimationDrawable1.stop();
                            mAnimationDrawable1.start();
                            // Three or more earlier taps of this reaction show a limit toast and
                            // send nothing; the count is read from the bean captured at bind time.
                            if (bean.getUserVote().getFirstOneCount() >= 3) {
                                Toast.makeText(context, "点赞次数已达上限，谢谢您的支持！", Toast.LENGTH_SHORT).show();
                            } else {
                                if (mClickBack != null) {
                                    // The position is read at tap time, so it reflects moves since
                                    // binding; voteType is "1" here, "2" and "3" for the next two
                                    // buttons.
                                    mClickBack.clickItem(holder.getAbsoluteAdapterPosition(), "1", bean.getId());
                                }
                            }
                        }
                    }
                });
                final AnimationDrawable mAnimationDrawable2 = (AnimationDrawable) context.getResources().getDrawable(R.drawable.animation_shou);
                holder.type_shou.setImageDrawable(mAnimationDrawable2);
                holder.type_shou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       if (!AuthManager.getInstance().isAuthenticated()) {
                            Intent intent = new Intent(context, VerifyCodeLoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            mAnimationDrawable2.stop();
                            mAnimationDrawable2.start();
                            // Same limit of three, counted separately for this reaction.
                            if (bean.getUserVote().getFirstTwoCount() >= 3) {
                                Toast.makeText(context, "鼓掌次数已达上限，谢谢您的支持！", Toast.LENGTH_SHORT).show();
                            } else {
                                if (mClickBack != null) {
                                    mClickBack.clickItem(holder.getAbsoluteAdapterPosition(), "2", bean.getId());
                                }
                            }
                        }
                    }
                });
                final AnimationDrawable mAnimationDrawable3 = (AnimationDrawable) context.getResources().getDrawable(R.drawable.animation_hua);
                holder.type_hua.setImageDrawable(mAnimationDrawable3);
                holder.type_hua.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!AuthManager.getInstance().isAuthenticated()) {
                            Intent intent = new Intent(context, VerifyCodeLoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            mAnimationDrawable3.stop();
                            mAnimationDrawable3.start();
                            // Same limit of three, counted separately for this reaction.
                            if (bean.getUserVote().getFirstThreeCount() >= 3) {
                                Toast.makeText(context, "撒花次数已达上限，谢谢您的支持！", Toast.LENGTH_SHORT).show();
                            } else {
                                if (mClickBack != null) {
                                    mClickBack.clickItem(holder.getAbsoluteAdapterPosition(), "3", bean.getId());
                                }
                            }
                        }
                    }
                });
            } else if (voteStatus.equals("1")) {
                holder.type_ly1.setVisibility(View.GONE);
                holder.type_ly2.setVisibility(View.VISIBLE);
                holder.type2_title.setText(bean.getVoteTitle());
                holder.type2_name.setText(bean.getVoteName());
                holder.type2_status.setText("投票未开始");
                // Totals longer than four characters show the fixed label: "12345" shows "1w+",
                // "9999" shows as is.
                if (bean.getTotal().length() > 4) {
                    holder.type2_num.setText("1w+");
                } else {
                    holder.type2_num.setText(bean.getTotal());
                }
                // The progress bar still gets the full parsed total, even when the label is
                // shortened.
                holder.type2_progerss.setProgress(Integer.parseInt(bean.getTotal()));
                GlideUtils.loadCircleHeader(context, bean.getAvatars(), holder.type2_header);
            } else {
                // Any status other than "0" or "1" shows the ended label.
                holder.type_ly1.setVisibility(View.GONE);
                holder.type_ly2.setVisibility(View.VISIBLE);
                holder.type2_title.setText(bean.getVoteTitle());
                holder.type2_name.setText(bean.getVoteName());
                holder.type2_status.setText("投票已结束");
                if (bean.getTotal().length() > 4) {
                    holder.type2_num.setText("1w+");
                } else {
                    holder.type2_num.setText(bean.getTotal());
                }
                holder.type2_progerss.setProgress(Integer.parseInt(bean.getTotal()));
                GlideUtils.loadCircleHeader(context, bean.getAvatars(), holder.type2_header);
            }
        }
    }


    /**
     * With a first payload of "like" on a live row, only the count text is updated, leaving the
     * timer, listeners and animations in place; for rows that are not live the payload changes
     * nothing. Empty or other payloads fall back to a full bind.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        if (!payloads.isEmpty() && payloads.get(0).equals("like")) {
            final LiveGameModule.ResultDataBean.ListBean bean = list.get(position);
            if (bean.getVoteStatus().equals("0")){
                holder.type1_num.setText(bean.getTotal());
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list passed in; the caller keeps that list and must notify this adapter after
        // changing it.
        return list.size();
    }

    private CallClickBack mClickBack;

    /**
     * May stay unset; every use checks for null first.
     */
    public void setCallClickBack(CallClickBack callClickBack) {
        this.mClickBack = callClickBack;
    }

    /**
     * clickItem gets the tapped position, voteType "1", "2" or "3", and the entry id; refresh gets
     * the bound position of a row whose countdown ended.
     */
    public interface CallClickBack {
        void clickItem(int position, String voteType, String id);

        void refresh(int position);
    }

    /**
     * Holds views for both card kinds, so one layout serves every vote status.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout allLy;
        RelativeLayout type_ly1;
        ImageView type1_header;
        TextView type1_name;
        TextView type1_time;
        ProgressBar type1_progerss;
        TextView type1_num;
        ImageView type_xin;
        ImageView type_shou;
        ImageView type_hua;

        RelativeLayout type_ly2;
        TextView type2_title;
        ImageView type2_header;
        TextView type2_name;
        ProgressBar type2_progerss;
        TextView type2_num;
        TextView type2_status;

        View tempv;
        /**
         * The timer most recently started for this holder, cancelled at the start of the next
         * bind.
         */
        CountDownTimer countDownTimer;

        public ViewHolder(View itemView) {
            super(itemView);

            allLy = (LinearLayout) itemView.findViewById(R.id.allLy);
            type_ly1 = (RelativeLayout) itemView.findViewById(R.id.type_ly1);
            type1_header = (ImageView) itemView.findViewById(R.id.type1_header);
            type1_name = (TextView) itemView.findViewById(R.id.type1_name);
            type1_time = (TextView) itemView.findViewById(R.id.type1_time);
            type1_progerss = (ProgressBar) itemView.findViewById(R.id.type1_progerss);
            type1_num = (TextView) itemView.findViewById(R.id.type1_num);
            type_xin = (ImageView) itemView.findViewById(R.id.type_xin);
            type_shou = (ImageView) itemView.findViewById(R.id.type_shou);
            type_hua = (ImageView) itemView.findViewById(R.id.type_hua);

            type_ly2 = (RelativeLayout) itemView.findViewById(R.id.type_ly2);
            type2_title = (TextView) itemView.findViewById(R.id.type2_title);
            type2_header = (ImageView) itemView.findViewById(R.id.type2_header);
            type2_name = (TextView) itemView.findViewById(R.id.type2_name);
            type2_progerss = (ProgressBar) itemView.findViewById(R.id.type2_progerss);
            type2_num = (TextView) itemView.findViewById(R.id.type2_num);
            type2_status = (TextView) itemView.findViewById(R.id.type2_status);
            tempv = itemView.findViewById(R.id.tempv);
        }
    }

    /**
     * Cancels each stored timer; cancelling one that has already finished or been cancelled does
     * no harm, so repeat calls are fine.
     */
    public void cancelAllTimers() {
        if (countDownMap == null) {
            return;
        }
        Log.e("TAG", "size :  " + countDownMap.size());
        for (int i = 0, size = countDownMap.size(); i < size; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }
}
