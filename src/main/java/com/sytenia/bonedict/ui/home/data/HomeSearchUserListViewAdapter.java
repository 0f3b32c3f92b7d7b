/*
 * Binds expert search results to ListView rows with avatar, name, hospital and a follow button
 * whose icon reflects the expert's status. Tapping the button follows an unfollowed expert through
 * ChannelManger, sending a signed-out user to the code login screen first, or asks for
 * confirmation and then unfollows. A successful server reply updates the status on the bean and
 * redraws, so getView picks the matching icon on the next bind. Tapping elsewhere on the row opens
 * the expert's personal homepage.
 */
package com.sytenia.bonedict.ui.home.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.ChannelManger;
import com.sytenia.bonedict.model.UserAttentionBean;
import com.sytenia.bonedict.ui.discover.model.HomeSearchPageResult;
import com.sytenia.bonedict.ui.user.PersonalHomepageActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.util.Constants;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeSearchUserListViewAdapter extends BaseAdapter {

    /**
     * Replaced wholesale by updateData; getCount and getView both read this list.
     */
    private List<HomeSearchPageResult.ResultDataBean.ExpertListBean> list = new ArrayList<>();
    private final Context mContext;

    public HomeSearchUserListViewAdapter(Context context) {
        mContext = context;
    }

    public void updateData(List<HomeSearchPageResult.ResultDataBean.ExpertListBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_home_search_user_list_item, null);
            holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.hospital = (TextView) convertView.findViewById(R.id.hospital);
            holder.im_btn = (ImageView) convertView.findViewById(R.id.im_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HomeSearchPageResult.ResultDataBean.ExpertListBean expertListBean = list.get(position);
        Glide.with(mContext)
                .load(Constants.PIC_PRE_URL + expertListBean.getAvatar())
                .error(R.drawable.ic_default)
                .priority(Priority.IMMEDIATE)
                .placeholder(R.drawable.ic_default)
                .into(holder.imageview);

        holder.name.setText(expertListBean.getName());
        holder.hospital.setText(expertListBean.getHospital());

        // Status "1" or "2" counts as followed and shows the filled icon; any other value shows
        // the unfollowed icon, and both branches run so recycled rows never keep a stale icon.
        if ("1".equals(expertListBean.getStatus()) || "2".equals(expertListBean.getStatus())) {
            holder.im_btn.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.search_focus_yes));
        } else {
            holder.im_btn.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.search_focus_no));
        }

        // The button has its own click listener, so a tap on it is handled here and does not also
        // open the homepage through the row listener.
        holder.im_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status "0" takes the follow path; any other status, including "2", goes to
                // the unfollow confirmation below.
                if ("0".equals(expertListBean.getStatus())) {
                    // A signed-out user is sent to the verification-code login screen and no
                    // request is made, so the status stays "0".
                    if (!AuthManager.getInstance().isAuthenticated()) {
                        Intent intent = new Intent(mContext, VerifyCodeLoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        String gid = expertListBean.getGid();
                        // With an empty gid nothing is sent and the tap has no effect.
                        if (!TextUtils.isEmpty(gid)) {
                            ChannelManger.getInstance().userAttention(gid, new Callback<UserAttentionBean>() {
                                @Override
                                public void success(UserAttentionBean userAttentionBean, Response response) {
                                    // Code "1" means the follow succeeded: the bean's status
                                    // becomes "1" and the redraw swaps the icon to followed; any
                                    // other code shows the server's own message instead.
                                    if (userAttentionBean.getCode().equals("1")) {
                                        Toast.makeText(mContext, mContext.getString(R.string.add_watch_success), Toast.LENGTH_SHORT).show();
                                        expertListBean.setStatus("1");
                                        notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(mContext, userAttentionBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    Toast.makeText(mContext, mContext.getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                    }
                } else {
                    // Unfollowing needs confirmation: only the positive button sends the cancel
                    // request, and the dialog text asks whether to stop following this person.
                    new AlertDialog.Builder(mContext)
                            .setMessage("确定不再关注此人？")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                    String gid = expertListBean.getGid();
                                    if (!TextUtils.isEmpty(gid)) {
                                        ChannelManger.getInstance().cancelAttention(gid, new Callback<UserAttentionBean>() {
                                            @Override
                                            public void success(UserAttentionBean userAttentionBean, Response response) {
                                                // On code "1" the status is set back to "0", so the
                                                // redraw shows the unfollowed icon and the next tap
                                                // follows again; other codes show the generic
                                                // failure message.
                                                if (userAttentionBean.getCode().equals("1")) {
                                                    Toast.makeText(mContext, mContext.getString(R.string.cancle_watch_success), Toast.LENGTH_SHORT).show();
                                                    expertListBean.setStatus("0");
                                                    notifyDataSetChanged();
                                                } else {
                                                    Toast.makeText(mContext, mContext.getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                                Toast.makeText(mContext, mContext.getString(R.string.request_failed), Toast.LENGTH_SHORT).show();

                                            }
                                        });
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                                // Choosing no only closes the dialog and leaves the status
                                // unchanged.
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .show();
                }
            }
        });

        // The expert's gid is sent under the "extra_post" key, which is the name
        // PersonalHomepageActivity must read it by.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, PersonalHomepageActivity.class);
                intent.putExtra("extra_post", expertListBean.getGid());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView imageview;
        TextView hospital,name;
        ImageView im_btn;
    }
}
