/*
 * Shows a user's score history as a RecyclerView list in which every row is a data-binding layout.
 * Pages from the server are appended through addData, which picks a full refresh or a range
 * insert. onCreateViewHolder inflates the binding into a shared BindingHolder, and
 * onBindViewHolder hands that binding the bean for the row. The static scoreDetail binding adapter
 * formats the score text that the row layout displays.
 */
package com.sytenia.bonedict.ui.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ItemMytaskDetialLayoutBinding;
import com.sytenia.bonedict.ui.home.adapter.BindingHolder;
import com.sytenia.bonedict.ui.integral.bean.QueryScoreHistoryBean;

import java.util.ArrayList;
import java.util.List;

public class PointDetailAdapter extends RecyclerView.Adapter<BindingHolder>{

    /**
     * Created empty in the constructor and never null; getDataList returns this same list, so
     * callers who change it must notify the adapter themselves.
     */
    private List<QueryScoreHistoryBean.ResultDataBean> dataList;

    private LayoutInflater inflater;
    private Context context;

    public PointDetailAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = new ArrayList<>();

    }

    /**
     * 返回适配器里的数据源
     */
    public List<QueryScoreHistoryBean.ResultDataBean> getDataList() {
        return dataList;
    }

    public void addData(List<QueryScoreHistoryBean.ResultDataBean> data){
        // The old size is where the new rows begin, e.g. 20 existing plus 10 new gives
        // notifyItemRangeInserted(20, 10); an empty list gets a full refresh instead.
        int sourcePos = dataList.size();
        dataList.addAll(data);
        if (sourcePos == 0){
            notifyDataSetChanged();
        }else{
            notifyItemRangeInserted(sourcePos, data.size());
        }
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMytaskDetialLayoutBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_mytask_detial_layout, parent, false);
        return new BindingHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        QueryScoreHistoryBean.ResultDataBean bean = dataList.get(position);
        ItemMytaskDetialLayoutBinding binding = (ItemMytaskDetialLayoutBinding) holder.getBinding();
        binding.setData(bean);
        // Applies the binding at once, so a recycled row is not drawn with its previous bean for a
        // frame.
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 积分显示
     */
    @BindingAdapter({"scoreDetail"})
    public static void scoreDetail(TextView textView, int score) {
        // Zero and positive scores get a plus sign and negatives keep their own minus, e.g. 5 ->
        // "+5", 0 -> "+0", -3 -> "-3".
        if (score >= 0) {
            textView.setText("+" + score);
        } else {
            textView.setText("" + score);
        }
    }
}
