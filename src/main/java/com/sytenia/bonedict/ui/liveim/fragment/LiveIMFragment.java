/*
 * Runs the chat side of a live session: it logs in to the Tencent IM SDK, joins the course's chat
 * group and shows server-side history merged with live group messages in a RecyclerView. Commenter
 * starts the chain login → joinGroup → IMgetMessage/getTeUserInfo, and IMgetMessage also starts
 * the first getHistoryMsg page. Scrolling to the top pages older history. Outgoing text goes
 * through a server check and then the SDK. Every sent message carries role, level and isAsk as
 * Gson JSON in cloud custom data, which onRecvNewMessage parses on arrival. A second panel shows
 * an invitation activity with its prize tiers, and claiming a prize may route through an address
 * screen and an EventBus reply.
 */
package com.sytenia.bonedict.ui.liveim.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.BaseBean;
import com.sytenia.bonedict.ui.liveim.activity.AddUseFulExActivity;
import com.sytenia.bonedict.ui.liveim.activity.LiveActivity;
import com.sytenia.bonedict.ui.liveim.activity.UpdateUseFulExActivity;
import com.sytenia.bonedict.ui.liveim.adapter.ActivitysAdapter;
import com.sytenia.bonedict.ui.liveim.adapter.HistoryMsgAdapter;
import com.sytenia.bonedict.ui.liveim.adapter.UseFulMsgAdapter;
import com.sytenia.bonedict.ui.liveim.adapter.WxHeaderAdapter;
import com.sytenia.bonedict.ui.liveim.date.LiveServiceIml;
import com.sytenia.bonedict.ui.liveim.event.AddAddressSus;
import com.sytenia.bonedict.ui.liveim.event.UpdateUseFulExSu;
import com.sytenia.bonedict.ui.liveim.module.CheckNsgModule;
import com.sytenia.bonedict.ui.liveim.module.CusDataModule;
import com.sytenia.bonedict.ui.liveim.module.HistoryMsgModule;
import com.sytenia.bonedict.ui.liveim.module.ImInfor;
import com.sytenia.bonedict.ui.liveim.module.LiveModule;
import com.sytenia.bonedict.ui.liveim.module.ShareActivityModule;
import com.sytenia.bonedict.ui.liveim.module.UseFulExModule;
import com.sytenia.bonedict.ui.user.AddAddressActivity;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.CustomDialogUitl;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.sytenia.bonedict.widget.GlideUtils;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Builds its whole view in onCreateView rather than through the base class hooks, and watches
 * global layout to track how much of the window is hidden below the visible frame.
 */
