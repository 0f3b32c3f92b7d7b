/*
 * Feeds a RecyclerView of latest-update items from an in-memory list of LatestItemBean. Each
 * bean's type picks one of two data-binding layouts in onCreateViewHolder. onBindViewHolder then
 * casts the holder's binding back to the matching class and fills it. For the article layout it
 * also lays out up to three thumbnails from a comma-separated picture string and attaches button
 * listeners. Clicks go out through two callback interfaces with the bean and its current adapter
 * position. The refresh and remove methods change a bean in place by position, checking its
 * content gid first, then notify the RecyclerView so the row is bound again.
 */
package com.sytenia.bonedict.ui.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.LatestItemArticleLayoutBinding;
import com.sytenia.bonedict.databinding.LatestItemMukeLayoutBinding;
import com.sytenia.bonedict.ui.home.data.LatestItemBean;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.DateUtil;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LatestUpdateAdapter extends RecyclerView.Adapter<BindingHolder> {

    /**
     * Item type codes read from LatestItemBean.type. TYPE1 to TYPE3 all inflate the muke layout
     * and TYPE4 inflates the article layout, so the values must match the ones the data carries.
     */
    public static final int TYPE1 = 2;
    public static final int TYPE2 = 3;
    public static final int TYPE3 = 1;
    public static final int TYPE4 = 8;

    private ItemClickListener itemClickListener;
    private ItemStatusListener itemStatusListener;
    private final LayoutInflater inflater;
    /**
     * The adapter's only data; getDataList hands out this same list, and every change made inside
     * the adapter is followed by a notify call so RecyclerView positions stay in step with it.
     */
    private final List<LatestItemBean> dataList;
    private Context context;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setItemStatusListener(ItemStatusListener itemStatusListener) {
        this.itemStatusListener = itemStatusListener;
    }
    public LatestUpdateAdapter(final Context context) {
        inflater = LayoutInflater.from(context);
        dataList = new ArrayList<>();
        this.context = context;

    }

    /**
     * Returns the live backing list, not a copy, so a caller that changes it must also call a
     * notify method itself.
     */
    public List<LatestItemBean> getDataList() {
        return dataList;
    }

    /**
     * Appends rather than replaces, so repeated loads stack. notifyDataSetChanged binds every
     * visible row again because no insert range is reported.
     */
    public void addDataList(final List<LatestItemBean> data) {
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(final int position) {
        // The bean's own type field is the view type. onCreateViewHolder switches on it and
        // onBindViewHolder relies on it for its cast.
        return dataList.get(position).type;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding;
        // Only the four constants are handled; any other type value falls through to a null
        // return, so every bean must carry one of them.
        switch (viewType) {
            case TYPE1:
                binding = DataBindingUtil.inflate(inflater, R.layout.latest_item_muke_layout, parent, false);
                return new BindingHolder<>(binding);
            case TYPE2:
                binding = DataBindingUtil.inflate(inflater, R.layout.latest_item_muke_layout, parent, false);
                return new BindingHolder<>(binding);
            case TYPE3:
                binding = DataBindingUtil.inflate(inflater, R.layout.latest_item_muke_layout, parent, false);
                return new BindingHolder<>(binding);
            case TYPE4:
                binding = DataBindingUtil.inflate(inflater, R.layout.latest_item_article_layout, parent, false);
                return new BindingHolder<>(binding);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        // The bean captured here is the one the click listeners below report. That is why they are
        // attached again on every bind, to match the recycled holder's new data.
        LatestItemBean latestItemBean = dataList.get(position);
        // The cast must agree with onCreateViewHolder: TYPE4 rows hold a
        // LatestItemArticleLayoutBinding and all others a LatestItemMukeLayoutBinding.
        if (latestItemBean.type == TYPE4) {
            ((LatestItemArticleLayoutBinding) holder.getBinding()).setData(latestItemBean);
            // A null or empty pic string hides the whole picture row. Each branch below sets every
            // thumbnail and counter view explicitly, because a recycled holder keeps the
            // visibility left by its previous item.
            if (!TextUtils.isEmpty(latestItemBean.getPic())) {
                ((LatestItemArticleLayoutBinding) holder.getBinding()).picLy.setVisibility(View.VISIBLE);
                String imagestr = latestItemBean.getPic();
                if (imagestr.contains(",")) {  //多张图片
                    // String.split drops trailing empty strings, so "a," gives one id and takes
                    // the single-image branch, while "," gives an empty array and hides the
                    // picture row.
                    String[] ids = latestItemBean.getPic().split(",");
                    if (ids.length > 0) {
                        String imageUrl = "";
                        ((LatestItemArticleLayoutBinding) holder.getBinding()).picLy.setVisibility(View.VISIBLE);
                        ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture1.setVisibility(View.INVISIBLE);
                        ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture2.setVisibility(View.INVISIBLE);
                        ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture3.setVisibility(View.INVISIBLE);
                        // Unused thumbnails are set INVISIBLE rather than GONE, so they keep their
                        // space in the row.
                        if (ids.length == 1) {
                            ((LatestItemArticleLayoutBinding) holder.getBinding()).picNumTx.setVisibility(View.GONE);
                            ((LatestItemArticleLayoutBinding) holder.getBinding()).picNumbg.setVisibility(View.GONE);
                            ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture1.setVisibility(View.VISIBLE);
                            ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture2.setVisibility(View.INVISIBLE);
                            ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture3.setVisibility(View.INVISIBLE);
                            imageUrl = StringUtils.getImageUrl(ids[0]);
                            // Each id is turned into a URL by StringUtils.getImageUrl, then passed
                            // to PictureUtil.roundedAndScale along with icon_cases_default and the
                            // value 5.
                            PictureUtil.roundedAndScale(context, ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture1, imageUrl, ContextCompat.getDrawable(context, R.drawable.icon_cases_default), 5);
                        } else if (ids.length == 2) {
                            ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture1.setVisibility(View.VISIBLE);
                            ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture2.setVisibility(View.VISIBLE);
                            ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture3.setVisibility(View.INVISIBLE);
                            ((LatestItemArticleLayoutBinding) holder.getBinding()).picNumTx.setVisibility(View.GONE);
                            ((LatestItemArticleLayoutBinding) holder.getBinding()).picNumbg.setVisibility(View.GONE);
                            imageUrl = StringUtils.getImageUrl(ids[0]);
                            PictureUtil.roundedAndScale(context, ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture1, imageUrl, ContextCompat.getDrawable(context, R.drawable.icon_cases_default), 5);
                            imageUrl = StringUtils.getImageUrl(ids[1]);
                            PictureUtil.roundedAndScale(context, ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture2, imageUrl, ContextCompat.getDrawable(context, R.drawable.icon_cases_default), 5);
                        } else if (ids.length >= 3) {
                            ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture1.setVisibility(View.VISIBLE);
                            ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture2.setVisibility(View.VISIBLE);
                            ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture3.setVisibility(View.VISIBLE);
                            ((LatestItemArticleLayoutBinding) holder.getBinding()).picNumTx.setVisibility(View.GONE);
                            ((LatestItemArticleLayoutBinding) holder.getBinding()).picNumbg.setVisibility(View.GONE);
                            // With three or more ids, only the first three are loaded.
                            imageUrl = StringUtils.getImageUrl(ids[0]);
                            PictureUtil.roundedAndScale(context, ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture1, imageUrl, ContextCompat.getDrawable(context, R.drawable.icon_cases_default), 5);
                            imageUrl = StringUtils.getImageUrl(ids[1]);
                            PictureUtil.roundedAndScale(context, ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture2, imageUrl, ContextCompat.getDrawable(context, R.drawable.icon_cases_default), 5);
                            imageUrl = StringUtils.getImageUrl(ids[2]);
                            PictureUtil.roundedAndScale(context, ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture3, imageUrl, ContextCompat.getDrawable(context, R.drawable.icon_cases_default), 5);
                            // Ids beyond the third are counted on the overlay: five ids give "+2",
                            // and exactly three hide the overlay.
                            if (ids.length - 3 > 0) {
                                ((LatestItemArticleLayoutBinding) holder.getBinding()).picNumTx.setVisibility(View.VISIBLE);
                                ((LatestItemArticleLayoutBinding) holder.getBinding()).picNumbg.setVisibility(View.VISIBLE);
                                ((LatestItemArticleLayoutBinding) holder.getBinding()).picNumTx.setText("+" + (ids.length - 3));
                            } else {
                                ((LatestItemArticleLayoutBinding) holder.getBinding()).picNumbg.setVisibility(View.GONE);
                                ((LatestItemArticleLayoutBinding) holder.getBinding()).picNumTx.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ((LatestItemArticleLayoutBinding) holder.getBinding()).picLy.setVisibility(View.GONE);
                    }
                } else {
                    ((LatestItemArticleLayoutBinding) holder.getBinding()).picNumbg.setVisibility(View.GONE);
                    ((LatestItemArticleLayoutBinding) holder.getBinding()).picNumTx.setVisibility(View.GONE);
                    ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture1.setVisibility(View.VISIBLE);
                    ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture2.setVisibility(View.INVISIBLE);
                    ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture3.setVisibility(View.INVISIBLE);
                    // With no comma, the whole string is treated as one id and goes to ivPicture1.
                    String imageUrl = StringUtils.getImageUrl(imagestr);
                    PictureUtil.roundedAndScale(context, ((LatestItemArticleLayoutBinding) holder.getBinding()).ivPicture1, imageUrl, ContextCompat.getDrawable(context, R.drawable.icon_cases_default), 5);
                }
            } else {
                ((LatestItemArticleLayoutBinding) holder.getBinding()).picLy.setVisibility(View.GONE);
            }
            ((LatestItemArticleLayoutBinding) holder.getBinding()).praiseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional, so button clicks are ignored until
                    // setItemStatusListener is called. The bean passed is the one from the bind
                    // that set this listener, and the position is read at click time.
                    if(itemStatusListener!=null && holder.getAdapterPosition()!=RecyclerView.NO_POSITION)
                        itemStatusListener.itemPraiseClick(latestItemBean,holder.getAdapterPosition());

                }
            });
            ((LatestItemArticleLayoutBinding) holder.getBinding()).favIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemStatusListener!=null && holder.getAdapterPosition()!=RecyclerView.NO_POSITION)
                        itemStatusListener.itemFacClick(latestItemBean,holder.getAdapterPosition());
                }
            });
            ((LatestItemArticleLayoutBinding) holder.getBinding()).moreIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemStatusListener!=null && holder.getAdapterPosition()!=RecyclerView.NO_POSITION)
                        itemStatusListener.itemMoreClick(latestItemBean,holder.getAdapterPosition());
                }
            });
        } else {
            ((LatestItemMukeLayoutBinding) holder.getBinding()).setData(latestItemBean);
        }
            // Applies the data-binding changes now, so the row shows this bean's values before
            // RecyclerView measures it instead of on a later frame.
            holder.getBinding().executePendingBindings();
            // The root click calls itemClickListener without a null check, so setItemClickListener
            // must be called before any row can be clicked. The position is read at click time, so
            // it stays correct after removeData shifts rows.
            holder.getBinding().getRoot().setOnClickListener(v -> {
                int clickedPosition = holder.getAdapterPosition();
                if (clickedPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.itemClick(latestItemBean,clickedPosition);
                }
            });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface ItemClickListener {
        void itemClick(LatestItemBean latestItemBean, int position);
    }

    /**
     * Callbacks for the three buttons on article rows. Each gets the bound bean and its adapter
     * position at click time, and the refresh methods below take that position back.
     */
    public interface ItemStatusListener {
        void itemFacClick(LatestItemBean latestItemBean, int position);
        void itemPraiseClick(LatestItemBean latestItemBean, int position);
        void itemMoreClick(LatestItemBean latestItemBean, int position);
    }

    /**
     * Keeps only the first ten characters when the string is longer than ten; a shorter string
     * leaves the TextView's text untouched.
     */
    public static void latestPic(TextView textView, String latestPic) {
        if (latestPic.length() > 10) {
            textView.setText(latestPic.substring(0, 10));
        }
    }

    /**
     * Picks a badge for the values 2 and 3; any other value leaves the current drawable in place.
     */
    public static void vipType(ImageView imageView, int vipType) {
        if (vipType == 2) {
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.vip_home));
        } else if (vipType == 3) {
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.vip_free));
        }
    }

    /**
     * Compares the first ten characters, trimmed, with DateUtil.getStringDate(). A match shows the
     * view with the new_update background and a mismatch hides it. Strings of ten characters or
     * fewer leave visibility unchanged, so a recycled view keeps its old state.
     */
    public static void isTheNew(ImageView imageView, String isTheNew) {
        if (isTheNew.length() > 10) {
            if(!isTheNew.substring(0, 10).trim().equals(DateUtil.getStringDate())){
                imageView.setVisibility(View.GONE);
            }else{
                imageView.setVisibility(View.VISIBLE);
                imageView.setBackground(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.new_update));
            }
        }
    }

    /**
     * Builds the full URL by putting Constants.PIC_PRE_URL in front of the relative path, then
     * passes 5 and the given drawable to the loader.
     */
    public static void pinPicUrl(ImageView imageView, String pin_url, Drawable default_bg) {
        PictureUtil.loadRoundedCornersAndError(imageView.getContext(), imageView, Constants.PIC_PRE_URL + pin_url, 5, default_bg);
    }

    /**
     * Uses the same URL prefixing as pinPicUrl, but loads through loadYuanIconImage.
     */
    public static void casePinPicUrl(ImageView imageView, String case_pin_url, Drawable case_default_bg) {
        PictureUtil.loadYuanIconImage(imageView.getContext(), imageView, Constants.PIC_PRE_URL + case_pin_url);
    }

    /**
     * Only the exact string "1" shows the view; any other value, such as "01", hides it.
     */
    public static void topType(TextView textView, String topType) {
        if (topType.equals("1")) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Only "1" selects fav_down; every other value selects fav_up.
     */
    public static void favType(ImageView imageView, String favType) {
        if (favType.equals("1")) {
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.fav_down));
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.fav_up));
        }
    }

    /**
     * Sets the background, not the image drawable: praise_down for "1", praise_up otherwise.
     */
    public static void isPraised(ImageView imageView, String isPraised) {
        if (isPraised.equals("1")) { //已点过赞
            imageView.setBackgroundResource(R.drawable.praise_down);
        } else {
            imageView.setBackgroundResource(R.drawable.praise_up);
        }
    }


    //收藏成功
    public void refreshFacStatus(int position, String contentGid) {
        // When contentGid is given, the bean at position must carry the same gid, or the method
        // returns with no change and no notify. Without this check, a position that went stale
        // after the list shifted would toggle a different item. A null contentGid skips the check.
        if (dataList != null) {
            if(contentGid!=null) {
                if (!dataList.get(position).getContentGid().equals(contentGid)) {
                    return;
                }
            }
            // Toggles isFav: "1" becomes "2" and any other value becomes "1". ifSuccess only
            // carries which branch was taken, "0" to unfavourite and "2" to favourite.
            String ifSuccess = "1";
            if(dataList.get(position).getIsFav().equals("1")){  //1表示收藏 2表示取消收藏
                ifSuccess="0";
            }else{
                ifSuccess="2";
            }
            if(ifSuccess.equals("2")){ //表示收藏成功
                dataList.get(position).setIsFav("1");
            }else{ //取消收藏成功
                dataList.get(position).setIsFav("2");
            }
        }
        // Binds the row again so its views pick up the new isFav value.
        notifyItemChanged(position);
    }
