/*
 * Shows a list of notices fetched once when the screen opens. onCreate sets the title, looks up
 * the list view and sends one notice-list request. On success the returned list is stored and
 * setData binds it with a CommonAdapter that draws each row, then adds a click listener that opens
 * PostDetailActivity for that row's post. On failure the error message appears as a short toast.
 * This screen has no paging or refresh.
 */
package com.sytenia.bonedict.ui.channel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.result.NoticeEntity;
import com.sytenia.bonedict.http.result.NoticeListResult;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.http.result.ServiceResult;
import com.sytenia.bonedict.model.ChannelPost;
import com.sytenia.bonedict.ui.common.CommonAdapter;
import com.sytenia.bonedict.ui.common.ViewHolder;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity {

    /**
     * Set in onCreate; the adapter, formatting and toast calls all use this context.
     */
    private Context mContext;
    private ListView mListView;
    /**
     * Replaced as a whole by each successful reply and read by position in the click listener.
     */
    private ArrayList<NoticeEntity> mNoticeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        mContext = this;
        initView();
        // Found before the request goes out, so setData has a list view when the reply arrives.
        mListView = findViewById(R.id.message_replyList);

        requestNoticeList();
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.message));
    }

    private void setData() {
        // A new adapter is built on every successful reply, so each reply redraws the whole list.
        mListView.setAdapter(new CommonAdapter<NoticeEntity>(mContext, mNoticeList, R.layout.item_list_message) {
            @Override
            public void convert(ViewHolder helper, NoticeEntity item) {
                AndTools.displayImage((ImageView) helper.getView(R.id.iv_avatar), item.uAvatars, NTAPP.roundOptions); //用户头像
                // Type "1" rows build the title from the commentTitle format string, filled with
                // the user name and then num; other types show only the user name.
                if (item.type.equals("1")) {
                    // 评论
                    helper.setText(R.id.tv_title, String.format(getResources().getString(R.string.commentTitle), item.uName, item.num));
                } else {
                    helper.setText(R.id.tv_title, item.uName);
                }
                //发布时间
                helper.setText(R.id.tv_time, Utils.millisecsToDateString(item.time, "yyyy-MM-dd HH:mm:ss"));
                //频道
                helper.setText(R.id.tv_channelName, item.cName);
                // 内容
                helper.setText(R.id.tv_content, item.reply);

                String ppic = item.ppic;
                if (!TextUtils.isEmpty(ppic)) {
                    //图片不为空的时候，只显示第一张
                    String imageUrl = ppic ;
                    // ppic may hold several URLs separated by commas; only the text before the
                    // first comma is loaded, so "a.jpg,b.jpg" shows "a.jpg".
                    if(ppic.contains(",")){
                        imageUrl =ppic.substring(0,item.ppic.indexOf(","));
                    }
                    AndTools.displayImage((ImageView) helper.getView(R.id.iv_postPic), imageUrl);
                    helper.getView(R.id.iv_postPic).setVisibility(View.VISIBLE);
                    // The picture and the text preview share one slot, so showing one hides the
                    // other; each branch sets both views because recycled rows may keep the other
                    // branch's visibility.
                    helper.getView(R.id.tv_postContent).setVisibility(View.GONE);
                } else {
                    //图片为空的时候显示文字内容
                    String content = item.pdetail;
                    String contentNew;
                    // A newline is inserted after the sixth character, so "abcdefgh" becomes
                    // "abcdef\ngh"; text of six characters or fewer is shown as it is.
                    if (content.length() > 6) {
                        contentNew = content.substring(0, 6) + "\n" + content.substring(6);
                    } else {
                        contentNew = content;
                    }
                    //前6个字符后换行
                    helper.setText(R.id.tv_postContent, contentNew);
                    helper.getView(R.id.iv_postPic).setVisibility(View.GONE);
                    helper.getView(R.id.tv_postContent).setVisibility(View.VISIBLE);
                }
            }
        });

        //设置Item的点击事件（进入帖子详情）
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                //进入帖子详情
                Intent intent = new Intent();
                intent.setClass(mContext, PostDetailActivity.class);
                // Only the post's gid is filled in; PostDetailActivity receives this partly filled
                // object under the "extra_post" key.
                ChannelPost channelPost = new ChannelPost();
                // The click position is used directly as an index into mNoticeList, the same list
                // the adapter was built from.
                channelPost.setGid(mNoticeList.get(position).pgid);
                intent.putExtra("extra_post", channelPost);
                startActivity(intent);

            }
        });

    }

    private void requestNoticeList() {
        // The two nulls fill the places where MessageHistoryActivity sends its time cursor and
        // page size, and the last argument is "0" here.
        ChannelManger.getInstance().requestNoticeList(null, null, "0", new HttpCallBack() {
            @Override
            public void success() {

            }

            @Override
            public void success(ServiceResult resultData) {
                NoticeListResult result = (NoticeListResult) resultData;
                // The reply's list becomes the activity's list before setData, because both the
                // adapter and the click listener read mNoticeList.
                mNoticeList = result.result_data;
                setData();
            }

            @Override
            public void failure(ServiceError error) {
                ToastUtil.showShortToast(mContext, error.getMessage());
            }
        });
    }

}
