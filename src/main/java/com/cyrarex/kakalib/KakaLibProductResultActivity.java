/*
 * Shows the product from a barcode lookup, read from the intent extra KEY_OF_PRODUCT, in a
 * Product4TaobaoDialogFragment. The activity owns one ImagePoolBinder: it creates it in onCreate,
 * shares it with the fragment, and destroys it in onDestroy. It also drives a button that opens or
 * downloads the app named by the kakalib_kaka_package_name string. A promo line below it is hidden
 * unless KaKaLibUtils.readHuoyanPRMsg returns non-empty text.
 */
package com.cyrarex.kakalib;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.taobao.imagebinder.ImagePoolBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.core.util.R;
import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;
import com.cyrarex.kakalib.views.Product4TaobaoDialogFragment;

public class KakaLibProductResultActivity extends BaseFragmentActivity {
    /**
     * The same key names both the intent extra that holds the serialized TBBarcodeResult and the
     * tag of the product fragment.
     */
    public static final String KEY_OF_PRODUCT = "KEY_OF_PRODUCT";
    protected static final String TAG = "KakaLibProductResultActivity";
    /**
     * Stays null when onCreate finishes early because the extra is missing, which is why onDestroy
     * checks it.
     */
    private ImagePoolBinder mImageBinder;

    public ImagePoolBinder getmImageBinder() {
        return mImageBinder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class also tracks the create event for this page.
        setPageName("BarcodeProductMsg");
        super.onCreate(savedInstanceState);
        setContentView(KakaLibResourceUtil.getLayoutIdByName(this, "kakalib_product_result_activity", 2130903065));
        TBBarcodeResult productInfo = (TBBarcodeResult) getIntent().getSerializableExtra(KEY_OF_PRODUCT);

        // Without a product there is nothing to show, so the activity closes before the binder or
        // the fragment is created.
        if (productInfo == null) {
            finish();
            return;
        }
        mImageBinder = new ImagePoolBinder(this.getClass().getName(),
                this.getApplication(), 1, 0);
        // 展示产品信息
        this.showProductMessageFragment(productInfo);
        // The promo divider and text start hidden; checkHuoyanPRMsg makes them visible only when a
        // message exists.
        findViewById(KakaLibResourceUtil.getIdByName(this, "viewHuoyanLine2", R.id.viewHuoyanLine2)).setVisibility(View.GONE);
        findViewById(KakaLibResourceUtil.getIdByName(this, "textViewMsgFromKakaServer", R.id.textViewMsgFromKakaServer)).setVisibility(View.GONE);
        checkHuoyanPRMsg();
    }

