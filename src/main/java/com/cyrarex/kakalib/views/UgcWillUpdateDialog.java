/*
 * Shows a barcode behind a localized label in a dialog. newInstance stores the code under "code".
 * onCreateView reads it and sets the text to the label, a colon and a space, then the code, so a
 * label L and code "123" give "L: 123".
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.sytenia.bonedict.R;

public class UgcWillUpdateDialog extends KaDialogFragment {
    private String mCode;

    /**
     * Android recreates fragments through this public no-argument constructor, so the code must
     * come from the arguments set in newInstance.
     */
    public UgcWillUpdateDialog() {

    }

    public static UgcWillUpdateDialog newInstance(String code) {
        UgcWillUpdateDialog dialog = new UgcWillUpdateDialog();
        Bundle args = new Bundle();
        args.putString("code", code);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mCode = getArguments().getString("code");
        View view = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(),
                "kakalib_dialog_ugc_will_update", R.array.msg_text), container, false);
        TextView code = (TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "barCode", 2131361833));
        // String concatenation turns a null code into "L: null" instead of throwing.
        String info = getResources().getString(
                KakaLibResourceUtil.getStringIdByName(getActivity(), "kakalib_ugc_bar",
                        com.core.util.R.dimen.abc_action_bar_subtitle_top_margin_material))
                + ": "
                + mCode;
        code.setText(info);
        return view;
    }
}
