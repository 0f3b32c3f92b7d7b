/*
 * Builds the goods-order binding by collecting every view of the layout in one pass. A static
 * table gives each view id a slot number, and mapBindings walks the root tree once to fill a
 * 30-slot array: slot 0 holds the root ConstraintLayout and slots 1 to 29 hold the views with ids.
 * The private constructor casts each slot and passes it to the parent constructor. After that, the
 * dirty-flag methods only track whether a rebind is pending, because there are no expressions to
 * evaluate.
 */
package com.sytenia.bonedict.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sytenia.bonedict.R;

public class ActivityGoodsOrderBindingImpl extends ActivityGoodsOrderBinding {

    /**
     * Null because no included layout gets a binding of its own here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slots in the mapBindings array, with each slot from 1
        // to 29 used once. For example, R.id.pay_btn maps to 29, so bindings[29] later becomes
        // payBtn.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_relative, 1);
        sViewsWithIds.put(R.id.back_img, 2);
        sViewsWithIds.put(R.id.text1, 3);
        sViewsWithIds.put(R.id.good_img, 4);
        sViewsWithIds.put(R.id.name_tv, 5);
        sViewsWithIds.put(R.id.top_price, 6);
        sViewsWithIds.put(R.id.price_abel, 7);
        sViewsWithIds.put(R.id.linearLayout2, 8);
        sViewsWithIds.put(R.id.delete, 9);
        sViewsWithIds.put(R.id.tv_num, 10);
        sViewsWithIds.put(R.id.add, 11);
        sViewsWithIds.put(R.id.text2, 12);
        sViewsWithIds.put(R.id.ll_choose_address, 13);
        sViewsWithIds.put(R.id.icon1, 14);
        sViewsWithIds.put(R.id.buy_name_tv, 15);
        sViewsWithIds.put(R.id.phone_tv, 16);
        sViewsWithIds.put(R.id.confirm_address, 17);
        sViewsWithIds.put(R.id.right_img, 18);
        sViewsWithIds.put(R.id.text3, 19);
        sViewsWithIds.put(R.id.message_edit, 20);
        sViewsWithIds.put(R.id.text4, 21);
        sViewsWithIds.put(R.id.invoice_tv, 22);
        sViewsWithIds.put(R.id.text5, 23);
        sViewsWithIds.put(R.id.discount_tv, 24);
        sViewsWithIds.put(R.id.text6, 25);
        sViewsWithIds.put(R.id.text7, 26);
        sViewsWithIds.put(R.id.ren_min_bi, 27);
        sViewsWithIds.put(R.id.total_price, 28);
        sViewsWithIds.put(R.id.pay_btn, 29);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * 30 is the slot count: one for the root plus the 29 mapped views. It must exceed the highest
     * index in sViewsWithIds.
     */
    public ActivityGoodsOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    /**
     * The 0 means no observable objects are watched. Each cast must match the widget type its slot
     * holds (bindings[11] is R.id.add, bindings[2] is R.id.back_img), or construction throws
     * ClassCastException.
     */
    private ActivityGoodsOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[24]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.EditText) bindings[20]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[29]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[27]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[10]
            );
        // Slot 0 is the root, which mapBindings finds by its layout tag rather than through the id
        // table.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Drops the root's layout marker tag. setRootTag then stores this binding on the root so
        // DataBindingUtil can find it again later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only the single bit 0x1 is used. It is set under the lock, while requestRebind runs outside
     * it so that scheduling does not hold the monitor.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flag under the same lock as the writers. It is true from construction until the
     * first executeBindings run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores nothing: any id and value are ignored, and true is returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * No fields are observed, since the count passed up is 0, so no change can trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * A binding pass only resets the flag to 0, so hasPendingBindings then reports false until
     * invalidateAll runs again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