    @Override
    protected void onResume() {
        Button buttonDownloadHuoyan = (Button) findViewById(
                KakaLibResourceUtil.getIdByName(KakaLibProductResultActivity.this, "buttonDownloadHuoyan", R.id.buttonDownloadHuoyan));
        // Checked again on every resume, so the label and click action follow an install or
        // uninstall that happened while the user was away. The final value is captured by the
        // listener until the next resume.
        final boolean isHuoyanInstalled = KaKaLibUtils.isAppInstalled(KakaLibProductResultActivity.this,
                getString(KakaLibResourceUtil.getStringIdByName(KakaLibProductResultActivity.this, "kakalib_kaka_package_name", R.dimen.abc_action_bar_content_inset_with_nav)));
        if (isHuoyanInstalled) {
            buttonDownloadHuoyan.setText(KakaLibResourceUtil.getStringIdByName(KakaLibProductResultActivity.this, "kakalib_huoyan_ad_open",
                    R.dimen.abc_button_padding_horizontal_material));
        } else {
            buttonDownloadHuoyan.setText(KakaLibResourceUtil.getStringIdByName(KakaLibProductResultActivity.this, "kakalib_huoyan_ad_download",
                    R.dimen.abc_button_padding_vertical_material));
        }
        buttonDownloadHuoyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KakaLibLog.Logd(TAG, "huoyan button clicked");
                if (isHuoyanInstalled) {
                    // 如果已经安装，则启动该app
                    KaKaLibUtils.openApp(KakaLibProductResultActivity.this,getString(KakaLibResourceUtil.getStringIdByName(KakaLibProductResultActivity.this, "kakalib_kaka_package_name",R.dimen.abc_action_bar_content_inset_with_nav)));
                } else {
                    //打点 微淘扫一扫结果页，点击下载火眼埋点
                    UserTrackHelper.onButtonClick("huoyansdk_barcode_tb_down");
                    // 如果没安装，则到浏览器打开apk下载商店中火眼下载链接
                    KaKaLibUtils.openAnUrlByBrowser(KakaLibProductResultActivity.this, getString(
                            KakaLibResourceUtil.getStringIdByName(KakaLibProductResultActivity.this, "kakalib_url_huoyan_apk_download",
                                    R.dimen.abc_action_bar_content_inset_material)));
                }
            }
        });

        // The superclass call comes after the button setup, so the base class's resume tracking
        // runs last.
        super.onResume();
    }

    /**
     * 检查该版本是否需要在结果页展示火眼下载信息
     */
    private void checkHuoyanPRMsg(){
        String prMsg = KaKaLibUtils.readHuoyanPRMsg(this);
        KakaLibLog.Logd(TAG, "系统当前宣传文案"+prMsg);
        if(!TextUtils.isEmpty(prMsg)){
            // Any exception while showing the message is swallowed, and the views keep whatever
            // visibility they had reached.
            try {
                findViewById(KakaLibResourceUtil.getIdByName(KakaLibProductResultActivity.this, "viewHuoyanLine2", R.id.viewHuoyanLine2)).setVisibility(View.VISIBLE);
                findViewById(KakaLibResourceUtil.getIdByName(this, "textViewMsgFromKakaServer", R.id.textViewMsgFromKakaServer)).setVisibility(View.VISIBLE);
                ((TextView)(findViewById(KakaLibResourceUtil.getIdByName(KakaLibProductResultActivity.this, "textViewMsgFromKakaServer", R.id.textViewMsgFromKakaServer)))).setText(prMsg);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    @Override
    protected void onDestroy() {
        KakaLibLog.Logi(TAG, "------onDestroy");
        super.onDestroy();
        // super.onDestroy runs first; the binder is released only if onCreate got far enough to
        // create it.
        if (getmImageBinder() != null) {
            getmImageBinder().destroy();
        }
    }

    /**
     * 显示产品
     */
    private void showProductMessageFragment(final TBBarcodeResult productInfo) {

        if (null != productInfo) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Product4TaobaoDialogFragment product4TaobaoDialogFragment = Product4TaobaoDialogFragment.newInstance(productInfo);
            // The fragment shares the activity's binder rather than owning one, so it must not
            // outlive this activity's onDestroy.
            product4TaobaoDialogFragment.setImageBinder(getmImageBinder());
            product4TaobaoDialogFragment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打开淘宝的搜索界面
                    //打点: 点‘跳转淘宝搜索列表页’
                    UserTrackHelper.onButtonClick("huoyansdk_barcode_tb_search");
                    // The click is tracked first, and then the product keyword is passed to the
                    // search; ActivityNotFoundException is caught so a missing target app does not
                    // crash the page.
                    try {
                        KakaLibCallTaoBaoClientUtil.goTaobaoClientSearchListActivity(KakaLibProductResultActivity.this, productInfo.getKeyword());
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Added into the containerOfProductMsg view under the KEY_OF_PRODUCT tag.
            ft.add(KakaLibResourceUtil.getIdByName(this, "containerOfProductMsg", R.id.containerOfProductMsg), product4TaobaoDialogFragment, KEY_OF_PRODUCT);
            ft.commit();

        }

    }

}
