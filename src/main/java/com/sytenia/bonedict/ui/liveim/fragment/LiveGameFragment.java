/*
 * Shows the vote games of a live course: it loads the vote list, fills a winner header from the
 * first item when its vote result is "1", hands the items to LiveGameAdapter and posts votes back
 * to the server. After the first completed load, a Timer fires every 30 seconds and, through
 * handler, asks the server for a refresh marker. A marker that differs from refreshCode clears
 * isLoad and reloads the list. isLoad makes getData do nothing until a failure, setLoad(false) or
 * a changed marker clears it. canceTime and onDestroy stop the timer, the handler and the
 * adapter's timers.
 */
package com.sytenia.bonedict.ui.liveim.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.liveim.adapter.LiveGameAdapter;
import com.sytenia.bonedict.ui.liveim.date.LiveServiceIml;
import com.sytenia.bonedict.ui.liveim.module.LiveGameModule;
import com.sytenia.bonedict.ui.liveim.module.LiveModule;
import com.sytenia.bonedict.ui.liveim.module.LivePkModule;
import com.sytenia.bonedict.ui.liveim.module.RedisModule;
import com.sytenia.bonedict.util.DateUtil;
import com.sytenia.bonedict.widget.GlideUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/****
 *  直播游戏
 */

public class LiveGameFragment extends BaseFragment {


    /**
     * Course passed in the arguments under CourseBean; its gid is the liveGid for every request
     * made here.
     */
    private LiveModule.ResultDataBean.CourseBean courseBean;

    private Activity context;

    private LinearLayout noDataLy;

    private ImageView bg_iv;
    private ImageView crown_iv;
    /**
     * True after a completed vote list load, and while it is true getData returns at once. A
     * failure, setLoad(false) or a changed refresh marker sets it back to false.
     */
    private boolean isLoad;
    private RecyclerView recyclerView;

    private LinearLayout game_first_ly;
    private ImageView game_first_headeriv;
    private TextView game_first_name;
    private TextView game_first_desc;
    private ProgressBar game_first_pro;
    private TextView game_first_num;

    private NestedScrollView scrollView;

    /**
     * Last marker from getRedisVote. It is null until the first response, which only stores it.
     */
    private String refreshCode;
    /**
     * Set once the timer is scheduled, so later loads do not schedule the same TimerTask again,
     * which java.util.Timer rejects with IllegalStateException.
     */
    private boolean isStartTime;

    private LiveGameAdapter adapter;
    /**
     * Vote items from the latest load; the adapter and the vote and refresh callbacks index into
     * it by position.
     */
    private List<LiveGameModule.ResultDataBean.ListBean> list;

    private final Timer timer = new Timer();
    private TimerTask timerTask;

