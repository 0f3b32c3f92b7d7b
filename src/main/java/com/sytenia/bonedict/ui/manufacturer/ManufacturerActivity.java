/*
 * Hosts a two-page pager for products and brands, with a matching tab strip and a filter popup for
 * the product page. loadData builds the pager and fetches filter groups into list in the
 * background. Tapping the filter trigger calls createPopWindow, which turns each group into a row
 * of toggle chips whose gid, index and press state live in view tags. checkItemClickListener keeps
 * those tags consistent as chips are tapped, and the confirm branch of onClick reads them back
 * into three comma-joined gid strings for ProductFragment.filtrate. Switching to the brand tab
 * hides the trigger and closes the popup.
 */
package com.sytenia.bonedict.ui.manufacturer;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sytenia.bonedict.BaseBindingActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ActivityManufacturerBinding;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.home.adapter.ImageNetAdapter;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.home.view.LableFlowLayout;
import com.sytenia.bonedict.ui.manufacturer.bean.GoodsItemSelectBean;
import com.sytenia.bonedict.util.Logger;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.Utils;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.util.BannerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the click listener for the back button, the filter trigger, and the popup's reset and
 * confirm buttons; onClick tells them apart by view id.
 */
public class ManufacturerActivity extends BaseBindingActivity implements View.OnClickListener {

    /**
     * Assigned in initView; the other methods reach every view through it, so they rely on
     * initView having run first.
     */
    ActivityManufacturerBinding manufacturerBinding;

    /**
     * Filter groups from the server: each has a title, a type and a data list of chips with name
     * and gid. Stays null until the fetch succeeds.
     */
    List<GoodsItemSelectBean> list;

    /**
     * Null until the first tap on the filter trigger; after that it is reused or rebuilt by
     * createPopWindow.
     */
    public PopupWindow popupWindow;

    /**
     * Set when the pager creates page 0. If the pager restores its page without calling
     * createFragment, this stays null, and confirm then looks the fragment up in the fragment
     * manager.
     */
    ProductFragment productFragment;

    /**
     * Toggles one chip within its group, where chip 0 acts as "all". Selecting chip 0 clears every
     * other chip, and tapping any other chip clears chip 0. For example, with chip 0 selected,
     * tapping chip 2 turns chip 2 blue and clears chip 0; tapping chip 0 again clears chips 1 and
     * 2.
     */
    private final View.OnClickListener checkItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.i("  categoryMajorGid    " + ((String) view.getTag(R.id.gid)));
            int index = (int) view.getTag(R.id.index);
            boolean press = (boolean) view.getTag(R.id.press);
            // press holds the state before this tap, so the style is set to its opposite.
            if (press) {
                view.setBackground(ContextCompat.getDrawable(ManufacturerActivity.this, R.drawable.textview_normal_bg));
                ((TextView) view).setTextColor(ContextCompat.getColor(ManufacturerActivity.this, R.color.brand_text_item_normal));
            } else {
                view.setBackground(ContextCompat.getDrawable(ManufacturerActivity.this, R.drawable.textview_blue_bg));
                ((TextView) view).setTextColor(ContextCompat.getColor(ManufacturerActivity.this, R.color.white));
            }

