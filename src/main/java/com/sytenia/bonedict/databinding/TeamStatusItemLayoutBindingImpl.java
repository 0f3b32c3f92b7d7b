/*
 * Concrete binding for team_status_item_layout that looks up its eight views by id into a
 * nine-slot array, with the root FrameLayout in slot 0, and hands them to the parent constructor.
 * It holds no variables or expressions. The dirty-flag cycle of invalidateAll, requestRebind and
 * executeBindings therefore only sets and clears bit 0x1.
 */
package com.sytenia.bonedict.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.view.ItemTrainProgressView;
import com.sytenia.bonedict.widget.CircleImageView;

public class TeamStatusItemLayoutBindingImpl extends TeamStatusItemLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the bindings array; slot 0 is reserved for the root.
        sViewsWithIds.put(R.id.days_tv, 1);
        sViewsWithIds.put(R.id.p_one_card, 2);
        sViewsWithIds.put(R.id.p_image_one, 3);
        sViewsWithIds.put(R.id.p_one_text, 4);
        sViewsWithIds.put(R.id.name_tv, 5);
        sViewsWithIds.put(R.id.seek_bar, 6);
        sViewsWithIds.put(R.id.hours_tv, 7);
        sViewsWithIds.put(R.id.status_button, 8);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public TeamStatusItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot into the parent's parameter order; for example, slot 7 (hours_tv) goes
     * second and slot 2 (the card) fifth.
     */
    private TeamStatusItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (CircleImageView) bindings[3]
            , (CardView) bindings[2]
            , (TextView) bindings[4]
            , (ItemTrainProgressView) bindings[6]
            , (TextView) bindings[8]
            );
        // The root is held only long enough to clear its tag; it is not exposed as a public field.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag this binding uses; requestRebind then schedules a pass.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
            // There is nothing to apply, so the pass only marks the bindings as current.
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