public class LiveIMFragment extends BaseFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    View view;

    TextView tvAnnouncement, tvTime;
    RecyclerView listview;

    /**
     * Set when a load of older history starts and cleared in both getHistoryMsg callbacks, so
     * repeated scroll-state changes at the top start at most one request at a time.
     */
    private boolean isSlideTop;
    LinearLayoutManager listLayoutManager;

    LinearLayout wxly, sharely;

    /**
     * Overwritten in Commenter with the signature from the "iminfor" argument before login uses
     * it.
     */
    private String Usersig = "YOUR_USER_SIG";

    LinearLayout llTvAnnouncement;

    /**
     * Static, so every instance of this fragment shares it; Commenter overwrites it with the
     * identifier from the arguments before login and getTeUserInfo read it.
     */
    public static String imuserid = "测试";

    HistoryMsgAdapter historyMsgAdapter;
    /**
     * Pixels of the root view below the visible display frame, refreshed on every global layout;
     * the useful-phrase toggle reads it to decide whether to delay showing its panel.
     */
    int rootInvisibleHeight;

    private Activity context;
    /**
     * Counts history pages that returned at least one message; 0 means the first page is still
     * pending, which is the only case that sets up the empty view and jumps to the bottom.
     */
    private int currentPage;

    View mRoot;
    private CustomDialogUitl activiytipDialog;
    ImageView wxImage;

    LinearLayout bottom_linear;
    private EditText msgEdit;
    private String customPic;
    /**
     * Group role returned by getGroupsInfo; 0 and 200 are handled as ordinary members (ask box
     * shown, phrases hidden, "Member" in custom data), and any other value as admin.
     */
    private int role;

    private CustomDialogUitl muteDialog;
    private PopupWindow editPopWindow;

    private TextView usefulTv;
    private LinearLayout userfulLy;
    private RelativeLayout addUserfulLy, updateUserfulLy;
    private RecyclerView usefulRecylerview;
    private CheckBox askCb;
    /**
     * Filled from the prize being claimed in onClickGift, and from the AddAddressSus event for
     * addressId, then read by getMyGift.
     */
    private String pGid, addressId, prizePic, prizeType;

    private TextView userful_no_data;
    private LiveModule.ResultDataBean.CourseBean courseBean;

    /**
     * Starts true so that scrolling to the top loads nothing until the first history response
     * reports whether more pages exist.
     */
    private boolean isCompleted = true;

    //活动有关
    private RelativeLayout activity_ly;

    private TextView activity_title, regulation_tv, regulation_info, activity_times;
    private ImageView close_img, regulation_close_img;
    private ScrollView regulation_ly;
    private LinearLayout award1_ly, award2_ly, award3_ly;
    private ImageView award1_iv, award21_iv, award22_iv, award31_iv, award32_iv, award33_iv;
    private TextView inviteNum1, get1_tv, inviteNum21, get21_tv, inviteNum22, get22_tv;
    private TextView inviteNum31, get31_tv, inviteNum32, get32_tv, inviteNum33, get33_tv;
    private RecyclerView activitysRecyclerView;
    private TextView wxPnum, inviteBottom;
    private String isShare;
    /**
     * Real invitations followed by four empty placeholder entries; the same list instance is
     * handed to wxHeaderAdapter, so it is cleared and refilled in place, never replaced.
     */
    private List<ShareActivityModule.ResultDataBean.InvitationsBean> invitationsAll;
    private RecyclerView wxHeaderRecyclerView;
    private WxHeaderAdapter wxHeaderAdapter;
    LiveModule.ResultDataBean.WechatListBean wechatListBean;
    private List<LocalMedia> picturetList = new ArrayList<>();
    /**
     * The current user's level from getTeUserInfo; stays 0 until that call succeeds and is written
     * into every message sent.
     */
    private int level;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two onEventMainThread methods receive
        // the address-added and phrase-updated events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as an Activity because dialogs, intents and the LiveActivity callbacks need one.
        this.context = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_im, container, false);
        invitationsAll = new ArrayList<>();
        listview = view.findViewById(R.id.listview);
        tvAnnouncement = view.findViewById(R.id.tv_announcement);
        tvTime = view.findViewById(R.id.tv_time);
        llTvAnnouncement = view.findViewById(R.id.ll_tv_announcement);
        bottom_linear = view.findViewById(R.id.bottom_linear);
        wxly = view.findViewById(R.id.wxly);
        sharely = view.findViewById(R.id.sharely);
        wxly.setOnClickListener(this);
        sharely.setOnClickListener(this);
        wxImage = view.findViewById(R.id.wxImage);
        // Must run before the regulation listeners below, because it is what assigns regulation_tv
        // and regulation_close_img.
        initActivityInfoView();

        ImageView addPic = view.findViewById(R.id.add_pic_img);
        addPic.setOnClickListener(this);

        // Creates historyMsgAdapter and starts login, so it must come before the adapter callbacks
        // set further down.
        Commenter();

        msgEdit = view.findViewById(R.id.send_text_view);
        askCb = view.findViewById(R.id.askCb);
        Button sendBtn = view.findViewById(R.id.send_button);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops a second tap that comes too soon, so one message is not checked and sent
                // twice.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                checkMsg(msgEdit.getText().toString().trim());

            }
        });
        msgEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button and the image picker take the same slot: any typed text shows
                // send, and an empty box shows the picker.
                if (s.length() > 0) {
                    addPic.setVisibility(View.GONE);
                    sendBtn.setVisibility(View.VISIBLE);
                } else {
                    addPic.setVisibility(View.VISIBLE);
                    sendBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //查看规范
        regulation_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regulation_ly.setVisibility(View.VISIBLE);
            }
        });
        //关闭规范
        regulation_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                regulation_ly.setVisibility(View.GONE);
            }
        });

        //评论列表滑动监听
        listview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only the first visible item counts as "top"; together with isCompleted (more
                // pages exist) and isSlideTop (no request in flight) this gates each older-page
                // load.
                boolean isSlideToTop = listLayoutManager.findFirstVisibleItemPosition() == 0;
                //滑到顶部时加载更早的消息
                if (isSlideToTop && !isCompleted && !isSlideTop) {
                    isSlideTop = true;
                    getHistoryMsg();
                }
            }
        });

        // Long-press delete for a message: after confirmation it recalls the message on the server
        // by its sequence number and removes that adapter position only on success.
        historyMsgAdapter.setDeleteMSgClick(new HistoryMsgAdapter.DeleteMSgClick() {
            @Override
            public void deleteItem(int position) {
                if (historyMsgAdapter != null && context != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("确定要删除这一条么？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The position is read when the dialog's positive button is tapped,
                            // from the list as it stands at that moment.
                            String sequence = historyMsgAdapter.getMessageListAll().get(position).getSequence();
                            recallGroupMsg(groupId, sequence, position);
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

        // Tapping an avatar opens the mute dialog; the dialog is built once and reused, and its
        // three buttons get new listeners on each open so they act on the tapped position.
        historyMsgAdapter.setHeadClick(new HistoryMsgAdapter.HeadClick() {
            @Override
            public void hClick(int position) {
                if (muteDialog == null) {
                    muteDialog = new CustomDialogUitl(context, R.layout.mute_im_member_dialog);
                }
                TextView recoverTv = muteDialog.findViewById(R.id.recoverTv);
                TextView forbidTv = muteDialog.findViewById(R.id.forbidTv);
                ImageView closeIv = muteDialog.findViewById(R.id.closeIv);
                recoverTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes 0 as the mute time for the sender of this message; the forbid
                        // option below passes 86400 instead.
                        muteMember(position, 0);
                        muteDialog.dismiss();

                    }
                });

                forbidTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        muteMember(position, 86400);
                        muteDialog.dismiss();
                    }
                });

                closeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        muteDialog.dismiss();
                    }
                });

                muteDialog.show();

            }
        });

        // Listens on the activity's decor view, not on this fragment's view, because the whole
        // window's visible frame is what onGlobalLayout measures; onDestroy removes the listener
        // from the same view.
        mRoot = getActivity().getWindow().getDecorView();
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return view;
    }

    /**
     * Looks up the activity panel, the prize-tier layouts and the useful-phrase panel, and sets up
     * both horizontal lists; wxHeaderAdapter is bound to invitationsAll here, so later updates
     * only need notifyDataSetChanged.
     */
    private void initActivityInfoView() {
        activity_ly = view.findViewById(R.id.activity_ly);
        activity_title = view.findViewById(R.id.activity_title);
        close_img = view.findViewById(R.id.close_img);
        close_img.setOnClickListener(this);
        regulation_tv = view.findViewById(R.id.regulation_tv);
        regulation_ly = view.findViewById(R.id.regulation_ly);
        regulation_info = view.findViewById(R.id.regulation_info);
        regulation_close_img = view.findViewById(R.id.regulation_close_img);
        activity_times = view.findViewById(R.id.activity_times);
        award1_ly = view.findViewById(R.id.award1_ly);
        award1_iv = view.findViewById(R.id.award1_iv);
        inviteNum1 = view.findViewById(R.id.inviteNum1);
        get1_tv = view.findViewById(R.id.get1_tv);
        award2_ly = view.findViewById(R.id.award2_ly);
        award21_iv = view.findViewById(R.id.award21_iv);
        award22_iv = view.findViewById(R.id.award22_iv);
        inviteNum21 = view.findViewById(R.id.inviteNum21);
        inviteNum22 = view.findViewById(R.id.inviteNum22);
        get21_tv = view.findViewById(R.id.get21_tv);
        get22_tv = view.findViewById(R.id.get22_tv);
        award3_ly = view.findViewById(R.id.award3_ly);
        award31_iv = view.findViewById(R.id.award31_iv);
        award32_iv = view.findViewById(R.id.award32_iv);
        award33_iv = view.findViewById(R.id.award33_iv);
        inviteNum31 = view.findViewById(R.id.inviteNum31);
        inviteNum32 = view.findViewById(R.id.inviteNum32);
        inviteNum33 = view.findViewById(R.id.inviteNum33);
        get31_tv = view.findViewById(R.id.get31_tv);
        get32_tv = view.findViewById(R.id.get32_tv);
        get33_tv = view.findViewById(R.id.get33_tv);
        activitysRecyclerView = view.findViewById(R.id.activitysRecyclerView);
        // Prize tiers with more than three entries scroll sideways in this list; one to three
        // tiers use the fixed award layouts instead.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        activitysRecyclerView.setLayoutManager(linearLayoutManager);
        wxPnum = view.findViewById(R.id.wxPnum);

        usefulTv = view.findViewById(R.id.usefulTv);
        usefulTv.setOnClickListener(this);
        userfulLy = view.findViewById(R.id.userfulLy);
        addUserfulLy = view.findViewById(R.id.addUserfulLy);
        addUserfulLy.setOnClickListener(this);
        updateUserfulLy = view.findViewById(R.id.updateUserfulLy);
        updateUserfulLy.setOnClickListener(this);

        usefulRecylerview = view.findViewById(R.id.usefulRecylerview);
        userful_no_data = view.findViewById(R.id.userful_no_data);
        inviteBottom = view.findViewById(R.id.inviteBottom);
        inviteBottom.setOnClickListener(this);

        wxHeaderRecyclerView = view.findViewById(R.id.wxHeaderRecyclerView);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        wxHeaderRecyclerView.setLayoutManager(linearLayoutManager1);
        wxHeaderAdapter = new WxHeaderAdapter(context, invitationsAll);
        wxHeaderRecyclerView.setAdapter(wxHeaderAdapter);

    }

    /**
     * Default group id; Commenter replaces it with the course's chatroom id before any SDK call
     * uses it.
     */
    String groupId = "@TGS#3RWCKLIGU";

    /**
     * Sets up the message list, reads the user and course from the fragment arguments, and starts
     * the login chain; the message and group listeners are added straight away, before login
     * finishes.
     */
    private void Commenter() {
        listLayoutManager = new LinearLayoutManager(getContext());
        listview.setLayoutManager(listLayoutManager);

        historyMsgAdapter = new HistoryMsgAdapter(getContext());
        listview.setAdapter(historyMsgAdapter);
        ((SimpleItemAnimator) Objects.requireNonNull(listview.getItemAnimator())).setSupportsChangeAnimations(false);

        // Both arguments are needed: "iminfor" supplies the IM identifier and signature, and
        // "CourseBean" supplies the chatroom id and, later, the gid for the activity lookup.
        LiveModule.ResultDataBean.UserBean userBean = (LiveModule.ResultDataBean.UserBean) getArguments().getSerializable("iminfor");
        courseBean = (LiveModule.ResultDataBean.CourseBean) getArguments().getSerializable("CourseBean");
        groupId = courseBean.getChatroomId();
        imuserid = userBean.getIdentifier();

        Logger.i("imuseridid     " + imuserid + " groupId: " + groupId);
        Usersig = userBean.getUsersig();

        // Loading the group info and history needs both login and group membership, so it only
        // starts from inside the joinGroup callbacks.
        V2TIMManager.getInstance().login(imuserid, Usersig, new V2TIMCallback() {
            @Override
            public void onError(int code, String errmsg) {
                Logger.d("login failed. code: " + code + " errmsg: " + errmsg);
                ToastUtil.showToastShort(getActivity(), "登陆失败：" + code + errmsg);
            }

            @Override
            public void onSuccess() {
                Logger.d("login succ");

                // A join that fails only because the user is already in the group is treated like
                // success and loads the same data.
                V2TIMManager.getInstance().joinGroup(groupId, "some reason", new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        Logger.e("applyJoinGroup err code = " + code + ", desc = " + desc);
                        // Both the code and the exact description must match; code 10010 only
                        // hides the spinner, and any other error is just logged.
                        if (10013 == code && "already group member".equals(desc)) {
                            IMgetMessage();
                            getTeUserInfo();
                        } else if (10010 == code) {
                            view.findViewById(R.id.progress).setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onSuccess() {
                        IMgetMessage();
                        getTeUserInfo();
                    }
                });
            }
        });

        // The same listener object is removed in removeNewMsgListener, which is why it is held in
        // a final field.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(v2TIMAdvancedMsgListener);

        // Custom REST data for this group is read as a UTF-8 string and re-posted on EventBus as
        // an ImInfor with typeover "iswatch"; data for other groups is ignored.
        V2TIMManager.getInstance().setGroupListener(new V2TIMGroupListener() {
            @Override
            public void onReceiveRESTCustomData(String groupID, byte[] customData) {
                super.onReceiveRESTCustomData(groupID, customData);
                if (groupId.equals(groupID)) {
                    String s = new String(customData, StandardCharsets.UTF_8);
                    ImInfor imInfor = new ImInfor();
                    imInfor.setTypeover("iswatch");
                    imInfor.setIswatch(s);
                    EventBus.getDefault().post(imInfor);
                }

            }
        });//监听群在线人数

    }

    /**
     * Public so the host can detach the message listener; this fragment itself never calls it.
     */
    public void removeNewMsgListener() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(v2TIMAdvancedMsgListener);
        Logger.d("      removeNewMsgListener");
    }

    /**
     * Turns each incoming SDK message into list items, the announcement banner, or an ImInfor,
     * which is always handed to LiveActivity.setImInfo at the end.
     */
    private final V2TIMAdvancedMsgListener v2TIMAdvancedMsgListener = new V2TIMAdvancedMsgListener() {

        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            super.onRecvNewMessage(msg);
            //收消息处理
            if (view.findViewById(R.id.recycler_empty).getVisibility() == View.VISIBLE) {
                view.findViewById(R.id.recycler_empty).setVisibility(View.GONE);
            }

            // Only the text branch fills the message, name and face; a group-tip message that
            // reports the end fills only the "isover" type, and an image message leaves it blank.
            ImInfor imInfor = new ImInfor();
            if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                Logger.i("msg ---- " + msg.getTextElem().getText());
                // Only messages from this group become list items, but the ImInfor below is filled
                // for every text message whatever its group.
                if (groupId.equals(msg.getGroupID())) {
                    HistoryMsgModule.ResultDataBean.MessageListBean messageListBean = new HistoryMsgModule.ResultDataBean.MessageListBean();
                    messageListBean.setConversationId("GROUP" + msg.getGroupID());
                    messageListBean.setAvatar(msg.getFaceUrl());
                    messageListBean.setType("TIMTextElem");
                    messageListBean.setConversationType("GROUP");
                    messageListBean.setNick(msg.getNickName());
                    messageListBean.setText(msg.getTextElem().getText());
                    messageListBean.setOriginalText(msg.getTextElem().getText());
                    messageListBean.setTime(String.valueOf(msg.getTimestamp()));
                    // The sender packs role, level and isAsk into cloud custom data (see
                    // send_msg); an "Admin" role replaces the sender id with a fixed name, and
                    // messages with no custom data get no from, level or isAsk.
                    String cloudCustomData = msg.getCloudCustomData();
                    if (!TextUtils.isEmpty(cloudCustomData)) {
                        CusDataModule cusDataModule = new Gson().fromJson(cloudCustomData, CusDataModule.class);
                        if (cusDataModule != null && cusDataModule.getRole().equals("Admin")) {
                            messageListBean.setFrom("bonetoday");
                        } else {
                            messageListBean.setFrom(msg.getSender());
                        }
                        if (cusDataModule != null) {
                            messageListBean.setLevel(cusDataModule.getLevel());
                            messageListBean.setIsAsk(cusDataModule.getIsAsk());
                        }
                    }
                    // Sequence is what the delete dialog sends to recallGroupMsg, and time plus
                    // random is what onRecvMessageRevoked matches on, so all three must be stored.
                    messageListBean.setSequence(String.valueOf(msg.getSeq()));
                    messageListBean.setId(msg.getMsgID());
                    messageListBean.setRandom(String.valueOf(msg.getRandom()));
                    messageListBean.setProtocol("JSON");
                    historyMsgAdapter.addData(messageListBean);
                }
                // A nickless sender is shown with the fixed guest label "游客".
                imInfor.setMessage(msg.getTextElem().getText());
                imInfor.setTypeover("isdanmu");
                if (TextUtils.isEmpty(msg.getNickName())) {
                    imInfor.setName("游客");
                } else {
                    imInfor.setName(msg.getNickName());
                }
                imInfor.setFaceUrl(msg.getFaceUrl());
            } else if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS) {
                List<V2TIMGroupChangeInfo> v2TIMGroupChangeInfos = msg.getGroupTipsElem().getGroupChangeInfoList();
                for (int i = 0; i < v2TIMGroupChangeInfos.size(); i++) {
                    V2TIMGroupChangeInfo v2TIMGroupChangeInfo = v2TIMGroupChangeInfos.get(i);
                    if (v2TIMGroupChangeInfo.getType() == V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NOTIFICATION) {
                        String content = v2TIMGroupChangeInfo.getValue();
                        Logger.d("Content: " + v2TIMGroupChangeInfo.getValue());
                        // Every entry except the last gets "、" appended, e.g. notifications A and
                        // B give "A、" and then "B".
                        if (i < v2TIMGroupChangeInfos.size() - 1) {
                            content += "、";
                        }
                        if (!TextUtils.isEmpty(content)) {
                            llTvAnnouncement.setVisibility(View.VISIBLE);
                            tvAnnouncement.setText(content);
                            // A notice containing "直播已结束" posts an "isover" ImInfor, as its own
                            // EventBus event and also through setImInfo below.
                            if (content.contains("直播已结束")) {
                                imInfor.setTypeover("isover");
                                EventBus.getDefault().post(imInfor);
                            }
                        }
                    }
                }
            } else if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                // Index 2 of the SDK image list is the size used for the URL, width and height,
                // here and in sendPic's success path.
                Logger.i("图片  " + msg.getImageElem().getImageList().get(2).getUrl());
                if (msg.getGroupID().equals(groupId)) {
                    HistoryMsgModule.ResultDataBean.MessageListBean messageListBean = new HistoryMsgModule.ResultDataBean.MessageListBean();
                    messageListBean.setConversationId("GROUP" + msg.getGroupID());
                    messageListBean.setAvatar(msg.getFaceUrl());
                    messageListBean.setType("TIMImageElem");
                    messageListBean.setConversationType("GROUP");
                    messageListBean.setNick(msg.getNickName());
                    messageListBean.setText(msg.getImageElem().getImageList().get(2).getUrl());
                    messageListBean.setOriginalText(msg.getImageElem().getImageList().get(2).getUrl());
                    String cloudCustomData = msg.getCloudCustomData();
                    if (!TextUtils.isEmpty(cloudCustomData)) {
                        CusDataModule cusDataModule = new Gson().fromJson(cloudCustomData, CusDataModule.class);
                        if (cusDataModule != null && cusDataModule.getRole().equals("Admin")) {
                            messageListBean.setFrom("bonetoday");
                        } else {
                            messageListBean.setFrom(msg.getSender());
                        }
                        if (cusDataModule != null) {
                            messageListBean.setLevel(cusDataModule.getLevel());
                        }
                    }
                    messageListBean.setTime(String.valueOf(msg.getTimestamp()));
                    messageListBean.setSequence(String.valueOf(msg.getSeq()));
                    messageListBean.setId(msg.getMsgID());
                    messageListBean.setRandom(String.valueOf(msg.getRandom()));
                    messageListBean.setProtocol("JSON");
                    messageListBean.setWidth(msg.getImageElem().getImageList().get(2).getWidth());
                    messageListBean.setHeight(msg.getImageElem().getImageList().get(2).getHeight());
                    historyMsgAdapter.addData(messageListBean);
                }
            }
            // Jumps to the newest item after any message, including tips that added no item.
            if (listview.getLayoutManager() != null) {
                listview.getLayoutManager().scrollToPosition(historyMsgAdapter.getItemCount() - 1);
            }
            ((LiveActivity) context).setImInfo(imInfor);
        }

        @Override
        public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
            super.onRecvC2CReadReceipt(receiptList);

        }

        // Finds the revoked message by rebuilding a key from the id's parts instead of by SDK
        // message id.
        @Override
        public void onRecvMessageRevoked(String msgID, V2TIMUserFullInfo operateUser, String reason) {
            super.onRecvMessageRevoked(msgID, operateUser, reason);
            if (TextUtils.isEmpty(msgID)) {
                return;
            }
            // The id must split into at least three "-" parts; part 1 without its last two
            // characters, plus part 2, makes the key.
            String[] strings = msgID.split("-");

            String substring = strings[1].substring(0, strings[1].length() - 2);
            if (historyMsgAdapter == null) {
                return;
            }
            for (int i = 0; i < historyMsgAdapter.getMessageListAll().size(); i++) {
                String s = historyMsgAdapter.getMessageListAll().get(i).getTime();
                // A time of fewer than three characters ends the whole search without removing
                // anything.
                if (s.length() < 3) {
                    return;
                }
                // Example: id "x-1234567899-42" gives "12345678" + "42"; an item with time
                // "1234567812" and random "42" gives "12345678" + "42", which matches, so that
                // item is removed and the search stops.
                String s1 = s.substring(0, s.length() - 2) + historyMsgAdapter.getMessageListAll().get(i).getRandom();
                if (s1.equals(substring + strings[2])) {
                    historyMsgAdapter.getMessageListAll().remove(i);
                    historyMsgAdapter.notifyDataSetChanged();
                    return;
                }

            }
        }
    };

    /**
     * Reads group info to set the banner and the role-dependent controls, and starts the first
     * history page in parallel without waiting for group info.
     */
    private void IMgetMessage() {
        List<String> groupIDList = new ArrayList<String>();
        groupIDList.add(groupId);

        V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                view.findViewById(R.id.progress).setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                List<V2TIMGroupInfoResult> v2TIMGroupInfoResult = v2TIMGroupInfoResults;
                for (V2TIMGroupInfoResult infoResult : v2TIMGroupInfoResult) {
                    if (!TextUtils.isEmpty(infoResult.getGroupInfo().getNotification())) {
                        llTvAnnouncement.setVisibility(View.VISIBLE);
                        tvAnnouncement.setText(infoResult.getGroupInfo().getNotification());
                    }
                    // The role is also passed to the adapter so rows can match what this user may
                    // do.
                    role = infoResult.getGroupInfo().getRole();
                    if (historyMsgAdapter != null) {
                        historyMsgAdapter.setRole(role);
                    }
                    // Roles 0 and 200 share one branch (ask checkbox, no phrases); 300 and every
                    // other value show the phrases button and load the phrases.
                    if (role == 0) {
                        usefulTv.setVisibility(View.GONE);
                        askCb.setVisibility(View.VISIBLE);
                    } else if (role == 200) {
                        usefulTv.setVisibility(View.GONE);
                        askCb.setVisibility(View.VISIBLE);
                    } else if (role == 300) {
                        usefulTv.setVisibility(View.VISIBLE);
                        queryCommonPhrases();
                        askCb.setVisibility(View.GONE);
                    } else {
                        usefulTv.setVisibility(View.VISIBLE);
                        queryCommonPhrases();
                        askCb.setVisibility(View.GONE);
                    }
                }

            }
        });
        // Runs as soon as the group-info request is sent, not in its callback.
        getHistoryMsg();

    }

    /**
     * Fetches the current user's profile only to read the level used in outgoing custom data.
     */
    private void getTeUserInfo() {
        List<String> list = new ArrayList<>();
        list.add(imuserid);
        V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                if (v2TIMUserFullInfos.size() > 0) {
                    for (int i = 0; i < v2TIMUserFullInfos.size(); i++) {
                        V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(i);
                        // With more than one result the last entry's level would win; a request
                        // for one id is expected to return one.
                        level = v2TIMUserFullInfo.getLevel();
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * Paging cursor from the last history response; empty asks the server for the newest page.
     */
    private String nextReqMessageID = "";

    /**
     * Loads 50 messages per page for this group's conversation and advances nextReqMessageID;
     * later pages are passed to addList as well, and with stack-from-end the list keeps them above
     * the current view.
     */
    private void getHistoryMsg() {
        LiveServiceIml.getInstance().getHistoryMsg("GROUP" + groupId, nextReqMessageID, 50, new Callback<HistoryMsgModule>() {
            @Override
            public void success(HistoryMsgModule msgModule, Response response) {
                // Only a code of 1 with result data counts as success; anything else hides the
                // spinner and shows the server's message.
                if (msgModule.getCode() == 1 && msgModule.getResult_data() != null) {
                    if (msgModule.getResult_data().getCompleted() != null) {
                        isCompleted = msgModule.getResult_data().getCompleted();
                    }
                    nextReqMessageID = msgModule.getResult_data().getNextReqMessageID();
                    List<HistoryMsgModule.ResultDataBean.MessageListBean> messageList = msgModule.getResult_data().getMessageList();

                    // First-page handling: an empty page swaps the spinner for the empty image and
                    // prompt; a page with messages hides the empty view.
                    if (currentPage == 0) {

                        if (messageList.size() > 0) {
                            if (view.findViewById(R.id.recycler_empty).getVisibility() == View.VISIBLE) {
                                view.findViewById(R.id.recycler_empty).setVisibility(View.GONE);
                            }
                        } else {
                            view.findViewById(R.id.progress).setVisibility(View.GONE);
                            view.findViewById(R.id.empty_image).setBackground(ContextCompat.getDrawable(context, R.mipmap.live_nn));
                            TextView textTv = view.findViewById(R.id.text_tv);
                            textTv.setPadding(0, 4, 0, 0);
                            textTv.setText("期待你的发言哦");
                            textTv.setVisibility(View.VISIBLE);
                            view.findViewById(R.id.empty_image).setVisibility(View.VISIBLE);
                        }

                        // With more than six messages the list is stacked from the end so it opens
                        // at the newest; with six or fewer they stay at the top.
                        if (messageList.size() > 6) {
                            listLayoutManager.setStackFromEnd(true);
                            listview.setLayoutManager(listLayoutManager);
                        }

                    }

                    // currentPage only moves forward when messages arrive, so an empty first page
                    // leaves it at 0.
                    if (messageList.size() > 0) {
                        historyMsgAdapter.addList(messageList);
                        if (currentPage == 0) {
                            if (listview.getLayoutManager() != null) {
                                listview.scrollToPosition(historyMsgAdapter.getItemCount() - 1);
                            }
                        }
                        currentPage++;
                    }
                } else {
                    view.findViewById(R.id.progress).setVisibility(View.GONE);
                    Toast.makeText(context, msgModule.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Cleared after every response so the next reach of the top can load again.
                isSlideTop = false;
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(context, "请求服务器失败", Toast.LENGTH_SHORT).show();
                view.findViewById(R.id.progress).setVisibility(View.GONE);
                isSlideTop = false;
            }
        });

    }

    /**
     * One handler for all panel controls registered with this; the parameter shadows the field
     * view.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wxly:
                DialogUtils.showWxPicDialog(context, wechatListBean.getTitle(), wechatListBean.getPic());
                break;
            case R.id.sharely:
                activity_ly.setVisibility(View.VISIBLE);
                // This text is set by setActivityInfos when effectiveDate is "2", so a finished
                // activity also shows the closing-notice dialog over the panel.
                if (inviteBottom.getText().toString().equals("活动已结束")) {
                    if (activiytipDialog == null) {
                        activiytipDialog = new CustomDialogUitl(context);
                    }

                    activiytipDialog.setCenterMessShow();
                    activiytipDialog.setMessage("请符合领奖要求的老师于15天内前往\n[示例APP]-点击[我的]-[我的礼品]处领取礼品或联系客服领取。");
                    TextView titleTv = activiytipDialog.findViewById(R.id.title);
                    titleTv.setText("活动已结束，感谢您的参与!");
                    titleTv.setTypeface(null, Typeface.BOLD);
                    TextView leftTextView = activiytipDialog.findViewById(R.id.leftTextView);
                    leftTextView.setVisibility(View.GONE);
                    TextView rightTextView = activiytipDialog.findViewById(R.id.rightTextView);
                    rightTextView.setTextColor(context.getResources().getColor(R.color.font_3577));
                    rightTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            activiytipDialog.dismiss();
                        }
                    });

                    activiytipDialog.show();
                }
                break;
            case R.id.close_img:
                if (activiytipDialog != null) {
                    activiytipDialog.dismiss();
                }
                activity_ly.setVisibility(View.GONE);
                break;
            case R.id.usefulTv:
                // Toggles the phrase panel; opening it first hides the soft keyboard.
                if (userfulLy.getVisibility() == View.VISIBLE) {
                    userfulLy.setVisibility(View.GONE);
                } else {
                    List<View> eds = new ArrayList<>();
                    eds.add(msgEdit);
                    AndTools.hideSoftKeyboard(context, eds);
                    // If the hidden area is over 600 pixels, the panel is shown after 300 ms,
                    // otherwise onGlobalLayout could hide it again while the window is still
                    // resizing.
                    if (rootInvisibleHeight > 600) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                userfulLy.setVisibility(View.VISIBLE);
                            }
                        }, 300);
                    } else {
                        userfulLy.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.addUserfulLy:
                context.startActivity(new Intent(context, AddUseFulExActivity.class));
                break;
            case R.id.updateUserfulLy:
                // The update screen needs the loaded phrase list; before queryCommonPhrases
                // succeeds the tap does nothing.
                if (userFulExList == null) {
                    return;
                }
                Intent intent = new Intent(context, UpdateUseFulExActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("useFulList", (Serializable) userFulExList);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case R.id.inviteBottom:
                ((LiveActivity) context).showShareDialog();
                break;
            case R.id.add_pic_img:
                enterAlbum();
                break;
        }

    }

    /**
     * Opens the picker for one image, with camera and compression on; the result arrives in
     * onActivityResult under CHOOSE_REQUEST.
     */
    private void enterAlbum() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .compressGrade(3)
                .isCamera(true)
                .compress(true)
                .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)
                .previewEggs(false)
                .isRemove(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // Single selection mode, so index 0 is the only picked item; the compressed
                    // copy is used when one was made.
                    picturetList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media = picturetList.get(0);
                    String path;
                    if (media.isCompressed()) {
                        path = media.getCompressPath();
                    } else {
                        path = media.getPath();
                    }
                    Logger.i("所选图片路径为 " + path);
                    sendPic(path);
                }
                break;
        }

    }

    /**
     * Sends an image message with the same custom-data fields as send_msg, then adds it to the
     * list from the sent message returned by the SDK.
     */
    public void sendPic(String filePath) {
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(filePath);
        CusDataModule cusDataModule = new CusDataModule();
        // Roles 0 and 200 are sent as "Member", all others as "Admin"; receivers use this in
        // onRecvNewMessage to choose the from value.
        if (role == 0 || role == 200) {
            cusDataModule.setRole("Member");
        } else {
            cusDataModule.setRole("Admin");
        }
        // isAsk is read from the checkbox when sending and again on success; the checkbox state at
        // each moment is what is used.
        if (askCb.isChecked()) {
            cusDataModule.setIsAsk(1);

        } else {
            cusDataModule.setIsAsk(0);

        }
        cusDataModule.setLevel(level);
        // Gson JSON of CusDataModule is the format onRecvNewMessage parses back.
        String cusJsonDataStr = new Gson().toJson(cusDataModule);
        v2TIMMessage.setCloudCustomData(cusJsonDataStr);
        // The local list only gets the image on success; a failure shows the SDK description and
        // adds nothing.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, null, groupId, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
                Logger.i("progress = " + progress);
            }

            @Override
            public void onError(int code, String desc) {
                Logger.e(desc);
                Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                Logger.i("图片发送成功 ");
                if (view.findViewById(R.id.recycler_empty).getVisibility() == View.VISIBLE) {
                    view.findViewById(R.id.recycler_empty).setVisibility(View.GONE);
                }
                // The uploaded image's URL and size come from the SDK's returned message, not from
                // the local file.
                String url = v2TIMMessage.getImageElem().getImageList().get(2).getUrl();
                int width = v2TIMMessage.getImageElem().getImageList().get(2).getWidth();
                int height = v2TIMMessage.getImageElem().getImageList().get(2).getHeight();

                HistoryMsgModule.ResultDataBean.MessageListBean messageListBean = new HistoryMsgModule.ResultDataBean.MessageListBean();
                messageListBean.setConversationId("GROUP" + v2TIMMessage.getGroupID());
                messageListBean.setAvatar(v2TIMMessage.getFaceUrl());
                messageListBean.setType("TIMImageElem");
                messageListBean.setConversationType("GROUP");
                messageListBean.setNick(v2TIMMessage.getNickName());
                messageListBean.setText(url);
                messageListBean.setOriginalText(url);
                messageListBean.setLevel(level);
                if (askCb.isChecked()) {
                    messageListBean.setIsAsk(1);
                } else {
                    messageListBean.setIsAsk(0);
                }

                // Mirrors the receiving side: admins are stored under the fixed sender name,
                // members under their own id.
                if (role == 0 || role == 200) {
                    messageListBean.setFrom(v2TIMMessage.getSender());
                } else {
                    messageListBean.setFrom("bonetoday");
                }

                messageListBean.setTime(String.valueOf(v2TIMMessage.getTimestamp()));
                messageListBean.setSequence(String.valueOf(v2TIMMessage.getSeq()));
                messageListBean.setId(v2TIMMessage.getMsgID());
                messageListBean.setRandom(String.valueOf(v2TIMMessage.getRandom()));
                messageListBean.setProtocol("JSON");
                messageListBean.setWidth(width);
                messageListBean.setHeight(height);
                historyMsgAdapter.addData(messageListBean);
                if (listview.getLayoutManager() != null) {
                    listview.getLayoutManager().scrollToPosition(historyMsgAdapter.getItemCount() - 1);
                }

            }
        });

    }

    /**
     * Runs the text through the server check before sending; whatever the result, send_msg is
     * called exactly once.
     */
    private void checkMsg(String msg) {
        LiveServiceIml.getInstance().checkMsg(msg, new Callback<CheckNsgModule>() {
            @Override
            public void success(CheckNsgModule checkNsgModule, Response response) {
                if (checkNsgModule != null && checkNsgModule.getCode() == 1) {
                    if (checkNsgModule.getResult_data() != null) {
                        CheckNsgModule.ResultDataBean resultDataBean = checkNsgModule.getResult_data();
                        String text = resultDataBean.getText();
                        String originalText = resultDataBean.getOriginalText();
                        // Non-empty returned text replaces the typed text and the server's
                        // original text is kept; otherwise the typed text is sent with an empty
                        // original.
                        if (!TextUtils.isEmpty(text)) {
                            send_msg(text, originalText);
                        } else {
                            send_msg(msg, "");
                        }
                    } else {
                        send_msg(msg, "");
                    }
                } else {
                    send_msg(msg, "");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed check still sends the unchecked text.
                send_msg(msg, "");
            }
        });

    }

    /**
     * txt is what is shown and sent; originalText is only stored in the local list item.
     */
    private void send_msg(String txt, String originalText) {
        // An empty result, e.g. "   " trimmed to "", stops here with a prompt and never reaches
        // the SDK.
        if (TextUtils.isEmpty(txt)) {
            ToastUtil.showToastShort(getActivity(), "请输入评论内容");
            return;
        }
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(txt);
        CusDataModule cusDataModule = new CusDataModule();
        // Custom data is built the same way as in sendPic so both message kinds parse alike on
        // receipt.
        if (role == 0 || role == 200) {
            cusDataModule.setRole("Member");
        } else {
            cusDataModule.setRole("Admin");
        }
        if (askCb.isChecked()) {
            cusDataModule.setIsAsk(1);

        } else {
            cusDataModule.setIsAsk(0);

        }
        cusDataModule.setLevel(level);
        String cusJsonDataStr = new Gson().toJson(cusDataModule);
        v2TIMMessage.setCloudCustomData(cusJsonDataStr);
        // Sent as a group message to groupId with no receiver and normal priority.
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, null, groupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onError(int code, String desc) {
                // 发送消息失败

                Logger.d("send message failed. code: " + code + " errmsg: " + desc);

                // Code 10017 gets the "你已被禁言" prompt; any other failure shows the code and
                // description.
                if (10017 == code) {
                    ToastUtil.showToastShort(getActivity(), "你已被禁言");
                } else {
                    ToastUtil.showToastShort(getActivity(), "发送失败：" + code + desc);
                }
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage1) {
                // 发送消息成功
                Logger.e("SendMsg ok");
                if (view.findViewById(R.id.recycler_empty).getVisibility() == View.VISIBLE) {
                    view.findViewById(R.id.recycler_empty).setVisibility(View.GONE);
                }
                HistoryMsgModule.ResultDataBean.MessageListBean messageListBean = new HistoryMsgModule.ResultDataBean.MessageListBean();
                messageListBean.setConversationId("GROUP" + v2TIMMessage.getGroupID());
                messageListBean.setAvatar(v2TIMMessage1.getFaceUrl());
                messageListBean.setType("TIMTextElem");
                messageListBean.setConversationType("GROUP");
                messageListBean.setNick(v2TIMMessage1.getNickName());
                // The list item keeps the checked text and its original; the rest comes from the
                // SDK's returned message.
                messageListBean.setText(txt);
                messageListBean.setOriginalText(originalText);
                messageListBean.setTime(String.valueOf(v2TIMMessage1.getTimestamp()));
                messageListBean.setLevel(level);
                if (askCb.isChecked()) {
                    messageListBean.setIsAsk(1);
                } else {
                    messageListBean.setIsAsk(0);
                }
                if (role == 0 || role == 200) {
                    messageListBean.setFrom(v2TIMMessage1.getSender());
                } else {
                    messageListBean.setFrom("bonetoday");
                }

                messageListBean.setSequence(String.valueOf(v2TIMMessage1.getSeq()));
                messageListBean.setId(v2TIMMessage1.getMsgID());
                messageListBean.setRandom(String.valueOf(v2TIMMessage.getRandom()));
                messageListBean.setProtocol("JSON");
                historyMsgAdapter.addData(messageListBean);
                if (listview.getLayoutManager() != null) {
                    listview.getLayoutManager().scrollToPosition(historyMsgAdapter.getItemCount() - 1);

                }
                // The box is cleared only after a successful send, so text is kept for a retry
                // when sending fails.
                msgEdit.setText("");
            }
        });
    }

    /**
     * Loads the course's invitation activity and the user's invitations; it runs again after a
     * successful gift claim to refresh the claim states.
     */
    private void getShareActivitiesInfo() {
        LiveServiceIml.getInstance().getShareActivitiesInfo(courseBean.getGid(), new Callback<ShareActivityModule>() {
            @Override
            public void success(ShareActivityModule shareActivityModule, Response response) {
                if (shareActivityModule.getCode() == 1) {
                    ShareActivityModule.ResultDataBean.ShareActivitiesBean shareActivitiesBean = shareActivityModule.getResult_data().getShareActivities();
                    if (shareActivitiesBean != null) {
                        setActivityInfos(shareActivitiesBean);
                    }

                    List<ShareActivityModule.ResultDataBean.InvitationsBean> invitations = shareActivityModule.getResult_data().getInvitations();
                    // Invitations are applied whenever the code is 1, even if the activity details
                    // were missing.
                    setInvitations(invitations);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }

    /**
     * Fills the activity panel: invite button state, time range, rules, and one of four prize
     * layouts chosen by how many tiers there are.
     */
    private void setActivityInfos(ShareActivityModule.ResultDataBean.ShareActivitiesBean shareActivitiesBean) {
        String startTime = shareActivitiesBean.getStartTime();
        String endTime = shareActivitiesBean.getEndTime();
        String effectiveDate = shareActivitiesBean.getEffectiveDate();
        customPic = shareActivitiesBean.getCustomPic();
        // setBackgroundResource can replace a view's padding with the drawable's own, so the
        // padding is read first and put back after each background change.
        int paddingLeft = inviteBottom.getPaddingLeft();
        int paddingRight = inviteBottom.getPaddingRight();
        int paddingTop = inviteBottom.getPaddingTop();
        int paddingBottom = inviteBottom.getPaddingBottom();
        // Only "1" allows inviting, "2" marks the activity finished and "0" not yet started; any
        // other value leaves the button as it was.
        if (effectiveDate.equals("1")) {
            inviteBottom.setText("立即邀请好友");
            inviteBottom.setBackgroundResource(R.drawable.round_587eef_full);
        } else if (effectiveDate.equals("2")) {
            inviteBottom.setText("活动已结束");
            inviteBottom.setBackgroundResource(R.drawable.round_hint_full);
        } else if (effectiveDate.equals("0")) {
            inviteBottom.setText("活动未开始");
            inviteBottom.setBackgroundResource(R.drawable.round_hint_full);
        }
        inviteBottom.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        activity_times.setText("时间:" + startTime + "-" + endTime);

        // The rule text is HTML from the server, rendered with Html.fromHtml.
        regulation_info.setText(Html.fromHtml(shareActivitiesBean.getActivityRule()));

        final List<ShareActivityModule.ResultDataBean.ShareActivitiesBean.PrizeListBean> prizeListBeans = shareActivitiesBean.getPrizeList();
        int paddingLeft1 = get1_tv.getPaddingLeft();
        int paddingRight1 = get1_tv.getPaddingRight();
        int paddingTop1 = get1_tv.getPaddingTop();
        int paddingBottom1 = get1_tv.getPaddingBottom();
        // One, two or three tiers use the fixed award layouts; four or more use the scrolling
        // adapter; an empty list changes no tier view.
        if (prizeListBeans.size() > 0) {
            if (prizeListBeans.size() == 1) {
                activitysRecyclerView.setVisibility(View.GONE);
                award1_ly.setVisibility(View.VISIBLE);
                award2_ly.setVisibility(View.GONE);
                award3_ly.setVisibility(View.GONE);
                inviteNum1.setText("邀请" + prizeListBeans.get(0).getReachNum() + "人可得");
                GlideUtils.loadCourseImage(context, prizeListBeans.get(0).getPrizePic(), award1_iv);
                String isReceive = prizeListBeans.get(0).getIsReceive();
                // Each tier's claim state: empty shows "未达标", "未领取" shows "可领取" and can be
                // claimed, and any other value is shown as it stands.
                if (TextUtils.isEmpty(isReceive)) {
                    get1_tv.setText("未达标");
                    get1_tv.setBackgroundResource(R.drawable.round_hint_full);
                    get1_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                } else {
                    if (isReceive.equals("未领取")) {
                        get1_tv.setText("可领取");
                        get1_tv.setBackgroundResource(R.drawable.round_db3d3e_full);
                        get1_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                    } else {
                        get1_tv.setText(isReceive);
                        get1_tv.setBackgroundResource(R.drawable.round_ffa5a6_full);
                        get1_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                    }
                }

                // The listener closes over this call's isReceive, so a tap claims only while the
                // loaded state is "未领取".
                get1_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("未领取".equals(isReceive)) {
                            onClickGift(prizeListBeans.get(0));
                        }
                    }
                });
            } else if (prizeListBeans.size() == 2) {
                activitysRecyclerView.setVisibility(View.GONE);
                award1_ly.setVisibility(View.GONE);
                award2_ly.setVisibility(View.VISIBLE);
                award3_ly.setVisibility(View.GONE);
                GlideUtils.loadCourseImage(context, prizeListBeans.get(0).getPrizePic(), award21_iv);
                GlideUtils.loadCourseImage(context, prizeListBeans.get(1).getPrizePic(), award22_iv);
                inviteNum21.setText("邀请" + prizeListBeans.get(0).getReachNum() + "人可得");
                inviteNum22.setText("邀请" + prizeListBeans.get(1).getReachNum() + "人可得");

                String isReceive = prizeListBeans.get(0).getIsReceive();
                if (TextUtils.isEmpty(isReceive)) {
                    get21_tv.setText("未达标");
                    get21_tv.setBackgroundResource(R.drawable.round_hint_full);
                    get21_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                } else {
                    if (isReceive.equals("未领取")) {
                        get21_tv.setText("可领取");
                        get21_tv.setBackgroundResource(R.drawable.round_db3d3e_full);
                        get21_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                    } else {
                        get21_tv.setText(isReceive);
                        get21_tv.setBackgroundResource(R.drawable.round_ffa5a6_full);
                        get21_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                    }
                }
                get21_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("未领取".equals(isReceive)) {
                            onClickGift(prizeListBeans.get(0));
                        }
                    }
                });
                String isReceive1 = prizeListBeans.get(1).getIsReceive();
                if (TextUtils.isEmpty(isReceive1)) {
                    get22_tv.setText("未达标");
                    get22_tv.setBackgroundResource(R.drawable.round_hint_full);
                    get22_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                } else {
                    if (isReceive1.equals("未领取")) {
                        get22_tv.setText("可领取");
                        get22_tv.setBackgroundResource(R.drawable.round_db3d3e_full);
                        get22_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                    } else {
                        get22_tv.setText(isReceive1);
                        get22_tv.setBackgroundResource(R.drawable.round_ffa5a6_full);
                        get22_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                    }
                }
                get22_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("未领取".equals(isReceive1)) {
                            onClickGift(prizeListBeans.get(1));
                        }
                    }
                });
            } else if (prizeListBeans.size() == 3) {
                activitysRecyclerView.setVisibility(View.GONE);
                award1_ly.setVisibility(View.GONE);
                award2_ly.setVisibility(View.GONE);
                award3_ly.setVisibility(View.VISIBLE);

                GlideUtils.loadCourseImage(context, prizeListBeans.get(0).getPrizePic(), award31_iv);
                GlideUtils.loadCourseImage(context, prizeListBeans.get(1).getPrizePic(), award32_iv);
                GlideUtils.loadCourseImage(context, prizeListBeans.get(2).getPrizePic(), award33_iv);
                inviteNum31.setText("邀请" + prizeListBeans.get(0).getReachNum() + "人可得");
                inviteNum32.setText("邀请" + prizeListBeans.get(1).getReachNum() + "人可得");
                inviteNum33.setText("邀请" + prizeListBeans.get(2).getReachNum() + "人可得");

                String isReceive = prizeListBeans.get(0).getIsReceive();
                if (TextUtils.isEmpty(isReceive)) {
                    get31_tv.setText("未达标");
                    get31_tv.setBackgroundResource(R.drawable.round_hint_full);
                    get31_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                } else {
                    if (isReceive.equals("未领取")) {
                        get31_tv.setText("可领取");
                        get31_tv.setBackgroundResource(R.drawable.round_db3d3e_full);
                        get31_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                    } else {
                        get31_tv.setText(isReceive);
                        get31_tv.setBackgroundResource(R.drawable.round_ffa5a6_full);
                        get31_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                    }
                }
                get31_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("未领取".equals(isReceive)) {
                            onClickGift(prizeListBeans.get(0));
                        }
                    }
                });
                String isReceive1 = prizeListBeans.get(1).getIsReceive();
                if (TextUtils.isEmpty(isReceive1)) {
                    get32_tv.setText("未达标");
                    get32_tv.setBackgroundResource(R.drawable.round_hint_full);
                    get32_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                } else {
                    if (isReceive1.equals("未领取")) {
                        get32_tv.setText("可领取");
                        get32_tv.setBackgroundResource(R.drawable.round_db3d3e_full);
                        get32_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                    } else {
                        get32_tv.setText(isReceive1);
                        get32_tv.setBackgroundResource(R.drawable.round_ffa5a6_full);
                        get32_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                    }
                }
                get32_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("未领取".equals(isReceive1)) {
                            onClickGift(prizeListBeans.get(1));
                        }
                    }
                });
                String isReceive2 = prizeListBeans.get(2).getIsReceive();
                if (TextUtils.isEmpty(isReceive2)) {
                    get33_tv.setText("未达标");
                    get33_tv.setBackgroundResource(R.drawable.round_hint_full);
                    get33_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                } else {
                    if (isReceive2.equals("未领取")) {
                        get33_tv.setText("可领取");
                        get33_tv.setBackgroundResource(R.drawable.round_db3d3e_full);
                        get33_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                    } else {
                        get33_tv.setText(isReceive2);
                        get33_tv.setBackgroundResource(R.drawable.round_ffa5a6_full);
                        get33_tv.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
                    }
                }
                get33_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("未领取".equals(isReceive2)) {
                            onClickGift(prizeListBeans.get(2));
                        }
                    }
                });

            } else {
                // The fragment adds no claim-state check on this path; whatever the adapter
                // reports for a position goes straight to onClickGift.
                award1_ly.setVisibility(View.GONE);
                award2_ly.setVisibility(View.GONE);
                award3_ly.setVisibility(View.GONE);
                activitysRecyclerView.setVisibility(View.VISIBLE);

                ActivitysAdapter activitysAdapter = new ActivitysAdapter(context, prizeListBeans);

                activitysRecyclerView.setAdapter(activitysAdapter);
                activitysAdapter.setCallClickBack(new ActivitysAdapter.CallClickBack() {
                    @Override
                    public void clickItem(int position) {
                        ShareActivityModule.ResultDataBean.ShareActivitiesBean.PrizeListBean prizeListBean = prizeListBeans.get(position);
                        onClickGift(prizeListBean);
                    }
                });
            }
        }

    }

    /**
     * Shows the real invitation count, then appends four empty placeholders; e.g. 3 invitations
     * give "已邀请 3 位好友" and 7 list entries.
     */
    private void setInvitations(List<ShareActivityModule.ResultDataBean.InvitationsBean> invitations) {
        invitationsAll.clear();
        wxPnum.setText("- 已邀请 " + invitations.size() + " 位好友 -");
        invitationsAll.addAll(invitations);
        // notifyDataSetChanged runs on every pass; the last call covers the final state.
        for (int i = 0; i < 4; i++) {
            ShareActivityModule.ResultDataBean.InvitationsBean invitationsBean = new ShareActivityModule.ResultDataBean.InvitationsBean();
            invitationsBean.setEmpty(true);
            invitationsAll.add(invitationsBean);
            wxHeaderAdapter.notifyDataSetChanged();
        }
        wxHeaderAdapter.setCallClickBack(new WxHeaderAdapter.CallClickBack() {
            @Override
            public void clickItem(int position) {
                ((LiveActivity) context).showShareDialog();
            }
        });

    }

    /**
     * Stores the entry used by the wxly tap; the button appears only when an icon URL is present,
     * and stays as it was otherwise.
     */
    public void setWxInfo(LiveModule.ResultDataBean.WechatListBean wechatListBean) {
        this.wechatListBean = wechatListBean;
        if (wechatListBean != null) {
            // The wxly tap reads title and pic from the stored entry.
            if (!TextUtils.isEmpty(wechatListBean.getIcon())) {
                wxly.setVisibility(View.VISIBLE);
                GlideUtils.loadCourseImage(context, this.wechatListBean.getIcon(), wxImage);
            }
        }
    }

    /**
     * Records the prize, then acts by prize type: "3" shows the image dialog with customPic, "4"
     * first collects an address, and any other type claims at once.
     */
    private void onClickGift(ShareActivityModule.ResultDataBean.ShareActivitiesBean.PrizeListBean prizeListBean) {
        pGid = prizeListBean.getGid();
        prizePic = prizeListBean.getPrizePic();
        prizeType = prizeListBean.getPrizeType();

        // For "4", the AddAddressSus event sets addressId and then calls getMyGift.
        if (prizeListBean.getPrizeType().equals("3")) {
            DialogUtils.showGiftWxCodeDailog(context, customPic);
        } else if (prizeListBean.getPrizeType().equals("4")) {
            Intent intent = new Intent(context, AddAddressActivity.class);
            intent.putExtra("prizeGid", prizeListBean.getPrizeGid());
            startActivity(intent);
        } else {
            getMyGift();
        }
    }


    /**
     * Only "1" shows the activity entry and loads it; any other value hides it. A null value is
     * not accepted.
     */
    public void setIsShare(String isShare) {
        this.isShare = isShare;
        if (isShare.equals("1")) {
            sharely.setVisibility(View.VISIBLE);
            getShareActivitiesInfo();
        } else {
            sharely.setVisibility(View.GONE);

        }
    }

    /**
     * Claims pGid with the current addressId; on success it reloads the activity so the tier
     * buttons show the new state.
     */
    private void getMyGift() {
        LiveServiceIml.getInstance().getMyGift(pGid, addressId, new Callback<BaseBean>() {
            @Override
            public void success(BaseBean baseBean, Response response) {
                if (baseBean.getCode() == 1) {
                    getShareActivitiesInfo();
                    // Type "4" skips the success toast.
                    if (!prizeType.equals("4")) {
                        Toast.makeText(context, "领取成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(context, "；领取失败", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * EventBus delivery for the address step of a type "4" claim: the new address id is stored,
     * then the claim is sent.
     */
    public void onEventMainThread(AddAddressSus addAddressSus) {
        addressId = addAddressSus.getAddress();
        getMyGift();
    }

    /**
     * Reloads the phrases after they change on another screen.
     */
    public void onEventMainThread(UpdateUseFulExSu updateUseFulExSu) {
        queryCommonPhrases();
    }


    public int getRole() {
        return role;
    }

    /**
     * Phrases from the last successful query; null until then, which the update button checks.
     */
    private List<UseFulExModule.ResultDataBean.DataBean> userFulExList;

    private void queryCommonPhrases() {
        // Page 1 with Integer.MAX_VALUE as the size asks for every phrase in one page.
        LiveServiceIml.getInstance().queryCommonPhrases(1, Integer.MAX_VALUE, new Callback<UseFulExModule>() {
            @Override
            public void success(UseFulExModule useFulExModule, Response response) {
                if (useFulExModule.getCode() == 1 && useFulExModule.getResult_data() != null) {
                    userFulExList = useFulExModule.getResult_data().getData();
                    // A new adapter is made on every load, and tapping a phrase sends it through
                    // checkMsg like typed text.
                    if (userful_no_data != null && userFulExList.size() > 0) {
                        UseFulMsgAdapter useFulMsgAdapter = new UseFulMsgAdapter(context, userFulExList);
                        usefulRecylerview.setAdapter(useFulMsgAdapter);
                        useFulMsgAdapter.setPostUseFulClick(new UseFulMsgAdapter.PostUseFulClick() {
                            @Override
                            public void clickItem(int position) {
                                UseFulExModule.ResultDataBean.DataBean dataBean = userFulExList.get(position);
                                checkMsg(dataBean.getContent());
                            }
                        });
                        usefulRecylerview.setVisibility(View.VISIBLE);
                        userful_no_data.setVisibility(View.GONE);
                    } else {
                        usefulRecylerview.setVisibility(View.GONE);
                        userful_no_data.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });


    }

    /**
     * Asks the server to recall by chatroom and sequence; only a code of 1 removes the local item
     * at the position chosen in the dialog.
     */
    private void recallGroupMsg(String chatroomId, String msgSeq, int position) {
        LiveServiceIml.getInstance().recallGroupMsg(chatroomId, msgSeq, new Callback<BaseBean>() {
            @Override
            public void success(BaseBean baseBean, Response response) {

                if (baseBean.getCode() == 1) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    if (historyMsgAdapter != null) {
                        // Removal goes through the adapter's own list, then a full refresh.
                        historyMsgAdapter.getMessageListAll().remove(position);
                        historyMsgAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mutes the sender of the message at position; mulTime is passed to the SDK as given (0 or
     * 86400 from the dialog).
     */
    private void muteMember(int position, int mulTime) {
        if (historyMsgAdapter != null) {
            // Uses the stored from value as the user id, which for admin messages is the fixed
            // sender name set in onRecvNewMessage.
            String from = historyMsgAdapter.getMessageListAll().get(position).getFrom();
            V2TIMManager.getGroupManager().muteGroupMember(groupId, from, mulTime, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(int code, String desc) {
                    Toast.makeText(context, desc, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Returns 0 and leaves initView and loadData empty because onCreateView inflates and binds
     * everything.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {

    }

    /**
     * Undoes the onCreate and onCreateView registrations and closes the activity dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Needs the same decor view saved in mRoot so the listener added in onCreateView is the
        // one removed.
        mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (activiytipDialog != null) {
            activiytipDialog.dismiss();
        }

    }

    /**
     * Called on every layout pass of the window; it records how much is hidden and closes the
     * phrase panel when that is large.
     */
    @Override
    public void onGlobalLayout() {
        final Rect rect = new Rect();
        mRoot.getWindowVisibleDisplayFrame(rect);

        // Example: root height 2000 and visible bottom 1200 give 800, which is over 600 and hides
        // an open phrase panel; with bottom 1950 the gap of 50 leaves it as it is.
        final int heightDiff = mRoot.getRootView().getHeight() - rect.bottom;
        rootInvisibleHeight = heightDiff;
        if (heightDiff > 600) {
            if (userfulLy.getVisibility() == View.VISIBLE) {
                userfulLy.setVisibility(View.GONE);
            }
        }

    }

}
