/*
 * Fills a list of downloadable conference files, showing each file's name and size with two
 * buttons per row. Callers push rows in through updateData, which copies the given list into the
 * adapter's own list and refreshes the view. The download button hands the file's name and URL to
 * the listener registered with setDownloadOnClickListener, so that listener has to be set before a
 * row is tapped. The view button opens PDFActivity directly with the same two values as the "url"
 * and "name" extras.
 */
package com.sytenia.bonedict.ui.academy.boneacademy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.BoneAcademyDetailResult;
import com.sytenia.bonedict.util.PDFActivity;

import java.util.ArrayList;
import java.util.List;

public class BoneConferenceDownloadAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter owns this list and updateData copies into it, so later changes to the caller's
     * list do not change the rows.
     */
    private List<BoneAcademyDetailResult.ResultDataBean.AcademyFileBean> list = new ArrayList<>();
    private DownloadOnClickListener downloadOnClickListener;

    public BoneConferenceDownloadAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setDownloadOnClickListener(DownloadOnClickListener downloadOnClickListener) {
        this.downloadOnClickListener = downloadOnClickListener;
    }

    /**
     * Clearing before addAll makes each call a full replacement rather than an append; a null
     * argument makes addAll throw.
     */
    public void updateData(List<BoneAcademyDetailResult.ResultDataBean.AcademyFileBean> list) {
        this.list.clear();
        this.list.addAll(list);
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
        // The row position doubles as the id, so an id is not tied to a file across updateData
        // calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is inflated and cached only for a fresh row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.bone_conference_download_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.pdfName.setText(list.get(position).getName());
        holder.pdfSize.setText(list.get(position).getSize());

        // Listeners are reattached on every bind so a recycled row acts on its new position, and
        // the item is looked up at click time, so a click reflects the list as it is at that
        // moment.
        holder.pdfDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadOnClickListener.onDownloadListener(list.get(position).getName(), list.get(position).getUrl());
            }
        });
        holder.pdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pdfName = list.get(position).getName();
                Intent intent = new Intent(mContext, PDFActivity.class);
                intent.putExtra("url", list.get(position).getUrl());
                intent.putExtra("name", pdfName);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView fileIcon;
        TextView pdfName;
        TextView pdfSize;
        Button pdfDownload;
        Button pdfView;

        ViewHolder(View view) {
            fileIcon = (ImageView) view.findViewById(R.id.file_icon);
            pdfName = (TextView) view.findViewById(R.id.pdf_name);
            pdfSize = (TextView) view.findViewById(R.id.pdf_size);
            pdfDownload = (Button) view.findViewById(R.id.pdf_download);
            pdfView = (Button) view.findViewById(R.id.pdf_view);
        }
    }

    public interface DownloadOnClickListener {
        void onDownloadListener(String pdfName, String url);
    }
}
