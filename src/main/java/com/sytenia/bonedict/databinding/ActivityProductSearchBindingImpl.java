/*
 * Binds the product-search layout. A static table gives each view id a slot in the array that
 * mapBindings fills, and the constructor chain casts those slots into the typed views kept by the
 * base class. A one-bit dirty flag records whether a binding pass is pending. With no variables or
 * observed fields, a pass only clears that flag.
 */
package com.sytenia.bonedict.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public class ActivityProductSearchBindingImpl extends ActivityProductSearchBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root, so the ids get slots 1 to 18; edt_home_search maps to 5,
        // and bindings[5] is cast to EditText below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_search, 1);
        sViewsWithIds.put(R.id.card_view_search, 2);
        sViewsWithIds.put(R.id.rl_home_search, 3);
        sViewsWithIds.put(R.id.iv_home_search, 4);
        sViewsWithIds.put(R.id.edt_home_search, 5);
        sViewsWithIds.put(R.id.iv_home_delete, 6);
        sViewsWithIds.put(R.id.tv_home_cancle, 7);
        sViewsWithIds.put(R.id.title_filtrate, 8);
        sViewsWithIds.put(R.id.custom_sort, 9);
        sViewsWithIds.put(R.id.watch_sort, 10);
        sViewsWithIds.put(R.id.ll_search, 11);
        sViewsWithIds.put(R.id.recycler_lable, 12);
        sViewsWithIds.put(R.id.rl_search_history, 13);
        sViewsWithIds.put(R.id.rl_delete_history, 14);
        sViewsWithIds.put(R.id.iv_delete_history, 15);
        sViewsWithIds.put(R.id.line, 16);
        sViewsWithIds.put(R.id.history_linear, 17);
        sViewsWithIds.put(R.id.fragment_container, 18);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityProductSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the array length: the root slot plus the 18 mapped ids. sIncludes is null, so no
        // nested bindings are created.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityProductSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.EditText) bindings[5]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            );
        // Slot 0 is the root LinearLayout; its tag is cleared before setRootTag records this
        // binding on root.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers run right after super returns, so mDirtyFlags is already all ones
        // here; invalidateAll narrows it to 0x1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Stores nothing and reports every id as accepted.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were passed to super, so there is nothing to observe.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // After this, hasPendingBindings returns false until invalidateAll sets the bit again.
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
