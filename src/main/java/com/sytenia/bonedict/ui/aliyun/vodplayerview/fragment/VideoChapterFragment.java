/*
 * Shows a course's chapters as a selectable list and builds a purchase from the selection.
 * onCreateView wires up the views, registers with EventBus, reads gid and type from the arguments,
 * and queries the course videos. initData flattens the grouped result into list, posts it as a
 * VideoChapterEvent and sets up the buy-all bar. changeGid, the adapter callback, and selectAll
 * keep listBuy, selectedItemNum, isSelectAll and sumMoney in step, capping the sum at the backend
 * total, and toBuy hands the selection to the order screen. EventBus handlers mark the playing row
 * and reload the list after a successful payment or after a login event of type 10000.
 */
package com.sytenia.bonedict.ui.aliyun.vodplayerview.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.database.PatientDB;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.event.VideoChapterEvent;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.event.VideoListEvent;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.event.VideoPlayingEvent;
import com.sytenia.bonedict.ui.muker.data.MukerServiceIml;
import com.sytenia.bonedict.ui.muker.data.VideoChapterListAdapter;
import com.sytenia.bonedict.ui.muker.module.VideoPlayItemEntityBean;
import com.sytenia.bonedict.ui.muker.module.VideoPlayItemModule;
import com.sytenia.bonedict.ui.muker.module.VideoPlayListModule;
import com.sytenia.bonedict.ui.order.activity.VideoSubmitOrderActivity;
import com.sytenia.bonedict.ui.order.event.VideoPaySuccessEvent;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * @描述：课程章节列表Fragment
 */

public class VideoChapterFragment extends Fragment implements VideoChapterListAdapter.ChapterBuyGid, View.OnClickListener {

    private static final String TAG = "VideoChapterFragment";
    /**
     * When the type argument equals this value, fetchData returns without making a request, so the
     * list stays empty.
     */
    private static final int NORMAL_VIDEO = 2; // 正常视频

    ImageView imageLoading;
    RelativeLayout rlNoData;
    public VideoChapterListAdapter chapterListAdapter;
    ListView listview;
    ImageView buyAllIcon;
    TextView selectAllText;
    TextView sumAmount;
    public RelativeLayout buyAllLayout;
    Button buy;
    View view;
    /**
     * 请求动画图片
     */
    private AnimationDrawable animationDrawable;
    /**
     * 用于请求接口的填充数据
     */
    private List<VideoPlayItemEntityBean> list = new ArrayList<VideoPlayItemEntityBean>();

    /**
     * Null until a response with code 1 arrives; after that it is sent as an extra to the order
     * screen.
     */
    public VideoPlayListModule module;
    /**
     * The course id read from the "gid" argument; it is used both for the query and in the order
     * intent.
     */
    private String gid;
    private String author;
    private String coursePic;
    /**
     * After initData this is true only if no item reported as unpurchased; if no items are seen at
     * all, it stays true.
     */
    private boolean allBought;
    /**
     * 全选
     */
    private boolean isSelectAll;

    /**
     * 后台给的参考价格
     */
    private float backendReturnTotalPrice;
    /**
     * Read from the "type" argument; Bundle.getInt yields 0 when the key is absent.
     */
    private int type;
    /**
     * 根据列表选中的数目，来计算视频的总价格
     */
    private float sumMoney;

    /**
     * 选中待购买的视频列表
     */
    private List<VideoPlayItemEntityBean> listBuy = new ArrayList<>();

