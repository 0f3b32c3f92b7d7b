/*
 * Shows one expert's profile and course list, keyed by the "gid" string extra. onCreate binds the
 * views and starts fetchData. Its callback stores the result, fills the shared list and posts
 * message 0, and the Handler then runs initData, which builds the list adapter and fills in the
 * avatar, name and introduction. Taps collapse or expand the introduction, open the avatar
 * full-screen or close the screen. An EventBus event of type 2 with its finish flag set also
 * closes it; registration in onCreate is paired with unregistration in onDestroy.
 */
package com.sytenia.bonedict.ui.muker.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.channel.activity.ImagePagerActivity;
import com.sytenia.bonedict.ui.channel.custom.ListViewForScrollView;
import com.sytenia.bonedict.ui.muker.data.MukerExpertListViewAdapter;
import com.sytenia.bonedict.ui.muker.data.MukerServiceIml;
import com.sytenia.bonedict.ui.muker.module.MukerExpertDetailModule;
import com.sytenia.bonedict.ui.muker.module.VideoExpertJumpModule;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExpertHomePageActivity extends Activity implements View.OnClickListener {
    /**
     * These are the two states of the introduction toggle; mState starts collapsed, so the first
     * tap on the toggle expands the text.
     */
    private static final int SPREAD_STATE = 2;
    private static final int SHRINK_UP_STATE = 1;
    /**
     * This is the line limit put back on the introduction when it is collapsed again.
     */
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 2;
    private int mState = SHRINK_UP_STATE;
    ImageView back;
    ImageView expertavatar;
    ListViewForScrollView expertCourseList;
    TextView expertName;
    TextView expertIntro;
    TextView expertDetail;
    String gid;
    /**
     * Starts as an empty entity so the field is never null; a tap on the avatar before the
     * response arrives calls getAvatar on this empty object rather than on null.
     */
    private MukerExpertDetailModule.ResultDataEntity resultDataEntity = new MukerExpertDetailModule.ResultDataEntity();
    /**
     * Holds course entries followed by class entries; the same list object is handed to the
     * adapter in initList.
     */
    private List<MukerExpertDetailModule.ResultDataEntity.ClassListEntity> list = new ArrayList<>();
    /**
     * Message 0 is the only one handled; it runs initData on the looper this Handler was created
     * on, which is the thread that constructs the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                initData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_home_page);
        back = (ImageView) findViewById(R.id.back);
        expertavatar = (ImageView) findViewById(R.id.muker_expert_avatar_two);
        expertName = (TextView) findViewById(R.id.expert_name);
        expertIntro = (TextView) findViewById(R.id.expert_intro);
        expertDetail = (TextView) findViewById(R.id.expert_detail);
        expertCourseList = findViewById(R.id.expert_course_list);
        // Needed before any VideoExpertJumpModule event can reach onEventMainThread.
        EventBus.getDefault().register(this);
        // Null when the extra is absent; it is passed unchanged to the service query.
        gid = getIntent().getStringExtra("gid");
        initView();
        fetchData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    public void initView() {
        back.setOnClickListener(this);
        expertDetail.setOnClickListener(this);
        expertavatar.setOnClickListener(this);
    }

    /**
     * Runs only after a successful response; it returns early while the activity is finishing, so
     * a response that arrives after the user has left does not touch the views or start an image
     * load.
     */
    public void initData() {
        if (isFinishing()) {
            return;
        }
        initList();
        // The avatar path is appended to the image URL prefix, sized to 76 dp in both dimensions
        // and cropped to a circle; the default avatar shows while loading and on error.
        Glide.with(this).load(Constants.PIC_PRE_URL + resultDataEntity.getAvatar())
                .error(R.drawable.ic_default_avatar)
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .override(Utils.dip2px(this, 76),Utils.dip2px(this, 76))
                .placeholder(R.drawable.ic_default_avatar).into(expertavatar);
        expertIntro.setText(resultDataEntity.getIntroduction());
        // The more/less toggle appears only for introductions longer than 60 characters: a
        // 60-character text hides it, and 61 characters shows it.
        if (resultDataEntity.getIntroduction().length() > 60) {
            expertDetail.setVisibility(View.VISIBLE);
        } else {
            expertDetail.setVisibility(View.GONE);
        }
        expertName.setText(resultDataEntity.getName());
    }

    private void initList() {
        MukerExpertListViewAdapter adapter = new MukerExpertListViewAdapter(this, list);
        expertCourseList.setDivider(null);
        expertCourseList.setAdapter(adapter);
    }

    protected void fetchData() {
        MukerServiceIml.getInstance().queryExpertDetailInfo(gid, new Callback<MukerExpertDetailModule>() {
            @Override
            public void success(MukerExpertDetailModule mukerExpertDetailModule, Response response) {
                // Code 1 marks success; any other code is dropped without a message, while a
                // transport failure shows a toast.
                if (mukerExpertDetailModule.getCode() == 1) {
                    resultDataEntity = mukerExpertDetailModule.getResult_data();
                    // The screen is filled only when both lists are present; if either is null, no
                    // message is posted and initData never runs.
                    if (mukerExpertDetailModule.getResult_data().getClassList() != null && mukerExpertDetailModule.getResult_data().getCourseList() != null) {
                        // Courses are added before classes, so they appear first in the list.
                        list.addAll(mukerExpertDetailModule.getResult_data().getCourseList());
                        list.addAll(mukerExpertDetailModule.getResult_data().getClassList());
                        handler.sendEmptyMessage(0);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.showToastShort(ExpertHomePageActivity.this, R.string.data_request_fail);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.expert_detail:
                // Expanded to collapsed: the label goes back to the "more" text and the line limit
                // back to 2.
                if (mState == SPREAD_STATE) { //展开的需要收起
                    expertDetail.setText(getString(R.string.more_text));
                    expertIntro.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
                    expertIntro.requestLayout();
                    mState = SHRINK_UP_STATE;
                } else if (mState == SHRINK_UP_STATE) {
                    expertDetail.setText(getString(R.string.put_away_text));
                    expertIntro.setMaxLines(Integer.MAX_VALUE);
                    expertIntro.requestLayout();
                    mState = SPREAD_STATE;
                }
                break;
            case R.id.muker_expert_avatar_two:
                // TextUtils.isEmpty treats null and "" alike, so without an avatar path the tap
                // does nothing.
                if (!TextUtils.isEmpty(resultDataEntity.getAvatar())) {
                    ArrayList<String> urls = new ArrayList<>();
                    urls.add(Constants.PIC_PRE_URL + resultDataEntity.getAvatar());
                    // Opens a one-image gallery starting at index 0.
                    imageBrower(0, urls);
                }
                break;


        }
    }

    /**
     * Hands the URL list and the start index to ImagePagerActivity under the keys "image_urls" and
     * "image_index".
     */
    protected void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    /**
     * EventBus calls this on the main thread for each posted VideoExpertJumpModule; the screen
     * closes only when the event allows finishing and its type is 2.
     */
    public void onEventMainThread(VideoExpertJumpModule videoExpertJumpModule) {
        if (videoExpertJumpModule.isCanFinish() && videoExpertJumpModule.getType() == 2) {
            finish();
        }
    }


}
