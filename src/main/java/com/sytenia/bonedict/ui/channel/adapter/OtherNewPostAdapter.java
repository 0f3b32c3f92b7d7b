/*
 * Adapts a list of resource items into list rows that use two layouts. getItemViewType reads each
 * item's types string: "0", "1" and "2" pick the subject row and "3" picks the post row. getView
 * then sends the row to boneDateView or subjectDateView. Each of those inflates its layout once,
 * caches the views in a holder stored in the view tag, rebinds every field, and sets click
 * handlers that open detail, video or image-pager screens. The item list starts empty and fills
 * only through updateList, which replaces the items on page 1 and appends them on later pages.
 */
package com.sytenia.bonedict.ui.channel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.model.QueryAllResourceBean;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.channel.activity.ImagePagerActivity;
import com.sytenia.bonedict.ui.common.NoScrollGridAdapter;
import com.sytenia.bonedict.ui.common.NoScrollGridView;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OtherNewPostAdapter  extends BaseAdapter {
    /**
     * These values double as view-type ids, so they must stay 0 and 1 to fit the count of 2 from
     * getViewTypeCount.
     */
    private static final int BONE_HALL_HOLDER = 0;
    private static final int SUBJECT_HOLDER = 1;
    /**
     * Holds the result of the last getItemViewType call, starting at BONE_HALL_HOLDER. A types
     * value outside "0" to "3" assigns nothing, so that item gets whatever type the previous call
     * left here.
     */
    private int dataType = BONE_HALL_HOLDER;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Shared by every adapter method; it is mutated only in updateList, which then calls
     * notifyDataSetChanged so the list redraws from the new contents.
     */
    private List<QueryAllResourceBean.ArrObjBean> datas;

    public OtherNewPostAdapter(Context context){
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        datas = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // The list recycles convertView only among rows of the same view type, so each bind method
        // receives either null or a view inflated from its own layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Types "0", "1" and "2" all map to SUBJECT_HOLDER and "3" maps to BONE_HALL_HOLDER. The
        // value must match getView's switch and the onClick switch in subjectDateView.
        if (datas.get(position).getTypes().equals("0")){
            dataType = 1;
        } else if (datas.get(position).getTypes().equals("1")) {
            dataType = 1;
        } else if (datas.get(position).getTypes().equals("2")) {
            dataType = 1;
        } else if (datas.get(position).getTypes().equals("3")) {
            dataType = 0;
        }
        return dataType;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // dataType only ever holds 0 or 1, so one of the two cases always returns a view.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case BONE_HALL_HOLDER:
                return boneDateView(position, convertView, viewGroup);
            case SUBJECT_HOLDER:
                return subjectDateView(position, convertView, viewGroup);
        }
        return null;
    }

    private View boneDateView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The layout is inflated and searched with findViewById only when no recycled view is
        // given; after that the holder in the tag is reused.
        if (view == null) {
            view = mInflater.inflate(R.layout.other_newpost_adapter_bone, parent, false);
            BoneViewHolder holder = new BoneViewHolder(view);
            view.setTag(holder);
        }

        // Checking the tag type keeps a view with some other tag from being cast; such a view is
        // returned unbound.
        if (view.getTag() instanceof BoneViewHolder) {
            final BoneViewHolder holder = (BoneViewHolder) view.getTag();
            final QueryAllResourceBean.ArrObjBean channelPost = datas.get(position);
            // The listener is replaced on every bind so that it captures the item now at this
            // position, not the one a recycled view showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到话题详情
                    Intent intent = new Intent();
                    intent.setClass(mContext, PostDetailActivity.class);
                    intent.putExtra("extra_notification_gid", channelPost.getGid());
                    mContext.startActivity(intent);
                }
            });
            String avatarUrl = StringUtils.getImageUrl(channelPost.getUserAvatars());
            Glide.with(mContext)
                    .load(avatarUrl).error(R.drawable.avatar_default)
                    .placeholder(R.drawable.avatar_default).centerCrop().into(holder.ivAvatar);

            // The numeric counts are turned into strings by appending "" before
            // Utils.getFormatNumber formats them.
            holder.tvCommentCount.setText(Utils.getFormatNumber(channelPost.getDiscussCount()+""));
            holder.tvVisitCount.setText(Utils.getFormatNumber(channelPost.getViewCount()+""));
            holder.tvTitle.setText(channelPost.getUserName());

            // Every branch sets visibility explicitly because a recycled row keeps the badge from
            // its last item. An isApprove of "2" shows ic_approve, "4" shows ic_vip, and null or
            // any other value hides the badge.
            if (channelPost.getIsApprove() == null) {
                holder.approve.setVisibility(View.GONE);
            } else if (TextUtils.equals(channelPost.getIsApprove(), "2")) {
//                认证医生
                holder.approve.setVisibility(View.VISIBLE);
                holder.approve.setImageResource(R.drawable.ic_approve);
            } else if (TextUtils.equals(channelPost.getIsApprove(), "4")) {
//                VIP会员
                holder.approve.setVisibility(View.VISIBLE);
                holder.approve.setImageResource(R.drawable.ic_vip);
            } else {
                holder.approve.setVisibility(View.GONE);
            }

            holder.tvPostTitle.setText(channelPost.getTitle());

            String postTime = channelPost.getTime();
            // Drops the first five and the last three characters. For a value shaped yyyy-MM-dd
            // HH:mm:ss this is substring(5, 16), leaving MM-dd HH:mm; the next step then removes a
            // leading zero from the month.
            String postTimeFormat = postTime.substring(5, postTime.length() - 3);
            if (postTimeFormat.startsWith("0")) {
                postTimeFormat = postTimeFormat.substring(1);
            }
            holder.tvTime.setText(postTimeFormat);

            // The location is shown only when it is non-empty and differs from the app's
            // location_null string; otherwise it is hidden.
            if (!TextUtils.isEmpty(channelPost.getLocation()) && !channelPost.getLocation().equals(mContext.getString(R.string.location_null))) {
                holder.tvLocation.setText(channelPost.getLocation());
                holder.tvLocation.setVisibility(View.VISIBLE);
            } else {
                holder.tvLocation.setVisibility(View.GONE);
            }

            String content = channelPost.getContent();
            // Whenever ivTop is made visible, six spaces are prepended to the content text.
            if (channelPost.getTop().equals("1")) {
                content = "      " + content;
                holder.ivTop.setVisibility(View.VISIBLE);
            } else {
                holder.ivTop.setVisibility(View.GONE);
            }
            holder.tvContent.setText(content);

            // Type "2" shows one thumbnail from pics through StringUtils.getVideoUrl and hides the
            // grid. Types "1", "3" and "4" use the image grid. Any other type changes none of the
            // grid, video or count views, so they keep their state from the recycled row.
            if ("2".equals(channelPost.getType())) {
                holder.imageGridView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(channelPost.getPics())) {
                    holder.ivVideo.setVisibility(View.VISIBLE);
                    holder.tvImgCount.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(StringUtils.getVideoUrl(channelPost.getPics()), holder.ivVideo);
                } else {
                    holder.ivVideo.setVisibility(View.GONE);
                    holder.tvImgCount.setVisibility(View.GONE);
                }
            } else if ("1".equals(channelPost.getType()) || "3".equals(channelPost.getType()) || "4".equals(channelPost.getType())) {
                holder.imageGridView.setVisibility(View.VISIBLE);
                holder.ivVideo.setVisibility(View.GONE);

                String pics = channelPost.getPics();
                ArrayList<String> imageList;
                if (!TextUtils.isEmpty(pics)) {
                    holder.imageGridView.setVisibility(View.VISIBLE);
                    imageList = getListFromString(pics);
                    // the grid shows at most three images, the pager gets all of them
                    ArrayList<String> showList;
                    // Example: five URLs set the count label to "5" and give the grid the first
                    // three. Because those three are also the first three entries of the full
                    // list, a tap on grid cell i opens the pager at index i of all five.
                    if (imageList.size() > 3) {
                        holder.tvImgCount.setVisibility(View.VISIBLE);
                        holder.tvImgCount.setText(imageList.size() + "");
                        showList = new ArrayList<>(imageList.subList(0, 3));
                    } else {
                        holder.tvImgCount.setVisibility(View.GONE);
                        showList = imageList;
                    }

                    holder.imageGridView.setNumColumns(3);
                    holder.imageGridView.setAdapter(new NoScrollGridAdapter(mContext, showList));
                    // A final reference lets the anonymous listener pass the full, untrimmed list
                    // to imageBrower.
                    final ArrayList<String> finalImageList = imageList;
                    holder.imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {
                            imageBrower(i, finalImageList);
                        }
                    });
                } else {
                    holder.imageGridView.setVisibility(View.GONE);
                    holder.tvImgCount.setVisibility(View.GONE);
                }
            }

            String postType;
            // An empty or null type falls back to "1", which takes the default branch below. This
            // also keeps the switch off a null String, which would throw.
            if (!TextUtils.isEmpty(channelPost.getType())) {
                postType = channelPost.getType();
            } else {
                postType = "1";
            }
            switch (postType) {
                // Types "4" and "3" show one fixed label (topic or cases) and ignore the mark
                // field entirely.
                case "4":
                    holder.llLabel.setVisibility(View.VISIBLE);
                    holder.markLabel1.setVisibility(View.VISIBLE);
                    holder.markLabel2.setVisibility(View.GONE);
                    holder.markLabel3.setVisibility(View.GONE);
                    holder.markLabel1.setText(R.string.topic);
                    break;
                case "3":
                    holder.llLabel.setVisibility(View.VISIBLE);
                    holder.markLabel1.setVisibility(View.VISIBLE);
                    holder.markLabel2.setVisibility(View.GONE);
                    holder.markLabel3.setVisibility(View.GONE);
                    holder.markLabel1.setText(R.string.cases);
                    break;
                default:
                    if (!TextUtils.isEmpty(channelPost.getMark())) {
                        // Marks are comma-separated and at most three are shown. For example,
                        // "a,b,c,d" gives a length of 4, min picks 3, and the labels show a, b and
                        // c while d is dropped.
                        String[] marks = channelPost.getMark().split(",");
                        holder.llLabel.setVisibility(View.VISIBLE);
                        switch (Math.min(marks.length, 3)) {
                            case 1:
                                holder.markLabel1.setVisibility(View.VISIBLE);
                                holder.markLabel2.setVisibility(View.GONE);
                                holder.markLabel3.setVisibility(View.GONE);
                                holder.markLabel1.setText(marks[0]);
                                break;
                            case 2:
                                holder.markLabel1.setVisibility(View.VISIBLE);
                                holder.markLabel1.setText(marks[0]);

                                holder.markLabel2.setVisibility(View.VISIBLE);
                                holder.markLabel2.setText(marks[1]);

                                holder.markLabel3.setVisibility(View.GONE);
                                break;
                            case 3:
                                holder.markLabel1.setVisibility(View.VISIBLE);
                                holder.markLabel1.setText(marks[0]);

                                holder.markLabel2.setVisibility(View.VISIBLE);
                                holder.markLabel2.setText(marks[1]);

                                holder.markLabel3.setVisibility(View.VISIBLE);
                                holder.markLabel3.setText(marks[2]);

                                break;
                            default:
                                break;
                        }
                    } else {
                        holder.llLabel.setVisibility(View.GONE);
                    }
                    break;
            }
        }
        return view;
    }

    /**
     * Each comma-separated piece is turned into a full URL through StringUtils.getImageUrl,
     * keeping input order and any duplicates. String.split drops trailing empty pieces, so "x,y,"
     * yields two URLs.
     */
    private ArrayList<String> getListFromString(String images) {
        ArrayList<String> imageList = new ArrayList<>();
        String[] imageStrings = images.split(",");
        for (String imageString : imageStrings) {
            imageString = StringUtils.getImageUrl(imageString);
            imageList.add(imageString);
        }
        return imageList;
    }

    /**
     * Opens the image pager with the whole URL list under "image_urls" and the tapped index under
     * "image_index"; the index refers to a position in that same list.
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }


    /**
     * Caches every view looked up from the post-row layout, so binding a recycled row does no
     * findViewById calls.
     */
    static class BoneViewHolder {
        RelativeLayout rlPost;
        RoundedImageView ivAvatar;
        ImageView approve;
        TextView tvTitle;
        TextView tvTime;
        TextView tvLocation;
        TextView tvContent;
        TextView tvPostTitle;
        TextView tvCommentCount;
        TextView tvVisitCount;
        TextView tvImgCount;
        ImageView ivTop;
        TextView markLabel1;
        TextView markLabel2;
        TextView markLabel3;
        LinearLayout llPicOrVideo;
        ImageView ivVideo;
        NoScrollGridView imageGridView;
        LinearLayout llLabel;

        BoneViewHolder(View view) {
            rlPost=view.findViewById(R.id.rl_post);
            ivAvatar=view.findViewById(R.id.iv_avatar);
            approve=view.findViewById(R.id.approve);
            tvTitle=view.findViewById(R.id.tv_title);
            tvTime=view.findViewById(R.id.tv_time);
            tvLocation=view.findViewById(R.id.tv_location);
            tvContent=view.findViewById(R.id.tv_content);
            tvPostTitle=view.findViewById(R.id.tv_post_title);
            tvCommentCount=view.findViewById(R.id.tv_commentCount);
            tvVisitCount=view.findViewById(R.id.tv_visitCount);
            tvImgCount=view.findViewById(R.id.tv_imgCount);
            ivTop=view.findViewById(R.id.iv_top);
            markLabel1=view.findViewById(R.id.markLabel1);
            markLabel2=view.findViewById(R.id.markLabel2);
            markLabel3=view.findViewById(R.id.markLabel3);
            llPicOrVideo=view.findViewById(R.id.ll_pic_or_video);
            ivVideo=view.findViewById(R.id.iv_video);
            imageGridView=view.findViewById(R.id.imageGridView);
            llLabel=view.findViewById(R.id.ll_label);

        }
    }

    /**
     * Uses the same recycle-then-bind pattern as boneDateView, but with the subject layout and its
     * own holder type.
     */
    private View subjectDateView(int position, View convertView, ViewGroup parent) {
            if (convertView == null){
                convertView = mInflater.inflate(R.layout.other_newpost_adapter_subject,parent,false);
                SubjectViewHolder holder = new SubjectViewHolder(convertView);
                convertView.setTag(holder);
            }

            if (convertView.getTag() instanceof SubjectViewHolder){
                SubjectViewHolder holder = (SubjectViewHolder) convertView.getTag();
                final QueryAllResourceBean.ArrObjBean resultDataBean= datas.get(position);
                // The image URL here is built by prefixing Constants.PIC_PRE_URL to the raw pics
                // value, unlike post rows, which go through StringUtils.
                Glide.with(mContext)
                        .load(Constants.PIC_PRE_URL + resultDataBean.getPics())
                        .error(R.drawable.ic_default)
                        .placeholder(R.drawable.ic_default)
                        .into(holder.otherNewpostImage);
                holder.otherNewpostTitle.setText(resultDataBean.getTitle());
                holder.otherNewpostWatchNum.setText(resultDataBean.getViewCount()+"");
                holder.otherNewpostAgreeNum.setText(resultDataBean.getLikeCount()+"");
                // Keeps the text before the first space. For a value shaped yyyy-MM-dd HH:mm:ss,
                // that is just the yyyy-MM-dd part.
                int index = resultDataBean.getTime().indexOf(" ");
                holder.otherNewpostTvTime.setText(resultDataBean.getTime().substring(0,index));

                // Type "0" shows the discover tag with no video overlay, while "1" and "2" show
                // the muker or video tag with the overlay. Other values leave both as they were on
                // the recycled row.
                switch (resultDataBean.getTypes()) {
                    case "0":
                        holder.otherNewpostTypeTag.setText(R.string.discover);
                        holder.otherNewpostImageVideo.setVisibility(View.GONE);
                        break;
                    case "1":
                        holder.otherNewpostTypeTag.setText(R.string.muker);
                        holder.otherNewpostImageVideo.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        holder.otherNewpostTypeTag.setText(R.string.video);
                        holder.otherNewpostImageVideo.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

                // Type "3" rows never reach this layout, because getItemViewType maps "3" to the
                // post row, so only "0", "1" and "2" lead anywhere.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (resultDataBean.getTypes()){
                            case "0"://骨界指南
                                OrthopedicsGuideArticleDetailActivity.launch(mContext,resultDataBean.getGid());
                                break;
                            case "1"://内容库
                            case "2"://视频
                                Intent intentMuker = new Intent(mContext, MukerVideoActivity.class);
                                intentMuker.putExtra("gid", resultDataBean.getGid());
                                intentMuker.putExtra("title", resultDataBean.getTitle());
                                // The types string is parsed to an int here, so the video screen
                                // receives 1 or 2 as its type extra.
                                intentMuker.putExtra("type",Integer.parseInt(resultDataBean.getTypes()));
                                mContext.startActivity(intentMuker);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        return convertView;
    }

    static class SubjectViewHolder {
        ImageView otherNewpostImage;
        ImageView otherNewpostImageVideo;
        TextView otherNewpostTypeTag;
        TextView otherNewpostTitle;
        TextView otherNewpostWatchNum;
        TextView otherNewpostAgreeNum;
        TextView otherNewpostTvTime;

        SubjectViewHolder(View view){
            otherNewpostImage=view.findViewById(R.id.other_newpost_image);
            otherNewpostImageVideo=view.findViewById(R.id.other_newpost_image_video);
            otherNewpostTypeTag=view.findViewById(R.id.other_newpost_type_tag);
            otherNewpostTitle=view.findViewById(R.id.other_newpost_title);
            otherNewpostWatchNum=view.findViewById(R.id.other_newpost_watch_num);
            otherNewpostAgreeNum=view.findViewById(R.id.other_newpost_agree_num);
            otherNewpostTvTime=view.findViewById(R.id.other_newpost_tv_time);
        }

    }

    /**
     * An index of 1 is treated as the first page, so the old items are cleared before the new ones
     * are added; any other index appends. For example, page 1 with 10 items followed by page 2
     * with 10 items gives a count of 20.
     */
    public void updateList(int index,List<QueryAllResourceBean.ArrObjBean> arrObj){
        if (index == 1){
            datas.clear();
        }
        datas.addAll(arrObj);
        notifyDataSetChanged();
    }



}
