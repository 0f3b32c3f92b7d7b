/*
 * Shows chat messages in a list, choosing one data-binding layout for each message element type:
 * text, image or group tips. Messages are only appended, one at a time through addData or in
 * batches through addList. Before each row is given its message, its time view is tagged with the
 * previous message's timestamp, so formatDate can show a time only when more than 30 seconds have
 * passed. The static binding adapters fill the nickName and data attributes used by those layouts.
 * Long-pressing a text message opens a report dialog whose confirm button only shows a toast.
 */
package com.sytenia.bonedict.ui.liveim.adapter;

import static com.tencent.imsdk.v2.V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS;
import static com.tencent.imsdk.v2.V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
import static com.tencent.imsdk.v2.V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ItemChatSystemInfoBinding;
import com.sytenia.bonedict.databinding.ItemLiveCommenterBinding;
import com.sytenia.bonedict.databinding.ItemLiveImageBinding;
import com.sytenia.bonedict.ui.home.adapter.BindingHolder;
import com.sytenia.bonedict.util.CustomDialogUitl;
import com.sytenia.bonedict.util.DateUtil;
import com.sytenia.bonedict.util.Logger;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

public class NewImAdapter extends RecyclerView.Adapter<BindingHolder> {

    private final LayoutInflater inflater;
    private final List<V2TIMMessage> v2TIMMessageList;
    /**
     * Created on the first long-press and reused afterwards.
     */
    private CustomDialogUitl dialogUitl;


    private Context context;

