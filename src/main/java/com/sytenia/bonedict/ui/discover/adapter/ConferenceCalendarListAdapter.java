/*
 * ListView adapter that shows conference entries using the same row layout as the recycler
 * version. updateData swaps in a new list and notifies the view. getView inflates a row only when
 * none is offered for recycling, keeps the ViewHolder in the view's tag so later calls skip the
 * lookups, and then rebinds every text field. Tapping a row opens ConferenceDetailActivity with
 * that entry's gid and favourite flag.
 */
package com.sytenia.bonedict.ui.discover.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.ConferenceDetailActivity;
import com.sytenia.bonedict.ui.discover.model.ConferenceCalendarConfListResult;

import java.util.ArrayList;
import java.util.List;

public class ConferenceCalendarListAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before the first updateData.
     */
    private List<ConferenceCalendarConfListResult.ResultDataBean.ConfListBean> list = new ArrayList<>();
    public ConferenceCalendarListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void updateData(List<ConferenceCalendarConfListResult.ResultDataBean.ConfListBean> list){
        // Keeps the caller's list reference itself, so changes the caller makes later show up here
        // on the next redraw.
        this.list = list;
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row exists; new rows get a holder stored in their
        // tag, and recycled rows reuse it.
        if (convertView==null){
            convertView = View.inflate(mContext, R.layout.conference_calendar_list_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        //仅显示几号
        holder.dayTime.setText(list.get(position).getDate().split("-")[2]+"日");
        holder.sponsor.setText(list.get(position).getSponsor());
        holder.title.setText(list.get(position).getTitle());
        holder.content.setText(list.get(position).getDetail());
        holder.location.setText(list.get(position).getLocal());
        holder.dateTime.setText(list.get(position).getDate());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is fixed when the row is bound; the listener is replaced on every
                // getView call, so a recycled row opens its current entry.
                ConferenceDetailActivity.launch(mContext,list.get(position).getGid(),list.get(position).getIsFav());

            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView dayTime;
        View verticalLine;
        TextView sponsor;
        TextView title;
        TextView content;
        TextView location;
        TextView dateTime;
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
