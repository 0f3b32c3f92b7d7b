/*
 * Builds the concrete binding for activity_point. The public constructor has mapBindings walk the
 * inflated tree once and fill a 30-slot array. The private constructor casts 29 of those slots
 * into the parent's fields and keeps slot 0, the FrameLayout root, for itself. No variables or
 * observable fields exist, so the only state is mDirtyFlags under synchronized(this):
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it.
 */
package com.sytenia.bonedict.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public class ActivityPointBindingImpl extends ActivityPointBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Numbers are slots in the bindings array, starting at 1 because slot 0 holds the root;
        // for example, R.id.sign_in_view maps to 7, and bindings[7] is cast to SignInView and
        // passed as the signInView argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.point_tv, 1);
        sViewsWithIds.put(R.id.ji_tv, 2);
        sViewsWithIds.put(R.id.sign_up_cons, 3);
        sViewsWithIds.put(R.id.tips_tv, 4);
        sViewsWithIds.put(R.id.sign_in_text, 5);
        sViewsWithIds.put(R.id.sign_in_day, 6);
        sViewsWithIds.put(R.id.sign_in_view, 7);
        sViewsWithIds.put(R.id.four_cons, 8);
        sViewsWithIds.put(R.id.point_store, 9);
        sViewsWithIds.put(R.id.point_detail, 10);
        sViewsWithIds.put(R.id.point_record, 11);
        sViewsWithIds.put(R.id.point_award, 12);
        sViewsWithIds.put(R.id.tips_2, 13);
        sViewsWithIds.put(R.id.more_point, 14);
        sViewsWithIds.put(R.id.sign_up_cons2, 15);
        sViewsWithIds.put(R.id.sign_up_img, 16);
        sViewsWithIds.put(R.id.text1, 17);
        sViewsWithIds.put(R.id.detail_tv, 18);
        sViewsWithIds.put(R.id.complete_tv, 19);
        sViewsWithIds.put(R.id.empty_tv, 20);
        sViewsWithIds.put(R.id.description, 21);
        sViewsWithIds.put(R.id.iv_triangle, 22);
        sViewsWithIds.put(R.id.content, 23);
        sViewsWithIds.put(R.id.text2, 24);
        sViewsWithIds.put(R.id.more_conversion, 25);
        sViewsWithIds.put(R.id.recycler_view, 26);
        sViewsWithIds.put(R.id.title_re, 27);
        sViewsWithIds.put(R.id.integral_iv_about, 28);
        sViewsWithIds.put(R.id.back_img, 29);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityPointBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 30 is the 29 mapped ids plus the root slot; every number in sViewsWithIds must stay
        // below this count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ActivityPointBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's alphabetical parameter order, not slot order; a cast type
        // that does not match the view in the layout throws ClassCastException here at
        // construction. The 0 means no observed fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[23]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (com.sytenia.bonedict.view.SignInView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[27]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag the root carried from the layout; setRootTag then stores this binding on
        // root so later binds of the same view return it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks work as pending so the first rebind runs; until this call, mDirtyFlags holds every
        // bit set from its initializer.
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
            // Returns true from construction until executeBindings runs, since nothing else clears
            // the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields registered (local field count 0), no change callback can reach
        // here, so this reports that no rebind is needed.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind; there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
