/*
 * Backs a pinned-section list of case-folder models and picks each row's layout from the model's
 * type field. Rows of type 1 stay pinned as section headers. ViewHolderFactory builds a view
 * holder for each type, and the holder creates and binds the row. Each holder is kept in its
 * view's tag, so a recycled view can be reused or rejected by type.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sytenia.bonedict.ui.discover.model.CaseFolderModel;
import com.sytenia.bonedict.ui.discover.view.PinnedSectionListView;

import java.util.List;

public class CaseFolderAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    private Context mContext;
    private List<CaseFolderModel> mList;
    /**
     * Equals the number of ViewType constants, so every model.type must lie between 0 and this
     * count minus one.
     */
    private final static int ViewTypeCount = ViewType.values().length;

    public CaseFolderAdapter(Context context, List<CaseFolderModel> list) {
        this.mContext = context;
        this.mList = list;

    }

    /**
     * Swaps in the given list reference rather than copying it, then redraws.
     */
    public void update(List<CaseFolderModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        if (view != null) {
            BaseViewHolder viewHolder = (BaseViewHolder) view.getTag();
            // A recycled view whose holder was built for another type is dropped so a fresh holder
            // is made. For example, a pinned header view offered for a type-0 row is discarded.
            if (viewHolder.getViewTag() != type) {
                view = null;
            }
        }

        BaseViewHolder viewHolder;
        if (view == null) {
            viewHolder = ViewHolderFactory.getViewHolderByOrdinal(type, mContext);
            view = viewHolder.generateView(mContext);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BaseViewHolder) view.getTag();
        }
        // Records the type on the holder so the check above can compare it when this view is
        // recycled.
        viewHolder.setViewTag(type);
        CaseFolderModel model = mList.get(i);
        viewHolder.displayItemView(mContext, model, i);
        return view;
    }


    @Override
    public int getViewTypeCount() {
        return ViewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        CaseFolderModel model = (CaseFolderModel) getItem(position);
        return model.type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only rows of type 1 are treated as pinned section headers.
        return viewType == 1;
    }
}
