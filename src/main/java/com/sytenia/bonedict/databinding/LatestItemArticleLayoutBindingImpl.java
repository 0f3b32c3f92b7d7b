/*
 * Writes a LatestItemBean into the article item layout. Seven text views get the bean's detail,
 * hospital, mark, user name, favourite count, reply count and title through plain setText. favIv,
 * ivAvatar1, praiseIv, timeTx and topTx are filled through LatestUpdateAdapter methods instead.
 * Updates are driven by a dirty-flag mask guarded by this object's lock: setData ORs in 0x1,
 * invalidateAll sets 0x2, and executeBindings takes and clears the mask before reading the bean.
 * The views held only by id, such as pic_ly, the three pictures and more_iv, are never written by
 * the binding pass.
 */
package com.sytenia.bonedict.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public class LatestItemArticleLayoutBindingImpl extends LatestItemArticleLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 13 to 21 are views reached by id only. Slots 1 to 12 carry binding expressions and are
     * not listed, so mapBindings finds them by their tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_all_ly, 13);
        sViewsWithIds.put(R.id.pic_ly, 14);
        sViewsWithIds.put(R.id.iv_picture1, 15);
        sViewsWithIds.put(R.id.iv_picture2, 16);
        sViewsWithIds.put(R.id.iv_picture3, 17);
        sViewsWithIds.put(R.id.pic_numbg, 18);
        sViewsWithIds.put(R.id.pic_num_tx, 19);
        sViewsWithIds.put(R.id.reply_iv, 20);
        sViewsWithIds.put(R.id.more_iv, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LatestItemArticleLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has twenty-two slots: 0 is the root LinearLayout, 1 to 12 are the bound views,
        // and 13 to 21 are the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private LatestItemArticleLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow the layout, not the superclass parameter order, so each cast must
        // pick the slot of the view that parameter expects. For example, contentTx comes from slot
        // 6 and favIv from slot 12.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            );
        // Only the views with expressions, plus the root, have their tags cleared. The id-only
        // views keep theirs.
        this.contentTx.setTag(null);
        this.favIv.setTag(null);
        this.hospitalTx.setTag(null);
        this.ivAvatar1.setTag(null);
        this.labelTx.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameTx.setTag(null);
        this.praiseIv.setTag(null);
        this.praiseTx.setTag(null);
        this.replyCountTx.setTag(null);
        this.timeTx.setTag(null);
        this.titleTx.setTag(null);
        this.topTx.setTag(null);
        setRootTag(root);
        // Queues an initial pass, so every bound view is written, with null values, even before
        // setData is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the whole mask with 0x2, dropping any pending 0x1. This is harmless
                // because either bit rewrites every view.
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
        // Id 1 is the data variable. Any other id reports false and changes nothing.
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
            // ORing keeps a pending 0x2 from invalidateAll until the next pass consumes it.
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners about property 1 first, then schedules the rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because nothing here observes the bean's own fields. Changing a field of
        // the same bean object needs another setData or invalidateAll before the views show it.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the mask under the lock, so a concurrent setData sets a new bit for a
        // later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataUserAvatars = null;
        java.lang.String dataTitle = null;
        java.lang.String dataUserName = null;
        java.lang.String dataIsPraised = null;
        java.lang.String dataFavCount = null;
        java.lang.String dataUpdateTime = null;
        java.lang.String dataTop = null;
        java.lang.String dataDetail = null;
        java.lang.String dataLstReplyCount = null;
        java.lang.String dataIsFav = null;
        java.lang.String dataMark = null;
        java.lang.String dataHospital = null;
        com.sytenia.bonedict.ui.home.data.LatestItemBean data = mData;

        if ((dirtyFlags & 0x3L) != 0) {



                // All twelve values are read only when the bean is non-null. With a null bean
                // every value stays null, and every setter and adapter below receives null.
                if (data != null) {
                    // read data.userAvatars
                    dataUserAvatars = data.getUserAvatars();
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.userName
                    dataUserName = data.getUserName();
                    // read data.isPraised
                    dataIsPraised = data.getIsPraised();
                    // read data.favCount
                    dataFavCount = data.getFavCount();
                    // read data.updateTime
                    dataUpdateTime = data.getUpdateTime();
                    // read data.top
                    dataTop = data.getTop();
                    // read data.detail
                    dataDetail = data.getDetail();
                    // read data.lstReplyCount
                    dataLstReplyCount = data.getLstReplyCount();
                    // read data.isFav
                    dataIsFav = data.getIsFav();
                    // read data.mark
                    dataMark = data.getMark();
                    // read data.hospital
                    dataHospital = data.getHospital();
                }
        }
        // Either bit causes a full write. For example, mask 0x1 gives 0x1 & 0x3 = 1, so all twelve
        // views are rewritten even if only one value changed.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentTx, dataDetail);
            // favIv and praiseIv receive the isFav and isPraised strings as they are, and
            // LatestUpdateAdapter decides what each value shows.
            com.sytenia.bonedict.ui.home.adapter.LatestUpdateAdapter.favType(this.favIv, dataIsFav);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hospitalTx, dataHospital);
            // The fallback drawable is resolved from resources on every pass, then handed to
            // casePinPicUrl along with the avatar string.
            com.sytenia.bonedict.ui.home.adapter.LatestUpdateAdapter.casePinPicUrl(this.ivAvatar1, dataUserAvatars, AppCompatResources.getDrawable(this.ivAvatar1.getContext(), R.drawable.icon_cases_avatar));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelTx, dataMark);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTx, dataUserName);
            com.sytenia.bonedict.ui.home.adapter.LatestUpdateAdapter.isPraised(this.praiseIv, dataIsPraised);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.praiseTx, dataFavCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyCountTx, dataLstReplyCount);
            // timeTx is filled through latestPic with updateTime instead of plain setText.
            com.sytenia.bonedict.ui.home.adapter.LatestUpdateAdapter.latestPic(this.timeTx, dataUpdateTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTx, dataTitle);
            // topTx also goes through an adapter, which receives the top string as it is.
            com.sytenia.bonedict.ui.home.adapter.LatestUpdateAdapter.topType(this.topTx, dataTop);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
