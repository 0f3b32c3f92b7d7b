/*
 * Shows a paged list of courses of one kind, picked by the "type" and "name" intent extras, under
 * a header card for the guest or signed-in member. initComponent binds views and listeners,
 * registers with EventBus, reads the extras and loads page one through initDatas. Each successful
 * response appends its items to guessMoreList, ends the refresh or load-more spinner, works out
 * the page total from the item count, takes vipType from the pinned entry's URL and fills the
 * header. Pull-to-refresh and matching login events reset to page one and clear the list.
 * Load-more advances pageNum, and a failed request steps it back.
 */
package com.sytenia.bonedict.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sytenia.bonedict.NewTwoBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.DataBuriedManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.DataBuriedResult;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.boneacademy.data.JYBean;
import com.sytenia.bonedict.ui.home.adapter.HomeLiveListAdapter;
import com.sytenia.bonedict.ui.subscribe.DividerItemDecoration;
import com.sytenia.bonedict.ui.user.PersonalHomepageActivity;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.user.login.bean.LoginInfo;
import com.sytenia.bonedict.ui.yearvip.VipCentreActivity;
import com.sytenia.bonedict.util.AppUtils;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StringUtils;
import com.sytenia.bonedict.widget.CircleImageView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeListActivity extends NewTwoBaseActivity {

    TextView leftReturn;
    TextView titleTv;
    RecyclerView recyclerView;
    SmartRefreshLayout smartRefreshLayout;
    RelativeLayout userInfoLy;
    CircleImageView circleImageView;
    LinearLayout visitorsLy;
    TextView noLoginName;
    TextView visitorsName;
    LinearLayout vipLy;
    TextView tv_nikeName;
    TextView tv_vip;
    TextView tv_pastDate;
    TextView tv_gobuy;
    TextView visitorsTipTv;
    ImageView image;
    /**
     * Total page count from the last response, the item count divided by ten and rounded up;
     * load-more stops when it equals pageNum.
     */
    private int page;
    /**
     * Page to request next; 1 means a fresh load, and both callbacks in initDatas branch on it.
     */
    private int pageNum = 1;
    /**
     * Items from every page loaded since the last reset; the adapter is built over this same list
     * object.
     */
    private List<JYBean.ResultDataBean.ListBean> guessMoreList = new ArrayList<>();
    private HomeLiveListAdapter homeLiveListAdapter;

    private String name;
    /**
     * Replaced in initComponent by the "type" extra, which is null if the intent lacks it.
     */
    private String type = "1";
    /**
     * Set from the pinned entry's URL on each successful load, empty until then or when there is
     * none; both the image and the buy button pass it to VipCentreActivity.
     */
    private String vipType = "";

    @Override
    protected int initContentView() {
        return R.layout.activity_home_list;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        leftReturn = (TextView) findViewById(R.id.left_return);
        titleTv = (TextView) findViewById(R.id.title_tv);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        userInfoLy = (RelativeLayout) findViewById(R.id.userInfoLy);
        circleImageView = (CircleImageView) findViewById(R.id.iv_avatar);
        visitorsLy = (LinearLayout) findViewById(R.id.visitorsLy);
        noLoginName = (TextView) findViewById(R.id.noLoginName);
        visitorsName = (TextView) findViewById(R.id.visitorsName);
        vipLy = (LinearLayout) findViewById(R.id.vipLy);
        tv_nikeName = (TextView) findViewById(R.id.tv_nikeName);
        tv_vip = (TextView) findViewById(R.id.tv_vip);
        tv_pastDate = (TextView) findViewById(R.id.tv_pastDate);
        tv_gobuy = (TextView) findViewById(R.id.tv_gobuy);
        visitorsTipTv = (TextView) findViewById(R.id.visitorsTipTv);
        image = (ImageView) findViewById(R.id.image);

        leftReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // name comes from the intent extra; only these two titles record a tracking event,
                // but every tap opens the VIP centre.
                if (name.equals("菁英课")) {
                    addDataBuried("1","1", 1, "首页" + name + "按钮");

                } else if (name.equals("直播课")) {
                    addDataBuried("1","3", 1, "首页" + name + "按钮");
                }
                startActivity(new Intent(HomeListActivity.this, VipCentreActivity.class).putExtra("vipType", vipType));

            }
        });
        // Paired with the unregister in onDestroy; login events arrive in onEventMainThread.
        EventBus.getDefault().register(this);

        type = getIntent().getStringExtra("type");
        Logger.i("type + " + type);
        name = getIntent().getStringExtra("name");
        titleTv.setText(name);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(15.0F));

        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(this).setColorSchemeResources(R.color.red_f0463f, R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the page and clearing the list first keeps the refreshed first page
                // from being appended after the old items.
                pageNum = 1;
                guessMoreList.clear();
                initDatas();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request; the failure callback steps it back so the same page
                // is retried next time.
                pageNum++;
                initDatas();
            }
        });

        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests go to code login; signed-in users open their own homepage, but only if a
                // local user record exists.
                if (!AuthManager.getInstance().isAuthenticated()) {
                    Intent intent = new Intent(HomeListActivity.this, VerifyCodeLoginActivity.class);
                    startActivity(intent);

                } else {
                    User user = UserManager.getInstance().loadLocalUserInfo();

                    if (user != null) {
                        startActivity(new Intent(HomeListActivity.this, PersonalHomepageActivity.class).putExtra("extra_post", user.getUserId()));

                    }
                }
            }
        });
        tv_gobuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AuthManager.getInstance().isAuthenticated()) {
                    Intent intent = new Intent(HomeListActivity.this, VerifyCodeLoginActivity.class);
                    startActivity(intent);

                } else {
                    startActivity(new Intent(HomeListActivity.this, VipCentreActivity.class).putExtra("vipType", vipType));
                }
            }
        });

        // First load, using pageNum 1 and the type read above.
        initDatas();
    }

    //新版查询课程列表
    private void initDatas() {
        // Requests page pageNum of the course list for type; the other two arguments are fixed as
        // an empty string and 0.
        AcademyServiceIml.getInstance().newQueryJYlist(type, pageNum, "", 0, new retrofit.Callback<JYBean>() {
            @Override
            public void success(JYBean jyBean, Response response) {
                // Any exception while reading the response is caught and logged, leaving the list
                // and header as they were.
                try {
                    // Only code "1" is handled; any other code leaves the list, header and spinner
                    // state as they were.
                    if (jyBean.getCode().equals("1")) {
                        if (pageNum == 1) {
                            if (smartRefreshLayout != null) {
                                smartRefreshLayout.finishRefresh();

                            }
                        } else if (pageNum > 1) {
                            smartRefreshLayout.finishLoadMore();
                        }

                        // Page size is taken as ten. Example: count 25 gives 2, remainder 5 raises
                        // it to 3, so load-more ends once pageNum is 3; count 20 gives 2 with no
                        // remainder and ends at page 2.
                        page = jyBean.getResult_data().getCount() / 10;
                        if (jyBean.getResult_data().getCount() % 10 > 0) {
                            page++;
                            if (page == pageNum) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            if (page == pageNum) {
                                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                        // The pinned entry's URL carries the vipType query parameter; no pinned
                        // entry resets it to empty.
                        vipType = jyBean.getResult_data().getStick() == null ? "" : getVipType(jyBean.getResult_data().getStick().getUrl());

                        List<JYBean.ResultDataBean.ListBean> list = jyBean.getResult_data().getList();
                        // An empty page also ends load-more, which covers a count of zero, where
                        // page is 0 and never equals pageNum.
                        if (list.size() > 0) {
                            guessMoreList.addAll(list);
                            // guessMoreList holds every page loaded so far, so the adapter
                            // shows the whole accumulated list, not just this page.
                            if (homeLiveListAdapter == null) {
                                // Created once over guessMoreList itself, so later pages and
                                // reloads only need notifyDataSetChanged.
                                homeLiveListAdapter = new HomeLiveListAdapter(HomeListActivity.this, null, guessMoreList);
                                recyclerView.setAdapter(homeLiveListAdapter);
                            }
                            homeLiveListAdapter.notifyDataSetChanged();
                        } else {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }

                        // Guests get the default avatar and the visitor layout with its tip;
                        // signed-in users get the layout chosen from the returned user data.
                        if (!AuthManager.getInstance().isAuthenticated()) {
                            circleImageView.setImageResource(R.drawable.user_header_default);
                            visitorsLy.setVisibility(View.VISIBLE);
                            vipLy.setVisibility(View.GONE);
                            visitorsTipTv.setVisibility(View.VISIBLE);
                            visitorsName.setVisibility(View.GONE);
                        } else {
                            setUserInfo(jyBean.getResult_data().getUserData());
                        }
                    }
                } catch (Exception e) {
                    Logger.e("initDatas: " + e);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed load-more steps pageNum back so the next attempt asks for the same
                // page; a failed first page just ends the refresh as unsuccessful.
                if (pageNum > 1) {
                    pageNum--;
                    smartRefreshLayout.finishLoadMore(false);
                } else if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh(false);
                }
            }
        });

    }

    /**
     * Keeps the text after the first eight characters of the query parameter that contains
     * "vipType", the length of "vipType=". Example: "a?x=1&vipType=8" gives query "x=1&vipType=8",
     * parameter "vipType=8", result "8". With several matching parameters the last wins; a URL
     * without "?" gives "".
     */
    public static String getVipType(String url) {
        String result = "";
        if (url != null && url != "") {
            String[] urlParts = url.split("\\?");
            if (urlParts.length > 1) {
                if (urlParts[1].contains("&")) {
                    String[] params = urlParts[1].split("&");
                    for (int i = 0; i < params.length; i++) {
                        if (params[i].contains("vipType")) {
                            result = params[i].substring(8);
                        }
                    }
                } else {
                    if (urlParts[1].contains("vipType")) {
                        result = urlParts[1].substring(8);
                    }
                }
            }
        }
        return result;
    }


    /**
     * 数据埋点
     */
    private void addDataBuried(String module_1,String module_2, int count, String index) {
        Logger.d("lala"+module_1 + module_2+count +  index);
        // AppUtils builds one comma-joined string; it is split and passed by position as nine
        // fields, the third parsed as an int.
        final String dataBuriedInfo = AppUtils.getDataBuriedInfo(module_1,module_2, count, index);
        String[] split = dataBuriedInfo.split(",");
        DataBuriedManager.getInstance().addDataBuried(split[0], split[1], Integer.parseInt(split[2]), split[3], split[4],split[5],split[6],split[7],split[8], new retrofit.Callback<DataBuriedResult>() {
            // Success only logs the string and failure is ignored, so tracking never changes the
            // screen.
            @Override
            public void success(DataBuriedResult dataBuriedResult, Response response) {
                Logger.d("" + dataBuriedInfo.toString());
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    public void onEventMainThread(final LoginInfo data) {
        // Either of the two login-type values reloads from page one, so the list and header follow
        // the new sign-in state; other values do nothing.
        if (data.getLoginType() == 4369) {
            Logger.e("homeListacitvity--onEventMainThread");
            pageNum = 1;
            guessMoreList.clear();
            initDatas();
        }
        if (data.getLoginType() == 4915) {
            Logger.e("homeListacitvity-onEventMainThread");
            pageNum = 1;
            guessMoreList.clear();
            initDatas();
        }
    }

    private void setUserInfo(JYBean.ResultDataBean.UserData userData) {
        // Null user data hides the whole header card.
        if (userData == null) {
            userInfoLy.setVisibility(View.GONE);
            return;
        }
        noLoginName.setVisibility(View.GONE);

        // This local comes from the user record and is separate from the vipType field sent to the
        // VIP centre; null counts as empty, which is not "0" and so takes the member layout with
        // the badge hidden.
        String vipType = userData.getVipType() == null ? "" : userData.getVipType();
        if (vipType.equals("0")) {
            visitorsLy.setVisibility(View.VISIBLE);
            vipLy.setVisibility(View.GONE);
            visitorsName.setVisibility(View.VISIBLE);
            visitorsName.setText(userData.getUserName());
            tv_gobuy.setText("立即开通");
            visitorsTipTv.setText("暂未开通");
        } else {
            visitorsLy.setVisibility(View.GONE);
            vipLy.setVisibility(View.VISIBLE);

            tv_nikeName.setText(userData.getUserName());
            tv_gobuy.setText("立即续费");
            tv_pastDate.setText(userData.getOverTime() + "到期");
            // Padding is read before the badge text changes and applied again after, so the badge
            // keeps the same insets whichever label is set.
            int left = tv_vip.getPaddingLeft();
            int right = tv_vip.getPaddingRight();
            int top = tv_vip.getPaddingTop();
            int bottom = tv_vip.getPaddingBottom();

            tv_vip.setVisibility(View.VISIBLE);
            if (vipType.equals("2")) {
                tv_vip.setText("尊享年会员");
            } else if (vipType.equals("8")) {
                tv_vip.setText("直播年会员");
            } else if (vipType.equals("9")) {
                tv_vip.setText("菁英年会员");
            } else if (vipType.equals("7")) {
                tv_vip.setText("运医年会员");
            } else if (vipType.equals("6")) {
                tv_vip.setText("脊柱年会员");
            } else if (vipType.equals("5")) {
                tv_vip.setText("创伤年会员");
            } else if (vipType.equals("4")) {
                tv_vip.setText("关节年会员");
            } else {
                tv_vip.setVisibility(View.GONE);
            }

            tv_vip.setPadding(left, top, right, bottom);

        }

        String avatars = userData.getAvatars();

        // StringUtils turns the stored avatar value into the URL Glide loads; the default header
        // shows while loading and on error, and any exception is only printed.
        String avatar = StringUtils.getImageUrl(avatars);
        try {
            Glide.with(this)
                    .load(avatar)
                    .placeholder(R.drawable.user_header_default)
                    .error(R.drawable.user_header_default)
                    .dontAnimate()
                    .into(circleImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from initComponent so EventBus stops delivering login events to
        // the finished activity and stops holding it.
        EventBus.getDefault().unregister(this);

    }
}
