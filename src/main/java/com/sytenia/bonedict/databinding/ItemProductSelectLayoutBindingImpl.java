/*
 * Fills the product item layout from a ProductContentItem: img is loaded from the item's avatar
 * through CommAdapter.loadRadiusPic, and title shows its name. Views are looked up once in the
 * constructor. After that, every change goes through a long dirty-flag mask guarded by this
 * object's lock: setData ORs in 0x1, invalidateAll replaces the mask with 0x2, and executeBindings
 * takes and clears the mask before writing the views.
 */
package com.sytenia.bonedict.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public class ItemProductSelectLayoutBindingImpl extends ItemProductSelectLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. img and title use slots 1 and 2, which are not
     * listed here, so mapBindings finds them through their binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.delete, 3);
        sViewsWithIds.put(R.id.line, 4);
        sViewsWithIds.put(R.id.icon1, 5);
        sViewsWithIds.put(R.id.name1, 6);
        sViewsWithIds.put(R.id.icon2, 7);
        sViewsWithIds.put(R.id.name2, 8);
        sViewsWithIds.put(R.id.watch_num, 9);
        sViewsWithIds.put(R.id.right_coner, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemProductSelectLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has eleven slots: 0 is the root ConstraintLayout, 1 and 2 are the bound views,
        // and 3 to 10 are the ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemProductSelectLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            );
        // Tags on the bound views and the root are cleared once the views are found. setRootTag
        // then tags the root with this binding.
        this.img.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // Starts with a full refresh, so the views are written even if setData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so any pending bit is replaced. The value 0x2 alone
                // still passes the 0x3 test in executeBindings.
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
        // Id 1 is the only variable this layout accepts. Any other id returns false, so the caller
        // knows the value was ignored.
        if (1 == variableId) {
            setData((com.sytenia.bonedict.ui.manufacturer.bean.ProductContentItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.sytenia.bonedict.ui.manufacturer.bean.ProductContentItem Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change event never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock. A setData that arrives during binding
        // therefore sets a fresh bit and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataName = null;
        java.lang.String dataAvatar = null;
        com.sytenia.bonedict.ui.manufacturer.bean.ProductContentItem data = mData;

        // Either bit triggers the reads. For example, after construction the mask is 0x2, and 0x2
        // & 0x3 = 2, so the first pass runs even with no data.
        if ((dirtyFlags & 0x3L) != 0) {



                // With null data both strings stay null, so title is cleared and loadRadiusPic
                // receives a null avatar.
                if (data != null) {
                    // read data.name
                    dataName = data.name;
                    // read data.avatar
                    dataAvatar = data.avatar;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The avatar string is passed to loadRadiusPic as it is, and the adapter decides how
            // to load it.
            com.sytenia.bonedict.bindingadapter.CommAdapter.loadRadiusPic(this.img, dataAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, dataName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
