/*
 * Finds the book detail layout's views once, then, whenever data is set or everything is
 * invalidated, rebuilds texts and image loads from data.result_data. setData and invalidateAll
 * only record dirty bits under a lock and call requestRebind; executeBindings later takes and
 * clears those bits and writes to the views. Six text views receive the name, the introduction and
 * price and stock texts built from score and count, and two image views load pic.
 */
package com.sytenia.bonedict.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.bindingadapter.CommAdapter;
import com.sytenia.bonedict.http.result.GoodDetail;
import com.sytenia.bonedict.http.result.GoodsDetailResult;
import com.sytenia.bonedict.view.CountDownView;

public class ActivityBookDetailBindingImpl extends ActivityBookDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views without expressions are looked up by id into slots 9 to 26; slots 0 to 8 hold the
        // root and the views that receive bound values.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_view, 9);
        sViewsWithIds.put(R.id.title_relative, 10);
        sViewsWithIds.put(R.id.left_return, 11);
        sViewsWithIds.put(R.id.title_tv, 12);
        sViewsWithIds.put(R.id.share_btn, 13);
        sViewsWithIds.put(R.id.good_img_bg, 14);
        sViewsWithIds.put(R.id.old_price, 15);
        sViewsWithIds.put(R.id.start_date, 16);
        sViewsWithIds.put(R.id.imageView4, 17);
        sViewsWithIds.put(R.id.guide_line, 18);
        sViewsWithIds.put(R.id.text1, 19);
        sViewsWithIds.put(R.id.countdown, 20);
        sViewsWithIds.put(R.id.original_price_layout, 21);
        sViewsWithIds.put(R.id.xiang, 22);
        sViewsWithIds.put(R.id.webView, 23);
        sViewsWithIds.put(R.id.bottom_relative, 24);
        sViewsWithIds.put(R.id.ke_fu_tv, 25);
        sViewsWithIds.put(R.id.buy_btn, 26);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityBookDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 27-slot array, the 18 id slots plus the nine expression slots,
        // before the private constructor casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityBookDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order the abstract constructor declares its views, so slot 24
        // becomes bottomRelative and slot 26 buyBtn.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[24]
            , (Button) bindings[26]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (CountDownView) bindings[20]
            , (ImageView) bindings[14]
            , (TextView) bindings[7]
            , (ImageView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[18]
            , (ImageView) bindings[17]
            , (TextView) bindings[25]
            , (TextView) bindings[11]
            , (View) bindings[9]
            , (TextView) bindings[15]
            , (TextView) bindings[4]
            , (RelativeLayout) bindings[21]
            , (TextView) bindings[2]
            , (ImageButton) bindings[13]
            , (TextView) bindings[16]
            , (TextView) bindings[19]
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[10]
            , (TextView) bindings[12]
            , (WebView) bindings[23]
            , (TextView) bindings[22]
            );
        // Tags on the bound views are cleared once the views have been found.
        this.count.setTag(null);
        this.count2.setTag(null);
        this.goodsContentTv.setTag(null);
        this.goodsImg.setTag(null);
        this.goodsTitleTv.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.originalPrice.setTag(null);
        this.priceTv.setTag(null);
        this.titleImg.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills the views even if setData is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, replacing the all-ones initial value with the
                // invalidate bit 0x2.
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
        // Only variable id 1, data, is accepted; any other id returns false and changes nothing.
        boolean variableSet = true;
        // variable id 1: data
        if (1 == variableId) {
            setData((GoodsDetailResult) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable GoodsDetailResult Data) {
        this.mData = Data;
        synchronized(this) {
            // Sets bit 0x1 under the same lock that executeBindings uses to read and clear the
            // flags.
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged lets observers of property 1 react, and requestRebind schedules
        // executeBindings instead of writing views now.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and reset together under the lock, so a setData arriving during this
            // pass sets a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GoodsDetailResult data = this.mData;
        String dataResultDataScore = null;
        String dataResultDataIntroduction = null;
        String dataResultDataPic = null;
        int dataResultDataCount = 0;
        String dataResultDataName = null;
        GoodDetail dataResultData = null;
        String priceText = null;
        String originalPriceText = null;
        String countText = null;
        String count2Text = null;

        // 0x3 covers both the data bit and the invalidate bit, so either one recomputes every
        // value.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.resultData
                    dataResultData = data.result_data;
                }


                // A null data or result_data leaves every string null and count 0, and since Java
                // concatenates a null String as the text null, the price lines then end in null.
                if (dataResultData != null) {
                    // read data.resultData.introduction
                    dataResultDataIntroduction = dataResultData.introduction;
                    // read data.resultData.score
                    dataResultDataScore = dataResultData.score;
                    // read data.resultData.name
                    dataResultDataName = dataResultData.name;
                    // read data.resultData.pic
                    dataResultDataPic = dataResultData.pic;
                    // read data.resultData.count
                    dataResultDataCount = dataResultData.count;
                }

                // @string/ren_min_bi + score
                priceText = priceTv.getResources().getString(R.string.ren_min_bi) + dataResultDataScore;
                // originalPrice gets the same text as priceTv, both built from score; a score of
                // 30 gives the ren_min_bi string followed by 30.
                originalPriceText = originalPrice.getResources().getString(R.string.ren_min_bi) + dataResultDataScore;

                // @string/surplus + count + @string/piece
                String count2Surplus = count2.getResources().getString(R.string.surplus) + dataResultDataCount;
                String countSurplus = this.count.getResources().getString(R.string.surplus) + dataResultDataCount;
                // A count of 3 yields the surplus string, then 3, then the piece string; the int
                // is converted by concatenation, so 0 appears when data is missing.
                count2Text = count2Surplus + count2.getResources().getString(R.string.piece);
                countText = countSurplus + this.count.getResources().getString(R.string.piece);
        }
        // Both image views load the same pic through CommAdapter.loadImageNormal, the imageUrl
        // adapter, which passes the URL unchanged.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.count, countText);
            TextViewBindingAdapter.setText(this.count2, count2Text);
            TextViewBindingAdapter.setText(this.goodsContentTv, dataResultDataIntroduction);
            CommAdapter.loadImageNormal(this.goodsImg, dataResultDataPic);
            TextViewBindingAdapter.setText(this.goodsTitleTv, dataResultDataName);
            TextViewBindingAdapter.setText(this.originalPrice, originalPriceText);
            TextViewBindingAdapter.setText(this.priceTv, priceText);
            CommAdapter.loadImageNormal(this.titleImg, dataResultDataPic);
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
