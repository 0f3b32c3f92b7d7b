/*
 * Connects the teams layout to ActivityTeamsBinding. The static table assigns each of 21 view ids
 * a slot, and mapBindings gathers the views into a 22-entry array. The private constructor casts
 * them into the base class in its alphabetical parameter order. A long dirty flag, read and
 * written under this object's lock, tracks pending binding work, and that work amounts to clearing
 * the flag.
 */
package com.sytenia.bonedict.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public class ActivityTeamsBindingImpl extends ActivityTeamsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With null here, mapBindings creates no nested bindings.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow this put order, not the constructor order. app_bar is 3, so the first view
        // passed to super is bindings[3], and history_team at 21 becomes the fourth.
        sViewsWithIds.put(R.id.title_bg_img, 1);
        sViewsWithIds.put(R.id.ll_bottom, 2);
        sViewsWithIds.put(R.id.app_bar, 3);
        sViewsWithIds.put(R.id.back_img, 4);
        sViewsWithIds.put(R.id.title_tv, 5);
        sViewsWithIds.put(R.id.rule, 6);
        sViewsWithIds.put(R.id.empty_image, 7);
        sViewsWithIds.put(R.id.team_con, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.team_status_top, 10);
        sViewsWithIds.put(R.id.one_card, 11);
        sViewsWithIds.put(R.id.image_one, 12);
        sViewsWithIds.put(R.id.one_text, 13);
        sViewsWithIds.put(R.id.two_card, 14);
        sViewsWithIds.put(R.id.image_two, 15);
        sViewsWithIds.put(R.id.two_text, 16);
        sViewsWithIds.put(R.id.three_card, 17);
        sViewsWithIds.put(R.id.image_three, 18);
        sViewsWithIds.put(R.id.three_text, 19);
        sViewsWithIds.put(R.id.zu_dui, 20);
        sViewsWithIds.put(R.id.history_team, 21);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityTeamsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is one more than the highest slot, 21, leaving index 0 for the FrameLayout root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityTeamsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[21]
            , (com.sytenia.bonedict.widget.CircleImageView) bindings[12]
            , (com.sytenia.bonedict.widget.CircleImageView) bindings[18]
            , (com.sytenia.bonedict.widget.CircleImageView) bindings[15]
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[20]
            );
        // Unlike the other views, the root is kept privately as mboundView0 and given a null tag
        // before setRootTag attaches this binding to root.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the initializer of mDirtyFlags, so the flag ends at 0x1 with a rebind
        // requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind asks ViewDataBinding to schedule a pass, which later calls executeBindings
        // and so clears the flag.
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
            // Stores nothing; every id and value is reported as accepted.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields were registered, so no change is handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits are set at first; any nonzero value makes hasPendingBindings return true.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
