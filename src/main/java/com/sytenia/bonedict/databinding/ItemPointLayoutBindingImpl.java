/*
 * Binds a ScoreGoodBean to a row showing its image, name and score, where the score text is
 * followed by the user_rb_integral string resource. setData stores the bean, sets dirty bit 0x1
 * and requests a rebind; executeBindings then clears the mask under a lock and pushes the three
 * values into the views. The bean is read through its fields directly and is not observed, so
 * field edits show only after another setData or invalidateAll.
 */
package com.sytenia.bonedict.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public class ItemPointLayoutBindingImpl extends ItemPointLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are looked up by id: all three bound views and the root are located through the
        // binding tags in the layout.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Bit 0x1 marks new data and 0x2 a full refresh; -1 is replaced by 0x2 when the constructor
     * calls invalidateAll.
     */
    private long mDirtyFlags = -1;
    public ItemPointLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root at 0, img at 1, name at 2 and point at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemPointLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Removes the tags mapBindings used to find these views.
        this.img.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        this.point.setTag(null);
        setRootTag(root);
        // Guarantees a first rebind that sets the image and both texts even with no data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough, since both bits lead to the same full
                // update.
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
        // Only id 1 maps to setData; any other id returns false, and an object that is not a
        // ScoreGoodBean under id 1 throws ClassCastException.
        if (1 == variableId) {
            setData((com.sytenia.bonedict.ui.integral.bean.ScoreGoodBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.sytenia.bonedict.ui.integral.bean.ScoreGoodBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes never trigger a rebind here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing together under the lock keeps a concurrent setData's bit for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataPoint = null;
        java.lang.String dataThumb = null;
        java.lang.String dataName = null;
        com.sytenia.bonedict.ui.integral.bean.ScoreGoodBean mData = this.mData;

        // Either dirty bit selects a full update; for example 0x1 & 0x3 = 1 after a setData.
        if ((dirtyFlags & 0x3L) != 0) {



                if (mData != null) {
                    // read data.score
                    dataPoint = mData.score;
                    // read data.thumb
                    dataThumb = mData.thumb;
                    // read data.name
                    dataName = mData.name;
                }


                // read (data.score) + (@string/user_rb_integral)
                dataPoint = (dataPoint) + (point.getResources().getString(R.string.user_rb_integral));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The thumb string is passed to the CommAdapter binding method, which receives null
            // when there is no data.
            com.sytenia.bonedict.bindingadapter.CommAdapter.loadRadiusPic(this.img, dataThumb);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, dataName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.point, dataPoint);
        }
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
      flag mapping end*/
}
