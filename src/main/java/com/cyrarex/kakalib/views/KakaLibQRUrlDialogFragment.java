/*
 * Shows a URL read from a QR code in a dialog, with a copy button, a check-status line and a
 * loading animation while a check runs. newInstance stores the URL in the arguments. onCreateView
 * reads it, binds the views and, depending on network availability at that moment, shows either
 * the checking state or the network-error state. Outside code later passes the check result to
 * updateStatusUrlResult, which stops the animation, may replace the URL and picks a black, white
 * or unknown presentation. The url field is shared by the copy button and onClick, so both act on
 * the latest URL.
 */
package com.cyrarex.kakalib.views;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.ToastUtil;
import com.cyrarex.kakalib.util.common.NetWork;
import com.sytenia.bonedict.R;

public class KakaLibQRUrlDialogFragment extends KaDialogFragment {
    private ImageView qrUrlImg;
    private ImageView qrUrlSafeStatusImageView;
    private ImageView loadingImageView;
    private TextView qrUrlTextView;
    private TextView qrURlSafeStatusTextView;
    /**
     * Starts as the argument value and is overwritten by non-empty result content, so copying and
     * browser opening always use the latest value rather than the original argument.
     */
    private String url;
    /**
     * Sampled once when the view is created; it only decides the initial state and is never
     * rechecked.
     */
    private boolean networkError;

    /**
     * The URL travels in the arguments under "url", and onCreateView reads the same key; changing
     * one key without the other yields a null URL.
     */
    public static KakaLibQRUrlDialogFragment newInstance(String url) {
        KakaLibQRUrlDialogFragment dialog = new KakaLibQRUrlDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        dialog.setArguments(bundle);
        return dialog;
    }
    /**
     * 判断Fragment的View是否已经销毁?
     */
    private boolean destroyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reset on every view creation, because onDestroyView sets it and a recreated view of the
        // same instance would otherwise ignore every later result.
        destroyView = false;
        url = getArguments().getString("url");
        networkError = !NetWork.isNetworkAvailable(getActivity());
        View view = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(),
                "kakalib_dialog_qr_url_result", R.array.msg_img), container, false);
        qrUrlImg = (ImageView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_url_icon", 2131361827));
        qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_text_icon", 2130837591));
        qrUrlSafeStatusImageView = (ImageView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_url_icon_safe_status", 2131361828));
        // The status badge stays hidden until a result or a network error decides which badge to
        // show.
        qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
        loadingImageView = (ImageView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "loadingImageView", 2131361832));
        qrUrlTextView = (TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dailog_qr_content", 2131361825));
        qrUrlTextView.setText(url);
        qrUrlTextView.setTextColor(Color.BLUE);
        qrURlSafeStatusTextView = (TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dailog_qr_url_status", 2131361831));
        ImageButton btn = (ImageButton) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_text_copy", 2131361826));

        //添加 copy 按钮
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the current url field, so after a result with content it copies the
                // replaced text; the copy outcome picks the success or error toast.
                if (KaKaLibUtils.copyTextToClipboard(getActivity(), url)) {
                    ToastUtil.toastShortMsg(getActivity(), KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_copyed",
                            com.core.util.R.dimen.abc_button_inset_horizontal_material));
                } else {
                    ToastUtil.toastShortMsg(getActivity(), KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_copyError",
                            com.core.util.R.dimen.abc_button_inset_vertical_material));
                }
            }
        });
        // With a network the animation starts and the dialog waits for updateStatusUrlResult;
        // without one the error state is shown at once and the animation is never started.
        if (!networkError) {
            updateStatusChecking();
        } else {
            updateStatusNetworkError();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set after super so that updateStatusUrlResult can drop results arriving after the view
        // is gone, when the view fields still point at the discarded hierarchy.
        destroyView = true;
    }

    /**
     * Needs the views from onCreateView. It sets gray checking text, shows and starts the loading
     * animation, shows the web icon and hides the status badge.
     */
    public void updateStatusChecking() {
        qrURlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_safe_checking",
                com.core.util.R.dimen.abc_cascading_menus_min_smallest_width));
        qrURlSafeStatusTextView.setTextColor(KakaLibResourceUtil.getColorByName(getActivity(), "kakalib_color_gray",
                R.color.ActionBarForegroundColor));
        loadingImageView.setVisibility(View.VISIBLE);
        // The loading image's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getDrawable();
        animationDrawable.start();
        qrUrlImg.setImageResource(
                KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_web_icon", 2130837607));
        qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Entry point for the check result. For a non-null result isUrlBlack is tested first, so a
     * result flagged both black and white is shown as black. Black shows red text, the black icon
     * and no badge; white shows gray text with the white badge; neither shows gray text with the
     * unknown badge.
     */
    public void updateStatusUrlResult(DBarcodeInfoResult barCodeInfo) {
        // Results that arrive after the view is destroyed, or while the fragment has no activity
        // or is detached, are ignored without touching any view.
        if (destroyView || getActivity() == null || isDetached()) {
            return;
        }
        // The animation is stopped before the null check, so a failed check also ends the loading
        // state.
        loadingImageView.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImageView.getDrawable();
        animationDrawable.stop();
        // A null result is treated like a missing network and shows the error state.
        if (barCodeInfo == null) {
            updateStatusNetworkError();
            return;
        }
        // Null or empty content keeps the previous URL; non-empty content replaces both the shown
        // text and the url used by copy and onClick.
        if (!TextUtils.isEmpty(barCodeInfo.getContent())) {
            qrUrlTextView.setText(barCodeInfo.getContent());
            url = barCodeInfo.getContent();
        }
        if (barCodeInfo.isUrlBlack()) {
            qrURlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_black",
                    com.core.util.R.dimen.abc_control_corner_material));
            qrURlSafeStatusTextView.setTextColor(Color.RED);
            qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_black_icon", 2130837605));
            qrUrlSafeStatusImageView.setVisibility(View.INVISIBLE);
        } else {
            qrUrlImg.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_web_icon", 2130837607));
            qrUrlSafeStatusImageView.setVisibility(View.VISIBLE);
            KakaLibLog.Logd("TAG", "getActivity() ==" + getActivity());
            qrURlSafeStatusTextView.setTextColor(KakaLibResourceUtil.getColorByName(getActivity(), "kakalib_color_gray",
                    R.color.ActionBarForegroundColor));
            if (barCodeInfo.isUrlWhite()) {
                qrURlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_white",
                        com.core.util.R.dimen.abc_control_inset_material));
                qrUrlSafeStatusImageView.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_white", 2130837608));
            } else {
                qrURlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_unknow",
                        com.core.util.R.dimen.abc_control_padding_material));
                qrUrlSafeStatusImageView.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_unknown", 2130837606));
            }
        }

    }

    /**
     * Reached from onCreateView when offline and from updateStatusUrlResult on a null result. It
     * sets only the badge and the message, so the text color and main icon keep whatever an
     * earlier state set.
     */
    private void updateStatusNetworkError() {
        qrUrlSafeStatusImageView.setVisibility(View.VISIBLE);
        qrURlSafeStatusTextView.setText(KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_url_safe_checking_netwrong",
                com.core.util.R.dimen.abc_config_prefDialogWidth));
        qrUrlSafeStatusImageView.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_url_unknown", 2130837606));
    }

    /**
     * Opens the current url field, which may already hold content from a check result instead of
     * the argument.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        KaKaLibUtils.openAnUrlByBrowser(getActivity(), url);
    }
}
