/*
 * Fills the muke item layout from a LatestItemBean. Author and title go to text views, and seeTv
 * shows the read count followed by a string resource. updateTime drives both the time text and the
 * image in slot 2, type drives the image in slot 7, and pic is loaded into topImg with a fallback
 * drawable. setData and invalidateAll set bits in a locked dirty mask, and executeBindings takes
 * and clears that mask before writing every bound view.
 */
package com.sytenia.bonedict.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public class LatestItemMukeLayoutBindingImpl extends LatestItemMukeLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Every slot is either the root or a view with an expression, so all eight views are found
        // through their tags and no id map is needed.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView7;

    public LatestItemMukeLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has eight slots: 0 is the root ConstraintLayout, and 1 to 7 are the bound
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LatestItemMukeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slots 2 and 7 are bound but have no public field, so these private references are how
        // this class reaches them.
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView7 = (android.widget.ImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.nameTv.setTag(null);
        this.seeTv.setTag(null);
        this.timeTv.setTag(null);
        this.titleTv.setTag(null);
        this.topImg.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks a full refresh and replaces any pending bit. Either bit rewrites every
                // view.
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
        // Id 1 is the only accepted variable. Other ids return false.
        if (1 == variableId) {
            setData((com.sytenia.bonedict.ui.home.data.LatestItemBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.sytenia.bonedict.ui.home.data.LatestItemBean Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so edits inside the same bean object reach the views only after
        // another setData or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataTitle = null;
        // dataType and dataReadNumber are primitives, so a null bean yields 0 for both instead of
        // null.
        int dataType = 0;
        int dataReadNumber = 0;
        java.lang.String readNumberText = null;
        java.lang.String dataPic = null;
        java.lang.String dataAuthor = null;
        java.lang.String dataUpdateTime = null;
        com.sytenia.bonedict.ui.home.data.LatestItemBean data = mData;

        // readNumberText is built even when the bean is null, so seeTv then shows 0 followed by
        // the text of R.string.empty. With readNumber 42, it shows 42 followed by that text.
        if ((dirtyFlags & 0x3L) != 0) {



                // Only the reads depend on a non-null bean. With null data the strings stay null,
                // and type and read count stay 0.
                if (data != null) {
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.type
                    dataType = data.getType();
                    // read data.readNumber
                    dataReadNumber = data.getReadNumber();
                    // read data.pic
                    dataPic = data.getPic();
                    // read data.author
                    dataAuthor = data.getAuthor();
                    // read data.updateTime
                    dataUpdateTime = data.getUpdateTime();
                }


                // read (data.readNumber) + (@string/empty)
                readNumberText = ((dataReadNumber) + (seeTv.getResources().getString(R.string.empty)));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // isTheNew and latestPic both receive updateTime: one sets the slot 2 image, the other
            // the time text.
            com.sytenia.bonedict.ui.home.adapter.LatestUpdateAdapter.isTheNew(this.mboundView2, dataUpdateTime);
            // vipType receives the int type, which is 0 when the bean is null.
            com.sytenia.bonedict.ui.home.adapter.LatestUpdateAdapter.vipType(this.mboundView7, dataType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTv, dataAuthor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.seeTv, readNumberText);
            com.sytenia.bonedict.ui.home.adapter.LatestUpdateAdapter.latestPic(this.timeTv, dataUpdateTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTv, dataTitle);
            // The placeholder drawable is resolved again on each pass before pinPicUrl receives
            // the pic string.
            com.sytenia.bonedict.ui.home.adapter.LatestUpdateAdapter.pinPicUrl(this.topImg, dataPic, AppCompatResources.getDrawable(this.topImg.getContext(), R.drawable._5_2_x));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
