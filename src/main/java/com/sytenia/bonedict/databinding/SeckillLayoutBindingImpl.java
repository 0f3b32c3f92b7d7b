/*
 * Binds seckill_layout: the constructor finds the views by id, hands them to the superclass and
 * marks the binding dirty; no fields are observed, so a rebind just clears mDirtyFlags.
 */
package com.sytenia.bonedict.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

/**
 * seckill_layout declares no variables. This class only maps view ids to fields and keeps a dirty
 * flag. Views are found by id: activity_item, card_view, countdown, end_tv, time_tv1, title_week_tv, tv_name.
 */
public class SeckillLayoutBindingImpl extends SeckillLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is the view's slot in the bindings array, slot 0 being the root; the private
        // constructor reads slots 1 to 7 in this order.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.activity_item, 1);
        sViewsWithIds.put(R.id.card_view, 2);
        sViewsWithIds.put(R.id.countdown, 3);
        sViewsWithIds.put(R.id.end_tv, 4);
        sViewsWithIds.put(R.id.time_tv1, 5);
        sViewsWithIds.put(R.id.title_week_tv, 6);
        sViewsWithIds.put(R.id.tv_name, 7);
    }
    @NonNull
    private final View mboundView0;

    public SeckillLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the root plus the seven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private SeckillLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's class in the layout, or construction throws
        // ClassCastException; the 0 means no observed fields, so onFieldChange() stays idle.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (com.sytenia.bonedict.view.CountDownView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Follows the all-ones field initialiser, which runs after super(...), and narrows
        // mDirtyFlags to 1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked because executeBindings() clears the same flag from the rebind scheduled next.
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
        // Any id is reported as set, with nothing stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