//点赞成功
    public void refreshPraisedStatus(int position, String contentGid) {
        if (dataList != null) {
            if(contentGid!=null) {
                if (!dataList.get(position).getContentGid().equals(contentGid)) {
                    return;
                }
            }
            // Only a bean not yet praised is changed, so a repeated call does not count twice. The
            // counter raised is favCount: "12" becomes "13". A non-numeric value makes
            // Integer.parseInt throw NumberFormatException after isPraised has already been set.
            if(!dataList.get(position).getIsPraised().equals("1")){
                dataList.get(position).setIsPraised("1"); //1表示点过赞
                int newCounnt = Integer.parseInt(dataList.get(position).getFavCount())+1;
                dataList.get(position).setFavCount(""+newCounnt);
            }
            notifyItemChanged(position);
        }
    }

    //评论成功 评论数加1
    public void addCommnetNum(int position,String contentGid) {
        // Uses the same gid guard as the refresh methods: a mismatch returns with no change.
        if(contentGid!=null) {
            if (!dataList.get(position).getContentGid().equals(contentGid)) {
                return;
            }
        }
        // Raises the count stored as a string, so "4" becomes "5". A non-numeric count throws
        // NumberFormatException before anything is changed.
        int lstReplyCount = Integer.parseInt(dataList.get(position).getLstReplyCount());
        dataList.get(position).setLstReplyCount(""+(lstReplyCount+1));
        notifyItemChanged(position);
    }

    //删除一条数据
    public void removeData(int position) {
        // notifyItemRemoved shifts later rows up by one. Their click listeners read
        // getAdapterPosition at click time, so they report the new positions without being bound
        // again.
        dataList.remove(position);
        notifyItemRemoved(position);
    }
}
