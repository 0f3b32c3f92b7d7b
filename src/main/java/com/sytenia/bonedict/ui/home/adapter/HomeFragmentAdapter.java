/*
 * Builds the scrolling home screen as a RecyclerView whose rows are content modules. Each row's
 * view type is the module's moduleType, which maps to one of seven holder classes, and any other
 * value gets an EmptyHolder. The caller supplies the module list through updateData and a
 * LectureItemStatusListener through its setter. onBindViewHolder passes each module's items, name
 * and type string to the matching holder's setData, which fills a nested list, a grid, a banner, a
 * flash-sale panel or a single image. Most holders wire a "more" link that picks a screen from the
 * type string and module name and records a tracking event through addDataBuried.
 */
package com.sytenia.bonedict.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.bindingadapter.CommAdapter;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.HomeJyImageNetAdapter;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.sytenia.bonedict.ui.home.AsktheAnswerMainActivity;
import com.sytenia.bonedict.ui.home.BookDetailActivity;
import com.sytenia.bonedict.ui.home.HomeListActivity;
import com.sytenia.bonedict.ui.home.LectureActivity;
import com.sytenia.bonedict.ui.home.LiveListActivity;
import com.sytenia.bonedict.ui.home.data.HomeFragmentResult;
import com.sytenia.bonedict.ui.home.data.HomePostFragmentAdapter;
import com.sytenia.bonedict.ui.subscribe.NewSubscribeActivity;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.DateUtil;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.Utils;
import com.sytenia.bonedict.view.CountDownView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.AlphaPageTransformer;
import com.youth.banner.util.BannerUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFragmentAdapter extends RecyclerView.Adapter {
    /**
     * Session states for the flash-sale tabs, stored as each tab view's tag. TYPE_1 and TYPE_3
     * come from the coarse comparison in SeckillViewHolder.setData. TYPE_4, TYPE_2 and TYPE_5 are
     * the three exact-time states of a session that compares equal to now: before its start,
     * running, and past its end.
     */
    private static final int TYPE_1 = 11;//已结束
    private static final int TYPE_2 = 12;//正在疯抢
    private static final int TYPE_3 = 13;//即将开始
    private static final int TYPE_4 = 14;//即将开始第一个
    private static final int TYPE_5 = 15;//正在疯抢 已结束
    /**
     * Module list shown by the adapter. It is null until updateData is called, and while null
     * getItemCount reports zero rows.
     */
    private List<HomeFragmentResult.ResultDataBean.DataArrBean> data;
    private final LayoutInflater mLayoutInflater;
    /**
     * Activity used to start every target screen and to load drawables. The flash-sale and
     * single-image holders have no context field of their own and read this one through the outer
     * class.
     */
    private final Activity mContext;
    /**
     * Hour-minute pattern passed to DateUtil.getDayTime when labelling flash-sale tabs. One
     * instance is shared by every binding of every flash-sale holder.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
    /**
     * Nested adapter of the lecture section. It is replaced each time a PublicClassViewHolder
     * binds, and stays null until then, so before any lecture row is bound the forwarding methods
     * below do nothing.
     */
    private HomePostFragmentAdapter homePostFragmentAdapter;
    /**
     * Receives taps from inside lecture posts. The lecture holder calls it without a null check,
     * so it must be set before a lecture post can be tapped.
     */
    private LectureItemStatusListener lectureItemStatusListener;
    /**
     * Keeps the Activity and builds the inflater once, so every onCreateViewHolder call reuses the
     * same inflater.
     */
    public HomeFragmentAdapter(Activity context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Only swaps the list reference and notifies nothing, so the RecyclerView shows the new
     * modules only after the caller triggers a notify call. The list is held as given, so later
     * changes by the caller appear on the next bind.
     */
    public void updateData(List<HomeFragmentResult.ResultDataBean.DataArrBean> result_data) {
        this.data = result_data;
    }

    public void setLectureItemStatusListener(LectureItemStatusListener lectureItemStatusListener) {
        this.lectureItemStatusListener = lectureItemStatusListener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The server's moduleType is used directly as the view type, so the values 1 to 7 select a
        // holder. For example, a module with moduleType 6 becomes a flash-sale panel, and
        // moduleType 9 becomes an EmptyHolder row. While the list is null getItemCount is zero, so
        // RecyclerView does not call this method then.
        return data.get(position).getModuleType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch inflates its layout without attaching it to the parent, because RecyclerView
        // attaches holder views itself. The order of checks here must match the order in
        // onBindViewHolder.
        if (viewType == LIVE) {//直播
            return new LiveViewHolder(mContext, mLayoutInflater.inflate(R.layout.item_home_live_yecycler, parent, false));
        } else if (viewType == JY_COURSE) {//莁英课
            return new JYViewHolder(mContext, mLayoutInflater.inflate(R.layout.item_home_ractivit_yecycler, parent, false));
        } else if (viewType == EXPERTS) {//实战专栏~
            return new ActualCombatViewHolder(mContext, mLayoutInflater.inflate(R.layout.item_home_recycler_view_adapter, parent, false));
        } else if (viewType == LECTURE) {//专家讲座~
            return new PublicClassViewHolder(mContext, mLayoutInflater.inflate(R.layout.item_home_fragment_recycler_adapter, parent, false));
        } else if (viewType == LATEST_VIDEO) {//最新视频~
            return new VIDEOViewHolder(mContext, mLayoutInflater.inflate(R.layout.item_home_yecycler, parent, false));
        } else if (viewType == SECKILL_TYPE) {//秒杀时间
            return new SeckillViewHolder(mContext, mLayoutInflater.inflate(R.layout.seckill_layout, parent, false));
        } else if (viewType == SECKILL_GOOD) {//秒杀商品
            // This branch inflates from the parent's context instead of the stored inflater. The
            // holder still reaches the adapter's Activity when it starts a screen.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.seckill_image_layout, parent, false);
            return new SeckillGoodViewHolder(view);
        } else {
            // Unknown module types get a bare TextView, so one unexpected value still renders as a
            // row instead of stopping the whole list.
            TextView textView = new TextView(mContext);
            return new EmptyHolder(textView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding reads the view type again and casts the holder to the class created for that
        // type in onCreateViewHolder. The two if-chains must stay in step or the cast fails. Each
        // holder receives the module's item list, name and type string.
        if (getItemViewType(position) == LIVE) {//直播
            LiveViewHolder liveViewHolder = (LiveViewHolder) holder;
            if (data != null) {
                liveViewHolder.setData(data.get(position).getData(), data.get(position).getName(), data.get(position).getType(), position);
            }
        } else if (getItemViewType(position) == JY_COURSE) {//莁英课
            JYViewHolder jyViewHolder = (JYViewHolder) holder;
            if (data != null) {
                jyViewHolder.setData(data.get(position).getData(), data.get(position).getName(), data.get(position).getType(), position);
            }
        } else if (getItemViewType(position) == EXPERTS) {//实战专栏~
            ActualCombatViewHolder actualCombatViewHolder = (ActualCombatViewHolder) holder;
            if (data != null) {
                actualCombatViewHolder.setData(data.get(position).getData(), data.get(position).getName(), data.get(position).getType(), position);
            }
        } else if (getItemViewType(position) == LECTURE) {//专家讲座~
            PublicClassViewHolder publicViewHolder = (PublicClassViewHolder) holder;
            if (data != null) {
                publicViewHolder.setData(data.get(position).getData(), data.get(position).getName(), data.get(position).getType(), position);
            }
        } else if (getItemViewType(position) == LATEST_VIDEO) {//最新视频~
            VIDEOViewHolder videoViewHolder = (VIDEOViewHolder) holder;
            if (data != null) {
                videoViewHolder.setData(data.get(position).getData(), data.get(position).getName(), data.get(position).getType());
            }
        } else if (getItemViewType(position) == SECKILL_TYPE) {//秒杀时间
            if (data != null) {
                SeckillViewHolder seckillViewHolder = (SeckillViewHolder) holder;
                // The flash-sale holder keeps this item list itself, because its tab clicks and
                // countdown read it after binding.
                seckillViewHolder.setData(data.get(position).getData(),data.get(position).getName());
            }
        } else if (getItemViewType(position) == SECKILL_GOOD) {//秒杀商品
            SeckillGoodViewHolder seckillGoodViewHolder = (SeckillGoodViewHolder) holder;
            seckillGoodViewHolder.setData(data.get(position).getData(),data.get(position).getName());
        }
    }

    /**
     * Forwards a post removal to the lecture list bound most recently. The position is an index
     * inside that nested post list, not a row of this adapter.
     */
    public void removeData(int position) {
        if (homePostFragmentAdapter != null) {
            homePostFragmentAdapter.removeData(position);
        }
    }

    /**
     * Passes a new facStatus string for one lecture post to the nested adapter, which decides how
     * it is shown.
     */
    public void refreshFacStatus(int position, String facStatus) {
        if (homePostFragmentAdapter != null) {
            homePostFragmentAdapter.refreshFacStatus(position, facStatus);
        }
    }

    /**
     * Passes a new praisedStatus string for one lecture post to the nested adapter. The position
     * must come from the same nested list that reported the click.
     */
    public void refreshPraisedStatus(int position, String praisedStatus) {
        if (homePostFragmentAdapter != null) {
            homePostFragmentAdapter.refreshPraisedStatus(position, praisedStatus);
        }
    }

    /**
     * Hands the comment count, as a string, to the nested adapter's addCommnetNum for the post at
     * that nested position.
     */
    public void addCommnetNum(int position, String num) {
        if (homePostFragmentAdapter != null) {
            homePostFragmentAdapter.addCommnetNum(position, num);
        }
    }

    /**
     * Shows a module as one horizontal row of fixed-width cells in a GridView filled by
     * HomeColumnAdapter. Above the row are a title and a "more" link.
     */
    public class ActualCombatViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvLiveMore;
        private final TextView tv_name;
        private final GridView liveGridView;
        private Context mContext;

        public ActualCombatViewHolder(Activity context, View itemView) {
            super(itemView);
            mContext = context;
            liveGridView = itemView.findViewById(R.id.live_gridView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tvLiveMore = itemView.findViewById(R.id.tv_name_goto);
        }

        public void setData(List<HomeFragmentResult.ResultDataBean.DataArrBean.DataBean> data, String name, String type, int position) {
            tv_name.setText(name);
            // Sizes the grid so every item fits in a single row. Total width = (cell width + gap)
            // × item count, so four items give 4 × (dip2px(130) + dip2px(10)). The value named
            // verticalSpaceWidth is used as the gap between columns.
            int horizontalSpaceWidth = Utils.dip2px(mContext, 130);
            int verticalSpaceWidth = Utils.dip2px(mContext, 10);
            int columnsNumber = data.size();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((horizontalSpaceWidth + verticalSpaceWidth) * columnsNumber, ViewGroup.LayoutParams.MATCH_PARENT);
            liveGridView.setLayoutParams(lp);
            liveGridView.setColumnWidth(horizontalSpaceWidth);
            liveGridView.setHorizontalSpacing(verticalSpaceWidth);
            // NO_STRETCH keeps each column at exactly the set width, so the computed total width
            // matches the content. Setting the column count to the item count puts all cells on
            // one line.
            liveGridView.setStretchMode(GridView.NO_STRETCH);
            liveGridView.setNumColumns(columnsNumber);
            liveGridView.setAdapter(new HomeColumnAdapter(mContext, data));
            // "More" routing: type "3" opens NewSubscribeActivity and type "4" opens
            // LectureActivity. Any other type opens HomeListActivity with the type and name as
            // extras. Each path records a tracking event whose second code identifies the section,
            // and in the last path only the names "直播课" and "莁英课" are tracked.
            tvLiveMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("3".equals(type)) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, NewSubscribeActivity.class);
                        addDataBuried("1", "10", 1, "更多" + name);
                        mContext.startActivity(intent);
                    } else if ("4".equals(type)) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LectureActivity.class);
                        mContext.startActivity(intent);
                        addDataBuried("1", "12", 1, "更多" + name);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, HomeListActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("name", name);
                        mContext.startActivity(intent);
                        if ("直播课".equals(name)) {
                            addDataBuried("1", "5", 1, "更多" + name);
                        }
                        if ("莁英课".equals(name)) {
                            addDataBuried("1", "8", 1, "更多" + name);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows a module as a vertical nested RecyclerView fed by HomeLiveListAdapter. Its "more" link
     * follows the same rules as the other sections, except that "直播课" opens a different list
     * screen.
     */
    public class LiveViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvLiveMore;
        private final TextView tv_name;
        private final RecyclerView listView;
        private final Context mContext;

        public LiveViewHolder(Activity context, View itemView) {
            super(itemView);
            mContext = context;
            listView = itemView.findViewById(R.id.listView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tvLiveMore = itemView.findViewById(R.id.tv_name_goto);
            // The layout manager is set once in the constructor, because a recycled holder only
            // swaps the adapter in setData.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            listView.setLayoutManager(linearLayoutManager);
        }

        public void setData(List<HomeFragmentResult.ResultDataBean.DataArrBean.DataBean> data, String name, String type, int position) {
            tv_name.setText(name);
            // A fresh adapter is made on every bind, so a recycled holder never shows the previous
            // module's items.
            HomeLiveListAdapter hotCourseAdapter = new HomeLiveListAdapter(mContext, data, null);
            listView.setAdapter(hotCourseAdapter);
            tvLiveMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("3".equals(type)) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, NewSubscribeActivity.class);
                        addDataBuried("1", "10", 1, "更多" + name);
                        mContext.startActivity(intent);
                    } else if ("4".equals(type)) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LectureActivity.class);
                        mContext.startActivity(intent);
                        addDataBuried("1", "12", 1, "更多" + name);
                    } else {
                        // The intent starts as HomeListActivity with the type and name extras. For
                        // the name "直播课" only the target class changes, to LiveListActivity, and
                        // the extras are kept. The "莁英课" branch sets the class it already had and
                        // only adds tracking.
                        Intent intent = new Intent(mContext, HomeListActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("name", name);
                        if ("直播课".equals(name)) {
                            intent.setClass(mContext, LiveListActivity.class);
                            addDataBuried("1", "5", 1, "更多" + name);
                        }
                        if ("莁英课".equals(name)) {
                            intent.setClass(mContext, HomeListActivity.class);
                            addDataBuried("1", "8", 1, "更多" + name);
                        }
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Lecture section: a vertical list of posts with dividers. Its nested adapter is stored in the
     * outer adapter's field so that post-level updates from the screen can reach it.
     */
    public class PublicClassViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvLiveMore;
        private final TextView tv_name;
        private final RecyclerView recycler_view;
        private Context mContext;

        public PublicClassViewHolder(Activity context, View itemView) {
            super(itemView);
            mContext = context;
            recycler_view = itemView.findViewById(R.id.recycler_view);
            tv_name = itemView.findViewById(R.id.tv_name);
            tvLiveMore = itemView.findViewById(R.id.tv_name_goto);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_view.setLayoutManager(linearLayoutManager);
            DividerItemDecoration spacesItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            // requireNonNull makes a missing divider drawable fail when the holder is created
            // rather than later inside the decoration.
            spacesItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.divider_recyclerview)));
            recycler_view.addItemDecoration(spacesItemDecoration);
        }

        public void setData(List<HomeFragmentResult.ResultDataBean.DataArrBean.DataBean> data, String name, String type, int position) {
            tv_name.setText(name);
            // Assigning the shared field here means the outer adapter's forwarding methods always
            // target the lecture list bound most recently.
            homePostFragmentAdapter = new HomePostFragmentAdapter(mContext);
            recycler_view.setAdapter(homePostFragmentAdapter);
            ((SimpleItemAnimator) recycler_view.getItemAnimator()).setSupportsChangeAnimations(false);
            homePostFragmentAdapter.update(null, data);
            // Relays the three kinds of post tap unchanged to the listener set through
            // setLectureItemStatusListener. The position is the post's index in the nested list,
            // the same index the forwarding methods above expect back.
            homePostFragmentAdapter.setItemStatusListener(new HomePostFragmentAdapter.ItemStatusListener() {
                @Override
                public void itemFacClick(ChannelPost itemBean, int position) {
                    lectureItemStatusListener.itemFacClick(itemBean, position);
                }

                @Override
                public void itemPraiseClick(ChannelPost item, int position) {
                    lectureItemStatusListener.itemPraiseClick(item, position);
                }

                @Override
                public void itemMoreClick(ChannelPost item, int position) {
                    lectureItemStatusListener.itemMoreClick(item, position);
                }
            });
            // Same "more" routing as the column and course sections, written as a lambda.
            tvLiveMore.setOnClickListener(v -> {
                if ("3".equals(type)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, NewSubscribeActivity.class);
                    addDataBuried("1", "10", 1, "更多" + name);
                    mContext.startActivity(intent);
                } else if ("4".equals(type)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LectureActivity.class);
                    mContext.startActivity(intent);
                    addDataBuried("1", "12", 1, "更多" + name);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, HomeListActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("name", name);
                    mContext.startActivity(intent);
                    if ("直播课".equals(name)) {
                        addDataBuried("1", "5", 1, "更多" + name);
                    }
                    if ("莁英课".equals(name)) {
                        addDataBuried("1", "8", 1, "更多" + name);
                    }
                }
            });
        }
    }

    /**
     * Course section shown as an image banner with one page per module item. Tapping a page opens
     * that item's linked content through JumpIntoBannerDetail.
     */
    public class JYViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private final TextView tvLiveMore;
        private Banner banner;
        private Context mContext;

        public JYViewHolder(Activity context, View itemView) {
            super(itemView);
            mContext = context;
            tvName = itemView.findViewById(R.id.tv_name);
            tvLiveMore = itemView.findViewById(R.id.tv_name_goto);
            banner = itemView.findViewById(R.id.banner);
        }

        public void setData(List<HomeFragmentResult.ResultDataBean.DataArrBean.DataBean> datas, String name,
                            String type, int position) {
            tvName.setText(name);
            tvLiveMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("3".equals(type)) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, NewSubscribeActivity.class);
                        addDataBuried("1", "10", 1, "更多" + name);
                        mContext.startActivity(intent);
                    } else if ("4".equals(type)) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LectureActivity.class);
                        mContext.startActivity(intent);
                        addDataBuried("1", "12", 1, "更多" + name);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, HomeListActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("name", name);
                        mContext.startActivity(intent);
                        if ("直播课".equals(name)) {
                            addDataBuried("1", "5", 1, "更多" + name);
                        }
                        if ("莁英课".equals(name)) {
                            addDataBuried("1", "8", 1, "更多" + name);
                        }
                    }
                }
            });
            // Image URLs are built by putting Constants.PIC_PRE_URL in front of each item's pic.
            // They keep the same order as datas, so a page index maps back to its item.
            List<String> imageUrlList = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                imageUrlList.add(Constants.PIC_PRE_URL + datas.get(i).getPic());
            }
            // Banner setup: 10dp rounded corners, a circle indicator, no auto-looping, a gallery
            // effect with values 2 and 12, and an alpha page transformer. The listener is attached
            // in the same chain.
            banner.setAdapter(new HomeJyImageNetAdapter(imageUrlList, mContext)).setBannerRound(BannerUtils.dp2px(10))
                    .setIndicator(new CircleIndicator(mContext), false)
                    .isAutoLoop(false)
                    .setBannerGalleryEffect(2, 12)
                    .addPageTransformer(new AlphaPageTransformer())
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(Object data, int position) {
                            // The clicked page's position picks the matching item from datas,
                            // because imageUrlList was built in the same order.
                            HomeFragmentResult.ResultDataBean.DataArrBean.DataBean dataBean
                                    = datas.get(position);
                            BannerBean bannerBean = new BannerBean();
                            bannerBean.setTypestr(dataBean.getRedirectType());
                            bannerBean.setLogintype(dataBean.getLogintype());
                            bannerBean.setUrl(dataBean.getUrl());
                            // The target falls back to the item's gid when its url is empty. For
                            // example, an empty url with gid "abc" sends "abc" as the BannerBean
                            // url. The earlier setUrl call is overwritten in either case.
                            if (TextUtils.isEmpty(dataBean.getUrl())) {
                                bannerBean.setUrl(dataBean.getGid());
                            } else {
                                bannerBean.setUrl(dataBean.getUrl());
                            }
                            bannerBean.setTitle(dataBean.getTitle());
                            bannerBean.setContent(dataBean.getContent());
                            bannerBean.setPic(dataBean.getPic());
                            bannerBean.setSubType(dataBean.getSubType());
                            // Tracking uses a 1-based location, so a tap on the first page reports
                            // 1.
                            addDataBuried("1", "7", position + 1, "莁英课");
                            JumpIntoBannerDetail.getInstance().into(mContext, bannerBean);

                        }
                    });
        }
    }

    /**
     * Section shown as a non-scrolling grid filled by PopularCoursesAdapter. Only the module named
     * "百问百答" gets a visible "more" link.
     */
    public class VIDEOViewHolder extends RecyclerView.ViewHolder {
        private final NoScrollGridView gridView;
        private final TextView tv_name;
        private final TextView tvLiveMore;
        private final Activity mContext;

        public VIDEOViewHolder(Activity context, View itemView) {
            super(itemView);
            mContext = context;
            gridView = itemView.findViewById(R.id.gridView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tvLiveMore = itemView.findViewById(R.id.tv_name_goto);
        }

        public void setData(List<HomeFragmentResult.ResultDataBean.DataArrBean.DataBean> data, String name, String type) {
            tv_name.setText(name);
            if ("百问百答".equals(name)) {
                tvLiveMore.setVisibility(View.VISIBLE);
                tvLiveMore.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, AsktheAnswerMainActivity.class);
                    intent.putExtra("type", type);
                    mContext.startActivity(intent);
                    addDataBuried("1", "16", 1, "百问百答更多");
                });
            } else {
                // Hiding the link and clearing its listener matters because holders are recycled.
                // Without it, a holder that once showed "百问百答" would keep a visible link to
                // AsktheAnswerMainActivity while showing another module.
                tvLiveMore.setVisibility(View.GONE);
                tvLiveMore.setOnClickListener(null);
            }
            PopularCoursesAdapter adpater = new PopularCoursesAdapter(mContext, data, name);
            gridView.setAdapter(adpater);
        }
    }

    /**
     * Flash-sale panel: a row of equal-width session tabs, and below it the goods of the selected
     * session with a status line and a countdown. Context comes from the outer adapter's mContext,
     * and the constructor's context argument is not stored.
     */
    public class SeckillViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout titleLinear;
        private final LinearLayout activityList;
        private final TextView titleStatus;
        private final CountDownView countDownView;
        private final TextView endTv;
        /**
         * The bound session list. createItemView reads it to find the selected session's end time
         * for the countdown.
         */
        private List<HomeFragmentResult.ResultDataBean.DataArrBean.DataBean> data;

        public SeckillViewHolder(Activity context, View itemView) {
            super(itemView);
            titleLinear = itemView.findViewById(R.id.title_week_tv);
            activityList = itemView.findViewById(R.id.activity_item);
            titleStatus = itemView.findViewById(R.id.time_tv1);
            countDownView = itemView.findViewById(R.id.countdown);
            endTv = itemView.findViewById(R.id.end_tv);
        }

        public void setData(List<HomeFragmentResult.ResultDataBean.DataArrBean.DataBean> data,String name) {
            this.data = data;
            // Both containers are emptied first because the holder may be bound again. Without
            // this, tabs and goods from the previous bind would pile up.
            titleLinear.removeAllViews();
            activityList.removeAllViews();
            ((TextView) itemView.findViewById(R.id.tv_name)).setText(name);
            // The session selected at first. It stays 0 when no session reaches the
            // equal-comparison branch, and if several do, the last one wins.
            int index = 0;
            // A width of 0 with weight 1 gives every tab an equal share of the row, so four
            // sessions take a quarter each.
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1.0f
            );
            // Inflates one tab per session, in list order. The list must hold at least one
            // session, because the default selection after the loop reads the session and tab at
            // index.
            for (int i = 0; i < data.size(); i++) {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.title_relative_layout, titleLinear, false);
                layout.setLayoutParams(param1);
                Calendar calendar = Calendar.getInstance();
                // The calendar holds the session start and is used only for the tab label built
                // below.
                calendar.setTimeInMillis(data.get(i).activityStartTime);
                // Classes a session by comparing its start with the current time after both pass
                // through DateUtil.getDateForLong. An earlier value gives TYPE_1 (ended) and a
                // later one gives TYPE_3 (upcoming). Only when the two compare equal is the exact
                // millisecond time checked against the session's start and end.
                if (DateUtil.getDateForLong(data.get(i).activityStartTime).before(DateUtil.getDateForLong(System.currentTimeMillis()))) {
                    layout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.the_end));
                    layout.setTag(TYPE_1);
                } else if (DateUtil.getDateForLong(data.get(i).activityStartTime).after(DateUtil.getDateForLong(System.currentTimeMillis()))) {
                    layout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.start_));
                    layout.setTag(TYPE_3);
                } else {
                    // A session in this branch becomes the default selection, so its tab gets the
                    // selected drawable for its state. Before start it is TYPE_4, from start to
                    // end inclusive TYPE_2, and after end TYPE_5. For example, start 10:00, end
                    // 12:00 and now 11:00 give TYPE_2.
                    index = i;
                    if (System.currentTimeMillis() < data.get(i).activityStartTime) {
                        layout.setTag(TYPE_4);
                        layout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.start_s));
                    } else if(System.currentTimeMillis() >= data.get(i).activityStartTime &&
                            System.currentTimeMillis() <= data.get(i).activityEndTime) {
                        layout.setTag(TYPE_2);
                        layout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.select_qiang));
                    }else{
                        layout.setTag(TYPE_5);
                        layout.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.the_end_s));
                    }
                }
                ((TextView) layout.findViewById(R.id.title_tv)).setText(DateUtil.getWeekDay(calendar) + DateUtil.getDayTime(calendar, sdf) + "点场");
                ((TextView) layout.findViewById(R.id.title_tv)).setTextSize(8);
                // Copied into an effectively final local so the click lambda can capture the
                // session index.
                int finalI = i;
                // Tab click: first every tab is reset to its unselected drawable according to its
                // tag, then the clicked tab gets its selected drawable, and the goods list is
                // rebuilt for that session. Every path above sets a tag, so the int casts never
                // see null.
                layout.setOnClickListener(view -> {
                    for (int j = 0; j < titleLinear.getChildCount(); j++) {
                        View tView = titleLinear.getChildAt(j);
                        int tag = (int) tView.getTag();
                        switch (tag){
                            case TYPE_1:
                            case TYPE_5:
                                tView.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.the_end));
                                break;
                            case TYPE_2:
                                tView.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.qiang_n));
                                break;
                            case TYPE_3:
                            case TYPE_4:
                                tView.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.start_));
                                break;
                            default:
                        }
                    }
                    int tag = (int) view.getTag();
                    switch (tag){
                        case TYPE_1:
                        case TYPE_5:
                            view.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.the_end_s));
                            break;
                        case TYPE_2:
                            view.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.select_qiang));
                            break;
                        case TYPE_3:
                        case TYPE_4:
                            view.setBackground(ContextCompat.getDrawable(mContext, R.mipmap.start_s));
                            break;
                        default:
                    }
                    createItemView(data.get(finalI).activityContent, (Integer) view.getTag(), finalI);
                });
                titleLinear.addView(layout);
            }
            // 默认显示当天场次的商品
            createItemView(data.get(index).activityContent, (int) titleLinear.getChildAt(index).getTag(), index);
        }

        // 创建商品item
        private void createItemView(List<HomeFragmentResult.ActivityContent> activityContent, int status, int index) {
            // Rebuilds the goods rows for one session. status is that session's tab tag, and index
            // is its position in data, which the countdown uses for the end time.
            activityList.removeAllViews();
            for (int i = 0; i < activityContent.size(); i++) {
                RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_item_layout, activityList, false);
                ((TextView) layout.findViewById(R.id.title_tv)).setText(activityContent.get(i).title);
                // Cover image with rounded corners of 10 through PictureUtil. Below it, an empty
                // author falls back to a fixed name, and both prices use "¥%.2f", so 19.9 shows
                // "¥19.90", with the old price struck through.
                PictureUtil.loadRoundedCorners(mContext, (ImageView) layout.findViewById(R.id.pic), activityContent.get(i).pic, 10);
                ((TextView) layout.findViewById(R.id.name_tv)).setText(TextUtils.isEmpty(activityContent.get(i).author) ? "骨今中外" : activityContent.get(i).author);
                ((TextView) layout.findViewById(R.id.price)).setText(String.format(Locale.CHINA, "¥%.2f", activityContent.get(i).price));
                ((TextView) layout.findViewById(R.id.old_price)).setText(String.format(Locale.CHINA, "¥%.2f", activityContent.get(i).priceTag));
                ((TextView) layout.findViewById(R.id.old_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // Button label by activityStatus. Each value from 0 to 4 sets a text, and values 2
                // to 4 also swap the button background. For 4 the price line shows priceTag
                // instead, so priceTag 39.9 shows "¥39.90", and the old price is hidden. Any other
                // value leaves the layout's own label.
                switch (activityContent.get(i).activityStatus) {
                    case 0:
                        ((Button) layout.findViewById(R.id.buy_btn)).setText("马上抢");
                        break;
                    case 1:
                        ((Button) layout.findViewById(R.id.buy_btn)).setText("已购买");
                        break;
                    case 2:
                        ((Button) layout.findViewById(R.id.buy_btn)).setText("已售馨");
                        layout.findViewById(R.id.buy_btn).setBackground(ContextCompat.getDrawable(mContext, R.drawable.activity_item_button_bg_shape_n));
                        break;
                    case 3:
                        ((Button) layout.findViewById(R.id.buy_btn)).setText("未开始");
                        layout.findViewById(R.id.buy_btn).setBackground(ContextCompat.getDrawable(mContext, R.drawable.activity_item_button_bg_shape_false));
                        break;
                    case 4:
                        ((Button) layout.findViewById(R.id.buy_btn)).setText("已结束");
                        layout.findViewById(R.id.buy_btn).setBackground(ContextCompat.getDrawable(mContext, R.drawable.activity_item_button_bg_shape_n));
                        ((TextView) layout.findViewById(R.id.price)).setText(String.format(Locale.CHINA, "¥%.2f", activityContent.get(i).priceTag));
                        // 隐藏原价
                        layout.findViewById(R.id.old_price).setVisibility(View.GONE);
                        break;
                }
                // 设置" 马上抢"显示的时间
                countDownView.setVisibility(View.GONE);
                // The header is reset on every goods row and then set from the session status. It
                // therefore changes only when the session has at least one goods row, and an empty
                // session leaves the header as the last bind left it.
                endTv.setVisibility(View.GONE);
                switch (status) {
                    case TYPE_1:
                        titleStatus.setText("已结束");
                        break;
                    case TYPE_2:
                        countDownView.setVisibility(View.VISIBLE);
                        titleStatus.setVisibility(View.VISIBLE);
                        titleStatus.setText("疯抢进行时，数量有限先到先得");
                        endTv.setVisibility(View.VISIBLE);
                        // The countdown length is the whole number of seconds left until the
                        // selected session ends, truncated. An end 90,500 ms away gives 90.
                        countDownView.setCountTime((data.get(index).activityEndTime - System.currentTimeMillis()) / 1000)
                                .setHourTvBackgroundRes(R.drawable.shape_red_bg)
                                .setHourTvTextColorHex("#FFFFFF")
                                .setHourTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)
                                .setHourTvTextSize(12)
                                .setHourColonTvBackgroundColorHex("#00FFFFFF")
                                .setHourColonTvSize(18,0)
                                .setHourColonTvTextColorHex("#FF521B")
                                .setHourColonTvGravity(CountDownView.CountDownViewGravity.GRAVITY_CENTER)
                                .setHourColonTvTextSize(12)
                                .setMinuteTvBackgroundRes(R.drawable.shape_red_bg)
                                .setMinuteTvTextColorHex("#FFFFFF")
                                .setMinuteTvTextSize(12)
                                .setMinuteColonTvSize(18,0)
                                .setMinuteColonTvTextColorHex("#FF521B")
                                .setMinuteColonTvTextSize(12)
                                .setSecondTvBackgroundRes(R.drawable.shape_red_bg)
                                .setSecondTvTextColorHex("#FFFFFF")
                                .setSecondTvTextSize(12)
                                .startTimer()
                                .setCountDownEndListener(new CountDownView.CountDownEndListener() {
                                    // When the countdown runs out, the header switches to the
                                    // ended text and hides the timer. A local "COUNTDOWN"
                                    // broadcast is then sent for any receiver registered with
                                    // LocalBroadcastManager.
                                    @Override
                                    public void onCountDownEnd() {
                                        titleStatus.setText("已结束");
                                        countDownView.setVisibility(View.GONE);
                                        endTv.setVisibility(View.GONE);
                                        Logger.i("fasong广播");
                                        LocalBroadcastManager.getInstance(Objects.requireNonNull(mContext)).sendBroadcast(new Intent("COUNTDOWN"));
                                    }
                                });
                        break;
                    // TYPE_3 has no break and runs on into TYPE_4, so both end with the same text.
                    case TYPE_3:
                        titleStatus.setText("限时抢购先到先得");
                    case TYPE_4:
                        titleStatus.setText("限时抢购先到先得");
                        break;
                    case TYPE_5:
                        titleStatus.setText("已结束");
                        break;
                }
                activityList.addView(layout);
                // Captured index for the two click handlers below.
                int finalI = i;
                // Row tap: type 10 opens MukerVideoActivity with the course gid, title, course
                // type, video number, video gid, cover and author, flagged as coming from a
                // banner. Type 11 opens BookDetailActivity by gid. Other types do nothing.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (activityContent.get(finalI).type == 10) {
                            Intent intent = new Intent(mContext, MukerVideoActivity.class);
                            intent.putExtra("gid", activityContent.get(finalI).courseGid);
                            intent.putExtra("title", activityContent.get(finalI).title);
                            intent.putExtra("type", activityContent.get(finalI).courseType);
                            intent.putExtra("videoNum", activityContent.get(finalI).videoNum);
                            intent.putExtra("videoGid", activityContent.get(finalI).videoGid);
                            intent.putExtra("coursePic", activityContent.get(finalI).pic);
                            intent.putExtra("author", activityContent.get(finalI).author);
                            intent.putExtra("isFromBanner", true);
                            mContext.startActivity(intent);
                        } else if (activityContent.get(finalI).type == 11) {
                            Intent intent = new Intent(mContext, BookDetailActivity.class);
                            intent.putExtra("gid", activityContent.get(finalI).courseGid);
                            mContext.startActivity(intent);
                        }
                    }
                });
                // 按钮点击,跳转到详情页面
                layout.findViewById(R.id.buy_btn).setOnClickListener(new View.OnClickListener() {
                    // The buy button routes the same way as the row, but its video intent carries
                    // no coursePic or author extras.
                    @Override
                    public void onClick(View view) {
                        if (activityContent.get(finalI).type == 10) {
                            Intent intent = new Intent(mContext, MukerVideoActivity.class);
                            intent.putExtra("gid", activityContent.get(finalI).courseGid);
                            intent.putExtra("title", activityContent.get(finalI).title);
                            intent.putExtra("type", activityContent.get(finalI).courseType);
                            intent.putExtra("videoNum", activityContent.get(finalI).videoNum);
                            intent.putExtra("videoGid", activityContent.get(finalI).videoGid);
                            intent.putExtra("isFromBanner", true);
                            mContext.startActivity(intent);
                        } else if (activityContent.get(finalI).type == 11) {
                            Intent intent = new Intent(mContext, BookDetailActivity.class);
                            intent.putExtra("gid", activityContent.get(finalI).courseGid);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        }
    }

    /**
     * Single promotional image for a module. Only the first item is used, and a tap opens
     * WebActivity with that item's url, image, content and a fixed title.
     */
    public class SeckillGoodViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView imageView;
        public SeckillGoodViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.tv_name);
        }
        public void setData(List<HomeFragmentResult.ResultDataBean.DataArrBean.DataBean> data,String name) {
            title.setText(name);
            // A null or empty list returns right after the title is set, so neither an image nor a
            // new click handler is applied.
            if(data == null || data.size() <= 0){
                return;
            }
            CommAdapter.loadPinRadiusPic(imageView, data.get(0).getPic());
            imageView.setOnClickListener(v -> {
                // Uses the outer adapter's Activity. The pic extra is passed through
                // StringUtils.getImageUrl, while the image shown here is loaded from the raw pic.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", data.get(0).getUrl());
                intent.putExtra("pic", StringUtils.getImageUrl(data.get(0).getPic()));
                intent.putExtra("title","618购书节");
                intent.putExtra("content",data.get(0).getContent());
                mContext.startActivity(intent);
            });
        }
    }
    /**
     * Module types as sent in moduleType. onCreateViewHolder and onBindViewHolder both branch on
     * these values, and anything else becomes an EmptyHolder.
     */
    private static final int LIVE = 1;//直播
    private static final int JY_COURSE = 2;//莁英课
    private static final int EXPERTS = 3;//实战专栏
    private static final int LECTURE = 4;//专家讲座
    private static final int LATEST_VIDEO = 5;//最新视频
    private static final int SECKILL_TYPE = 6;//抢购时间
    private static final int SECKILL_GOOD = 7;//抢购商品

    /**
     * Placeholder row for unknown module types. onBindViewHolder has no branch for it, so its text
     * is fixed when it is created.
     */
    private class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
            ((TextView) itemView).setText("出现不在规定内的type");
        }
    }


    /**
     * 讲座条目点击接口
     */
    public interface LectureItemStatusListener {
        /**
         * Called with the tapped post and its index in the lecture section's nested list.
         */
        void itemFacClick(ChannelPost itemBean, int position);

        /**
         * Called when a post's praise control is tapped. The index can be passed back to
         * refreshPraisedStatus.
         */
        void itemPraiseClick(ChannelPost item, int position);

        /**
         * Called when a post's more control is tapped. The index matches the one that removeData
         * expects.
         */
        void itemMoreClick(ChannelPost item,int position);
    }


    //******************************************** 添加数据采集*******************************************************

    private void addDataBuried(String moduleType, String subModuleType, int locationType, String detail) {
        // AppUtils returns the event as one comma-separated string. It must split into at least
        // nine fields, with the third an integer, or the array access or parseInt throws here on
        // the click's thread.
        String dataBuriedInfo = AppUtils.getDataBuriedInfo(moduleType, subModuleType, locationType, detail);
        String[] bitem = dataBuriedInfo.split(",");
        // The fields go to DataBuriedManager in order. On success only the raw string is logged,
        // and failures are ignored.
        DataBuriedManager.getInstance().addDataBuried(bitem[0], bitem[1], Integer.parseInt(bitem[2]), bitem[3], bitem[4], bitem[5], bitem[6], bitem[7], bitem[8], new Callback<DataBuriedResult>() {
            @Override
            public void success(DataBuriedResult dataBuriedResult, Response response) {
                Logger.d(dataBuriedInfo.toString() + "");
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

    }
}
