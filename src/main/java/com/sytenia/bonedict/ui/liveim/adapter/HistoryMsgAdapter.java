/*
 * Shows chat-history messages in a RecyclerView. The rows come from one list of message beans, and
 * each row gets one of three layouts based on the bean's type string. Text and image rows each
 * have two styles in one layout. Binding shows one and hides the other, depending on whether the
 * sender id contains a fixed substring. Callers add beans with addData (append) or addList
 * (prepend), and set role to control whether delete icons appear. They can also register delete
 * and avatar callbacks, which receive the row's adapter position at click time.
 */
package com.sytenia.bonedict.ui.liveim.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.liveim.module.HistoryMsgModule;
import com.sytenia.bonedict.ui.main.PhotoViewActivity;
import com.sytenia.bonedict.util.CustomDialogUitl;
import com.sytenia.bonedict.util.DateUtil;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.widget.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating, Glide loads, the report dialog and startActivity. startActivity is
     * called with no new-task flag, so this should be an Activity context.
     */
    private Context context;
    private LayoutInflater inflater;
    //消息列表
    private List<HistoryMsgModule.ResultDataBean.MessageListBean> messageListAll;

    /**
     * Created on the first long press and then shared by every row. Its button listeners are
     * replaced on each press.
     */
    private CustomDialogUitl dialogUitl;
    /**
     * Defaults to 0, which hides all delete icons. Any value other than 0 and 200 shows them.
     */
    private int role;
    /**
     * May be null, and then delete taps do nothing.
     */
    private DeleteMSgClick deleteMsgClick;
    /**
     * May be null, and then avatar taps do nothing.
     */
    private HeadClick headClick;

    public HistoryMsgAdapter(Context context) {
        this.context = context;
        messageListAll = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends one message at the end and notifies only that new last index, so rows already on
     * screen are not rebound.
     */
    public void addData(HistoryMsgModule.ResultDataBean.MessageListBean message) {
        messageListAll.add(message);
        notifyItemInserted(messageListAll.size() - 1);
    }

    /**
     * Prepends a batch, which shifts existing items down. With 20 items and 10 added, it notifies
     * range (0, 10) and the old first item moves to index 10. From an empty list it does a full
     * refresh instead.
     */
    public void addList(List<HistoryMsgModule.ResultDataBean.MessageListBean> data) {
        int size = messageListAll.size();
        messageListAll.addAll(0, data);
        if (size == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(0, data.size());
        }
    }

    /**
     * Maps the type string to a view type: text is 1, image is 3, group tips is 9, and anything
     * else is 0. The type is read with equals on the bean's value, so it must not be null.
     */
    @Override
    public int getItemViewType(int position) {
        if (messageListAll.get(position).getType().equals("TIMTextElem")) {//文本消息
            return 1;
        } else if (messageListAll.get(position).getType().equals("TIMImageElem")) {
            return 3;
        } else if (messageListAll.get(position).getType().equals("GroupTipsElement")) {
            return 9;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_live_history_text_msg, parent, false);
            holder = new ViewTextHolder(view);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.item_live_history_img_msg, parent, false);
            holder = new ViewImgHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_live_history_system, parent, false);
            holder = new ViewSystemHolder(view);
        }
        return holder;
    }

    /**
     * Binds text and image rows and leaves system rows untouched. Message time is a string of
     * seconds that Long.parseLong reads and multiplies by 1000 for DateUtil. A non-numeric time
     * throws NumberFormatException. Listeners are set again on every bind, so each one reads the
     * bean for its current position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryMsgModule.ResultDataBean.MessageListBean bean = messageListAll.get(position);
        if (holder instanceof ViewTextHolder) {
            // A sender id containing the fixed substring picks the manager style, with a fixed
            // name and no avatar handling. Any other sender picks the member style.
            if (bean.getFrom().contains("bonetoday")) {
                ((ViewTextHolder) holder).groupMemberLy.setVisibility(View.GONE);
                ((ViewTextHolder) holder).managerLy.setVisibility(View.VISIBLE);
                ((ViewTextHolder) holder).askTipTv.setVisibility(View.GONE);
                ((ViewTextHolder) holder).manager_name.setText("陈晓");
                ((ViewTextHolder) holder).manager_textView.setText(bean.getText());

                ((ViewTextHolder) holder).manager_textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The dialog is built lazily here and reused for every later long press on
                        // any row.
                        if (dialogUitl == null) {
                            dialogUitl = new CustomDialogUitl(context);
                        }
                        // All texts and button listeners are set again each time, because the same
                        // dialog instance serves every row.
                        dialogUitl.setCenterMessShow();
                        dialogUitl.setTitleText("举报");
                        dialogUitl.setMessage("您确定要举报这条消息么");
                        dialogUitl.setRightClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogUitl.dismiss();
                                Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                        dialogUitl.setLeftClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogUitl.dismiss();
                            }
                        });
                        if (dialogUitl != null && !dialogUitl.isShowing()) {
                            dialogUitl.show();
                        }
                        // Returning false leaves the long press unconsumed, so the view's own
                        // long-click handling may still run.
                        return false;
                    }
                });

                // Delete visibility depends only on role. Change role with setRole and rebind to
                // update rows already shown.
                if (role != 200 && role != 0) {
                    ((ViewTextHolder) holder).manager_deleteIv.setVisibility(View.VISIBLE);
                    ((ViewTextHolder) holder).manager_deleteIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deleteMsgClick != null) {
                                // The position is read at click time rather than captured at bind
                                // time, so it stays right after inserts above. It can be
                                // RecyclerView.NO_POSITION if the row is being removed.
                                deleteMsgClick.deleteItem(holder.getAbsoluteAdapterPosition());
                            }
                        }
                    });
                } else {
                    ((ViewTextHolder) holder).manager_deleteIv.setVisibility(View.GONE);
                }
                ((ViewTextHolder) holder).manager_time.setText(DateUtil.getNewChatTime(Long.parseLong(bean.getTime()) * 1000L));
            } else {
                ((ViewTextHolder) holder).groupMemberLy.setVisibility(View.VISIBLE);
                ((ViewTextHolder) holder).managerLy.setVisibility(View.GONE);
                // In member style the avatar click is wired only when the delete icon is shown, so
                // both depend on the same role check.
                if (role != 200 && role != 0) {
                    ((ViewTextHolder) holder).member_deleteIv.setVisibility(View.VISIBLE);
                    ((ViewTextHolder) holder).member_deleteIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deleteMsgClick != null) {
                                deleteMsgClick.deleteItem(holder.getAbsoluteAdapterPosition());
                            }
                        }
                    });

                    ((ViewTextHolder) holder).face_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (headClick != null) {
                                headClick.hClick(holder.getAbsoluteAdapterPosition());
                            }
                        }
                    });
                } else {
                    ((ViewTextHolder) holder).member_deleteIv.setVisibility(View.GONE);
                }
                // Only level 1 shows the VIP badge. Every other level hides it.
                if (bean.getLevel() == 1) {//是vip
                    ((ViewTextHolder) holder).member_vip.setVisibility(View.VISIBLE);
                } else {
                    ((ViewTextHolder) holder).member_vip.setVisibility(View.GONE);
                }
                (((ViewTextHolder) holder)).tv_name.setText(bean.getNick());

                // An isAsk of 1 shows a tip line built from the nick and puts an icon in front of
                // the message text.
                if (bean.getIsAsk() == 1) {//提问
                    (((ViewTextHolder) holder)).askTipTv.setVisibility(View.VISIBLE);
                    (((ViewTextHolder) holder)).askTipTv.setText(bean.getNick() + "的提问已收集\n我们会及时反馈，感谢您的关注支持!");
                    // The icon comes from a fixed drawable resource and is drawn inline through
                    // setTextStyle.
                    setTextStyle(bean.getText(), context.getResources().getDrawable(R.drawable.im_content_ask_start), (((ViewTextHolder) holder)).textView);
                } else {
                    (((ViewTextHolder) holder)).askTipTv.setVisibility(View.GONE);
                    (((ViewTextHolder) holder)).textView.setText(bean.getText());
                }

                (((ViewTextHolder) holder)).textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (dialogUitl == null) {
                            dialogUitl = new CustomDialogUitl(context);
                        }
                        dialogUitl.setCenterMessShow();
                        dialogUitl.setTitleText("举报");
                        dialogUitl.setMessage("您确定要举报这条消息么");
                        dialogUitl.setRightClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogUitl.dismiss();
                                Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                        dialogUitl.setLeftClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogUitl.dismiss();
                            }
                        });
                        if (dialogUitl != null && !dialogUitl.isShowing()) {
                            dialogUitl.show();
                        }
                        return false;
                    }
                });
                (((ViewTextHolder) holder)).tv_time.setText(DateUtil.getNewChatTime(Long.parseLong(bean.getTime()) * 1000L));
                GlideUtils.loadCircleHeader2(context, bean.getAvatar(), (((ViewTextHolder) holder)).face_img);
            }
        } else if (holder instanceof ViewImgHolder) {
            // Width and height are read once for the tier checks below. The override calls read
            // the getters again.
            int width = bean.getWidth();
            int height = bean.getHeight();
            // For image messages, the bean's text field holds the image URL, which is used both
            // for loading and for the photo screen.
            if (bean.getFrom().contains("bonetoday")) {
                (((ViewImgHolder) holder)).groupMemberLy.setVisibility(View.GONE);
                (((ViewImgHolder) holder)).managerLy.setVisibility(View.VISIBLE);
                if (role != 200 && role != 0) {
                    (((ViewImgHolder) holder)).manager_deleteIv.setVisibility(View.VISIBLE);
                    (((ViewImgHolder) holder)).manager_deleteIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deleteMsgClick != null) {
                                deleteMsgClick.deleteItem(holder.getAbsoluteAdapterPosition());
                            }
                        }
                    });
                } else {
                    (((ViewImgHolder) holder)).manager_deleteIv.setVisibility(View.GONE);
                }
                (((ViewImgHolder) holder)).manager_name.setText("陈晓");
                (((ViewImgHolder) holder)).manager_time.setText(DateUtil.getNewChatTime(Long.parseLong(bean.getTime()) * 1000L));

                // Picks a decode size by the first tier that matches, in order. A 30x40 image
                // becomes 80x90, 100x150 becomes 200x300, and 300x600 stays as is. Both sides must
                // fit a tier's bounds and the bounds are strict, so 50x50 or 100x300 fall through
                // to the raw size.
                if (width > 0 && height > 0 && width < 50 && height < 50) {
                    Glide.with(context).load(bean.getText()).override(bean.getWidth() + 50, bean.getHeight() + 50).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).manager_img_msg);
                } else if (width > 50 && height > 50 && width < 200 && height < 200) {
                    Glide.with(context).load(bean.getText()).override(bean.getWidth() * 2, bean.getHeight() * 2).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).manager_img_msg);
                } else if (width > 200 && height > 200 && width < 800 && height < 800) {
                    Glide.with(context).load(bean.getText()).override(bean.getWidth(), bean.getHeight()).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).manager_img_msg);
                } else if (height > 1500 && height < 2000) {
                    // Height tiers are checked before width tiers. A 2000x1800 image is divided by
                    // 6, giving 333x300, not by 4. Heights of exactly 2000 skip both height tiers.
                    Glide.with(context).load(bean.getText()).override(bean.getWidth() / 6, bean.getHeight() / 6).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).manager_img_msg);
                } else if (height > 2000) {
                    Glide.with(context).load(bean.getText()).override(bean.getWidth() / 8, bean.getHeight() / 8).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).manager_img_msg);
                } else if (width > 800 && width < 1500) {
                    // A 1000x700 image reaches this tier and becomes 500x350.
                    Glide.with(context).load(bean.getText()).override(bean.getWidth() / 2, bean.getHeight() / 2).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).manager_img_msg);
                } else if (width > 1500 && width < 2500) {
                    Glide.with(context).load(bean.getText()).override(bean.getWidth() / 4, bean.getHeight() / 4).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).manager_img_msg);
                } else if (width > 2500) {
                    Glide.with(context).load(bean.getText()).override(bean.getWidth() / 6, bean.getHeight() / 6).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).manager_img_msg);
                } else {
                    // Any size no tier matches, including zero or negative sizes, is passed
                    // through unchanged.
                    Glide.with(context).load(bean.getText()).override(bean.getWidth(), bean.getHeight()).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).manager_img_msg);
                }
                (((ViewImgHolder) holder)).manager_img_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens PhotoViewActivity with the image URL under the extra key photoUrl.
                        if (context != null) {
                            Intent intent = new Intent(context, PhotoViewActivity.class);
                            intent.putExtra("photoUrl", bean.getText());
                            context.startActivity(intent);
                        }
                    }
                });
            } else {
                (((ViewImgHolder) holder)).managerLy.setVisibility(View.GONE);
                (((ViewImgHolder) holder)).groupMemberLy.setVisibility(View.VISIBLE);
                if (role != 200 && role != 0) {
                    (((ViewImgHolder) holder)).member_deleteIv.setVisibility(View.VISIBLE);
                    (((ViewImgHolder) holder)).member_deleteIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deleteMsgClick != null) {
                                deleteMsgClick.deleteItem(holder.getAbsoluteAdapterPosition());
                            }
                        }
                    });

                    (((ViewImgHolder) holder)).face_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (headClick != null) {
                                headClick.hClick(holder.getAbsoluteAdapterPosition());
                            }
                        }
                    });
                } else {
                    (((ViewImgHolder) holder)).member_deleteIv.setVisibility(View.GONE);
                }

                if (bean.getLevel() == 1) {//是vip
                    (((ViewImgHolder) holder)).member_vip.setVisibility(View.VISIBLE);
                } else {
                    (((ViewImgHolder) holder)).member_vip.setVisibility(View.GONE);
                }
                (((ViewImgHolder) holder)).tv_name.setText(bean.getNick());
                GlideUtils.loadCircleHeader2(context, bean.getAvatar(), (((ViewImgHolder) holder)).face_img);

                // Uses the same tiers as the manager branch above. A change to the sizing must be
                // made in both places.
                if (width > 0 && height > 0 && width < 50 && height < 50) {
                    Glide.with(context).load(bean.getText()).override(bean.getWidth() + 50, bean.getHeight() + 50).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).img_msg);
                } else if (width > 50 && height > 50 && width < 200 && height < 200) {
                    Glide.with(context).load(bean.getText()).override(bean.getWidth() * 2, bean.getHeight() * 2).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).img_msg);
                } else if (width > 200 && height > 200 && width < 800 && height < 800) {
                    Glide.with(context).load(bean.getText()).override(bean.getWidth(), bean.getHeight()).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).img_msg);
                } else if (height > 1500 && height < 2000) {
                    Glide.with(context).load(bean.getText()).override(bean.getWidth() / 6, bean.getHeight() / 6).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).img_msg);
                } else if (height > 2000) {
                    Glide.with(context).load(bean.getText()).override(bean.getWidth() / 8, bean.getHeight() / 8).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).img_msg);
                } else if (width > 800 && width < 1500) {
                    Glide.with(context).load(bean.getText()).override(bean.getWidth() / 2, bean.getHeight() / 2).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).img_msg);
                } else if (width > 1500 && width < 2500) {
                    Glide.with(context).load(bean.getText()).override(bean.getWidth() / 4, bean.getHeight() / 4).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).img_msg);
                } else if (width > 2500) {
                    Glide.with(context).load(bean.getText()).override(bean.getWidth() / 6, bean.getHeight() / 6).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).img_msg);
                } else {
                    Glide.with(context).load(bean.getText()).override(bean.getWidth(), bean.getHeight()).apply(RequestOptions.bitmapTransform(new RoundedCorners(10))).into(((ViewImgHolder) holder).img_msg);
                }

                (((ViewImgHolder) holder)).img_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null) {
                            Intent intent = new Intent(context, PhotoViewActivity.class);
                            intent.putExtra("photoUrl", bean.getText());
                            context.startActivity(intent);
                        }
                    }
                });
                (((ViewImgHolder) holder)).tv_time.setText(DateUtil.getNewChatTime(Long.parseLong(bean.getTime()) * 1000L));
            }
        }
    }

    /**
     * One layout holds both the member and the manager sets of views. Binding only toggles which
     * group is visible, so every field here is looked up once per holder.
     */
    class ViewImgHolder extends RecyclerView.ViewHolder {
        ImageView img_msg, manager_img_msg;
        ImageView face_img;
        TextView tv_name, tv_time, manager_name, manager_time;
        ImageView member_vip, member_deleteIv, manager_deleteIv;
        ConstraintLayout groupMemberLy;
        RelativeLayout managerLy;

        public ViewImgHolder(View itemView) {
            super(itemView);
            face_img = (ImageView) itemView.findViewById(R.id.face_img);
            member_vip = (ImageView) itemView.findViewById(R.id.member_vip);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            img_msg = (ImageView) itemView.findViewById(R.id.img_msg);
            member_deleteIv = (ImageView) itemView.findViewById(R.id.member_deleteIv);
            groupMemberLy = (ConstraintLayout) itemView.findViewById(R.id.group_Member_ly);
            managerLy = (RelativeLayout) itemView.findViewById(R.id.managerLy);

            manager_name = (TextView) itemView.findViewById(R.id.manager_name);
            manager_time = (TextView) itemView.findViewById(R.id.manager_time);
            manager_img_msg = (ImageView) itemView.findViewById(R.id.manager_img_msg);
            manager_deleteIv = (ImageView) itemView.findViewById(R.id.manager_deleteIv);
        }
    }

    /**
     * Has the same two groups as the image holder, plus askTipTv and a text view for each style.
     */
    class ViewTextHolder extends RecyclerView.ViewHolder {
        TextView textView, manager_textView;
        ImageView face_img;
        TextView tv_name, tv_time, askTipTv, manager_name, manager_time;
        ImageView member_vip, member_deleteIv, manager_deleteIv;
        ConstraintLayout groupMemberLy;
        RelativeLayout managerLy;

        public ViewTextHolder(View itemView) {
            super(itemView);
            face_img = (ImageView) itemView.findViewById(R.id.face_img);
            member_vip = (ImageView) itemView.findViewById(R.id.member_vip);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            textView = (TextView) itemView.findViewById(R.id.textView);
            askTipTv = (TextView) itemView.findViewById(R.id.askTipTv);
            member_deleteIv = (ImageView) itemView.findViewById(R.id.member_deleteIv);
            groupMemberLy = (ConstraintLayout) itemView.findViewById(R.id.group_Member_ly);
            managerLy = (RelativeLayout) itemView.findViewById(R.id.managerLy);

            manager_name = (TextView) itemView.findViewById(R.id.manager_name);
            manager_time = (TextView) itemView.findViewById(R.id.manager_time);
            manager_textView = (TextView) itemView.findViewById(R.id.manager_textView);
            manager_deleteIv = (ImageView) itemView.findViewById(R.id.manager_deleteIv);
        }
    }

    /**
     * Returns 0 for an empty list, which is the same as the list size.
     */
    @Override
    public int getItemCount() {
        return (messageListAll == null || messageListAll.size() == 0) ?
                0 : messageListAll.size();
    }

    /**
     * Shows a time only when it is more than 30 seconds after the timestamp stored in the view's
     * tag, in seconds. A view with no tag always shows its time.
     */
    private void formatDate(TextView textView, long date) {
        if (textView.getTag() == null) {
            Logger.i("上个 时间  null ");
            textView.setText(DateUtil.getNewChatTime(date * (long) 1000));
        } else {
            // The tag must hold a Long, because the cast unboxes it. A tag of any other type
            // throws ClassCastException.
            long timeTop = (long) textView.getTag();
            Logger.i("上个 时间  " + timeTop);
            // With a tag of 1000, a date of 1031 shows its time, while 1030 clears the text.
            if (date - timeTop > 30) {
                textView.setText(DateUtil.getNewChatTime(date * (long) 1000));
            } else {
                Logger.i("不设置时间");
                textView.setText("");
            }
        }
    }

    /**
     * Used for group tips and unknown types. onBindViewHolder sets nothing on it, so the layout
     * shows as inflated.
     */
    class ViewSystemHolder extends RecyclerView.ViewHolder {
        public ViewSystemHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 设置文字前面的图标
     */
    private void setTextStyle(String content, Drawable drawable, TextView tv) {
        // The two leading spaces give one character for the image span to replace and one as a gap
        // before the text.
        SpannableString spannableString = new SpannableString("  " + content);
        // ImageSpan draws within the drawable's bounds, so they are set to its intrinsic size
        // first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());

        if (drawable != null) {
            // The span covers only index 0, and the second space stays as a visible gap.
            // INCLUSIVE_EXCLUSIVE does not extend the span to text inserted after it.
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_CENTER), 0, 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        } else {
            tv.setText(content);
        }
    }

    /**
     * Role is read only during binding, so rows already shown keep their old delete visibility
     * until they are rebound.
     */
    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it need a matching notify
     * call.
     */
    public List<HistoryMsgModule.ResultDataBean.MessageListBean> getMessageListAll() {
        return messageListAll;
    }

    /**
     * 删除历史聊天记录
     */
    public interface DeleteMSgClick {
        /**
         * Receives the row's adapter position at tap time, which may be RecyclerView.NO_POSITION.
         */
        void deleteItem(int position);
    }

    /**
     * Can be set or replaced at any time, because each click reads the field when it happens.
     */
    public void setDeleteMSgClick(DeleteMSgClick deleteMsgClick) {
        this.deleteMsgClick = deleteMsgClick;
    }


    /**
     * Called on member-style avatar taps, only when the role allows delete icons.
     */
    public interface HeadClick {
        void hClick(int position);
    }

    /**
     * Can be set or replaced at any time. A null value makes avatar taps do nothing.
     */
    public void setHeadClick(HeadClick headClick) {
        this.headClick = headClick;
    }

}
