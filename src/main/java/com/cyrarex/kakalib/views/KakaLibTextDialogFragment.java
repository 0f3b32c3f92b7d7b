/*
 * Shows one message string in a TextView, with an optional caller-chosen color and size.
 * newInstance stores the message under "Text". setTextColor and setTextSize only fill fields that
 * onCreateView reads once, so they affect the view only when called before it is created.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.sytenia.bonedict.R;

/**
 * 只包含一个textview的简单dialog
 */
public class KakaLibTextDialogFragment extends KaDialogFragment {

    // 设置字体颜色
    private int textColor;
    // 设置字体大小
    private int textSize;

    public void setTextColor(int mTextColor) {
        this.textColor = mTextColor;
    }

    public void setTextSize(int mTextSize) {
        this.textSize = mTextSize;
    }

    public static KakaLibTextDialogFragment newInstance(String msg) {
        KakaLibTextDialogFragment dialog = new KakaLibTextDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Text", msg);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Read with the same key newInstance writes; a null message shows empty text.
        String text = getArguments().getString("Text");
        View view = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(),
                "kakalib_one_text_msg_dialog", R.array.sick4_list), container, false);
        TextView textView = (TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "aaa", 2131361876));
        // opaque ARGB colors are negative ints, so any non-zero value counts as set
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
        // A zero or negative size keeps the size set by the layout; for example, 16 sets 16 and 0
        // leaves it unchanged.
        if (textSize > 0) {
            // 单位sp
            textView.setTextSize(textSize);
        }
        textView.setText(text);
        return view;
    }
}
