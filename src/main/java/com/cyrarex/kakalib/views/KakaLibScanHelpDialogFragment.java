/*
 * Shows a fixed scan-help layout as a dialog; it takes no arguments, binds no views and its
 * onClick is empty.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrarex.kakalib.util.KakaLibResourceUtil;

public class KakaLibScanHelpDialogFragment extends KaDialogFragment {
    /**
     * No arguments bundle is set here, so getArguments() returns null in this fragment.
     */
    public static KakaLibScanHelpDialogFragment newInstance() {
        return new KakaLibScanHelpDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(),
                "kakalib_scan_help_dialog", 2130903067), container, false);
    }

    @Override
    public void onClick(View v) {

    }
}
