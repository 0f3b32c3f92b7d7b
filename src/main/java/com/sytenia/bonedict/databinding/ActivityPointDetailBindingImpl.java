/*
 * Binds activity_point_detail: views are collected by id in the constructor, passed to the
 * superclass and the binding marked dirty; since no data is observed, executeBindings() only
 * clears mDirtyFlags.
 */
package com.sytenia.bonedict.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

/**
 * activity_point_detail declares no variables. This class only maps view ids to fields and keeps a dirty
 * flag. Views are found by id: back_img, classics_classics_footer, classics_header, list_view, smart_refresh_layout, title_re.
 */
public class ActivityPointDetailBindingImpl extends ActivityPointDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each value is a slot in the bindings array; slot 0 is the root, so these numbers and the
        // constructor's indices must stay in step.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back_img, 1);
        sViewsWithIds.put(R.id.classics_classics_footer, 2);
        sViewsWithIds.put(R.id.classics_header, 3);
        sViewsWithIds.put(R.id.list_view, 4);
        sViewsWithIds.put(R.id.smart_refresh_layout, 5);
        sViewsWithIds.put(R.id.title_re, 6);
    }
    @NonNull
    private final View mboundView0;

    public ActivityPointDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 sizes the array for the root plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityPointDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match each view's class in the layout or construction throws
        // ClassCastException; the 0 is the number of observed fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.scwang.smartrefresh.layout.footer.ClassicsFooter) bindings[2]
            , (com.scwang.smartrefresh.layout.header.ClassicsHeader) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The all-ones initialiser of mDirtyFlags runs once super(...) returns, and this call then
        // sets it to 1, so hasPendingBindings() reports true until executeBindings().
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locked because the scheduled rebind clears the same flag in executeBindings().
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
        // Reports any variable id as set, though nothing is kept.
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
