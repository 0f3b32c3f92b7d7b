/*
 * Sends a delete request for one post by its gid. On success it posts a DeleteCasesEvent with the
 * list position, gid and from value, so subscribed lists can drop that item. deletePost also
 * closes the page when it is called from a PostDetailActivity; remDeletePost always leaves the
 * page open. Both go through request.
 */
package com.sytenia.bonedict.ui.home.common;

import android.app.Activity;
import android.widget.Toast;

import com.sytenia.bonedict.http.HttpCallBack;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.http.result.ServiceError;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.ui.home.event.DeleteCasesEvent;

import de.greenrobot.event.EventBus;

/**
 * 删除自己的病例帖（/SD/channel/postDelete），成功后发 DeleteCasesEvent，由各列表按位置移除。
 */
public class DeletePostCommon {
    private final Activity activity;
    private final String gid;
    /**
     * The index of the post in the list it was shown in, passed unchanged in the event.
     */
    private final int position;
    private final String from;

    public DeletePostCommon(Activity activity, String gid, int position, String from) {
        this.activity = activity;
        this.gid = gid;
        this.position = position;
        this.from = from;
    }

    /**
     * 删除帖子。在帖子详情页删除的是正在看的帖子，删除后关闭详情页。
     */
    public void deletePost() {
        request(activity instanceof PostDetailActivity);
    }

    /**
     * 删除当前页面列表中的一条（如详情页下方的推荐帖子），页面保持打开。
     */
    public void remDeletePost() {
        request(false);
    }

    private void request(final boolean closePage) {
        ChannelManger.getInstance().requestPostDelete(gid, new HttpCallBack() {
            @Override
            public void success() {
                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                // The activity is unregistered before the event is posted below, so the closing
                // activity does not receive its own event.
                if (closePage) {
                    // 详情页自己的推荐列表不参与这次按位置移除
                    EventBus.getDefault().unregister(activity);
                    activity.finish();
                }
                EventBus.getDefault().post(new DeleteCasesEvent(position, gid, from));
            }

            @Override
            public void failure(ServiceError error) {
                Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
