/*
 * Shows a server-error dialog with an error message, a product code and a button that opens a
 * search list and then closes the dialog. newInstance packs both strings into the arguments, and
 * onCreateView writes them to the title and barcode views. The create, resume, pause and destroy
 * callbacks each report the same pageName to UserTrackHelper, and the button reports pageName plus
 * "_search".
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;

public class KakaLibServerErrorDialogFragment extends KaDialogFragment {

    /**
     * Shared by all four lifecycle tracking calls and the button event name, so changing it
     * renames every reported page and click.
     */
    private String pageName = "huoyansdk_barcode_nobarcode";

    public static KakaLibServerErrorDialogFragment newInstance(String errorString, String productCode) {
        KakaLibServerErrorDialogFragment dialog = new KakaLibServerErrorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Error", errorString);
        bundle.putString("productCode", productCode);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each lifecycle callback calls super first and then reports the page, keeping the
        // tracking calls in lifecycle order.
        UserTrackHelper.onCreatePage(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        UserTrackHelper.onResumePage(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        UserTrackHelper.onPausePage(pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserTrackHelper.onDestroyPage(pageName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Keys must match newInstance; a missing key gives null and shows empty text.
        String errorString = getArguments().getString("Error");
        String productCode = getArguments().getString("productCode");
        View v = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(),
                "kakalib_product_server_error_dialog", 2130903066), container, false);

        ((TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "textViewProductErrorTitle", 2131361889))).setText(errorString);
        ((TextView) v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "textViewProductErrorBarcode", 2131361890))).setText(productCode);
        v.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "buttonProductError2Search", 2131361891)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserTrackHelper.onButtonClick(pageName + "_search");
                // The search screen is started with null as the second argument, and the dialog is
                // dismissed only after that launch call returns.
                KakaLibCallTaoBaoClientUtil.goTaobaoClientSearchListActivity(getActivity(), null);
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void onClick(View v) {

    }

}
