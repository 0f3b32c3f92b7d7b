/*
 * Shows a user's activity feed in a list, one row per entry that pairs an avatar, a date, like and
 * comment counts, and a coloured summary line. Callers add pages of entries through updateList,
 * and getView binds each entry to a recycled row layout held by ViewHolder. A single StringBuilder
 * field is reused for every row's summary, so getView rebuilds it from scratch on each call. The
 * entry's type code selects both the action phrase in the summary and which screen a tap on the
 * row opens.
 */
package com.sytenia.bonedict.ui.channel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.model.QueryAllResourceBean;
import com.sytenia.bonedict.ui.aliyun.vodplayerview.activity.MukerVideoActivity;
import com.sytenia.bonedict.ui.channel.activity.OthersHomeActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideArticleDetailActivity;
import com.sytenia.bonedict.ui.home.PostDetailActivity;
import com.sytenia.bonedict.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class OtherNewsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list for the adapter, filled only through updateList; getCount and getItem read it
     * directly, so positions map one-to-one onto it.
     */
    List<QueryAllResourceBean.ArrObjBean> datas;
    /**
     * Scratch buffer shared by all rows; getView overwrites its contents with replace before
     * inserting the user name and appending the title.
     */
    private StringBuilder doSomething;

    public OtherNewsAdapter(Context context) {
        mContext = context;
        datas = new ArrayList<>();
        doSomething = new StringBuilder("发布了");
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across updateList calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the ViewHolder
        // stored in its tag saves repeated findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.other_news_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QueryAllResourceBean.ArrObjBean arrObjBean = datas.get(position);

        // Avatar paths are relative and get the shared picture prefix; the same default drawable
        // is shown while loading and on failure.
        Glide.with(mContext)
                .load(Constants.PIC_PRE_URL+arrObjBean.getUserAvatars())
                .error(R.drawable.other_news_adapter_default)
                .placeholder(R.drawable.other_news_adapter_default)
                .into(holder.otherNewsAdapterIvAvatar);

        // The time must contain a space, because indexOf returns -1 otherwise and substring would
        // throw; only the text before the first space is shown, so "A B" displays as "A".
        int index = arrObjBean.getTime().indexOf(" ");
        holder.otherNewsAdapterTvTime.setText(arrObjBean.getTime().substring(0, index));

        holder.otherNewsAdapterTvAgree.setText(arrObjBean.getLikeCount());
        holder.otherNewsAdapterTvCommentNum.setText(arrObjBean.getDiscussCount());

        String types = arrObjBean.getTypes();
        // Type codes "0" to "7" each pick an action phrase that starts with two spaces, which
        // separates it from the user name that is inserted in front of it.
        switch (types) {
            case "0":
                doSomething.replace(0, doSomething.length(), "  发表了文献 ");
                break;
            case "1":
                doSomething.replace(0, doSomething.length(), "  发表了慕课 ");
                break;
            case "2":
                doSomething.replace(0, doSomething.length(), "  发表了视频 ");
                break;
            case "3":
                doSomething.replace(0, doSomething.length(), "  发表了帖子 ");
                break;
            case "4":
                doSomething.replace(0, doSomething.length(), "  评论了帖子 ");
                break;
            case "5":
                doSomething.replace(0, doSomething.length(), "  评论了慕课 ");
                break;
            case "6":
                doSomething.replace(0, doSomething.length(), "  评论了视频 ");
                break;
            case "7":
                doSomething.replace(0, doSomething.length(), "  关注了 ");
                break;

        }

        // The user name goes in front of the phrase, and start marks where the title begins. For
        // example, a 3-character name plus an 8-character phrase gives start 11, and a 3-character
        // title then ends at 14.
        doSomething.insert(0, arrObjBean.getUserName());
        int start = doSomething.length();
        doSomething.append(arrObjBean.getTitle());

        holder.otherNewsAdapterTvUsername.setText(doSomething);
        // The displayed text is copied into a SpannableStringBuilder so that only the title range
        // [start, end) can be coloured, leaving the name and the phrase in the default colour.
        SpannableStringBuilder spannableStringBuilder =
                new SpannableStringBuilder(holder.otherNewsAdapterTvUsername.getText());
        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_post_title));
        spannableStringBuilder.setSpan(foregroundColorSpan, start, doSomething.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.otherNewsAdapterTvUsername.setText(spannableStringBuilder);

        // An empty or null content hides the comment line, so a recycled row never keeps text from
        // a previous entry.
        if(!TextUtils.isEmpty(arrObjBean.getContent())) {
            holder.otherNewsAdapterTvComment.setVisibility(View.VISIBLE);
            // Only type "4" prefixes the content with "@" and the target name; the coloured range
            // runs from 0 to name length plus 1, so the target "Bo" colours "@Bo", which is
            // indices 0 to 3.
            if(types.equals("4")) {
                holder.otherNewsAdapterTvComment.setText("@"+arrObjBean.getTargetName()+" "+arrObjBean.getContent());
                SpannableStringBuilder spannableStringBuilder1 =
                        new SpannableStringBuilder(holder.otherNewsAdapterTvComment.getText());
                ForegroundColorSpan foregroundColorSpan1 =
                        new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_post_title));
                spannableStringBuilder1.setSpan(foregroundColorSpan1, 0,
                        arrObjBean.getTargetName().length()+1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.otherNewsAdapterTvComment.setText(spannableStringBuilder1);
            }else {
                holder.otherNewsAdapterTvComment.setText(arrObjBean.getContent());
            }
        }else {
            holder.otherNewsAdapterTvComment.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled view always opens the entry it
        // currently shows; types and arrObjBean are captured for the click.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (types) {
                    // Types "1" and "2" pass the entry's own type on to the video screen.
                    case "1":
                    case "2":
                        Intent intent = new Intent(mContext,MukerVideoActivity.class);
                        intent.putExtra("gid",arrObjBean.getGid());
                        intent.putExtra("title",arrObjBean.getTitle());
                        intent.putExtra("type",arrObjBean.getTypes());
                        mContext.startActivity(intent);
                        break;
                    case "3":
                    case "4":
                        Intent intent1 = new Intent();
                        intent1.setClass(mContext,PostDetailActivity.class);
                        intent1.putExtra("extra_notification_gid",arrObjBean.getGid());
                        mContext.startActivity(intent1);
                        break;
                    // Types "5" and "6" open the same video screen as "1" and "2", but pass the
                    // type as "1" or "2" because those extras expect the content type rather than
                    // the comment type.
                    case "5":
                        Intent intent2 = new Intent(mContext,MukerVideoActivity.class);
                        intent2.putExtra("gid",arrObjBean.getGid());  //慕课id
                        intent2.putExtra("title",arrObjBean.getTitle());
                        intent2.putExtra("type","1");
                        mContext.startActivity(intent2);
                        break;
                    case "6":
                        Intent intent3 = new Intent(mContext,MukerVideoActivity.class);
                        intent3.putExtra("gid",arrObjBean.getGid());   //视频id
                        intent3.putExtra("title",arrObjBean.getTitle());
                        intent3.putExtra("type","2");
                        mContext.startActivity(intent3);
                        break;
                    // Type "7" opens the home page of the followed user, using the target id
                    // rather than the entry id.
                    case "7":
                        Intent intent4 = new Intent(mContext, OthersHomeActivity.class);
                        intent4.putExtra("extra_post", arrObjBean.getTargetGid());
                        mContext.startActivity(intent4);
                        break;
                    case "0":
                        OrthopedicsGuideArticleDetailActivity.launch(mContext,arrObjBean.getGid());
                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Page 1 replaces the whole list, while later pages are appended in order. The adapter then
     * asks its view to redraw.
     */
    public void updateList(int pageNum, List<QueryAllResourceBean.ArrObjBean> list) {
        if (pageNum == 1) {
            datas.clear();
        }
        datas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Holds the six views of one row, looked up once when the row is inflated and reused each time
     * that row is bound again.
     */
    static class ViewHolder {
        ImageView otherNewsAdapterIvAvatar;
        TextView otherNewsAdapterTvUsername;
        TextView otherNewsAdapterTvTime;
        TextView otherNewsAdapterTvAgree;
        TextView otherNewsAdapterTvComment;
        TextView otherNewsAdapterTvCommentNum;

        ViewHolder(View view) {
            otherNewsAdapterIvAvatar = (ImageView) view.findViewById(R.id.other_news_adapter_iv_avatar);
            otherNewsAdapterTvUsername = (TextView) view.findViewById(R.id.other_news_adapter_tv_username);
            otherNewsAdapterTvTime = (TextView) view.findViewById(R.id.other_news_adapter_tv_time);
            otherNewsAdapterTvAgree = (TextView) view.findViewById(R.id.other_news_adapter_tv_agree);
            otherNewsAdapterTvComment = (TextView) view.findViewById(R.id.other_news_adapter_tv_comment);
            otherNewsAdapterTvCommentNum = (TextView) view.findViewById(R.id.other_news_adapter_tv_comment_num);
        }
    }
}
