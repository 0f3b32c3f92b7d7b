/*
 * Concrete binding for the home post list item. Its constructor has mapBindings place twenty-one
 * views by resource id into slots 1 to 21 and take the root LinearLayout from slot 0, then hands
 * all of them to the parent's fields in parameter order. The layout binds no expressions, so the
 * dirty-flag cycle is minimal. invalidateAll marks bit 0x1 and requests a rebind,
 * hasPendingBindings reports that bit, and executeBindings only clears it.
 */
package com.sytenia.bonedict.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public class ItemHomePostFragmentAdapterBindingImpl extends ItemHomePostFragmentAdapterBinding {

    /**
     * Null because the layout includes no other layouts, so mapBindings creates no nested
     * bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        
        // Maps each view id to its slot in the array mapBindings fills. These slot numbers must
        // match the indices the private constructor reads. For example, content_tx goes to slot 7,
        // and bindings[7] becomes contentTx.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_all_ly, 1);
        sViewsWithIds.put(R.id.iv_avatar1, 2);
        sViewsWithIds.put(R.id.name_tx, 3);
        sViewsWithIds.put(R.id.hospital_tx, 4);
        sViewsWithIds.put(R.id.time_tx, 5);
        sViewsWithIds.put(R.id.title_tx, 6);
        sViewsWithIds.put(R.id.content_tx, 7);
        sViewsWithIds.put(R.id.pic_ly, 8);
        sViewsWithIds.put(R.id.iv_picture1, 9);
        sViewsWithIds.put(R.id.iv_picture2, 10);
        sViewsWithIds.put(R.id.iv_picture3, 11);
        sViewsWithIds.put(R.id.pic_numbg, 12);
        sViewsWithIds.put(R.id.pic_num_tx, 13);
        sViewsWithIds.put(R.id.top_tx, 14);
        sViewsWithIds.put(R.id.label_tx, 15);
        sViewsWithIds.put(R.id.praise_iv, 16);
        sViewsWithIds.put(R.id.praise_tx, 17);
        sViewsWithIds.put(R.id.reply_iv, 18);
        sViewsWithIds.put(R.id.reply_count_tx, 19);
        sViewsWithIds.put(R.id.fav_iv, 20);
        sViewsWithIds.put(R.id.more_iv, 21);
    }

    public ItemHomePostFragmentAdapterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the array size: slot 0 plus the 21 id slots. A smaller count would leave slot 21
        // (more_iv) out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ItemHomePostFragmentAdapterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields because nothing is observed. The arguments follow the parent's
        // parameter order, not the slot numbers, so bindings[7] lands in contentTx and bindings[0]
        // in llLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            );
        // Clears the plain tag mapBindings read to put this view in slot 0. setRootTag then
        // records this binding on the root.
        this.llLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial mask with 0x1 and requests a rebind, so hasPendingBindings
        // stays true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Plain assignment is enough because 0x1 is the only flag. The lock keeps this write from
        // interleaving with the clear in executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero mask counts as pending. Between construction and the first pass, the mask is
        // 0x1.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist for this layout. The method stores nothing and returns true for any
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 local fields nothing is registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // no bound expressions; just clear the dirty state
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
