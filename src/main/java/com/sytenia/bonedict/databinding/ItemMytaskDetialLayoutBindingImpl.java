/*
 * Keeps a dirty-bit mask and, on the next rebind, copies a score history record's time, source and
 * score into three views. setData stores the record, sets bit 0x1, notifies listeners of property
 * id 1 and asks for a rebind; the library later runs executeBindings, which takes and clears the
 * mask under the object's lock before touching any view. Fields inside the record are not
 * observed, so a later change to them appears only after another setData or invalidateAll.
 */
package com.sytenia.bonedict.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.integral.adapter.PointDetailAdapter;

public class ItemMytaskDetialLayoutBindingImpl extends ItemMytaskDetialLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no expression are found by id and put at fixed slots 4 and 5; slot 0 is the
        // root and slots 1 to 3 hold the bound text views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sign_up_img, 4);
        sViewsWithIds.put(R.id.empty_tv, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Bit 0x1 means data changed and 0x2 means refresh everything; -1 marks all bits dirty until
     * the constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1;
    public ItemMytaskDetialLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemMytaskDetialLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.completeTv.setTag(null);
        this.detailTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text1.setTag(null);
        setRootTag(root);
        // Ensures the first executeBindings fills every view even if setData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment absorbs a pending 0x1, which is harmless because
                // executeBindings treats either bit the same.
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
        // Only id 1, the data variable, is accepted; other ids change nothing and return false. A
        // non-record object under id 1 throws ClassCastException.
        if (1 == variableId) {
            setData((com.sytenia.bonedict.ui.integral.bean.QueryScoreHistoryBean.ResultDataBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.sytenia.bonedict.ui.integral.bean.QueryScoreHistoryBean.ResultDataBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing in one locked step means a setData during the view updates sets
            // a fresh bit and gets its own rebind.
            mDirtyFlags = 0;
        }
        java.lang.String dataTime = null;
        int dataScore = 0;
        java.lang.String dataSource = null;
        com.sytenia.bonedict.ui.integral.bean.QueryScoreHistoryBean.ResultDataBean mData = this.mData;

        // Mask 0x3 covers both bits: after construction the mask is 0x2 and 0x2 & 0x3 = 2, so all
        // three views refresh. With null data the text views get null and the score adapter gets
        // 0.
        if ((dirtyFlags & 0x3L) != 0) {



                if (mData != null) {
                    // read data.time
                    dataTime = mData.getTime();
                    // read data.source
                    dataSource = mData.getSource();
                    // read data.score
                    dataScore = mData.getScore();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The int score goes through the PointDetailAdapter binding method rather than a plain
            // setText.
            PointDetailAdapter.scoreDetail(this.completeTv, dataScore);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailTv, dataTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text1, dataSource);
        }
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
      flag mapping end*/
}
