/*
 * Connects the team-process layout to its binding. A static id table assigns each view a slot, and
 * mapBindings fills a 17-entry array from the root. The private constructor casts sixteen of those
 * entries into the base class fields in its parameter order. A dirty flag, guarded by this
 * object's lock, reports pending work; binding passes only clear it, because there are no
 * variables.
 */
package com.sytenia.bonedict.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public class ActivityTeamProcessBindingImpl extends ActivityTeamProcessBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // title_relative takes slot 1 and back_img slot 2, so back_img arrives as bindings[2], the
        // first view passed to super below.
        sViewsWithIds.put(R.id.title_relative, 1);
        sViewsWithIds.put(R.id.back_img, 2);
        sViewsWithIds.put(R.id.team_status_top, 3);
        sViewsWithIds.put(R.id.team_con, 4);
        sViewsWithIds.put(R.id.one_card, 5);
        sViewsWithIds.put(R.id.image_one, 6);
        sViewsWithIds.put(R.id.one_text, 7);
        sViewsWithIds.put(R.id.two_card, 8);
        sViewsWithIds.put(R.id.image_two, 9);
        sViewsWithIds.put(R.id.two_text, 10);
        sViewsWithIds.put(R.id.three_card, 11);
        sViewsWithIds.put(R.id.image_three, 12);
        sViewsWithIds.put(R.id.three_text, 13);
        sViewsWithIds.put(R.id.tips_tv, 14);
        sViewsWithIds.put(R.id.zu_dui, 15);
        sViewsWithIds.put(R.id.team_member_linear, 16);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityTeamProcessBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the ConstraintLayout root at index 0 plus the 16 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityTeamProcessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (com.sytenia.bonedict.widget.CircleImageView) bindings[6]
            , (com.sytenia.bonedict.widget.CircleImageView) bindings[12]
            , (com.sytenia.bonedict.widget.CircleImageView) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.RelativeLayout) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            );
        // The root is kept privately rather than as a public field. Its tag is cleared before
        // setRootTag stores this binding on root.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Must come last, so that every field, mDirtyFlags included, is ready before a rebind is
        // requested.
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
            // Any nonzero value counts, so both the all-ones start value and 0x1 read as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored; every id is reported as accepted.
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
            // Clearing the flags is the whole pass, because no views receive bound values.
            mDirtyFlags = 0;
        }
    }
    /**
     * invalidateAll in the constructor replaces this all-ones start value; after that only 0x1 or
     * 0 occur.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
