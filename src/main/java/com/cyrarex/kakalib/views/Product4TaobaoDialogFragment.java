/*
 * Shows a scanned product's title, picture, offline and online prices, and a hint comparing the
 * two. newInstance refuses a null result and serializes it into the arguments. onCreateView
 * deserializes it, parses both prices after dropping their last character, and hides the price
 * rows and the hint according to the parsed values. The picture goes through an injected
 * ImageBinder when both it and a picture URL exist. Clicks on the root view are forwarded to the
 * listener given to setOnClickListener.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.taobao.imagebinder.ImageBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.sytenia.bonedict.R;

public class Product4TaobaoDialogFragment extends Fragment implements View.OnClickListener {
    public final static String TAG = "ProductDialogFragment";
    /**
     * Filled from the arguments in onCreateView and read only there.
     */
    private TBBarcodeResult mProductInfo;

    /**
     * Neither the binder nor the listener is kept in the arguments; the binder must be set before
     * the view is created, while the listener is looked up on each click.
     */
    private ImageBinder mImageBinder;
    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    public void setImageBinder(ImageBinder imageBinder) {
        mImageBinder = imageBinder;
    }

    /**
     * Returns null for null input, so callers must check the result before showing it.
     */
    public static Product4TaobaoDialogFragment newInstance(TBBarcodeResult productInfo) {
        if (productInfo == null) {
            return null;
        }
        Product4TaobaoDialogFragment dialog = new Product4TaobaoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", productInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mProductInfo = (TBBarcodeResult) getArguments().getSerializable("product");
        float offlinePrice = 0;
        // Each price string is expected to carry one trailing character that is cut off, e.g.
        // "12.5x" gives 12.5. Null, empty or unparsable values throw, are caught and leave 0,
        // which the code below treats as no price.
        try {
            offlinePrice = Float
                    .valueOf(mProductInfo.getOffline().substring(0, mProductInfo.getOffline().length() - 1));
        } catch (Exception e) {
        }
        float onlinePrice = 0;
        try {
            onlinePrice = Float
                    .valueOf(mProductInfo.getOnline().substring(0, mProductInfo.getOnline().length() - 1));
        } catch (Exception e) {
        }
        View view = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(),
                "kakalib_product_4_taobao_info_dialog", R.array.subject_home_rank), container, false);
        View offlineContainer = view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "offlinepricecontainer",
                2131361883));
        // The offline row is shown only for a positive price.
        if (offlinePrice > 0) {
            ((TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "product_offline_price",
                    com.view.text.R.integer.mtrl_chip_anim_duration)))
                    .setText("￥" + offlinePrice);
            offlineContainer.setVisibility(View.VISIBLE);
        } else {
            offlineContainer.setVisibility(View.GONE);
        }
        TextView onLineSave = (TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
                "product_online_price_hint", com.core.util.R.integer.status_bar_notification_info_maxnum));
        // The hint needs both prices positive. If online is cheaper, the saving is formatted whole
        // above 10 (offline 25, online 12 gives "13") and otherwise to two decimals (offline 8,
        // online 5.5 gives "2.50"). If online is at least double offline, a fixed message shows.
        // Otherwise, e.g. offline 10 and online 15, the hint is hidden.
        if (onlinePrice > 0 && offlinePrice > 0) {
            onLineSave.setVisibility(View.VISIBLE);
            if (onlinePrice < offlinePrice) {
                float result = offlinePrice - onlinePrice;
                String save;
                if (result > 10) {
                    save = String.format("%.0f", result);
                } else {
                    save = String.format("%.2f", result);
                }
                onLineSave.setText(String.format(getResources()
                        .getString(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_save",
                                com.core.util.R.dimen.abc_action_bar_overflow_padding_start_material)), save));
            } else if (onlinePrice >= (offlinePrice * 2)) {
                onLineSave.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_pieces",
                        com.core.util.R.dimen.abc_action_bar_stacked_max_height));
            } else {
                onLineSave.setVisibility(View.GONE);
            }
        } else {
            onLineSave.setVisibility(View.GONE);
        }
        TextView onlinePrice2 = (TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
                "product_online_price", com.view.text.R.integer.show_password_duration));
        // Only exactly 0, which includes a failed parse, hides the online row; any other value is
        // shown with the currency sign.
        if (onlinePrice == 0) {
            view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "onlinepricecontainer",
                    com.view.text.R.integer.mtrl_tab_indicator_anim_duration_ms))
                    .setVisibility(View.GONE);
        } else {
            onlinePrice2.setText("￥" + onlinePrice);
        }
        ImageView loading = (ImageView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
                "product_loadingImageView", com.view.text.R.integer.mtrl_card_anim_delay_ms));
        // A placeholder icon is used when there is no picture URL or no binder was injected.
        if (mProductInfo.getPic() == null || mImageBinder == null) {
            loading.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_goods_icon",
                    com.view.text.R.animator.mtrl_fab_transformation_sheet_expand_spec));
        } else {
            // Swaps the 60x60 suffix for the 170x170 one to load a larger image; a URL without
            // that suffix is used unchanged.
            String pic = mProductInfo.getPic().replace("_60x60.jpg", "_170x170.jpg");
            KakaLibLog.Logi(TAG, "pic is =" + pic);
            mImageBinder.setImageDrawable(pic, loading);
        }

        TextView title = (TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
                "dialog_product_title", com.view.text.R.integer.mtrl_card_anim_duration_ms));
        // String.valueOf turns a null keyword into the text "null" rather than throwing.
        title.setText(String.valueOf(mProductInfo.getKeyword()));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The whole root view becomes the click target, routed through this class's onClick.
        if (view != null) {
            view.setOnClickListener(this);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

}
