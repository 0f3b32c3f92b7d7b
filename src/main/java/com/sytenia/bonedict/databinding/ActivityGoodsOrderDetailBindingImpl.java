/*
 * Builds the goods-order-detail binding by gathering every view of the layout in a single
 * traversal. A static table maps each view id to a slot. mapBindings fills a 35-slot array in
 * which slot 0 is the root ConstraintLayout and slots 1 to 34 are the identified views. The
 * private constructor casts each slot and forwards it to the parent constructor. Because the
 * layout has no binding expressions, the remaining methods only set, read and clear one dirty
 * flag.
 */
package com.sytenia.bonedict.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sytenia.bonedict.R;

public class ActivityGoodsOrderDetailBindingImpl extends ActivityGoodsOrderDetailBinding {

    /**
     * Null because no included layout is bound on its own.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // View id to slot index, with slots 1 to 34 each used once. include_invoice and pay_model
        // take slots 1 and 2, and R.id.pay_btn maps to 34, so bindings[34] becomes payBtn.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.include_invoice, 1);
        sViewsWithIds.put(R.id.pay_model, 2);
        sViewsWithIds.put(R.id.top_relative, 3);
        sViewsWithIds.put(R.id.back_img, 4);
        sViewsWithIds.put(R.id.text1, 5);
        sViewsWithIds.put(R.id.good_img, 6);
        sViewsWithIds.put(R.id.name_tv, 7);
        sViewsWithIds.put(R.id.top_price, 8);
        sViewsWithIds.put(R.id.price_abel, 9);
        sViewsWithIds.put(R.id.delete, 10);
        sViewsWithIds.put(R.id.tv_num, 11);
        sViewsWithIds.put(R.id.add, 12);
        sViewsWithIds.put(R.id.text2, 13);
        sViewsWithIds.put(R.id.order_num, 14);
        sViewsWithIds.put(R.id.text9, 15);
        sViewsWithIds.put(R.id.order_time, 16);
        sViewsWithIds.put(R.id.ll_choose_address, 17);
        sViewsWithIds.put(R.id.icon1, 18);
        sViewsWithIds.put(R.id.buy_name_tv, 19);
        sViewsWithIds.put(R.id.phone_tv, 20);
        sViewsWithIds.put(R.id.confirm_address, 21);
        sViewsWithIds.put(R.id.right_img, 22);
        sViewsWithIds.put(R.id.text3, 23);
        sViewsWithIds.put(R.id.message_edit, 24);
        sViewsWithIds.put(R.id.text4, 25);
        sViewsWithIds.put(R.id.invoice_tv, 26);
        sViewsWithIds.put(R.id.text5, 27);
        sViewsWithIds.put(R.id.discount_tv, 28);
        sViewsWithIds.put(R.id.text6, 29);
        sViewsWithIds.put(R.id.text7, 30);
        sViewsWithIds.put(R.id.text8, 31);
        sViewsWithIds.put(R.id.ren_min_bi, 32);
        sViewsWithIds.put(R.id.total_price, 33);
        sViewsWithIds.put(R.id.pay_btn, 34);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * 35 slots cover the root plus the 34 mapped views and must exceed the highest index in
     * sViewsWithIds.
     */
    public ActivityGoodsOrderDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    /**
     * The field count 0 means nothing is observed. Slots 1 and 2 are cast only to View, while the
     * rest must match their widget types; for example, bindings[34] must really be a Button or
     * construction throws ClassCastException.
     */
    private ActivityGoodsOrderDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[18]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[26]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.EditText) bindings[24]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.Button) bindings[34]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[32]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[11]
            );
        // Slot 0 is the root, found by its layout tag instead of by id.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the root's layout marker tag. setRootTag then records this binding on the root
        // so DataBindingUtil can look it up later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single dirty bit 0x1 under the lock, then schedules a binding pass outside it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Uses the same lock as invalidateAll and executeBindings. It stays true from construction
     * until the first binding pass finishes.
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
     * No variable is kept: every id and value is ignored, and true is returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * False because nothing is observed (field count 0), so no field change ever requests a
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There is nothing to apply to the views, so the pass only clears the flag. hasPendingBindings
     * then returns false until the next invalidateAll.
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
