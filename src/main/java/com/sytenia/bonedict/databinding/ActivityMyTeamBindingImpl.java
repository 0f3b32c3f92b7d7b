/*
 * Concrete binding for activity_my_team that finds the layout's views by id and hands them to the
 * abstract base. A static table maps 23 view ids to slots 1 through 23 of a 24-slot array, where
 * slot 0 is the root RelativeLayout. mapBindings fills the array, and the private constructor
 * casts each slot into the base constructor's argument order. There are no variables or observed
 * fields, so binding reduces to a dirty flag that invalidateAll sets and executeBindings clears,
 * both under the instance lock.
 */
package com.sytenia.bonedict.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public class ActivityMyTeamBindingImpl extends ActivityMyTeamBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null tells mapBindings that there are no included layouts to resolve.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These slot numbers must match the indexes read in the private constructor. For example,
        // back_img is slot 2, which becomes the first view argument, backImg.
        sViewsWithIds.put(R.id.title_img, 1);
        sViewsWithIds.put(R.id.back_img, 2);
        sViewsWithIds.put(R.id.title_tv, 3);
        sViewsWithIds.put(R.id.gui_zei, 4);
        sViewsWithIds.put(R.id.team_con, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.team_status_top, 7);
        sViewsWithIds.put(R.id.one_card, 8);
        sViewsWithIds.put(R.id.image_one, 9);
        sViewsWithIds.put(R.id.one_text, 10);
        sViewsWithIds.put(R.id.two_card, 11);
        sViewsWithIds.put(R.id.image_two, 12);
        sViewsWithIds.put(R.id.two_text, 13);
        sViewsWithIds.put(R.id.three_card, 14);
        sViewsWithIds.put(R.id.image_three, 15);
        sViewsWithIds.put(R.id.three_text, 16);
        sViewsWithIds.put(R.id.zu_dui, 17);
        sViewsWithIds.put(R.id.history_team, 18);
        sViewsWithIds.put(R.id.title_bar, 19);
        sViewsWithIds.put(R.id.text1, 20);
        sViewsWithIds.put(R.id.text2, 21);
        sViewsWithIds.put(R.id.horizontal, 22);
        sViewsWithIds.put(R.id.course_linear, 23);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityMyTeamBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the array size: the root plus the 23 id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityMyTeamBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 here means no observed local fields, which is why onFieldChange has nothing to
        // react to.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.HorizontalScrollView) bindings[22]
            , (com.sytenia.bonedict.widget.CircleImageView) bindings[9]
            , (com.sytenia.bonedict.widget.CircleImageView) bindings[15]
            , (com.sytenia.bonedict.widget.CircleImageView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[17]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's own tag is cleared before setRootTag(root) tags the root for this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first rebind runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because executeBindings has no separate expressions to
                // track.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock its writers use, so a value set on another
            // thread is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports true for any variable id.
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
            // Only clears the flag, since there are no bound values to push into the views.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll lowers it to 1 before any binding
     * pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
