/*
 * Binds one item of a task list to its row: the item's name, description and detail text go into
 * three text views, while five other views are only exposed for the caller to use. A dirty-bit
 * mask records pending work; setData and invalidateAll set bits and request a rebind, and
 * executeBindings later clears the mask under a lock and updates the views. The item is not
 * observed, so editing its fields takes effect only after setData or invalidateAll runs again.
 */
package com.sytenia.bonedict.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public class ItemMytaskLayoutBindingImpl extends ItemMytaskLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Five views with no expression, complete_tv among them, sit at slots 4 to 8; slot 0 is
        // the root and slots 1 to 3 are the three bound text views.
        sViewsWithIds.put(R.id.sign_up_img, 4);
        sViewsWithIds.put(R.id.complete_tv, 5);
        sViewsWithIds.put(R.id.description, 6);
        sViewsWithIds.put(R.id.iv_triangle, 7);
        sViewsWithIds.put(R.id.empty_tv, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Bit 0x1 marks a new item and 0x2 a full refresh; the initial -1 is replaced by 0x2 in the
     * constructor.
     */
    private long mDirtyFlags = -1;
    public ItemMytaskLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots in all: the root, three bound views and five id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemMytaskLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags mapBindings used to locate the bound views; completeTv is not cleared
        // because it is found by id, not by tag.
        this.content.setTag(null);
        this.detailTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text1.setTag(null);
        setRootTag(root);
        // Makes the first rebind fill the text views even before any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2 outright; this is enough because the rebind checks both bits together.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the data variable and is routed to setData; any other id returns false, and a
        // wrong object type under id 1 throws ClassCastException.
        if (1 == variableId) {
            setData((com.sytenia.bonedict.ui.integral.bean.QueryScoreRuleBean.ResultDataBean.UnfinishedListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.sytenia.bonedict.ui.integral.bean.QueryScoreRuleBean.ResultDataBean.UnfinishedListBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset happen together under the lock, so a setData arriving mid-update
            // leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataDetail = null;
        java.lang.String dataDescription = null;
        java.lang.String dataName = null;
        com.sytenia.bonedict.ui.integral.bean.QueryScoreRuleBean.ResultDataBean.UnfinishedListBean mData = this.mData;

        // With mask 0x2 from invalidateAll, 0x2 & 0x3 = 2 is non-zero, so the views refresh; a
        // null item leaves all three strings null and clears the text views.
        if ((dirtyFlags & 0x3L) != 0) {



                if (mData != null) {
                    // read data.detail
                    dataDetail = mData.getDetail();
                    // read data.description
                    dataDescription = mData.getDescription();
                    // read data.name
                    dataName = mData.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The item's description feeds the content view, and its name feeds text1.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, dataDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailTv, dataDetail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text1, dataName);
        }
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
      flag mapping end*/
}
