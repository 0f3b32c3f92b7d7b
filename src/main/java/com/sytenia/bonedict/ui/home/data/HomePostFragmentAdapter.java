/*
 * Shows post rows in a RecyclerView from one of two sources. When listBeans is null, the
 * ChannelPost objects in dataLists are bound directly. Otherwise each listBeans entry is copied
 * into a fresh ChannelPost at bind time and bound in home mode. update() swaps both lists without
 * notifying. Icon taps go to an ItemStatusListener, and a row tap opens PostDetailActivity: in
 * home mode by gid or URL with a tracking event, otherwise with the post itself as an extra. The
 * refresh and add methods change the active list in place and redraw one row.
 */
package com.sytenia.bonedict.ui.home.data;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomePostFragmentAdapter extends RecyclerView.Adapter<HomePostFragmentAdapter.MyViewHolder> {

    /**
     * Bound only while listBeans is null; it starts empty, but update() may set it to any list,
     * including null.
     */
    private ArrayList<ChannelPost> dataLists = new ArrayList<>();
    /**
     * Intent extra key under which a non-home row click passes the whole ChannelPost.
     */
    public static final String EXTRA_POST = "extra_post";

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private ItemStatusListener itemStatusListener;
    /**
     * Only the value 1 adds the clickRecommend extra on row clicks; any other value leaves it off.
     */
    private int isClickRecommend;//是否点击的推荐课程 1是
    /**
     * When non-null, this list is used for binding and by the refresh methods instead of
     * dataLists.
     */
    private List<HomeFragmentResult.ResultDataBean.DataArrBean.DataBean> listBeans;

    /**
     * The context is kept both for inflating rows and for starting activities from click handlers.
     */
    public HomePostFragmentAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * May be null; every click handler checks for null before calling it.
     */
    public void setItemStatusListener(ItemStatusListener itemStatusListener) {
        this.itemStatusListener = itemStatusListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView attaches the row itself; the holder
        // gets the adapter's context for image loading and intents.
        View messageItemView = mLayoutInflater.inflate(R.layout.item_home_post_fragment_adapter, parent, false);
        return new MyViewHolder(messageItemView, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The null check on listBeans picks the source, and rows from dataLists are bound with
        // ishome false.
        if (null == listBeans) {
            holder.bindData(dataLists.get(position), false, position);
        } else {
            // A new ChannelPost is built on each bind, so edits a listener makes to that copy do
            // not reach listBeans; the refresh methods edit the listBeans entries directly
            // instead.
            HomeFragmentResult.ResultDataBean.DataArrBean.DataBean dataBean = listBeans.get(position);
            ChannelPost channelPost = new ChannelPost();
            channelPost.setChAvatar(dataBean.getUserAvatars());
            channelPost.setUserName(dataBean.getUserName());
            channelPost.setCreateTime(dataBean.getCreateTime());
            channelPost.setLstReplyCount(dataBean.getLstReplyCount());
            channelPost.setReadNumber(dataBean.getReadNumber());
            channelPost.setTitle(dataBean.getTitle());
            channelPost.setDetail(dataBean.getDetail());
            // getTop() must hold an integer string; Integer.parseInt throws NumberFormatException
            // on null, empty or non-numeric text. A value of "1" gives 1 and shows the top marker.
            channelPost.setTop(Integer.parseInt(dataBean.getTop()));
            channelPost.setMark(dataBean.getMark());
            channelPost.setLstPic(dataBean.getLstPic());
            channelPost.setLstVid(dataBean.getLstVid());
            channelPost.setUserId(dataBean.getUserId());
            channelPost.setGender(dataBean.getGender());
            channelPost.setAge(dataBean.getAge());
            channelPost.setIsFav(dataBean.getIsFav());
            channelPost.setGid(dataBean.getGid());
            channelPost.setUrl(dataBean.getUrl());
            // The redirect type is stored as the post type, which a home row click later copies
            // into the BannerBean.
            channelPost.setType(dataBean.getRedirectType());
            channelPost.setTitle(dataBean.getTitle());
            channelPost.setLogintype(dataBean.getLogintype());
            channelPost.setHospital(dataBean.getHospital());
            channelPost.setFavCount(dataBean.getFavCount());
            channelPost.setIsPraised(dataBean.getIsPraised());

            holder.bindData(channelPost, true, position);
        }

    }

    @Override
    public int getItemCount() {
        // dataLists is counted whenever it is non-null, even while listBeans is the list being
        // bound; listBeans is counted only when dataLists is null.
        if (null == dataLists) {
            return listBeans.size();
        }
        return dataLists.size();
    }


    /**
     * Replaces both references without copying and without notifying. Pass null for listBeans to
     * show dataLists, then call a notify method so the change appears.
     */
    public void update(ArrayList<ChannelPost> tempList, List<HomeFragmentResult.ResultDataBean.DataArrBean.DataBean> listBeans) {
        dataLists = tempList;
        this.listBeans = listBeans;
    }

    /**
     * Holds the row's views, looked up once at creation, and binds one ChannelPost together with
     * its click handlers.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llLayout;
        ImageView iv_avatar1;
        TextView  name_tx;
        TextView  time_tx;
        TextView  hospital_tx;
        TextView title_tx;
        TextView content_tx;
        LinearLayout pic_ly;
        ImageView iv_picture1;
        ImageView iv_picture2;
        ImageView iv_picture3;
        TextView pic_num_tx;
        RelativeLayout pic_numbg;
        TextView top_tx;
        TextView label_tx;
        ImageView praise_iv;
        TextView  praise_tx;
        TextView  reply_count_tx;
        ImageView fav_iv;
        ImageView more_iv;


        private Context mContext;

        public MyViewHolder(@NonNull View itemView, Context context) {
            super(itemView);

            this.mContext = context;

            llLayout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            iv_avatar1 = (ImageView) itemView.findViewById(R.id.iv_avatar1);
            name_tx = (TextView) itemView.findViewById(R.id.name_tx);
            time_tx = (TextView) itemView.findViewById(R.id.time_tx);
            hospital_tx = (TextView) itemView.findViewById(R.id.hospital_tx);
            title_tx = (TextView) itemView.findViewById(R.id.title_tx);
            content_tx = (TextView) itemView.findViewById(R.id.content_tx);
            pic_ly = (LinearLayout) itemView.findViewById(R.id.pic_ly);
            iv_picture1 = (ImageView) itemView.findViewById(R.id.iv_picture1);
            iv_picture2 = (ImageView) itemView.findViewById(R.id.iv_picture2);
            iv_picture3 = (ImageView) itemView.findViewById(R.id.iv_picture3);
            pic_num_tx = (TextView) itemView.findViewById(R.id.pic_num_tx);
            pic_numbg = (RelativeLayout) itemView.findViewById(R.id.pic_numbg);
            top_tx = (TextView) itemView.findViewById(R.id.top_tx);
            label_tx = (TextView) itemView.findViewById(R.id.label_tx);
            praise_iv = (ImageView) itemView.findViewById(R.id.praise_iv);
            praise_tx = (TextView) itemView.findViewById(R.id.praise_tx);
            reply_count_tx = (TextView) itemView.findViewById(R.id.reply_count_tx);
            fav_iv = (ImageView) itemView.findViewById(R.id.fav_iv);
            more_iv = (ImageView) itemView.findViewById(R.id.more_iv);

        }

        /**
         * ishome selects the row click behaviour: true for posts copied from listBeans, false for
         * dataLists entries.
         */
        public void bindData(final ChannelPost channelPost, final boolean ishome, final int position) {
            String imageUrl = StringUtils.getImageUrl(channelPost.getChAvatar());
            PictureUtil.loadYuanIconImage(mContext, iv_avatar1, imageUrl);

            name_tx.setText(channelPost.getUserName());
            // Only the text before the first space is shown, so a date-and-time value shows just
            // its date part; a value with no space is shown whole. A null createTime throws here.
            String uatetime = channelPost.getCreateTime();
            if (uatetime.contains(" ")) {
                String[] split = uatetime.split(" ");
                time_tx.setText(split[0]);
            } else {
                time_tx.setText(uatetime);
            }

            hospital_tx.setText(channelPost.getHospital());

            // An empty or null reply count is shown as "0" before formatting.
            String replyCount = TextUtils.isEmpty(channelPost.getLstReplyCount()) ? "0" : channelPost.getLstReplyCount();
            reply_count_tx.setText(Utils.getFormatNumber(replyCount));

            // Both branches set visibility because holders are reused and may still carry the
            // previous row's state.
            if (TextUtils.isEmpty(channelPost.getTitle())) {
               title_tx.setVisibility(View.GONE);
            } else {
                title_tx.setVisibility(View.VISIBLE);
                title_tx.setText(channelPost.getTitle());
            }

            if (channelPost.getTop() == 1) {
               top_tx.setVisibility(View.VISIBLE);
            } else {
               top_tx.setVisibility(View.GONE);
            }

            String detail = channelPost.getDetail();
            content_tx.setText(detail);

            // Only the first comma-separated mark is shown, so "a,b" shows "a".
            if (!TextUtils.isEmpty(channelPost.getMark())) {
                String mark = channelPost.getMark();
                String[] split = mark.split(",");
                label_tx.setVisibility(View.VISIBLE);
                label_tx.setText(split[0]);
            } else {
                label_tx.setVisibility(View.GONE);
            }

            // The flag is compared by equals on the returned string, so it must not be null; only
            // "1" counts as praised. The same rule applies to isFav below.
            if (channelPost.getIsPraised().equals("1")) {
              praise_iv.setBackgroundResource(R.drawable.praise_down);
            } else {
               praise_iv.setBackgroundResource(R.drawable.praise_up);
            }
            praise_tx.setText(channelPost.getFavCount());

            if (channelPost.getIsFav().equals("1")) {
             fav_iv.setBackgroundResource(R.drawable.fav_down);
            } else {
         fav_iv.setBackgroundResource(R.drawable.fav_up);
            }


            // All three thumbnails start INVISIBLE, and each branch reveals the ones it needs.
            // INVISIBLE, unlike GONE, keeps the unused slots' layout space.
            if (!TextUtils.isEmpty(channelPost.getLstPic())) {
                iv_picture1.setVisibility(View.INVISIBLE);
                iv_picture2.setVisibility(View.INVISIBLE);
                iv_picture3.setVisibility(View.INVISIBLE);
                pic_ly.setVisibility(View.VISIBLE);
                String lstPic = channelPost.getLstPic();
                // Comma-separated URLs take this path; a single URL without a comma goes to the
                // else branch.
                if (lstPic.contains(",")) {
                    String[] split = channelPost.getLstPic().split(",");
                    // String.split drops trailing empty strings, so "a," gives one part, while ","
                    // gives an empty array and hides the picture row.
                    if (split.length > 0) {
                        pic_ly.setVisibility(View.VISIBLE);
                        if (split.length == 1) {
                            pic_num_tx.setVisibility(View.GONE);
                            pic_numbg.setVisibility(View.GONE);
                            iv_picture1.setVisibility(View.VISIBLE);
                            iv_picture2.setVisibility(View.INVISIBLE);
                            iv_picture3.setVisibility(View.INVISIBLE);
                            PictureUtil.roundedAndScale(mContext, iv_picture1, StringUtils.getImageUrl(split[0]), ContextCompat.getDrawable(mContext, R.drawable.icon_cases_default), 5);
                        } else if (split.length == 2) {
                            pic_num_tx.setVisibility(View.GONE);
                            pic_numbg.setVisibility(View.GONE);

                            iv_picture1.setVisibility(View.VISIBLE);
                            iv_picture2.setVisibility(View.VISIBLE);
                            iv_picture3.setVisibility(View.INVISIBLE);
                            PictureUtil.roundedAndScale(mContext, iv_picture1, StringUtils.getImageUrl(split[0]), ContextCompat.getDrawable(mContext, R.drawable.icon_cases_default), 5);
                            PictureUtil.roundedAndScale(mContext, iv_picture2, StringUtils.getImageUrl(split[1]), ContextCompat.getDrawable(mContext, R.drawable.icon_cases_default), 5);
                        } else if (split.length >= 3) {
                            pic_num_tx.setVisibility(View.GONE);
                            pic_numbg.setVisibility(View.GONE);
                            iv_picture1.setVisibility(View.VISIBLE);
                            iv_picture2.setVisibility(View.VISIBLE);
                            iv_picture3.setVisibility(View.VISIBLE);

                            PictureUtil.roundedAndScale(mContext, iv_picture1, StringUtils.getImageUrl(split[0]), ContextCompat.getDrawable(mContext, R.drawable.icon_cases_default), 5);
                            PictureUtil.roundedAndScale(mContext, iv_picture2, StringUtils.getImageUrl(split[1]), ContextCompat.getDrawable(mContext, R.drawable.icon_cases_default), 5);
                            PictureUtil.roundedAndScale(mContext, iv_picture3, StringUtils.getImageUrl(split[2]), ContextCompat.getDrawable(mContext, R.drawable.icon_cases_default), 5);
                            if (split.length - 3 > 0) {
                                pic_num_tx.setVisibility(View.VISIBLE);
                                pic_numbg.setVisibility(View.VISIBLE);
                                pic_num_tx.setText("+" + (split.length - 3));
                            } else {
                                pic_num_tx.setVisibility(View.GONE);
                                pic_numbg.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        pic_ly.setVisibility(View.GONE);
                    }
                } else {
                    // No comma means a single URL, shown in the first slot only.
                    iv_picture1.setVisibility(View.VISIBLE);
                    iv_picture2.setVisibility(View.INVISIBLE);
                    iv_picture3.setVisibility(View.INVISIBLE);
                    pic_num_tx.setVisibility(View.GONE);
                    pic_numbg.setVisibility(View.GONE);
                    PictureUtil.roundedAndScale(mContext, iv_picture1, StringUtils.getImageUrl(lstPic), ContextCompat.getDrawable(mContext, R.drawable.icon_cases_default), 5);

                }
            } else {
                pic_ly.setVisibility(View.GONE);
            }


            // Listeners are reset on each bind so they use this row's post. The position passed to
            // them is read at click time, so it reflects removals made after binding.
            praise_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAbsoluteAdapterPosition returns NO_POSITION once the item is removed or
                    // the holder is unbound, and the click is dropped then.
                    if (itemStatusListener != null && getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                        itemStatusListener.itemPraiseClick(channelPost, getAbsoluteAdapterPosition());
                    }
                }
            });
            fav_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemStatusListener != null && getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                        itemStatusListener.itemFacClick(channelPost, getAbsoluteAdapterPosition());
                    }
                }
            });
            more_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemStatusListener != null && getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION) {
                        itemStatusListener.itemMoreClick(channelPost, getAbsoluteAdapterPosition());
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Home rows open the detail screen by id only; other rows carry the full post.
                    if (ishome) {

                        // The BannerBean only gathers values here. Its URL falls back to the post
                        // gid when url is empty, and that value becomes the extra_notification_gid
                        // extra.
                        BannerBean bannerBean = new BannerBean();
                        bannerBean.setTypestr(channelPost.getType());
                        bannerBean.setLogintype(channelPost.getLogintype());
                        if (TextUtils.isEmpty(channelPost.getUrl())){
                            bannerBean.setUrl(channelPost.getGid());
                        }else{
                            bannerBean.setUrl(channelPost.getUrl());
                        }
                        bannerBean.setTitle(channelPost.getTitle());

                        //数据埋点   首页讲骨堂
                        addDataBuried("1", "11", getLayoutPosition() + 1, "讲骨堂");

                        Intent intent = new Intent(mContext, PostDetailActivity.class);
                        intent.putExtra("extra_notification_gid", bannerBean.getUrl());
                        //记录是哪里进入
                        intent.putExtra("from", "home");
                        // Read at click time; it is NO_POSITION (-1) if the row is being removed.
                        intent.putExtra("position", getAbsoluteAdapterPosition());

                       if (isClickRecommend==1){
                           intent.putExtra("clickRecommend", isClickRecommend);
                       }
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, PostDetailActivity.class);
                        // ChannelPost is passed whole, which putExtra accepts only because the
                        // type is Serializable or Parcelable.
                        intent.putExtra(EXTRA_POST, channelPost);
                        intent.putExtra("position", getAbsoluteAdapterPosition());
                        if (isClickRecommend==1){
                            intent.putExtra("clickRecommend", isClickRecommend);
                        }
                        mContext.startActivity(intent);
                    }

                }
            });
        }
    }
