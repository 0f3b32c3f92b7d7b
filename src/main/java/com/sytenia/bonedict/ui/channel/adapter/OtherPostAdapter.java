/*
 * Shows a mixed list of resource items in a RecyclerView, picking one of two data-bound layouts
 * per row from the item's types string. getItemViewType maps the types string to a holder code,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder branches on the binding
 * class to fill it and attach click handlers. Subject rows open an article or video screen
 * directly, while post rows show up to three images and pass praise, favourite and more taps to an
 * optional ItemStatusListener. The public static helpers set a single view from a string value,
 * and the refresh methods edit the shared list in place and then notify the adapter so the
 * affected rows rebind.
 */
package com.sytenia.bonedict.ui.channel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.OtherNewpostAdapterSubjectBinding;
import com.sytenia.bonedict.databinding.OtherPostAdapterItemBinding;
import com.sytenia.bonedict.model.QueryAllResourceBean;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.home.adapter.BindingHolder;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Each row is one ArrObjBean; "0", "1" and "2" types use the subject layout, and "3" uses the post
 * layout.
 */
public class OtherPostAdapter extends RecyclerView.Adapter<BindingHolder> {

    /**
     * Backing list for every row, created empty in the constructor; updateList, removeData and the
     * refresh methods change it and then notify the adapter.
     */
    private List<QueryAllResourceBean.ArrObjBean> datas;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder: 0
     * inflates the post item layout and 1 inflates the subject layout.
     */
    private static final int  BONE_HALL_HOLDER = 0;
    private static final int SUBJECT_HOLDER = 1;
    /**
     * Scratch value written by getItemViewType; because it is a field, a types value outside "0"
     * to "3" returns the code from the previous call, or 0 before any call.
     */
    private int dataType;

    /**
     * mContext and context hold the same Context from the constructor; mContext starts activities
     * and context is used for image loading.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Optional; every icon tap checks it for null when clicked, so a listener set after binding
     * still receives taps from rows already shown.
     */
    private ItemStatusListener itemStatusListener;

    private Context context;

    public OtherPostAdapter(Context context) {
        dataType = 0;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        datas = new ArrayList<>();
        this.context=context;
    }

    public void setItemStatusListener(ItemStatusListener itemStatusListener) {
        this.itemStatusListener = itemStatusListener;
    }

