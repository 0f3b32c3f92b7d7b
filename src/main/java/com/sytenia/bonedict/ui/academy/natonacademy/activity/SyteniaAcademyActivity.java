/*
 * Builds a college landing screen with a white status bar, a title taken from the Intent, a banner
 * carousel, and a tab strip holding one page per college returned by the server. loadData queries
 * the content for getGid. On success it fills fragments, mDatas, integers and button in the same
 * index order, then wires the MagicIndicator navigator, the ViewPager adapter and the banner.
 * Tapping a tab whose college has sub-colleges opens a PopupSlide anchored on that index's
 * placeholder view. Tapping a banner either shows an image dialog or hands the banner on to
 * JumpIntoBannerDetail. A non-success result code shows the server message and may send the user
 * to the login screen.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.NTAPP;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.academy.natonacademy.adapter.TabCommonNavigatoracadAdapter;
import com.sytenia.bonedict.ui.academy.natonacademy.data.BoneAcademySyteNiaMainResult;
import com.sytenia.bonedict.ui.academy.natonacademy.fragment.AcrosstheActivityFragment;
import com.sytenia.bonedict.ui.academy.natonacademy.fragment.ProductIntroductionFragment;
import com.sytenia.bonedict.ui.academy.natonacademy.popup.PopupSlide;
import com.sytenia.bonedict.ui.home.adapter.ImageNetAdapter;
import com.sytenia.bonedict.ui.user.login.VerifyCodeLoginActivity;
import com.sytenia.bonedict.ui.web.JumpIntoBannerDetail;
import com.sytenia.bonedict.ui.web.WebActivity;
import com.sytenia.bonedict.ui.web.bean.BannerBean;
import com.sytenia.bonedict.util.Constants;
import com.sytenia.bonedict.util.ToastUtil;
import com.sytenia.bonedict.util.Utils;
import com.sytenia.bonedict.widget.tdialog.TDialog;
import com.sytenia.bonedict.widget.tdialog.base.BindViewHolder;
import com.sytenia.bonedict.widget.tdialog.listener.OnBindViewListener;
import com.sytenia.bonedict.widget.tdialog.listener.OnViewClickListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import razerdp.basepopup.BasePopupWindow;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SyteniaAcademyActivity extends FragmentActivity {

    /**
     * Tab titles, one per college, kept at the same index as the matching entry in fragments and
     * button.
     */
    private final List<String> mDatas = new ArrayList<>();


    TextView leftReturn;
    MagicIndicator magicIndicator;
    ViewPager viewPager;
    TextView titleTv;
    /**
     * One page per college in server order. The pager adapter reads this list directly, so it is
     * filled completely before setAdapter is called.
     */
    private final List<Fragment> fragments=new ArrayList<>();
    ProductIntroductionFragment productIntroductionFragment;
    AcrosstheActivityFragment acrosstheActivityFragment;
    LinearLayout llLayout;
    /**
     * Placeholder views added to llLayout, one per college. They serve only as anchors for the
     * sub-college popup, so button[j] belongs to college j.
     */
    private TextView[] button;
    /**
     * Indexes of colleges that have at least one sub-college; only tabs at these positions open a
     * popup.
     */
    ArrayList<Integer> integers=new ArrayList<>();
    private Banner mybanner;
    ImageView rightResponse;
    /**
     * Read from the Intent; it keys the content query and is forwarded to the search screen.
     */
    String getGid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 沉浸
        Window window = getWindow();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, which gives dark status icons
        // that stay readable on the white bar. setSystemUiVisibility replaces every visibility
        // flag with this single one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
        //设可以修改
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds
        // itself and the translucent status flag is cleared, so both flags are changed first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);

        setContentView(R.layout.activity_sytenia_academy);
        leftReturn=findViewById(R.id.left_return);

        magicIndicator=findViewById(R.id.magic_indicator);
        viewPager =findViewById(R.id.view_pager);
        titleTv=findViewById(R.id.title_tv);
        llLayout=findViewById(R.id.ll_layout);
        rightResponse=findViewById(R.id.right_response);
        leftReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String title = getIntent().getStringExtra("title");
        // The floating button is shown only for one specific title. Calling equals on the constant
        // keeps a missing title from throwing.
        if("纳通学院".equals(title)){
            findViewById(R.id.goods_float_button).setVisibility(View.VISIBLE);
        }

        getGid = getIntent().getStringExtra("getGid");
        titleTv.setText(title);
        rightResponse.setImageDrawable(getResources().getDrawable(R.mipmap.home_search));
        rightResponse.setVisibility(View.VISIBLE);
        rightResponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("getGid", getGid);
                intent.setClass(SyteniaAcademyActivity.this, CollegeSearchActivity.class);
                startActivity(intent);
            }
        });
        mybanner =  findViewById(R.id.iv_banner_one);
        // The click opens WebActivity on a fixed path appended to NTAPP.getH5_base().
        findViewById(R.id.goods_float_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SyteniaAcademyActivity.this, WebActivity.class);
                intent.putExtra("url", NTAPP.getH5_base()+"/firmDetail/ac1162b8-5647-4f9e-a363-e27f747cd985");
                startActivity(intent);
            }
        });
        // Runs last because its callbacks fill llLayout, viewPager, magicIndicator and mybanner,
        // which must already have been found.
        loadData();

    }

    private void loadData() {
        // The Retrofit 1 Callback delivers success or failure on the main thread, so views are
        // touched directly inside it.
        AcademyServiceIml.getInstance().newQueryCollegeContent(getGid, new Callback<BoneAcademySyteNiaMainResult>() {
            @Override
            public void success(final BoneAcademySyteNiaMainResult academyHomePageResult, Response response) {

                // Only the code "1" counts as success; any other code goes to the message branch
                // below.
                if (academyHomePageResult.getCode().equals("1")) {
                    final List<BoneAcademySyteNiaMainResult.ResultDataBean.CollegesBean> collegesBean = academyHomePageResult.getResult_data().getColleges();
                    int size = collegesBean.size();
                    button=new TextView[size];

                    for (int j = 0; j < size; j++) {
                        // A layoutType of 2 gets an AcrosstheActivityFragment and any other value
                        // gets a ProductIntroductionFragment. Each college therefore adds exactly
                        // one page, which keeps the indexes aligned. For example, layout types [1,
                        // 2, 0] give Product, Across, Product.
                        if (collegesBean.get(j).getLayoutType() != 2) {
                            productIntroductionFragment = ProductIntroductionFragment.newInstance(collegesBean.get(j).getCollegeGid(), collegesBean.get(j).getLevel(), collegesBean.get(j).getCollegeTitle());
                            fragments.add(productIntroductionFragment);
                        }
                        if (collegesBean.get(j).getLayoutType() == 2) {
                            acrosstheActivityFragment=AcrosstheActivityFragment.newInstances(collegesBean.get(j).getCollegeGid(), collegesBean.get(j).getLevel(), collegesBean.get(j).getCollegeTitle());
                            fragments.add(acrosstheActivityFragment);
                        }
                        mDatas.add(collegesBean.get(j).getCollegeTitle());
                        // If only the college at index 2 has sub-colleges, integers becomes [2]
                        // and only tab 2 opens a popup.
                        if (collegesBean.get(j).getSubCollege().size()>0){
                            integers.add(j);
                        }
                        // Each placeholder gets weight 1, so all of them share llLayout's space
                        // evenly and each sits under its own tab.
                        button[j] = new TextView(SyteniaAcademyActivity.this);
                        button[j].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                        llLayout.addView(button[j]);

                    }

                            TabCommonNavigatoracadAdapter mMagicIndicatorAdapter =new TabCommonNavigatoracadAdapter(SyteniaAcademyActivity.this, mDatas, viewPager, integers);

                            CommonNavigator mCommonNavigator = new CommonNavigator(SyteniaAcademyActivity.this);
                            mCommonNavigator.setAdapter(mMagicIndicatorAdapter);
                            // With fewer than 4 tabs, adjust mode spreads them across the full
                            // width; with 4 or more, the strip scrolls.
                            if (size < 4) {
                                mCommonNavigator.setAdjustMode(true);
                            }

                            magicIndicator.setNavigator(mCommonNavigator);

                            // Binding keeps the indicator's selection and scroll offset following
                            // page swipes.
                            ViewPagerHelper.bind(magicIndicator, viewPager);
                            mMagicIndicatorAdapter.mylistadapter(new TabCommonNavigatoracadAdapter.mPicClickListener() {
                                @Override
                                public void onAddPicClick(int position) {
                                    // Scans integers for the tapped position. Because the indexes
                                    // are unique, the popup is opened at most once per tap, using
                                    // the same index into button and collegesBean.
                                    for ( int i=0;i<integers.size();i++){
                                        if (integers.get(i)==position){//按位置显示弹框
                                            showWeiboPop(button[position],collegesBean.get(position).getSubCollege(),collegesBean.get(position).getCollegeTitle());
                                        }
                                    }
                                }
                            });

                    // The pages are the prebuilt instances from fragments; getItem never creates
                    // new ones, so position n always returns fragments.get(n).
                    viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                        @Override
                        public int getCount() {
                            return fragments.size();
                        }
                        @NonNull
                        @Override
                        public Fragment getItem(int position) {
                            return fragments.get(position);
                        }
                        @Override
                        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                            // 不调用 super，页面不会被销毁
                            int currentItem = viewPager.getCurrentItem();
                        }

                    });

                    // Each image URL is Constants.PIC_PRE_URL plus the banner's pic. list keeps
                    // bannerList's order, so a click position maps straight back to its banner.
                    List<BoneAcademySyteNiaMainResult.ResultDataBean.BannersBean> bannerList = academyHomePageResult.getResult_data().getBanners();
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < bannerList.size(); i++) {
                        list.add(Constants.PIC_PRE_URL + bannerList.get(i).getPic());
                    }
                    mybanner.setAdapter(new ImageNetAdapter(list, SyteniaAcademyActivity.this))
                            .setIndicator(new CircleIndicator(SyteniaAcademyActivity.this))
                            .setIndicatorNormalWidth(12)
                            .setIndicatorSelectedWidth(13)
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(Object data, int position) {
                                    // A banner of type "0" shows its url as an image inside a
                                    // dialog. Every other type is copied field by field into a
                                    // BannerBean and routed through JumpIntoBannerDetail.
                                    if ("0".equals(bannerList.get(position).getType())) {
                                        showAdDialog(bannerList.get(position).getUrl());
                                    } else {
                                        BoneAcademySyteNiaMainResult.ResultDataBean.BannersBean bean = bannerList.get(position);
                                        BannerBean bannerBean = new BannerBean();
                                        bannerBean.setTypestr(bean.getType());
                                        bannerBean.setLogintype(bean.getLogintype());
                                        bannerBean.setUrl(bean.getUrl());
                                        bannerBean.setTitle(bean.getTitle());
                                        bannerBean.setContent(bean.getContent());
                                        bannerBean.setPic(bean.getPic());
                                        bannerBean.setSubType(bean.getSubType());
                                        JumpIntoBannerDetail.getInstance().into(SyteniaAcademyActivity.this, bannerBean);
                                    }

                                }
                            });

                } else {
                    // The server message is always shown. The screen is replaced by the login
                    // screen only when that message matches a fixed text and AuthManager also
                    // reports no authenticated user.
                    ToastUtil.showToastShort(SyteniaAcademyActivity.this, academyHomePageResult.getMessage());
                    if("登录无效".equals(academyHomePageResult.getMessage()) && !AuthManager.getInstance().isAuthenticated()){
                        SyteniaAcademyActivity.this.startActivity(new Intent(SyteniaAcademyActivity.this, VerifyCodeLoginActivity.class));
                        // 清除当前activity
                        SyteniaAcademyActivity.this.finish();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network failure only a toast appears; the tabs, pages and banner stay
                // empty.
                ToastUtil.showToastShort(SyteniaAcademyActivity.this, R.string.data_request_fail);
            }
        });
    }
    // 以下是广告相关
    private void showAdDialog(String url){

        // The image is loaded before the dialog is built, so the dialog appears only once the
        // drawable is ready, and a failed load shows no dialog.
        Glide.with(this)
                .load(Constants.PIC_PRE_URL + url)
                .into(new SimpleTarget<Drawable>(){

                    @Override
                    public void onResourceReady(final Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The dialog is 360 by 416 dp, converted to pixels for this screen's
                        // density, and dims what lies behind it to 0.7.
                        new TDialog.Builder(getSupportFragmentManager())
                                .setLayoutRes(R.layout.dialog_home_ad)
                                .setWidth(Utils.dip2px(SyteniaAcademyActivity.this, 360))
                                .setHeight(Utils.dip2px(SyteniaAcademyActivity.this, 416))

                                .setDimAmount(0.7f)
                                .setOnBindViewListener(new OnBindViewListener() {
                                    @Override
                                    public void bindView(BindViewHolder viewHolder) {
                                        ImageView iv_icon = viewHolder.getView(R.id.iv_icon);
                                        iv_icon.setImageDrawable(resource);
                                    }
                                })
                                .addOnClickListener(R.id.iv_close)
                                .setOnViewClickListener(new OnViewClickListener() {
                                    @Override
                                    public void onViewClick(BindViewHolder viewHolder, View view, TDialog tDialog) {
                                        int vId = view.getId();
                                        if(vId == R.id.iv_close){

                                            tDialog.dismiss();
                                        }
                                    }
                                })
                                .setCancelableOutside(false)
                                .create()
                                .show();
                    }
                });
    }
    /**
     * Placement of the sub-college popup relative to its anchor, also used to choose the slide
     * direction below.
     */
    public int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    PopupSlide mPopupSlide;
    /**
     * The sub-college list the current mPopupSlide was built from; it is compared by reference to
     * decide whether that popup can be reused.
     */
    private List<BoneAcademySyteNiaMainResult.ResultDataBean.CollegesBean.SubCollege> mPopupSubCollege;
    private void showWeiboPop(View view , final List<BoneAcademySyteNiaMainResult.ResultDataBean.CollegesBean.SubCollege> subCollege,final String tile) {
        // The popup is rebuilt only when none exists yet or when a different list object is passed
        // in. Tapping the same tab again reuses the existing popup.
        if (mPopupSlide == null || mPopupSubCollege != subCollege) {
            mPopupSlide = new PopupSlide(this,subCollege,tile);
            mPopupSubCollege = subCollege;
        }
        BasePopupWindow weiboPopupWindow =  mPopupSlide;
        weiboPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        weiboPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        weiboPopupWindow.setBackground(null);

        float fromX = 0f;
        float toX = 0f;
        float fromY = 0f;
        float toY = 0f;
        // With the default BOTTOM | CENTER_HORIZONTAL, neither horizontal case matches and fromX
        // stays 0, while the vertical switch sets fromY to -1.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                fromX = 1f;
                break;
            case Gravity.RIGHT:
                fromX = -1f;
                break;
        }
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                fromY = 1f;
                break;
            case Gravity.BOTTOM:
                fromY = -1f;
                break;
        }
        // 动画只被创建，未设置到弹窗上
        if (fromX != 0 || toX != 0 || fromY != 0 || toY != 0) {
            createTranslateAnimation(fromX, toX, fromY, toY);
            createTranslateAnimation(toX, fromX, toY, fromY);
        }

        // Positions the popup against the anchor placeholder using gravity, then shows it.
        weiboPopupWindow.setPopupGravity(gravity);
        weiboPopupWindow.showPopupWindow(view);
    }

    private Animation createTranslateAnimation(float fromX, float toX, float fromY, float toY) {
        // RELATIVE_TO_SELF values are fractions of the animated view's own size, so fromY = -1
        // starts the view one full height above its resting place. The slide lasts 500 ms and
        // decelerates.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }
}
