/*
 * Binds a browsing-history goods item to a ProductsListBean: the name and the watch count go into
 * two text views that have no public fields (slots 1 and 2). The six public views are located by
 * id and never written here. setData sets dirty bit 0x1 and requests a rebind; invalidateAll sets
 * 0x2. executeBindings swaps the flags out under a lock and writes both texts when either bit is
 * set.
 */
package com.sytenia.bonedict.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public class ItemGoodsHistoryLayoutBindingImpl extends ItemGoodsHistoryLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 3 to 8; slots 1 and 2 are found by binding tag.
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.line, 4);
        sViewsWithIds.put(R.id.icon1, 5);
        sViewsWithIds.put(R.id.name1, 6);
        sViewsWithIds.put(R.id.icon2, 7);
        sViewsWithIds.put(R.id.name2, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    private long mDirtyFlags = -1L;

    public ItemGoodsHistoryLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root, the two bound texts and the six views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ItemGoodsHistoryLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The two bound texts are kept privately and their binding tags are cleared after lookup.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-rebind bit; it replaces any pending 0x1.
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
        // Id 1 is the data variable; any other id returns false.
        if (1 == variableId) {
            setData((com.sytenia.bonedict.http.result.BrowsingHistoryResult.ResultDataBean.ProductsListBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.sytenia.bonedict.http.result.BrowsingHistoryResult.ResultDataBean.ProductsListBean Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 marks the name and watch-count expressions dirty.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a setData during this pass leaves a new bit for the
            // next pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.sytenia.bonedict.http.result.BrowsingHistoryResult.ResultDataBean.ProductsListBean data = mData;
        int dataWatchNumber = 0;
        java.lang.String dataWatchNumberMboundView2GetResourcesGetStringREmpty = null;
        java.lang.String dataName = null;

        // data changed or full rebind
        if ((dirtyFlags & 0x3L) != 0) {
                if (data != null) {
                        dataWatchNumber = data.watchNumber;
                        dataName = data.name;
                }

                // With a null bean the count stays 0, giving 0 followed by the text of
                // R.string.empty; for watchNumber 35 the result is 35 followed by that text.
                dataWatchNumberMboundView2GetResourcesGetStringREmpty = ((dataWatchNumber) + (mboundView2.getResources().getString(R.string.empty)));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null bean pushes a null name into mboundView1.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataWatchNumberMboundView2GetResourcesGetStringREmpty);
        }
    }
}