    /**
     * Type 1 replaces the list and any other type appends to it; e.g. with 10 rows, updateList(2,
     * five items) gives 15 rows and updateList(1, five items) gives 5. A full notify is used
     * because either kind of change can alter every position.
     */
    public void updateList(int type, List<QueryAllResourceBean.ArrObjBean> arrObj) {
        if (type==1){
            datas.clear();
        }
        datas.addAll(arrObj);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    @NonNull
    @Override
    public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any other viewType returns null; getItemViewType in this class only yields 0 or 1.
        switch (viewType) {
            case BONE_HALL_HOLDER:
                ViewDataBinding postBinding =
                        DataBindingUtil.inflate(mInflater, R.layout.other_post_adapter_item, parent, false);
                return new BindingHolder(postBinding);
            case SUBJECT_HOLDER:
                ViewDataBinding subjectBinding =
                        DataBindingUtil.inflate(mInflater, R.layout.other_newpost_adapter_subject, parent, false);
                return new BindingHolder(subjectBinding);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder holder, int position) {

        // This bean is captured by the click handlers, so they act on the row's data as it was at
        // this bind.
        QueryAllResourceBean.ArrObjBean arrObjBean = datas.get(position);

        ViewDataBinding binding = holder.getBinding();
        // The branch is chosen by the binding's class rather than by the view type, so it always
        // matches the layout that onCreateViewHolder inflated.
        if (binding instanceof OtherNewpostAdapterSubjectBinding ) {
            OtherNewpostAdapterSubjectBinding subjectBinding=((OtherNewpostAdapterSubjectBinding) binding);
            subjectBinding.setData(arrObjBean);
            subjectBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "0" opens the article detail by gid, "1" and "2" open the same video screen,
                    // and any other value does nothing.
                    switch (arrObjBean.getTypes()){
                        case "0":
                            OrthopedicsGuideArticleDetailActivity.launch(mContext, arrObjBean.getGid());
                            return;
                        case "2"://视频
                        case "1"://木可视频
                            Intent video_intent = new Intent(mContext, MukerVideoActivity.class);
                            video_intent.putExtra("gid", arrObjBean.getGid());
                            video_intent.putExtra("title", arrObjBean.getTitle());
                            // Only "1" or "2" reach this line, so parseInt always receives a
                            // single digit and sends it as an int extra.
                            video_intent.putExtra("type", Integer.parseInt(arrObjBean.getTypes()));
                            mContext.startActivity(video_intent);
                            return;
                        default:
                            return;
                    }

                }
            });
        }else if (binding instanceof OtherPostAdapterItemBinding) {
            // Same element as arrObjBean; the three icon handlers below receive this reference.
            QueryAllResourceBean.ArrObjBean arrObj = datas.get(position);
            ((OtherPostAdapterItemBinding) holder.getBinding()).setData(arrObjBean);
            // Pics holds one image path or a comma-separated list of them; each path goes through
            // StringUtils.getImageUrl and is loaded with a placeholder and a value of 5. Null or
            // empty hides the whole picture row. The three slots are first reset to invisible
            // because holders are recycled, and every branch below sets them again.
            if (!TextUtils.isEmpty(arrObj.getPics())) {
                //图片的加载
                ((OtherPostAdapterItemBinding) holder.getBinding()).picLy.setVisibility(View.VISIBLE);
                ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture1.setVisibility(View.INVISIBLE);
                ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture2.setVisibility(View.INVISIBLE);
                ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture3.setVisibility(View.INVISIBLE);
                String str=arrObj.getPics();
                // A value containing a comma is split into pieces, and up to three of them are
                // shown.
                if (str.contains(",")){//多图片
                    String [] pic_url_ss=arrObj.getPics().split(",");
                    // A value made only of commas, such as ",", splits to an empty array and falls
                    // to the else below, which hides the picture row.
                    if (pic_url_ss.length>0) {
                        ((OtherPostAdapterItemBinding) holder.getBinding()).picLy.setVisibility(View.VISIBLE);
                        // One piece can happen when the value has a trailing comma; e.g. "a.jpg,"
                        // splits to ["a.jpg"].
                        if (pic_url_ss.length==1){
                            ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture1.setVisibility(View.VISIBLE);
                            ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture2.setVisibility(View.INVISIBLE);
                            ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture3.setVisibility(View.INVISIBLE);
                            ((OtherPostAdapterItemBinding) holder.getBinding()).picNumTx.setVisibility(View.GONE);
                            ((OtherPostAdapterItemBinding) holder.getBinding()).picNumbg.setVisibility(View.GONE);
                            String pic_url= StringUtils.getImageUrl(pic_url_ss[0]);
                            PictureUtil.roundedAndScale(context, ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture1,
                                    pic_url, ContextCompat.getDrawable(context, R.drawable.icon_cases_default),5);
                        }else if (pic_url_ss.length==2){
                            ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture1.setVisibility(View.VISIBLE);
                            ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture2.setVisibility(View.VISIBLE);
                            ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture3.setVisibility(View.INVISIBLE);
                            ((OtherPostAdapterItemBinding) holder.getBinding()).picNumTx.setVisibility(View.GONE);
                            ((OtherPostAdapterItemBinding) holder.getBinding()).picNumbg.setVisibility(View.GONE);
                            // Two pieces fill the first two slots and leave the third invisible so
                            // the row keeps its spacing.
                            String pic_url1= StringUtils.getImageUrl(pic_url_ss[0]);
                            PictureUtil.roundedAndScale(context, ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture1,
                                    pic_url1, ContextCompat.getDrawable(context, R.drawable.icon_cases_default),5);
                            String pic_url2= StringUtils.getImageUrl(pic_url_ss[1]);
                            PictureUtil.roundedAndScale(context, ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture2,
                                    pic_url2, ContextCompat.getDrawable(context, R.drawable.icon_cases_default),5);
                        }else if (pic_url_ss.length>=3){
                            ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture1.setVisibility(View.VISIBLE);
                            ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture2.setVisibility(View.VISIBLE);
                            ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture3.setVisibility(View.VISIBLE);
                            ((OtherPostAdapterItemBinding) holder.getBinding()).picNumTx.setVisibility(View.GONE);
                            ((OtherPostAdapterItemBinding) holder.getBinding()).picNumbg.setVisibility(View.GONE);
                            // Three or more pieces fill all slots; the count badge below shows how
                            // many are left over.
                            String pic_url1= StringUtils.getImageUrl(pic_url_ss[0]);
                            PictureUtil.roundedAndScale(context, ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture1,
                                    pic_url1, ContextCompat.getDrawable(context, R.drawable.icon_cases_default),5);
                            String pic_url2= StringUtils.getImageUrl(pic_url_ss[1]);
                            PictureUtil.roundedAndScale(context, ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture2,
                                    pic_url2, ContextCompat.getDrawable(context, R.drawable.icon_cases_default),5);
                            String pic_url3= StringUtils.getImageUrl(pic_url_ss[2]);
                            PictureUtil.roundedAndScale(context, ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture3,
                                    pic_url3, ContextCompat.getDrawable(context, R.drawable.icon_cases_default),5);
                            // E.g. five pieces give "+2"; exactly three hide the badge again,
                            // which is needed because the holder may have shown it for an earlier
                            // row.
                            if (pic_url_ss.length-3>0){
                                ((OtherPostAdapterItemBinding) holder.getBinding()).picNumTx.setVisibility(View.VISIBLE);
                                ((OtherPostAdapterItemBinding) holder.getBinding()).picNumbg.setVisibility(View.VISIBLE);
                                ((OtherPostAdapterItemBinding) holder.getBinding()).picNumTx.setText("+"+(pic_url_ss.length-3));
                            }else {
                                ((OtherPostAdapterItemBinding) holder.getBinding()).picNumTx.setVisibility(View.GONE);
                                ((OtherPostAdapterItemBinding) holder.getBinding()).picNumbg.setVisibility(View.GONE);
                            }
                        }

                    }else{
                        ((OtherPostAdapterItemBinding) holder.getBinding()).picLy.setVisibility(View.GONE);

                    }
                }else{//单张图
                    ((OtherPostAdapterItemBinding) holder.getBinding()).picNumTx.setVisibility(View.GONE);
                    ((OtherPostAdapterItemBinding) holder.getBinding()).picNumbg.setVisibility(View.GONE);
                    ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture1.setVisibility(View.VISIBLE);
                    ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture2.setVisibility(View.INVISIBLE);
                    ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture3.setVisibility(View.INVISIBLE);
                    // Without a comma the whole string is one path, so only the first slot is used
                    // and the badge is hidden.
                    String pic_url=StringUtils.getImageUrl(str);
                    PictureUtil.roundedAndScale(context, ((OtherPostAdapterItemBinding) holder.getBinding()).ivPicture1,
                            pic_url, ContextCompat.getDrawable(context, R.drawable.icon_cases_default),5);
                }
            }else {
                ((OtherPostAdapterItemBinding) holder.getBinding()).picLy.setVisibility(View.GONE);
            }


            ((OtherPostAdapterItemBinding) holder.getBinding()).praiseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each icon handler forwards the bean and the position captured at bind time
                    // to the listener.
                    if (OtherPostAdapter.this.itemStatusListener != null) {
                        itemStatusListener.itemPraiseClick(arrObj,position);
                    }
                }
            });
            ((OtherPostAdapterItemBinding) holder.getBinding()).favIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OtherPostAdapter.this.itemStatusListener!=null)
                        itemStatusListener.itemFacClick(arrObj,position);
                }
            });

            ((OtherPostAdapterItemBinding) holder.getBinding()).moreIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OtherPostAdapter.this.itemStatusListener!=null)
                        itemStatusListener.itemMoreClick(arrObj,position);
                }
            });
            // A tap anywhere else on a post row opens PostDetailActivity with the gid, the user
            // gid and the row position as extras.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(mContext, PostDetailActivity.class);
                    intent.putExtra("extra_notification_gid",arrObjBean.getGid());
                    intent.putExtra("userId", arrObjBean.getUsergId());
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {

        // "0", "1" and "2" select the subject layout and "3" selects the post layout.
        if (datas.get(position).getTypes().equals("0")) {
            dataType = 1;
        } else if (datas.get(position).getTypes().equals("1")) {
            dataType = 1;
        }else if (datas.get(position).getTypes().equals("2")) {
            dataType = 1;
        }else if (datas.get(position).getTypes().equals("3")) {//帖
            dataType = 0;
        }
        // Returns the last value written, so an unmatched types value reuses the code from the
        // previous call.
        return dataType;
    }

    /**
     * "0" to "2" use string resources while "3" sets literal text; null or any other value leaves
     * the view's text unchanged.
     */
    public static void itemType(TextView itemType, String item_type) {
        if (item_type!=null) {
            switch (item_type) {
                case "0":
                    itemType.setText(R.string.discover);
                    break;
                case "1":
                    itemType.setText(R.string.muker);
                    break;
                case "2":
                    itemType.setText(R.string.video);
                    break;  case "3":
                    itemType.setText("帖子");
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * The view is visible only for "2"; null or any other value hides it, since equals is called
     * on the literal.
     */
    public static void typeShow(ImageView view, String video_type) {
        if ("2".equals(video_type)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The count is written into tv_pic_num, looked up from the image's parent, so that parent must
     * contain that view. E.g. "a,b,c" loads "a" and shows a count of 3. A single path shows a
     * count of 1, and an empty value loads the placeholder and hides the count.
     */
    public static void showPics(ImageView image, String case_pins_url) {
        View view = (View) image.getParent();
        if (!TextUtils.isEmpty(case_pins_url)) {
            if (case_pins_url.contains(",")) { //多图片
                String[] pic_url_ss = case_pins_url.split(",");
                // A comma-only value splits to an empty array; nothing is changed, so the image
                // and count keep what a recycled view last showed.
                if (pic_url_ss.length > 0) {
                    //设置数量，设置图片
                    String case_pic_url = StringUtils.getImageUrl(pic_url_ss[0]);
                    PictureUtil.roundedAndScale(image.getContext(), image, case_pic_url,
                            ContextCompat.getDrawable(image.getContext(), R.drawable.icon_cases_default), 5);
                    view.findViewById(R.id.tv_pic_num).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_pic_num)).setText(String.format(Locale.getDefault(), "%d张", pic_url_ss.length));
                }
            } else {//单张图
                PictureUtil.roundedAndScale(image.getContext(), image, StringUtils.getImageUrl(case_pins_url),
                        ContextCompat.getDrawable(image.getContext(), R.drawable.icon_cases_default), 5);
                view.findViewById(R.id.tv_pic_num).setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tv_pic_num)).setText(String.format(Locale.getDefault(), "%s张", "1"));
            }
        } else {

            PictureUtil.loadBitmap(image.getContext(), image,
                    ContextCompat.getDrawable(image.getContext(), R.drawable.icon_cases_default), 5);
            view.findViewById(R.id.tv_pic_num).setVisibility(View.GONE);
        }

    }

    /**
     * Shows the first 10 characters; e.g. a 19-character value is cut to its first 10. A value of
     * 10 characters or fewer, or an empty one, is not set at all and the view keeps its previous
     * text.
     */
    public static void showTime(TextView view, String usg_time) {

        if (! TextUtils.isEmpty(usg_time)) {
            if (usg_time.length() > 10) {
                view.setText(usg_time.substring(0, 10));
            }
        }
    }

    /**
     * The path is prefixed with Constants.PIC_PRE_URL directly instead of going through
     * StringUtils.getImageUrl as the other image loads do.
     */
    public static void casePinPicUrl(ImageView image, String case_pin_url, Drawable bitmap) {

        Context context = image.getContext();
        PictureUtil.loadYuanIconImage(context, image, Constants.PIC_PRE_URL + case_pin_url);
    }

    /**
     * "1" shows the view and anything else hides it; top must not be null because equals is called
     * on it.
     */
    public static void topType(TextView top_type, String top) {
        if (top.equals("1")) {
            top_type.setVisibility(View.VISIBLE);
        } else {
            top_type.setVisibility(View.GONE);
        }
    }

    /**
     * "1" shows fav_down and any other non-null value shows fav_up, set as the image drawable.
     */
    public static void favType(ImageView image, String favType) {
        if (favType.equals("1")) {
            image.setImageDrawable(ContextCompat.getDrawable(image.getContext(), R.drawable.fav_down));
        } else {
            image.setImageDrawable(ContextCompat.getDrawable(image.getContext(), R.drawable.fav_up));
        }
    }

    /**
     * Unlike favType, this sets the background rather than the image drawable: praise_down for "1"
     * and praise_up otherwise.
     */
    public static void isPraised(ImageView image, String isPraised) {
        if (isPraised.equals("1")) {
            image.setBackgroundResource(R.drawable.praise_down);
        } else {
            image.setBackgroundResource(R.drawable.praise_up);
        }
    }

    /**
     * Notifies a single removal so the other rows shift instead of all rebinding; the position
     * must be in range or ArrayList.remove throws.
     */
    public void removeData(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Toggles the stored favourite flag: isFav "1" gives fav_type "0", so it is set to "2"; any
     * other value gives "2", so it is set to "1". A non-null gid that differs from the row's gid
     * returns without notifying, and a null gid skips the check.
     */
    public void refreshFacStatus(int arrPosition, String gid) {

        //相同标识
        if (datas != null) {
            if (gid != null) {
                if (!datas.get(arrPosition).getGid().equals(gid))
                    return;
            }

            String fav_type = datas.get(arrPosition).getIsFav().equals("1") ? "0" : "2";


            if (fav_type.equals("2")) {//执行收藏操作
                datas.get(arrPosition).setIsFav("1");//收藏后置1
            } else {
                datas.get(arrPosition).setIsFav("2");//取消收藏后置2
            }
        }
        notifyItemChanged(arrPosition);
    }

    /**
     * Only ever marks a row as praised and adds one to its like count; a row already at "1" is
     * left as it is but still notified. The same gid guard as in refreshFacStatus applies.
     */
    public void refreshPraisedStatus(int arrPosition, String gid) {

        //相同标识
        if (datas != null) {
            if (gid != null) {
                if (!datas.get(arrPosition).getGid().equals(gid))
                    return;
            }
            if (!datas.get(arrPosition).getIsPraised().equals("1")) {
                //点赞后置1
                datas.get(arrPosition).setIsPraised("1");
                // The like count is stored as a string, so it is parsed, incremented and turned
                // back into text; e.g. "7" becomes "8". A non-numeric value makes parseInt throw.
                datas.get(arrPosition).setLikeCount(Integer.parseInt(datas.get(arrPosition).getLikeCount()) + 1 + "");
            }
            notifyItemChanged(arrPosition);
        }
    }

    /**
     * Uses the same gid guard, then adds one to the comment count; e.g. "3" becomes "4". Unlike
     * the refresh methods, it has no null check on the list.
     */
    public void addCommnetNum(int position, String gid) {
        //相同标识
        if (gid != null) {
            if (!datas.get(position).getGid().equals(gid))
                return;
        }
        datas.get(position).setDiscussCount(Integer.parseInt(datas.get(position).getDiscussCount()) + 1 + "");
        notifyItemChanged(position);
    }

    /**
     * The id is the position itself, so it follows the slot rather than the item in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives the three icon taps from post rows; each callback gets the bean and the position
     * captured when the row was bound.
     */
    public interface ItemStatusListener {
        void itemPraiseClick(QueryAllResourceBean.ArrObjBean arrObj, int position);

        void itemFacClick(QueryAllResourceBean .ArrObjBean arrObj, int position);

        void itemMoreClick(QueryAllResourceBean .ArrObjBean arrObj, int position);
    }

}
