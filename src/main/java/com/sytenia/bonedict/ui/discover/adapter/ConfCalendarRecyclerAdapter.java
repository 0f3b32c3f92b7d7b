/*
 * RecyclerView adapter that shows conference entries from the inherited list in
 * conference_calendar_list_item rows. Each row is given a holder whose fields ButterKnife fills
 * when the holder is built. onBindViewHolder copies the date, sponsor, title, detail and location
 * into those fields and sets a click listener that opens ConferenceDetailActivity for that entry.
 * layoutInflater, list and context come from BaseRecyclerAdapter.
 */
package com.sytenia.bonedict.ui.discover.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.discover.ConferenceDetailActivity;
import com.sytenia.bonedict.ui.discover.model.ConferenceCalendarConfListResult;

public class ConfCalendarRecyclerAdapter extends BaseRecyclerAdapter<ConferenceCalendarConfListResult.ResultDataBean.ConfListBean,ConfCalendarRecyclerAdapter.ConfCalendarItemHolder> {
    public ConfCalendarRecyclerAdapter( Context context) {
        super(context);
    }

    @Override
    public ConfCalendarItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false keeps the parent's layout params but leaves adding the view to the
        // RecyclerView.
        View view = layoutInflater.inflate(R.layout.conference_calendar_list_item,parent,false);

        return new ConfCalendarItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ConfCalendarItemHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Shows only the third dash-separated part of the date, e.g. a day part of 12 becomes 12日;
        // a date with fewer than three parts throws ArrayIndexOutOfBoundsException.
        holder.dayTime.setText(list.get(position).getDate().split("-")[2]+"日");
        holder.sponsor.setText(list.get(position).getSponsor());
        holder.title.setText(list.get(position).getTitle());
        holder.content.setText(list.get(position).getDetail());
        holder.location.setText(list.get(position).getLocal());
        holder.dateTime.setText(list.get(position).getDate());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when the row was bound, so the entry opened is
                // whichever item sits at that index in the list at click time.
                ConferenceDetailActivity.launch(context,list.get(position).getGid(),list.get(position).getIsFav());

            }
        });
    }

    public class ConfCalendarItemHolder extends RecyclerView.ViewHolder {
        TextView dayTime;
        View verticalLine;
        TextView sponsor;
        TextView title;
        TextView content;
        TextView location;
        TextView dateTime;
        public ConfCalendarItemHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