            // The parent is the group's own flow layout, so the exclusion rules below never reach
            // other groups.
            LableFlowLayout flowLayout = (LableFlowLayout) view.getParent();
            // Runs only when the "all" chip is being switched on.
            if (index == 0 && !press) {
                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                    // Chip 0 is skipped here; its tag is flipped at the end like any tapped chip.
                    if (i == 0) continue;
                    TextView textView = (TextView) flowLayout.getChildAt(i);
                    textView.setTextColor(ContextCompat.getColor(ManufacturerActivity.this, R.color.brand_text_item_normal));
                    textView.setBackground(ContextCompat.getDrawable(ManufacturerActivity.this, R.drawable.textview_normal_bg));
                    textView.setTag(R.id.press, false);
                }

            }
            // Any tap on a specific chip clears chip 0, including a tap that deselects it, so a
            // group can end up with nothing selected.
            if (index > 0) {
                TextView textView1 = (TextView) flowLayout.getChildAt(0);
                if (textView1 != null) {
                    textView1.setTextColor(ContextCompat.getColor(ManufacturerActivity.this, R.color.brand_text_item_normal));
                    textView1.setBackground(ContextCompat.getDrawable(ManufacturerActivity.this, R.drawable.textview_normal_bg));
                    textView1.setTag(R.id.press, false);
                }
            }
            // Written last so the checks above see the state from before the tap.
            view.setTag(R.id.press, !press);
        }
    };

    @Override
    public void initView() {
        // viewDataBinding comes from the base class, inflated from the layout returned by
        // setViewID.
        manufacturerBinding = (ActivityManufacturerBinding) viewDataBinding;
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        Map<String, Integer> map = new HashMap<>();

    }

    @Override
    public void setListener() {
        // left_return and title_tv belong to the shared title bar, so they are found through the
        // root view.
        manufacturerBinding.getRoot().findViewById(R.id.left_return).setOnClickListener(this);
        ((TextView) manufacturerBinding.getRoot().findViewById(R.id.title_tv)).setText("产品中心");

        manufacturerBinding.selectTv.setOnClickListener(this);
        // The right_share slot is reused as a search button: its icon is replaced and a tap opens
        // ProductSearchActivity.
        findViewById(R.id.right_share).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.right_share)).setBackground(ContextCompat.getDrawable(this, R.mipmap.search_icon));
        findViewById(R.id.right_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ManufacturerActivity.this, ProductSearchActivity.class));
            }
        });

        manufacturerBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the brand page, where the filter does not apply. The trigger is
                // hidden, and any popup is dismissed with the trigger reset to its closed look.
                if (tab.getPosition() == 1) {
                    manufacturerBinding.selectTv.setVisibility(View.INVISIBLE);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        manufacturerBinding.selectTv.setTextColor(ContextCompat.getColor(ManufacturerActivity.this, R.color.brand_text_item_normal));
                        manufacturerBinding.selectTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(ManufacturerActivity.this, R.mipmap.shai_xuan_n), null);
                    }
                } else if (tab.getPosition() == 0) {
                    // Returning to the product tab shows the trigger again.
                    manufacturerBinding.selectTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public int setViewID() {
        return R.layout.activity_manufacturer;
    }

    @Override
    public void loadData() {

        // ViewPager2's default offscreen limit leaves page retention to RecyclerView caching.
        manufacturerBinding.viewPager2.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        manufacturerBinding.viewPager2.setAdapter(new FragmentStateAdapter(ManufacturerActivity.this) {
            @Override
            public Fragment createFragment(int position) {
                // The product page's reference is kept so that confirm can pass filters to it.
                if (position == 0) {
                    productFragment = ProductFragment.newInstance("", 0, 3);
                    return productFragment;
                } else if (position == 1) {
                    return new BrandFragment();
                }
                // Reached only for positions outside 0–1, which getItemCount never produces.
                return null;
            }

            @Override
            public int getItemCount() {
                // Fixed at two pages, matching the two tab labels below.
                return 2;
            }
        });

        // attach() links tab selection to paging; the lambda only supplies each tab's label.
        new TabLayoutMediator(manufacturerBinding.tabLayout, manufacturerBinding.viewPager2, (tab, position) -> {
            if (position == 0) {
                tab.setText("产品");
            } else if (position == 1) {
                tab.setText("品牌");
            }
        }).attach();

        // The list is only filled on success; on failure it stays null. The popup reads the list
        // when it is built, and a popup built with no groups is rebuilt on the next open.
        AcademyServiceIml.getInstance().getBrandList(new Callback<BaseT<List<GoodsItemSelectBean>>>() {
            @Override
            public void success(BaseT<List<GoodsItemSelectBean>> listBaseT, Response response) {

                // A popup that is already built keeps its old rows unless it was built with none.
                list = listBaseT.result_data;
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });

    }


    /**
     * Puts the given image URLs into the banner with rounded corners and a circle indicator; taps
     * on the banner do nothing.
     */
    protected void showBanner(List<String> mlist) {
        manufacturerBinding.banner.setAdapter(new ImageNetAdapter(mlist, this))
                .setBannerRound(BannerUtils.dp2px(5))
                .setIndicator(new CircleIndicator(this))
                .setIndicatorNormalWidth(12)
                .setIndicatorSelectedWidth(13)
                .setOnBannerListener((data, position) -> {
                });
    }

    @Override
    protected void onDestroy() {
        // The popup has its own window, so it is dismissed here so that it is not left attached
        // after the activity goes away.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.left_return) {
            finish();
        } else if (view.getId() == R.id.select_tv) {
            // Collapses the app bar without animation, so the tab layout the popup anchors under
            // is in its final place before the popup opens.
            manufacturerBinding.appBar.setExpanded(false, false);
            createPopWindow();
        } else if (view.getId() == R.id.reset) {
            // Climbs three parents from the button to the popup's root RelativeLayout. This
            // depends on the nesting in brand_select_linear, and the cast fails if that layout
            // changes.
            RelativeLayout relativeLayout = (RelativeLayout) view.getParent().getParent().getParent();
            LinearLayout linearLayout2 = (LinearLayout) relativeLayout.findViewById(R.id.brand_linear);
            // Puts every group back to its initial state, as createPopWindow builds it: chip 0
            // selected and all others cleared.
            for (int i = 0; i < linearLayout2.getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) linearLayout2.getChildAt(i);
                LableFlowLayout flowLayout = linearLayout.findViewById(R.id.flow_layout);
                for (int j = 0; j < flowLayout.getChildCount(); j++) {
                    TextView textView = (TextView) flowLayout.getChildAt(j);
                    if (j == 0) {
                        textView.setBackground(ContextCompat.getDrawable(this, R.drawable.textview_blue_bg));
                        textView.setTextColor(Color.WHITE);
                        textView.setTag(R.id.press, true);
                    } else {
                        textView.setBackground(ContextCompat.getDrawable(this, R.drawable.textview_normal_bg));
                        textView.setTextColor(ContextCompat.getColor(this, R.color.brand_text_item_normal));
                        textView.setTag(R.id.press, false);
                    }
                }
            }
        } else if (view.getId() == R.id.confirm) {
            // Uses the same three-level climb to the popup root as reset.
            RelativeLayout relativeLayout = (RelativeLayout) view.getParent().getParent().getParent();
            LinearLayout linearLayout2 = (LinearLayout) relativeLayout.findViewById(R.id.brand_linear);
            String filterGid1 = "", filterGid2 = "", filterGid3 = "";
            for (int i = 0; i < linearLayout2.getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) linearLayout2.getChildAt(i);
                LableFlowLayout flowLayout = linearLayout.findViewById(R.id.flow_layout);
                // The type tag comes from the group's type in list and decides which of the three
                // filters this group fills.
                String type = (String) flowLayout.getTag();
                StringBuilder stringBuilder = new StringBuilder();
                for (int j = 0; j < flowLayout.getChildCount(); j++) {
                    TextView textView = (TextView) flowLayout.getChildAt(j);
                    boolean press = (boolean) textView.getTag(R.id.press);
                    String categoryMajorGid = (String) textView.getTag(R.id.gid);
                    Logger.i("  categoryMajorGid    " + categoryMajorGid);
                    // If the "all" chip is selected, only its gid is taken and the scan stops.
                    // Otherwise every selected chip with a non-empty gid is appended. For example,
                    // chip 0 off, chip 1 (gid a) on and chip 2 (gid b) on give "a,b,".
                    if (j == 0 && press) {
                        stringBuilder.append(categoryMajorGid).append(",");
                        break;
                    } else {
                        if (press && !TextUtils.isEmpty(categoryMajorGid)) {
                            stringBuilder.append(categoryMajorGid).append(",");
                        }
                    }
                }
                String str = stringBuilder.toString();
                if (str != null && str.length() > 0) {
                    // Strips the trailing comma, so "a,b," becomes "a,b". A selected "all" chip
                    // with an empty gid gives "," and becomes "".
                    str = str.substring(0, str.lastIndexOf(","));
                }
                // Groups whose type is not "1", "2" or "3" are ignored. A later group of the same
                // type overwrites an earlier one.
                if ("1".equals(type)) {
                    filterGid1 = str;
                } else if ("2".equals(type)) {
                    filterGid2 = str;
                } else if ("3".equals(type)) {
                    filterGid3 = str;
                }
            }
            // When all three filters are empty, a toast asks the user to choose one and the popup
            // stays open.
            if (TextUtils.isEmpty(filterGid1) && TextUtils.isEmpty(filterGid2) && TextUtils.isEmpty(filterGid3)) {
                Toast.makeText(getApplicationContext(), "请选择筛选条件", Toast.LENGTH_SHORT).show();
                return;
            }
            popupWindow.dismiss();
            if (productFragment == null) {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof ProductFragment) {
                        productFragment = (ProductFragment) fragment;
                    }
                }
            }
            // The popup is closed, so the trigger gets its closed colour and icon back.
            manufacturerBinding.selectTv.setTextColor(ContextCompat.getColor(this, R.color.brand_text_item_normal));
            manufacturerBinding.selectTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.shai_xuan_n), null);
            if (productFragment != null) {
                // Each argument is a comma-separated gid list, or empty for a group with nothing
                // usable selected.
                productFragment.filtrate(filterGid1, filterGid2, filterGid3);
            }
        }
    }

    /**
     * The popup is built lazily on the first tap and reused afterwards, unless it was built with
     * no groups, in which case it is rebuilt on the next tap while closed. Each later tap toggles it,
     * and the trigger's colour and icon follow the open or closed state.
     */
    private void createPopWindow() {
        // The empty-row check catches a popup that was built before the group fetch returned.
        if (popupWindow == null || (!popupWindow.isShowing() && ((LinearLayout) popupWindow.getContentView().findViewById(R.id.brand_linear)).getChildCount() == 0)) {
            // One params object is shared by every chip; its margins are set to the same 5dp
            // values each time.
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow = new PopupWindow();
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Inflated against the root for layout params but not attached, because the popup owns
            // this view.
            View view = LayoutInflater.from(this).inflate(R.layout.brand_select_linear, (ViewGroup) manufacturerBinding.getRoot(), false);
            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.brand_linear);
            // Reset and confirm route into onClick, which finds the popup root from the tapped
            // button.
            view.findViewById(R.id.reset).setOnClickListener(this);
            view.findViewById(R.id.confirm).setOnClickListener(this);
            // With no groups, the popup holds only its buttons and the holder, which makes it
            // eligible to be rebuilt on a later tap.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.brand_item_layout, linearLayout2, false);
                    TextView textView = (TextView) linearLayout.findViewById(R.id.title);
                    textView.setText(list.get(i).title);
                    LableFlowLayout flowLayout = linearLayout.findViewById(R.id.flow_layout);
                    // Confirm reads this tag to choose which filter the group fills.
                    flowLayout.setTag(list.get(i).type);
                    for (int j = 0; j < list.get(i).data.size(); j++) {
                        TextView t = new TextView(this);
                        layoutParams.setMargins(Utils.dip2px(this, 5), Utils.dip2px(this, 5), Utils.dip2px(this, 5), Utils.dip2px(this, 5));
                        t.setLayoutParams(layoutParams);
                        t.setText(list.get(i).data.get(j).name);
                        t.setTextSize(14);
                        t.setOnClickListener(checkItemClickListener);
                        // The gid, index and press tags are what checkItemClickListener, reset and
                        // confirm read back.
                        t.setTag(R.id.gid, list.get(i).data.get(j).gid);
                        t.setTag(R.id.index, j);
                        // The first chip of each group, the "all" chip, starts selected.
                        if (j == 0) {
                            t.setBackground(ContextCompat.getDrawable(this, R.drawable.textview_blue_bg));
                            t.setTextColor(Color.WHITE);
                            t.setTag(R.id.press, true);
                        } else {
                            t.setBackground(ContextCompat.getDrawable(this, R.drawable.textview_normal_bg));
                            t.setTextColor(ContextCompat.getColor(this, R.color.brand_text_item_normal));
                            t.setTag(R.id.press, false);
                        }
                        flowLayout.addView(t);
                    }
                    linearLayout2.addView(linearLayout);
                }
            }
            popupWindow.setContentView(view);
            // Tapping image_holder closes the popup and resets the trigger, as a second trigger
            // tap would.
            view.findViewById(R.id.image_holder).setOnClickListener(view1 -> {
                manufacturerBinding.selectTv.setTextColor(ContextCompat.getColor(this, R.color.brand_text_item_normal));
                manufacturerBinding.selectTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.shai_xuan_n), null);
                popupWindow.dismiss();
            });
        }
        if (!popupWindow.isShowing()) {
            // Opens directly below the tab layout with no offset.
            popupWindow.showAsDropDown(manufacturerBinding.tabLayout, 0, 0);
            manufacturerBinding.selectTv.setTextColor(ContextCompat.getColor(this, R.color.time_blue));
            manufacturerBinding.selectTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.shai_xuan_s), null);
        } else {
            popupWindow.dismiss();
            manufacturerBinding.selectTv.setTextColor(ContextCompat.getColor(this, R.color.brand_text_item_normal));
            manufacturerBinding.selectTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.shai_xuan_n), null);
        }
    }

    /**
     * Sets the activity window's alpha attribute, where 1 is fully opaque and 0 is fully
     * transparent.
     */
    private void setWindowBackgroundAlpha(float alpha) {
        Window mWindow = getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.alpha = alpha;
        mWindow.setAttributes(params);
    }
}
