/*
 * Shows the used-coupon rows in a RecyclerView, with a no-data layout when there are none. Callers
 * may push rows through updateData before or after the view exists: before it exists they are only
 * stored, and onCreateView replays the stored list once the adapter is built, so the order of the
 * two calls does not matter.
 */
package com.sytenia.bonedict.ui.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.result.QueryCouponClassResult;
import com.sytenia.bonedict.ui.user.CouponActivity;
import com.sytenia.bonedict.ui.user.adapter.UsedCouponRecyclerViewAdapter;

import java.util.List;

/**
 * 已使用优惠券Fragment
 */
public class UsedCouponFragment extends Fragment {

    private Context mContext;
    /**
     * Stays null until onCreateView runs initData; updateData treats that null as the sign that
     * the views are not built yet.
     */
    private UsedCouponRecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    TextView tvNoData;
    RelativeLayout rlNoData;
    /**
     * The last list passed to updateData, kept so that onCreateView can show rows that arrived
     * before the view existed.
     */
    private List<QueryCouponClassResult.ResultDataBean.UsedBean> usedBeanList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a CouponActivity, and any other host throws
        // ClassCastException on attach; the reference is then kept only as a plain Context for the
        // adapter and layout manager.
        mContext = (CouponActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unused_coupon, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvNoData = view.findViewById(R.id.tv_no_data);
        rlNoData = view.findViewById(R.id.rl_no_data);

        // initData has to run before the replay below, because updateData returns early while
        // adapter is still null and would only store the rows again.
        initData();
        if (usedBeanList != null) {
            updateData(usedBeanList);
        }

        return view;
    }

    private void initData() {
        adapter = new UsedCouponRecyclerViewAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Before onCreateView the rows are only kept, and onCreateView hands them over. A null or
     * empty list shows the no-data layout; a list with at least one item hides it.
     */
    public void updateData(List<QueryCouponClassResult.ResultDataBean.UsedBean> usedBeanList) {
        this.usedBeanList = usedBeanList;
        if (adapter == null) {
            return;
        }
        adapter.updateData(usedBeanList);
        if (usedBeanList != null && usedBeanList.size() > 0) {
            rlNoData.setVisibility(View.GONE);
        } else {
            rlNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
