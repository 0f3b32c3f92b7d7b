/*
 * Shows plain text read from a QR code, with a copy-to-clipboard button. newInstance stores the
 * text under "text". onCreateView reads it into mText, passes it to
 * KaKaLibUtils.setTextViewFilterUrl for display, and wires the copy button to copy mText and toast
 * the outcome. The class's own onClick does nothing.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.ToastUtil;
import com.sytenia.bonedict.R;

/**
 * 二维码内容为文本的content
 */


public class KakaLibQrTextDialogFragment extends KaDialogFragment implements
        View.OnClickListener {
    /**
     * Filled in onCreateView from the arguments; the copy listener reads it at click time, so it
     * is null until the view has been created.
     */
    private String mText;

    /**
     * Android recreates fragments through this public no-argument constructor, so data must come
     * through the arguments set in newInstance rather than through constructor parameters.
     */
    public KakaLibQrTextDialogFragment() {
    }

    public static KakaLibQrTextDialogFragment newInstance(String text) {
        KakaLibQrTextDialogFragment dialog = new KakaLibQrTextDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The key must match the one written in newInstance.
        mText = getArguments().getString("text");
        View view = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(),
                "kakalib_dialog_qr_text_result", R.array.conference_status), container, false);
        ImageView qrpic = (ImageView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_product_img", 2131361823));
        qrpic.setImageResource(KakaLibResourceUtil.getDrawableIdByName(getActivity(), "kakalib_text_icon", 2130837591));
        TextView qrText = (TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "dailog_qr_content", 2131361825));
        // Display goes through the helper rather than plain setText; whatever the helper does to
        // the shown text, the copy button still copies the raw mText.
        KaKaLibUtils.setTextViewFilterUrl(getActivity(), qrText, mText);
        ImageButton copyBtn = (ImageButton) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "qr_text_copy", 2131361826));
        // 添加 copy 按钮
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean returned by the copy decides whether the success or the error toast
                // appears.
                if (KaKaLibUtils.copyTextToClipboard(getActivity(), mText)) {
                    ToastUtil.toastShortMsg(getActivity(),
                            KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_copyed",
                                    com.core.util.R.dimen.abc_button_inset_horizontal_material));
                } else {
                    ToastUtil.toastShortMsg(getActivity(),
                            KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_copyError",
                                    com.core.util.R.dimen.abc_button_inset_vertical_material));
                }
            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