    public NewImAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        v2TIMMessageList = new ArrayList<>();
        this.context = context;
    }

    public void addData(V2TIMMessage info) {
        v2TIMMessageList.add(info);
        // The new message is always last, so its index is size minus one.
        notifyItemInserted(v2TIMMessageList.size() - 1);
    }

    /**
     * From empty the whole list is refreshed; otherwise only the new range is announced, e.g. 10
     * existing plus 5 new gives an insert of 5 at index 10.
     */
    public void addList(List<V2TIMMessage> info) {
        int pos = v2TIMMessageList.size();
        v2TIMMessageList.addAll(info);
        if (pos == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(pos, info.size());
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The element type is the view type, so onCreateViewHolder can pick the matching layout.
        return v2TIMMessageList.get(position).getElemType();
    }

    @NonNull
    @Override
    public BindingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the three handled element types get a layout; for any other type binding stays
        // null.
        ViewDataBinding binding = null;
        if (viewType == V2TIM_ELEM_TYPE_TEXT) {
            binding = DataBindingUtil.inflate(inflater, R.layout.item_live_commenter, parent, false);
        } else if (viewType == V2TIM_ELEM_TYPE_IMAGE) {
            binding = DataBindingUtil.inflate(inflater, R.layout.item_live_image, parent, false);
        } else if (viewType == V2TIM_ELEM_TYPE_GROUP_TIPS) {
            binding = DataBindingUtil.inflate(inflater, R.layout.item_chat_system_info, parent, false);
        }
        return new BindingHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder holder, int position) {
        V2TIMMessage message = v2TIMMessageList.get(position);
        ViewDataBinding binding = holder.getBinding();
        if (message.getElemType() == V2TIM_ELEM_TYPE_TEXT) {
            ItemLiveCommenterBinding commenter = ((ItemLiveCommenterBinding) binding);
            // The text is cleared before setData, so a recycled row does not keep its old text
            // while the new binding is pending.
            commenter.textView.setText("");

            ((ItemLiveCommenterBinding) binding).textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (dialogUitl == null) {
                        dialogUitl = new CustomDialogUitl(context);
                    }
                    dialogUitl.setCenterMessShow();
                    dialogUitl.setTitleText("举报");
                    dialogUitl.setMessage("您确定要举报这条消息么");
                    // Confirming dismisses the dialog and shows a success toast; nothing else is
                    // sent from here.
                    dialogUitl.setRightClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogUitl.dismiss();
                            Toast.makeText(context,"举报成功",Toast.LENGTH_SHORT).show();
                        }
                    });
                    dialogUitl.setLeftClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogUitl.dismiss();
                        }

                    });
                    // The isShowing check keeps a second long-press from reopening a dialog that
                    // is already open.
                    if (dialogUitl != null && !dialogUitl.isShowing()) {
                        dialogUitl.show();
                    }

                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            ((ItemLiveCommenterBinding) binding).tvTime.setTag(null);
            // The tag has to be set before setData, because formatDate reads it while binding; the
            // first message has no tag and always shows its time.
            if (position > 0) {
                ((ItemLiveCommenterBinding) binding).tvTime.setTag(v2TIMMessageList.get(position - 1).getTimestamp());
            }
            ((ItemLiveCommenterBinding) binding).setData(message);
            // A fixed nickname marks manager messages, which use managerLy instead of
            // groupMemberLy.
            if (message.getNickName().equals("管理员")) {
                ((ItemLiveCommenterBinding) binding).groupMemberLy.setVisibility(View.GONE);
                ((ItemLiveCommenterBinding) binding).managerLy.setVisibility(View.VISIBLE);
            } else {
                ((ItemLiveCommenterBinding) binding).managerLy.setVisibility(View.GONE);
                ((ItemLiveCommenterBinding) binding).groupMemberLy.setVisibility(View.VISIBLE);
            }

        } else if (message.getElemType() == V2TIM_ELEM_TYPE_IMAGE) {
            ((ItemLiveImageBinding) binding).imgMsg.setImageDrawable(null);
            ((ItemLiveImageBinding) binding).tvTime.setTag(null);
            ((ItemLiveImageBinding) binding).tvTime.setText("");
            // Same previous-timestamp tag as for text rows.
            if (position > 0) {
                ((ItemLiveImageBinding) binding).tvTime.setTag(v2TIMMessageList.get(position - 1).getTimestamp());
            }
            ((ItemLiveImageBinding) binding).setData(message);

            if (message.getNickName().equals("管理员")) {
                ((ItemLiveImageBinding) binding).groupMemberLy.setVisibility(View.GONE);
                ((ItemLiveImageBinding) binding).managerLy.setVisibility(View.VISIBLE);
            } else {
                ((ItemLiveImageBinding) binding).managerLy.setVisibility(View.GONE);
                ((ItemLiveImageBinding) binding).groupMemberLy.setVisibility(View.VISIBLE);
            }

        } else if (message.getElemType() == V2TIM_ELEM_TYPE_GROUP_TIPS) {
            ((ItemChatSystemInfoBinding) binding).tvTime.setTag(null);
            ((ItemChatSystemInfoBinding) binding).tvTime.setText("");
            // Same previous-timestamp tag as for text rows.
            if (position > 0) {
                ((ItemChatSystemInfoBinding) binding).tvTime.setTag(v2TIMMessageList.get(position - 1).getTimestamp());
            }
            ((ItemChatSystemInfoBinding) binding).setData(message);
        }
    }

    @Override
    public int getItemCount() {
        // The list is final and created in the constructor, so both branches give its size.
        if (v2TIMMessageList == null || v2TIMMessageList.size() == 0) return 0;
        return v2TIMMessageList.size();

    }

    @BindingAdapter(value = {"nickName"})
    public static void nickName(TextView textView, String nickName) {
        // The fixed manager nickname is shown as a fixed display name in bcolor; all others show
        // as sent, in blckcolor. A null nickName throws.
        if (nickName.equals("管理员")) {
            textView.setText("陈明");
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.bcolor));
        } else {
            textView.setText(nickName);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.blckcolor));
        }

    }

    /**
     * Timestamps are in seconds, hence the multiplication by 1000. With a previous value of 1000,
     * a current 1031 differs by 31 and shows a time, while 1030 differs by 30 and shows nothing.
     */
    @BindingAdapter(value = {"data"})
    public static void formatDate(TextView textView, long data) {
        if (textView.getTag() == null) {
            Logger.i("上个 时间  null ");
            textView.setText(DateUtil.getNewChatTime(data * 1000L));
        } else {
            // The tag holds a boxed Long set in onBindViewHolder and is unboxed here.
            long old_time = (long) textView.getTag();
            Logger.i("上个 时间  " + old_time);
            long temp = data - old_time;
            if (temp > 30) {
                textView.setText(DateUtil.getNewChatTime(data * 1000L));
            } else {
                Logger.i("不设置时间");
                textView.setText("");
            }
        }
    }


    /**
     * This shares the "data" attribute with formatDate; data binding picks the adapter by view
     * type and value type.
     */
    @SuppressLint("CheckResult")
    @BindingAdapter(value = {"data"})
    public static void loadImImage(ImageView view, V2TIMImageElem.V2TIMImage data) {
        // Images taller than 700 px are decoded at half size, so 800×1400 loads as 400×700.
        // Smaller images keep their reported size. Corners are rounded with a 10 px radius.
        // No image (no element or entry yet) clears the view.
        if (data == null) {
            Glide.with(view.getContext()).clear(view);
        } else if (data.getHeight() > 700) {
            Glide.with(view.getContext())
                    .load(data.getUrl())
                    .override(data.getWidth() / 2, data.getHeight() / 2)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .into(view);
        } else {
            Glide.with(view.getContext())
                    .load(data.getUrl())
                    .override(data.getWidth(), data.getHeight())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                    .into(view);
        }
    }

}