    /**
     * Lets the host force the next getData call to reload by passing false.
     */
    public void setLoad(boolean load) {
        isLoad = load;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_game;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, otherwise this cast throws ClassCastException; the
        // Activity is used for the adapter, Toasts and image loading.
        this.context = (Activity)context;

    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a Serializable course under CourseBean, because every request
        // below reads its gid.
        courseBean = (LiveModule.ResultDataBean.CourseBean) getArguments().getSerializable("CourseBean");
        // The task runs on the timer's own thread, so it does not touch views; it posts message 1
        // to handler, which processes it on the looper handler was built with. handler is copied
        // to a local first because canceTime may set the field to null between the check and the
        // send.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                Handler h = handler;
                if (h != null) h.sendMessage(message);
            }
        };

    }


    @Override
    protected void initView() {
        scrollView = view.findViewById(R.id.scroll_view);
        game_first_ly = view.findViewById(R.id.game_first_ly);
        game_first_headeriv = view.findViewById(R.id.game_first_headeriv);
        bg_iv = view.findViewById(R.id.bg_iv);
        crown_iv = view.findViewById(R.id.crown_iv);
        game_first_name = view.findViewById(R.id.game_first_name);
        game_first_pro = view.findViewById(R.id.game_first_pro);
        game_first_num = view.findViewById(R.id.game_first_num);
        game_first_desc = view.findViewById(R.id.game_first_desc);
        noDataLy = view.findViewById(R.id.noDataLy);
        recyclerView =  view.findViewById(R.id.recyclerView);
        // Lets the list scroll as part of the NestedScrollView instead of scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);

    }


    /**
     * Public entry for loading the list; it returns at once while isLoad is true.
     */
    public void getData(){
        if(isLoad)
            return;
        if(adapter != null){
            // Stops the old adapter's timers before a new adapter replaces it on success.
            adapter.cancelAllTimers();
        }
        LiveServiceIml.getInstance().voteList(courseBean.getGid(), new Callback<LiveGameModule>() {
            @Override
            public void success(LiveGameModule module, Response response) {
                if(module.getCode() == 1){
                    list = module.getResult_data().getList();
                    if(list.size() > 0){
                        noDataLy.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        // Only the first item can fill the winner header. Its total sets both the
                        // label and the progress, so total must be an integer string; for example
                        // "42" sets progress 42.
                        if(list.get(0).getVoteResult().equals("1")){
                            bg_iv.setVisibility(View.VISIBLE);
                            game_first_ly.setVisibility(View.VISIBLE);
                            crown_iv.setVisibility(View.VISIBLE);
                            game_first_name.setText(list.get(0).getVoteName());
                            game_first_num.setText(list.get(0).getTotal());
                            game_first_pro.setProgress(Integer.parseInt(list.get(0).getTotal()));
                            game_first_desc.setText(list.get(0).getVoteTitle());
                            GlideUtils.loadCircleHeader(context, list.get(0).getAvatars(), game_first_headeriv);

                        }else {
                            bg_iv.setVisibility(View.GONE);
                            game_first_ly.setVisibility(View.GONE);
                            crown_iv.setVisibility(View.GONE);
                        }

                        // Marks an item with status "2" when its end time is not after the
                        // server's now time, or when either time converts to 0, unless the item's
                        // status is already "1". Example: an end time and a now time that convert
                        // to the same millis give a difference of 0, so any status other than "1"
                        // becomes "2".
                        for(int i = 0 ; i < list.size() ; i++){
                            String endDate = list.get(i).getEndTime();
                            String starDate = list.get(i).getNowTime();
                            long endTimeLong = DateUtil.getmillisInFuture(endDate);
                            long startTimeLong = DateUtil.getmillisInFuture(starDate);
                            if((endTimeLong - startTimeLong <= 0 || endTimeLong == 0 || startTimeLong == 0) && !list.get(i).getVoteStatus().equals("1")){
                                list.get(i).setVoteStatus("2");
                            }
                        }


                        // A new adapter is built on every load rather than updating the old one.
                        adapter = new LiveGameAdapter(context, list);
                        recyclerView.setAdapter(adapter);
                        if(adapter != null){
                            adapter.setCallClickBack(new LiveGameAdapter.CallClickBack() {
                                @Override
                                public void clickItem(int postion, String voteType, String voteId) {
                                    voteLivePk(postion,voteType,voteId);
                                }

                                @Override
                                public void refresh(int position) {
                                    list.get(position).setVoteStatus("2");
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }else {
                        scrollView.setVisibility(View.GONE);
                        noDataLy.setVisibility(View.VISIBLE);
                    }
                }else {
                    Toast.makeText(context, module.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Set even when code is not 1, so a server error also blocks further loads until
                // the marker changes or setLoad(false) is called.
                isLoad = true;
                // The timer starts after the first completed load, not on view creation.
                if(!isStartTime){
                    startTime();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Clearing isLoad lets the next getData call retry.
                isLoad = false;
            }
        });
    }


    /**
     * position must index the list that was current when the item was clicked; the server's sum
     * count and three top counts are written into that item.
     */
    public void voteLivePk(int position, String voteType, String voteId){
        LiveServiceIml.getInstance().voteLivePk(courseBean.getGid(), voteType, voteId, new Callback<LivePkModule>() {
            @Override
            public void success(LivePkModule module, Response response) {
                if(module.getCode() == 1){
                    int count = module.getResult_data().getSumCount();
                    list.get(position).setTotal(String.valueOf(count));
                    list.get(position).getUserVote().setFirstOneCount(module.getResult_data().getFirstOneCount());
                    list.get(position).getUserVote().setFirstTwoCount(module.getResult_data().getFirstTwoCount());
                    list.get(position).getUserVote().setFirstThreeCount(module.getResult_data().getFirstThreeCount());
                    if(adapter != null){
                        // After 1000 ms, rebinds only this item with the payload like, using a
                        // Handler on the calling thread's looper, so the adapter can apply a
                        // partial update instead of a full rebind.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemChanged(position,"like");
                            }
                        },1000);
                        }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Built with the looper of the thread that constructs the fragment, and handles only message
     * 1, which triggers the marker check.
     */
    private Handler handler = new Handler(Looper.myLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                getRedisVote();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The first response only stores the marker. Later, a marker different from the stored one
     * clears isLoad and calls getData, and then the new marker is stored; an unchanged marker does
     * nothing. Example: with a stored and b received, the list reloads and b is stored; receiving
     * b again changes nothing.
     */
    private void getRedisVote() {
        LiveServiceIml.getInstance().getRedisVote(courseBean.getGid(), new Callback<RedisModule>() {
            @Override
            public void success(RedisModule module, Response response) {
                if(module.getCode() == 1){
                    if(!TextUtils.isEmpty(refreshCode)){
                        if(!module.getResult_data().equals(refreshCode)){
                            isLoad = false;
                            getData();
                        }
                    }
                    refreshCode = module.getResult_data();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }
    public void startTime() {
        if (timer != null && handler != null) {
            // Zero delay, then every 30000 ms, so the first marker check runs immediately and only
            // stores refreshCode.
            timer.schedule(timerTask, 0, 30000);
            isStartTime = true;
        }
    }

    /**
     * Afterwards the timer cannot restart and handler is null, so startTime then does nothing.
     */
    public void canceTime() {
        if (timer != null) timer.cancel();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler  =null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and clearing handler here keeps the task from posting to a
        // destroyed fragment.
        canceTime();
        if(adapter !=null){
            adapter.cancelAllTimers();
        }
    }
}
