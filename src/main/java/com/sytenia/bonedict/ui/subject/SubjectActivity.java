/*
 * Shows one subject: a header with a banner image, a description and one tag per mark, above an
 * expandable list where each mark is a group and its textbooks are the child rows. onCreate finds
 * the views, sets up the header, starts a loading animation and requests the subject named by the
 * "subjectGid" extra from the discover service. When the code is "1" and data is present, the
 * callback fills the title, header, tags and adapter; otherwise it shows a toast. The adapter, the
 * response button and sharing all read the shared resultDataEntity field. Tapping a tag scrolls to
 * its group, and tapping a row opens a video or article screen by its type.
 */
package com.sytenia.bonedict.ui.subject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTConfig;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.discover.SpecialResponseActivity;
import com.sytenia.bonedict.ui.discover.model.SubjectEntity;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.util.CommonUtil;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.ShareUtils;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.sytenia.bonedict.widget.OnTagClickListener;
import com.sytenia.bonedict.widget.Tag;
import com.sytenia.bonedict.widget.TagUtils;
import com.sytenia.bonedict.widget.TagView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubjectActivity extends Activity implements View.OnClickListener {


    ExpandableListView expandableListView;
    View headView;

    ImageView subjectHeadHeader;
    TextView subjectIntroHeader;
    TagView tagviewHeader;
    /**
     * Mark strings shown in the header TagView, in group order, so a tag's position is also its
     * group index.
     */
    private List<String> tags = new ArrayList<>();
    TextView leftText, titleText;
    ImageView rightResponse, rightShare;
    /**
     * Null until a response with data arrives.
     */
    private SubjectEntity.ResultDataEntity resultDataEntity;
    private String subjectGid;
    private ImageView loadingImg;
    /**
     * Taken from loadingImg's drawable in initViews and stopped by either network callback.
     */
    private AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subject_layout);
        leftText = (TextView) findViewById(R.id.left_return);
        titleText = (TextView) findViewById(R.id.title_tv);
        rightResponse = (ImageView) findViewById(R.id.right_response);
        rightShare = (ImageView) findViewById(R.id.right_share);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // Inflated without a parent so it can be added as a list header; both init methods below
        // use it, so it must exist before they run.
        headView = View.inflate(this, R.layout.activity_subject_header_layout, null);
        CommonUtil.putBolleanSp(this, false);
        loadingImg = (ImageView) findViewById(R.id.loading_img);


        // initHeadView must run before initViews, which adds headView to the list and starts the
        // request.
        initHeadView();
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    private void initViews() {
        leftText.setOnClickListener(this);
        rightResponse.setOnClickListener(this);
        rightShare.setOnClickListener(this);
        leftText.setVisibility(View.VISIBLE);
        rightResponse.setVisibility(View.VISIBLE);
        rightShare.setVisibility(View.VISIBLE);
        expandableListView.setFocusable(false);

        // The header is added while the list has no adapter; the adapter is only attached later in
        // initData, once data arrives.
        expandableListView.addHeaderView(headView);

        subjectGid = getIntent().getStringExtra("subjectGid");

        // The list stays invisible behind the animation until a callback swaps them back.
        loadingImg.setVisibility(View.VISIBLE);
        expandableListView.setVisibility(View.INVISIBLE);
        animationDrawable=(AnimationDrawable)loadingImg.getDrawable();
        animationDrawable.start();

        getNetData(subjectGid);
    }

    private void initHeadView() {

        subjectHeadHeader = (ImageView) headView.findViewById(R.id.subject_head_header);
        subjectIntroHeader = (TextView) headView.findViewById(R.id.subject_intro_header);
        tagviewHeader = (TagView) headView.findViewById(R.id.tagview_header);

        int screenWidth = Utils.getScreenMetrics(SubjectActivity.this).x;
        // The banner keeps a 15:4 width-to-height ratio, so a 1080-pixel-wide screen gives 1080 *
        // 4 / 15 = 288 pixels. Multiplying before dividing keeps integer division from losing
        // precision.
        int imageViewHeight = screenWidth * 4 / 15;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, imageViewHeight);
        subjectHeadHeader.setLayoutParams(layoutParams);
    }

    private void initData(SubjectEntity.ResultDataEntity result_data) {

        // The title is the subject name followed by the localized special string.
        titleText.setText(result_data.getName() + SubjectActivity.this.getResources().getString(R.string.special));
        setHeadData(result_data);

        // The adapter reads resultDataEntity directly, so it is only created here, after that
        // field has been set.
        MyAdapter adapter = new MyAdapter(SubjectActivity.this);
        expandableListView.setAdapter(adapter);
        expandableListView.setDivider(null);
        expandableListView.setGroupIndicator(null);
        // Every group is expanded so each child row is always in the list; the tag-scroll
        // arithmetic in setTag counts rows on that basis.
        for (int i = 0; i < result_data.getMarkList().size(); i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setFocusable(false);
    }

    private void setHeadData(final SubjectEntity.ResultDataEntity result_data) {
        setTag(result_data);
        subjectHeadHeader.setScaleType(ImageView.ScaleType.FIT_XY);
        // The same drawable is the placeholder while loading and the fallback when the load fails.
        Glide.with(this).
                load(Constants.PIC_PRE_URL + result_data.getPic())
                .error(R.drawable._5_2_x)
                .placeholder(R.drawable._5_2_x).into(subjectHeadHeader);
        subjectIntroHeader.setText(result_data.getDescription());

    }

    private void setTag(final SubjectEntity.ResultDataEntity result_data) {

        final List<SubjectEntity.ResultDataEntity.MarkListEntity> markList = result_data.getMarkList();
        // With no marks, no tags are added and no click listener is set.
        if (markList.size() <= 0) {
            return;
        }
        for (int i = 0; i < markList.size(); i++) {
            // tags is appended to and never cleared here, so it collects marks from every call.
            tags.add(markList.get(i).getMark());
        }
        TagUtils.addTags(this, tagviewHeader, tags);


        tagviewHeader.setOnTagClickListener(new OnTagClickListener() {

            @Override
            public void onTagClick(Tag tag, final int position) {

                // Posting runs the jump later on the list's message queue rather than inside the
                // tag callback.
                expandableListView.post(new Runnable() {
                    @Override
                    public void run() {
                        expandableListView.requestFocusFromTouch();

                        // For the first tag, both branches give the same row, since the loop would
                        // add nothing when position is 0.
                        if (position == 0) {
                            expandableListView.setSelection(position + expandableListView.getHeaderViewsCount());
                        } else {
                            // every preceding group takes one row for itself plus one per child
                            int count = 0;
                            for (int i = 0; i < position; i++) {
                                // Example: for position 2, where group 0 has 3 textbooks and group
                                // 1 has 1, count = (3 + 1) + (1 + 1) = 6. With one header view,
                                // the selection lands on flat row 7, which is the row of group 2.
                                count = count + result_data.getMarkList().get(i).getTextbookList().size() + 1;
                            }
                            expandableListView.setSelection(count + expandableListView.getHeaderViewsCount());
                        }


                    }
                });
            }
        });
    }


    private void getNetData(String subjectGid) {
        DiscoverServiceImpl.getInstance().queryParentSubjectDetail(subjectGid, new Callback<SubjectEntity>() {
            @Override
            public void success(SubjectEntity subjectEntity, Response response) {
               // The response may arrive after the screen has begun closing; returning early keeps
               // the views from being touched then.
               if (isFinishing())return;

                animationDrawable.stop();
                loadingImg.setVisibility(View.INVISIBLE);
                expandableListView.setVisibility(View.VISIBLE);

                // The field is stored before the code is checked, so the header buttons act on it
                // whenever it is non-null, even when the code is not "1".
                resultDataEntity = subjectEntity.getResult_data();
                // Only a code of "1" with data fills the screen; anything else shows the server's
                // message and leaves the list without an adapter.
                if (subjectEntity.getCode().equals("1") && resultDataEntity != null)
                    initData(resultDataEntity);
                else
                    ToastUtil.showShortToast(SubjectActivity.this, subjectEntity.getMessage());
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing())return;
                animationDrawable.stop();
                loadingImg.setVisibility(View.INVISIBLE);
                expandableListView.setVisibility(View.VISIBLE);
                // Failure also reveals the list, which still has no adapter, and shows a generic
                // request-failed toast.
                ToastUtil.showToastShort(SubjectActivity.this, R.string.data_request_fail);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_return:
                SubjectActivity.this.finish();
                break;
            case R.id.right_response:
                // Nothing happens until data has loaded; the next screen receives only the subject
                // name, under "name".
                if (resultDataEntity != null) {
                    Intent intent = new Intent(SubjectActivity.this, SpecialResponseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", resultDataEntity.getName());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.right_share:
                performShare();
                break;
        }

    }
    private void performShare() {
        // Sharing needs the loaded subject for its name, description, image and link.
        if (resultDataEntity == null ){
            return;
        }
        ShareUtils.performShare(this,
                resultDataEntity.getName(),
                resultDataEntity.getDescription(),
                StringUtils.getImageUrl(resultDataEntity.getPic()),
                NTConfig.getInstance().getAPIBaseURL()+"/subjectDetail.html?subjectGid=" + resultDataEntity.getGid(),
                findViewById(R.id.main));
    }


    /**
     * Maps the subject's marks to groups and each mark's textbook list to that group's children.
     * Every method reads resultDataEntity at call time, so it must be non-null while the adapter
     * is attached.
     */
    public class MyAdapter extends BaseExpandableListAdapter {

        Activity activity;

        public MyAdapter(Activity activity) {
            this.activity = activity;

        }

        @Override
        public int getGroupCount() {
            return resultDataEntity.getMarkList().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return resultDataEntity.getMarkList().get(groupPosition).getTextbookList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return resultDataEntity.getMarkList().get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return resultDataEntity.getMarkList().get(groupPosition).getTextbookList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, which is why hasStableIds returns false.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            ParentViewHolder parentViewHolder = null;
            // A recycled convertView carries its ParentViewHolder in its tag, so only new rows
            // inflate and look up views.
            if (convertView == null) {
                parentViewHolder = new ParentViewHolder();
                convertView = View.inflate(activity, R.layout.orthopedics_guide_list_textview_layout, null);
                parentViewHolder.title_name_parent = (TextView) convertView.findViewById(R.id.title_name_parent);
                convertView.setTag(parentViewHolder);
            } else {
                parentViewHolder = (ParentViewHolder) convertView.getTag();
            }

            // The position is zero-based, so one is added; the second of three marks named Knee
            // reads "2/3   Knee".
            parentViewHolder.title_name_parent.setText((groupPosition + 1) + "/" + resultDataEntity.getMarkList().size()
                    + "   " + resultDataEntity.getMarkList().get(groupPosition).getMark());

            return convertView;
        }


        /**
         * Caches a child row's views so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            ImageView image, imageVideo;
            TextView typeTag;
            TextView title, resourceNum, time;
            FrameLayout imageLayout;

            ViewHolder(View view) {
                this.image = (ImageView) view.findViewById(R.id.image);
                this.imageVideo = (ImageView) view.findViewById(R.id.image_video);
                this.imageLayout = (FrameLayout) view.findViewById(R.id.image_layout);
                this.typeTag = (TextView) view.findViewById(R.id.type_tag);
                this.title = (TextView) view.findViewById(R.id.title);
                this.resourceNum = (TextView) view.findViewById(R.id.resource_num);
                this.time = (TextView) view.findViewById(R.id.time);
            }
        }

        class ParentViewHolder {
            TextView title_name_parent;
        }


        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.subject_detail_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final SubjectEntity.ResultDataEntity.MarkListEntity.TextbookListEntity textbookListEntity = resultDataEntity.getMarkList().get(groupPosition).getTextbookList().get(childPosition);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            // Images are resized to 80 by 67 dp converted to pixels; a failed load shows the
            // default avatar instead of the placeholder.
            Glide.with(activity).
                    load(Constants.PIC_PRE_URL + textbookListEntity.getPic())
                    .error(R.drawable.ic_avatar_default)
                    .override(Utils.dip2px(SubjectActivity.this, 80), Utils.dip2px(SubjectActivity.this, 67))
                    .placeholder(R.drawable.ic_default).into(holder.image);
            // The leading spaces indent the first line of the title.
            holder.title.setText("             " + textbookListEntity.getTitle());
            holder.resourceNum.setText(textbookListEntity.getAuthor());
            holder.time.setText(textbookListEntity.getPublish());

            // Types 1 and 2 show the video icon, while 3 and 4 hide it. Any other type sets
            // neither view, so a recycled row keeps the tag text and icon of the row it last
            // showed.
            switch (textbookListEntity.getType()) {
                case 1:
                    holder.typeTag.setText(R.string.muker);
                    holder.imageVideo.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.typeTag.setText(R.string.video);
                    holder.imageVideo.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.typeTag.setText(R.string.discover);
                    holder.imageVideo.setVisibility(View.GONE);

                    break;
                case 4:
                    holder.typeTag.setText(R.string.special);
                    holder.imageVideo.setVisibility(View.GONE);

                    break;
            }


            // A new listener is set on every bind, so a recycled row opens its current textbook,
            // captured as the final local above.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Types 1 and 2 open the video screen with gid, title and type, and type 3
                    // opens the article detail; type 4 and any other type do nothing.
                    if (textbookListEntity.getType() == 1 || textbookListEntity.getType() == 2) {
                        Intent intent = new Intent(activity, MukerVideoActivity.class);
                        intent.putExtra("gid", textbookListEntity.getTextbookGid());
                        intent.putExtra("title", textbookListEntity.getTitle());
                        intent.putExtra("type", textbookListEntity.getType());
                        activity.startActivity(intent);
                    } else if (textbookListEntity.getType() == 3) {
                        OrthopedicsGuideArticleDetailActivity.launch(
                                activity, textbookListEntity.getTextbookGid());
                    }

                }
            });

            return convertView;
        }


        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable through the list; taps are handled by the listener set
            // on each row view in getChildView.
            return false;
        }
    }
}
