/*
 * Shows entries as rows with a title and a corner-rounded image. Tapping a row opens
 * PublicWebViewActivity with "web_link" set to the entry's url, or to its content when the url is
 * blank; when both are blank the tap does nothing.
 */
package com.sytenia.bonedict.ui.liveim.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.PublicWebViewActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.liveim.module.OnLineModule;
import com.sytenia.bonedict.widget.GlideUtils;

import java.util.List;

public class OnLineShowAdapter extends RecyclerView.Adapter<OnLineShowAdapter.ViewHolder> {

    private Context context;
    private List<OnLineModule.ResultDataBean> result_data;
    private LayoutInflater mInflater;

    public OnLineShowAdapter(Context context, List<OnLineModule.ResultDataBean> result_data) {
        this.context = context;
        this.result_data = result_data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.on_line_show_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(result_data.get(position).getTitle());
        GlideUtils.loadCourseCornerImage(context, result_data.get(position).getPhoto(), holder.iv_image);
        // The tap listener is attached only when a context exists, since starting the activity
        // needs one.
        if (context != null) {
            holder.onclickLy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is looked up by the position at tap time; url and content must be
                    // non-null, and trimming makes whitespace-only values count as empty.
                    String url = result_data.get(holder.getAbsoluteAdapterPosition()).getUrl().trim();
                    String content =     result_data.get(holder.getAbsoluteAdapterPosition()).getContent().trim();
                    if(TextUtils.isEmpty(url) && TextUtils.isEmpty(content)){
                        return;
                    }
                    Intent intent = new Intent(context, PublicWebViewActivity.class);
                    // The url wins when both are present; content is used only as a fallback.
                    if(!TextUtils.isEmpty(url)){
                        intent.putExtra("web_link", url);
                    }else{
                        intent.putExtra("web_link", content);
                    }
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list passed in, which the caller keeps and must notify this adapter about
        // when it changes.
        return result_data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout onclickLy;
        ImageView iv_image;
        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            onclickLy = (LinearLayout) itemView.findViewById(R.id.onclickLy);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }
}
