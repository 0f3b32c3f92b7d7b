/*
 * Shows coupons that have not been used in a RecyclerView, with rows handed in from outside
 * through updateData. The rows and the isFromOrder flag are kept in fields, so data that arrives
 * before the view exists is applied once onCreateView has built the adapter. A null or empty list
 * shows the no-data layout instead of rows.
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
import com.sytenia.bonedict.ui.user.adapter.UsableCouponRecyclerViewAdapter;

import java.util.List;

public class UsableCouponFragment extends Fragment {

    private Context mContext;
    private UsableCouponRecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    RelativeLayout rlNoData;
    TextView tvNoData;
    /**
     * Last rows and flag given to updateData, kept so onCreateView can apply them to the view it
     * creates.
     */
    private List<QueryCouponClassResult.ResultDataBean.NotUsedBean> usableCouponList;
    private boolean isFromOrder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a CouponActivity; any other host throws
        // ClassCastException when the fragment is attached.
        mContext = (CouponActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unused_coupon, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvNoData = view.findViewById(R.id.tv_no_data);
        rlNoData = view.findViewById(R.id.rl_no_data);
        // Builds the adapter before the stored rows are applied, so the updateData call below gets
        // past its null check.
        initData();
        if (usableCouponList != null) {
            updateData(usableCouponList, isFromOrder);
        }
        return view;
    }

    private void initData() {
        adapter = new UsableCouponRecyclerViewAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Before onCreateView the rows are only kept, and onCreateView hands them over. A null or
     * empty list shows the no-data layout.
     */
    public void updateData(List<QueryCouponClassResult.ResultDataBean.NotUsedBean> usableCouponList, boolean isFromOrder) {
        this.usableCouponList = usableCouponList;
        this.isFromOrder = isFromOrder;
        // The adapter is null only before the first onCreateView; in that case the rows stay in
        // the fields until onCreateView applies them.
        if (adapter == null) {
            return;
        }
        adapter.upDateData(usableCouponList, isFromOrder);
        // For example, a list of 3 coupons hides rlNoData, while null or 0 coupons shows it.
        if (null != usableCouponList && usableCouponList.size() > 0) {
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