/**
 *数据埋点
 */
    private static void addDataBuried(String REQUEST_COUNT,String BUTTON_TYPE,int LOCATION_TYPE,String page_type) {
        // AppUtils joins the four inputs into a comma-separated record, which is then split. For a
        // home row click, LOCATION_TYPE is the layout position plus one, so the first row sends 1.
        Log.d("lala",REQUEST_COUNT+BUTTON_TYPE+LOCATION_TYPE+page_type);
        final String dataBuriedInfo = AppUtils.getDataBuriedInfo(REQUEST_COUNT,BUTTON_TYPE,LOCATION_TYPE, page_type);
        String[] k = dataBuriedInfo.split(",");
        // The record must have at least nine parts, or indexing throws
        // ArrayIndexOutOfBoundsException, and k[2] must parse as an int.
        DataBuriedManager.getInstance().addDataBuried(k[0], k[1], Integer.parseInt(k[2]), k[3],k[4],k[5],k[6],k[7],k[8], new Callback<DataBuriedResult>() {
            @Override
            public void success(DataBuriedResult dataBuriedResult, Response response) {
                // A success only logs the record, and failures are ignored.
                Logger.d("" + dataBuriedInfo.toString());
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull MyViewHolder holder) {

        super.onViewRecycled(holder);
    }

    /**
     * Removes only from dataLists. notifyItemRemoved shifts the adapter positions of later rows,
     * which the click handlers read at click time.
     */
    public void removeData(int position) {
        dataLists.remove(position);
        notifyItemRemoved(position);
    }


    /**
     * When gid is non-null but differs from the row's gid, the position is treated as stale and
     * nothing changes or redraws; a null gid skips the check. Traced: isFav "1" gives status "0"
     * and is stored as "2", and any other value gives status "2" and is stored as "1".
     */
    public void refreshFacStatus(int position, String gid) {
        if (null==listBeans) {
            if (null != gid && !dataLists.get(position).getGid().equals(gid)) {
                return;
            }

            String status=dataLists.get(position).getIsFav();
            if (status.equals("1")){
                status="0";
            }else{
                status="2";
            }
            if (status.equals("2")) {
                dataLists.get(position).setIsFav("1");
            } else {
                dataLists.get(position).setIsFav("2");
            }

        }else{

            // The same toggle on the listBeans entry, which the next bind copies into a fresh
            // ChannelPost.
            if (null != gid && !listBeans.get(position).getGid().equals(gid)) {
                return;
            }
            String status=listBeans.get(position).getIsFav();
            if (status.equals("1")){
                status="0";
            }else{
                status="2";
            }
            if (status.equals("2")) {
                listBeans.get(position).setIsFav("1");
            } else {
                listBeans.get(position).setIsFav("2");
            }


        }

        // Redraws only this row, so bindData picks up the new value; the early returns skip this
        // call.
        notifyItemChanged(position);
    }


    /**
     * Only sets praise and never clears it. When isPraised is not "1", it becomes "1" and favCount
     * rises by one, so "4" becomes "5". favCount must be an integer string, or parseInt throws.
     */
    public void refreshPraisedStatus(int position, String gid) {
        if (null==listBeans) {
            if (null != gid && !dataLists.get(position).getGid().equals(gid)) {
                return;
            }
            if (!dataLists.get(position).getIsPraised().equals("1")) {
                dataLists.get(position).setIsPraised("1");
                dataLists.get(position).setFavCount(Integer.parseInt(dataLists.get(position).getFavCount()) + 1+"");
            }

        } else {
            if (null != gid && !listBeans.get(position).getGid().equals(gid)) {
                return;
            }
            if (!listBeans.get(position).getIsPraised().equals("1")) {
                listBeans.get(position).setIsPraised("1");
                listBeans.get(position).setFavCount(Integer.parseInt(listBeans.get(position).getFavCount()) + 1+"");

            }
        }

        notifyItemChanged(position);
    }

    /**
     * Adds one reply on the active list, so "9" becomes "10". Unlike bindData, it does not treat
     * an empty count as 0, so the count must already be an integer string.
     */
    public void addCommnetNum(int position, String gid) {
        if (null==listBeans) {
            if (null != gid && !dataLists.get(position).getGid().equals(gid)) {
                return;
            }
            dataLists.get(position).setLstReplyCount(Integer.parseInt(dataLists.get(position).getLstReplyCount()) + 1+"");


        }else{
            if (null != gid && !listBeans.get(position).getGid().equals(gid)) {
                return;
            }
            listBeans.get(position).setLstReplyCount(Integer.parseInt(listBeans.get(position).getLstReplyCount()) + 1+"");

        }
        notifyItemChanged(position);
    }

    /**
     * Callbacks receive the post built or held for the row and its position at click time.
     */
    public interface ItemStatusListener {
        void itemPraiseClick(ChannelPost post, int position);

        void itemFacClick(ChannelPost post, int position);

        void itemMoreClick(ChannelPost post, int position);
    }

    /**
     * Read at click time, so a change also affects rows that are already bound.
     */
    public void setIsClickRecommend(int isClickRecommend) {
        this.isClickRecommend = isClickRecommend;
    }
}