    /**
     * 设置保留两位小数的格式以便于设置价格格式
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * 选中的条目
     */
    private int selectedItemNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.video_chapter_view, container, false);

        buyAllIcon = (ImageView) view.findViewById(R.id.buy_all_icon);
        buyAllIcon.setOnClickListener(this);
        sumAmount = (TextView) view.findViewById(R.id.sum_amount);
        buyAllLayout = (RelativeLayout) view.findViewById(R.id.buy_all_layout);
        buy = (Button) view.findViewById(R.id.buy);
        buy.setOnClickListener(this);
        listview = (ListView) view.findViewById(R.id.listview);
        imageLoading = (ImageView) view.findViewById(R.id.image_loading);
        rlNoData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        rlNoData.setOnClickListener(this);
        selectAllText = (TextView) view.findViewById(R.id.select_all_text);
        // Registered here and unregistered in onDestroyView, so the handlers below, which touch
        // listview and the adapter, run only while the view exists.
        EventBus.getDefault().register(this);
        // initView must run before fetchData, because it reads gid and type and creates the
        // adapter that initData later updates.
        initView();
        fetchData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the subscriber would remain registered after its views are gone, and it
        // would be registered again when onCreateView runs a second time.
        EventBus.getDefault().unregister(this);
        // The reference is dropped whether or not the animation was running; a running animation
        // is stopped first.
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
                animationDrawable = null;
            } else {
                animationDrawable = null;
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Requires arguments to be set; a missing "gid" gives null, which is then sent with the
        // query.
        gid = getArguments().getString("gid");
        type = getArguments().getInt("type");
        //初始化适配器
        chapterListAdapter = new VideoChapterListAdapter(getActivity(), VideoChapterFragment.this);
        listview.setAdapter(chapterListAdapter);
        //开启加载
        imageLoading.setVisibility(View.VISIBLE);
        // The loading image's drawable must be an AnimationDrawable, or this cast throws a
        // ClassCastException.
        animationDrawable = (AnimationDrawable) imageLoading.getDrawable();
        startAnimationDrawable();
    }

    /**
     * 获取视频列表的课程数据
     */
    private void fetchData() {
        if (type == NORMAL_VIDEO) {
            return;
        }
        MukerServiceIml.getInstance().queryCourseVideo(gid, new Callback<VideoPlayListModule>() {

            @Override
            public void success(VideoPlayListModule videoPlayListModule, Response response) {
                try {
                    // The callback can arrive after the fragment is detached, so every step that
                    // touches the UI first checks getActivity.
                    if (getActivity() != null) {
                        rlNoData.setVisibility(View.GONE);
                        // This call hides the loader; the second stop call in the else branch does
                        // nothing, since it acts only on a running animation.
                        stopAnimationDrawable();
                    }
                    // Only code 1 counts as success; any other code shows the retry layout and a
                    // toast with the server's message.
                    if (getActivity() != null && videoPlayListModule != null && videoPlayListModule.getCode() == 1) {
                        module = videoPlayListModule;
                        initData(module);
                    } else if (getActivity() != null) {
                        stopAnimationDrawable();
                        rlNoData.setVisibility(View.VISIBLE);
                        ToastUtil.showToastLong(getActivity(), videoPlayListModule.getMessage());
                        // When the message equals this exact text, the code logs out, clears the
                        // local database and the saved user file, posts a LoginInfo event, and
                        // replaces the host activity with the login screen.
                        if (videoPlayListModule.getMessage().equals("登录无效")) {
                            AuthManager.getInstance().logout();
                            PatientDB db = new PatientDB(getActivity());
                            db.deleteALL();
                            clear();
                            EventBus.getDefault().post(new LoginInfo(4883, true));
                            startActivity(new Intent(getActivity(), VerifyCodeLoginActivity.class));
                            getActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        stopAnimationDrawable();
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    if (getActivity() != null) {
                        stopAnimationDrawable();
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Overwrites USER_CONFIG_FILENAME in the app's private storage with a serialized null,
     * replacing any earlier contents. Closing the ObjectOutputStream also closes fos, and I/O
     * errors are only printed.
     */
    private void clear() {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            Context context = NTConfig.getInstance().getContext();
            fos = context.openFileOutput(USER_CONFIG_FILENAME, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(null);
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static final String USER_CONFIG_FILENAME = "userInfo.dat";

    /**
     * 开始loading动画
     */
    private void startAnimationDrawable() {
        // Starts the animation only if it is not already running, so repeated retries do not
        // restart it.
        if (animationDrawable != null) {
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    }

    /**
     * 结束loading动画
     */
    private void stopAnimationDrawable() {
        // The loading image is hidden only when the animation was running; if it is already
        // stopped, its visibility is left as it is.
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
                imageLoading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 处理数据方法
     *
     * @param module
     */
    private void initData(VideoPlayListModule module) {
        // All selection state is reset here, because a reload after a payment or a login replaces
        // the whole list.
        list.clear();
        listBuy.clear();
        sumMoney = 0;
        selectedItemNum = 0;
        isSelectAll = false;
        allBought = true;
        List<VideoPlayItemModule> result_data = module.getResult_data();
        int viewNum = result_data.size();
        // Groups are flattened in order, and changeGid looks up items with list.get(position), so
        // this order has to match the adapter rows set through update.
        for (int i = 0; i < viewNum; i++) {
            VideoPlayItemModule videoPlayItemModule = result_data.get(i);
            int size = videoPlayItemModule.getList().size();
            for (int j = 0; j < size; j++) {
                VideoPlayItemEntityBean bean = videoPlayItemModule.getList().get(j);
                // An empty group flag forces newold to false, and "1" sets it to true; any other
                // value leaves the bean's current value unchanged.
                if (TextUtils.isEmpty(videoPlayItemModule.getNewold())) {
                    bean.setNewold(false);
                } else {
                    if (videoPlayItemModule.getNewold().equals("1"))
                        bean.setNewold(true);
                }
                if (!bean.isPerchase()) {
                    allBought = false;
                }
                list.add(bean);
            }
            // Always parses the first group's price, reassigning the same value on every pass; a
            // non-numeric price throws NumberFormatException, which is caught in success.
            backendReturnTotalPrice = Float.parseFloat(module.getResult_data().get(0).getPrice());
        }

        EventBus.getDefault().post(new VideoChapterEvent(module, this.list));

        chapterListAdapter.update(list);
        // The bar depends only on the first group: with a newold of empty or "0", it is shown
        // exactly when isIsPrice is true, and any other newold hides it.
        if (TextUtils.isEmpty(module.getResult_data().get(0).getNewold())) {
            if (module.getResult_data().get(0).isIsPrice()) {
                buyAllLayout.setVisibility(View.VISIBLE);
            } else {
                buyAllLayout.setVisibility(View.GONE);
            }

            // When everything is owned, selection and buying are disabled and the backend total is
            // shown as raw float text, so 99 appears as "￥99.0元" rather than in the two-decimal
            // format.
            if (allBought) {
                buyAllIcon.setImageResource(R.drawable.bought_gray);
                buyAllIcon.setSelected(false);
                buyAllIcon.setEnabled(false);
                buy.setText("已购买");
                buy.setEnabled(false);
                sumAmount.setText("￥" + backendReturnTotalPrice + "元");
            }
        } else {
            if (module.getResult_data().get(0).getNewold().equals("0")) {
                if (module.getResult_data().get(0).isIsPrice()) {
                    buyAllLayout.setVisibility(View.VISIBLE);
                } else {
                    buyAllLayout.setVisibility(View.GONE);
                }

                if (allBought) {
                    buyAllIcon.setImageResource(R.drawable.bought_gray);
                    buyAllIcon.setSelected(false);
                    buyAllIcon.setEnabled(false);
                    buy.setText("已购买");
                    buy.setEnabled(false);
                    sumAmount.setText("￥" + backendReturnTotalPrice + "元");
                }
            } else {
                buyAllLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_all_icon:
                selectAll();
                break;
            case R.id.buy: {
                toBuy();
                break;
            }
            // Retry: shows the loader again before refetching, because stopAnimationDrawable hid
            // it.
            case R.id.rl_no_data: {
                imageLoading.setVisibility(View.VISIBLE);
                startAnimationDrawable();
                rlNoData.setVisibility(View.GONE);
                fetchData();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 视频购买
     */
    private void toBuy() {
        // sumMoney is 0 when nothing is selected, and also after select-all on a list whose items
        // are all purchased.
        if (sumMoney <= 0) {
            ToastUtil.showToastShort(getActivity(), "请先选择要购买的视频");
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("buy_num", String.valueOf(listBuy.size()));
        map.put("sumMoney", String.valueOf(sumMoney));
        MobclickAgent.onEvent(getActivity(), "VideoChapterFragment_buy_single", map);

        VideoListEvent videoListEvent = new VideoListEvent(listBuy);

        // The two intents differ only in orderType: 1 when everything is selected and 2 for a
        // partial selection.
        if (isSelectAll) {
            getActivity().startActivity(new Intent(getActivity(), VideoSubmitOrderActivity.class).putExtra("isFromOrder",
                    false).putExtra("sumMoney", sumMoney).putExtra("orderType", 1).putExtra("videoListEvent", videoListEvent)
                    .putExtra("videoPlayListModule", module).putExtra("gid",
                            gid));
        } else {
            getActivity().startActivity(new Intent(getActivity(), VideoSubmitOrderActivity.class).putExtra("isFromOrder",
                    false).putExtra("sumMoney", sumMoney).putExtra("orderType", 2).putExtra("videoListEvent", videoListEvent)
                    .putExtra("videoPlayListModule", module).putExtra("gid",
                            gid));
        }
    }

    /**
     * 项目点击事件
     *
     * @param position
     * @param price     选择的项目的价格
     * @param isSelect
     */
    @Override
    public void changeGid(int position, float price, boolean isSelect) {
        // Selecting adds the price to the running sum and then caps it. With a backend total of
        // 20, selecting items at 10 and 15 gives 10, then 25, which is capped to 20.
        if (isSelect) {
            selectedItemNum += 1;
            // The count is clamped so that repeated select callbacks cannot push it past the
            // number of rows.
            if (selectedItemNum > list.size()) {
                selectedItemNum = list.size();
            }
            sumMoney = sumMoney + price;
            listBuy.add(list.get(position));
            if (sumMoney > backendReturnTotalPrice) {
                sumMoney = backendReturnTotalPrice;
            }
        } else {
            // The count is lowered only if the item was actually in listBuy, so an unmatched
            // deselect changes nothing.
            if (listBuy.contains(list.get(position))) {
                listBuy.remove(list.get(position));
                selectedItemNum -= 1;
                if (selectedItemNum < 0) {
                    selectedItemNum = 0;
                }
            }
            // Deselecting recomputes the sum from the remaining items rather than subtracting. In
            // the example above, dropping the 15 item leaves 10 rather than 20 minus 15, which is
            // 5.
            float totalPrice = 0;
            int size = listBuy.size();
            for (int i = 0; i < size; i++) {
                totalPrice = totalPrice + listBuy.get(i).getPrice();
            }
            if (totalPrice > backendReturnTotalPrice) {
                // In this branch a backend total of 0 turns the cap off, and the raw sum is kept.
                if (backendReturnTotalPrice != 0) {
                    sumMoney = backendReturnTotalPrice;
                } else {
                    sumMoney = totalPrice;
                }
            } else {
                sumMoney = totalPrice;
                if (sumMoney < 0) {
                    sumMoney = 0;
                }
            }
        }
        // The select-all icon follows the count: it is selected only when every row has been
        // counted.
        if (selectedItemNum == list.size()) {
            isSelectAll = true;
            buyAllIcon.setSelected(true);
            buyAllIcon.setEnabled(true);
        } else {
            isSelectAll = false;
            buyAllIcon.setSelected(false);
            buyAllIcon.setEnabled(true);
        }
        // df formats the amount with two decimals, so 20 is shown as "20.00".
        sumAmount.setText(getActivity().getString(R.string.other_num_money,df.format(sumMoney)));
    }


    /**
     * 全部选中或者取消全部选中
     */
    private void selectAll() {
        // An empty list hides the buy bar instead of toggling anything.
        if (list.size() <= 0) {
            buyAllLayout.setVisibility(View.GONE);
            return;
        }
        if (isSelectAll) {
            selectedItemNum = 0;
            isSelectAll = false;
            buyAllIcon.setSelected(false);
            buyAllIcon.setEnabled(true);
        } else {
            // Every row is counted as selected, including purchased ones, even though only
            // unpurchased rows are added below.
            selectedItemNum = list.size();
            isSelectAll = true;
            buyAllIcon.setSelected(true);
            buyAllIcon.setEnabled(true);
        }
        // listBuy is rebuilt from scratch. For example, with three rows where one is purchased and
        // the other two cost 10 each, and a backend total of 15, the sum is 20, which is capped to
        // 15.
        listBuy.clear();
        sumMoney = 0;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            list.get(i).setSelected(isSelectAll);
            if (isSelectAll) {
                if (!list.get(i).isPerchase()) {
                    listBuy.add(list.get(i));
                    sumMoney = sumMoney + list.get(i).getPrice();
                }
            }
            chapterListAdapter.notifyDataSetChanged();
        }

        if (sumMoney > backendReturnTotalPrice) {
            sumMoney = backendReturnTotalPrice;
        }
        sumAmount.setText(getActivity().getString(R.string.other_num_money,df.format(sumMoney)));
    }

    /**
     * Marks the row whose URL matches as playing, clears the flag on every other row, and adds one
     * to the matching row's watch count; with several matches, the last one sets num.
     */
    public void onEventMainThread(VideoPlayingEvent videoPlayingEvent) {
        int num = 0;
        if (videoPlayingEvent.isPlaying) {
            if (list.size() > 0) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    if (list.get(i).getVideoUrl().equals(videoPlayingEvent.videoUrl)) {
                        list.get(i).setPlaying(true);
                        list.get(i).setWatchNum(list.get(i).getWatchNum() + 1);
                        num = i;
                    } else {
                        list.get(i).setPlaying(false);
                    }
                }
            }
        }
        // If the flag is false or no URL matches, num stays 0, so the list scrolls to the top.
        chapterListAdapter.notifyDataSetChanged();
        listview.smoothScrollToPosition(num);
    }

    public void onEventMainThread(VideoPaySuccessEvent videoPaySuccessEvent) {
        if (videoPaySuccessEvent.isSuccess()) {
            // Reloading runs initData, which clears any selection made before the payment.
            fetchData();
        }
    }

    public void onEventMainThread(LoginInfo loginInfo) {
        // Only this login type triggers a reload; every other LoginInfo event is ignored.
        if (10000 == loginInfo.getLoginType()) {
            fetchData();
        }
    }
}
