/*
 * Builds a dialog from its fragment arguments: newInstance stores the number and the trace list in
 * a Bundle, and onCreateView inflates the layout by resource name, writes the number and adds one
 * text line per trace in list order.
 */
package com.cyrarex.kakalib.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.kakalib.express.ExpressResult;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;

import java.util.ArrayList;

/**
 * Shows a scanned express (waybill) number with the traces of its parcel.
 */
public class ExpressDialogFragment extends KaDialogFragment {

    public static ExpressDialogFragment newInstance(String expressNo, ArrayList<ExpressResult> expressData, int type) {
        ExpressDialogFragment fragment = new ExpressDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than fields, so the platform can recreate the fragment with
        // the same data.
        args.putString("expressNo", expressNo);
        args.putSerializable("expressData", expressData);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String expressNo = getArguments().getString("expressNo");
        ArrayList<ExpressResult> traces = (ArrayList<ExpressResult>) getArguments().getSerializable("expressData");
        View view = inflater.inflate(KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_express_dialog"),
                container, false);
        ((TextView) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "express_no"))).setText(expressNo);
        LinearLayout list = (LinearLayout) view.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "express_traces"));
        // Without traces only the number is shown.
        if (traces != null) {
            for (ExpressResult trace : traces) {
                // Inflated against the list with attachToRoot false, so the row gets the list's
                // layout params, then added by hand; each row shows ExpressResult.toString, time
                // then description.
                TextView line = (TextView) inflater.inflate(
                        KakaLibResourceUtil.getLayoutIdByName(getActivity(), "kakalib_express_trace_item"), list, false);
                line.setText(trace.toString());
                list.addView(line);
            }
        }
        return view;
    }
}
