/*
 * Binds one QueryAllResourceBean.ArrObjBean to the other_post_adapter_item views. setData sets bit
 * 0 of mDirtyFlags and invalidateAll sets bit 1; either one requests a rebind. executeBindings
 * then zeroes the flags under a lock, reads twelve string fields from the item and writes them
 * into twelve views. Plain text goes through TextViewBindingAdapter, while the favourite, praise,
 * avatar, time and top views go through LatestUpdateAdapter helpers. Nine views with ids but no
 * expressions are only located, never written.
 */
package com.sytenia.bonedict.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.model.QueryAllResourceBean;

public class OtherPostAdapterItemBindingImpl extends OtherPostAdapterItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The nine id-only views take slots 13 to 21. Slot 0 is the root LinearLayout and slots 1 to
    // 12 hold the views with expressions, 22 slots in all for mapBindings.
    sViewsWithIds = new SparseIntArray();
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

  public OtherPostAdapterItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }
  private OtherPostAdapterItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast picks a slot; for example, contentTx is slot 6 and favIv is slot 12. For id-only
    // views the slot number must agree with the table above, or the cast fails or binds the wrong
    // view.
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
    // The tags served only to let mapBindings find these views, so they are cleared once the slots
    // are filled. setRootTag then stores this binding on the root.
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
    invalidateAll();
  }

  /**
   * Bit 1 alone is enough: the 0x3 mask in executeBindings accepts it, so all twelve bound views
   * are refreshed even when the item is unchanged.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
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

  /**
   * Only id 1, the data variable, is accepted, and other ids return false. A value that is not an
   * ArrObjBean throws ClassCastException.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (1 == variableId) {
      setData((QueryAllResourceBean.ArrObjBean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  /**
   * Example: with mDirtyFlags at 0 after a pass, this sets it to 0x1; 0x1 & 0x3 is nonzero, so the
   * scheduled pass reads the new item. notifyPropertyChanged(1) then tells property listeners that
   * the data property changed.
   */
  @Override
  public void setData(@Nullable QueryAllResourceBean.ArrObjBean Data) {
    this.mData = Data;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and zeroing the flags together under the lock means a setData during this pass
    // leaves its bit set for the following pass instead of being wiped.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String dataContent = null;
    java.lang.String dataIsFav = null;
    java.lang.String dataHospital = null;
    // The item is read once into a local, so a setData from another thread in the middle of the
    // pass cannot mix the fields of two items.
    com.sytenia.bonedict.model.QueryAllResourceBean.ArrObjBean data = mData;
    java.lang.String dataUserAvatars = null;
    java.lang.String dataLabel = null;
    java.lang.String dataName = null;
    java.lang.String dataIsAgree = null;
    java.lang.String dataAgreeNum = null;
    java.lang.String dataReplyCount = null;
    java.lang.String dataTime = null;
    java.lang.String dataTitle = null;
    java.lang.String dataTop = null;

    if ((dirtyFlags & 0x3L) != 0) {



                // Several locals differ from their getters: dataLabel holds getMark, dataName
                // holds getUserName, dataIsAgree holds getIsPraised, dataAgreeNum holds
                // getLikeCount and dataReplyCount holds getDiscussCount. With a null item all of
                // them stay null and the views receive nulls.
                if (data != null) {
                    // read data.content
                    dataContent = data.getContent();
                    // read data.isFav
                    dataIsFav = data.getIsFav();
                    // read data.hospital
                    dataHospital = data.getHospital();
                    // read data.userAvatars
                    dataUserAvatars = data.getUserAvatars();
                    // read data.mark
                    dataLabel = data.getMark();
                    // read data.userName
                    dataName = data.getUserName();
                    // read data.isPraised
                    dataIsAgree = data.getIsPraised();
                    // read data.likeCount
                    dataAgreeNum = data.getLikeCount();
                    // read data.discussCount
                    dataReplyCount = data.getDiscussCount();
                    // read data.time
                    dataTime = data.getTime();
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.top
                    dataTop = data.getTop();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentTx, dataContent);
      com.sytenia.bonedict.ui.home.adapter.LatestUpdateAdapter.favType(this.favIv, dataIsFav);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hospitalTx, dataHospital);
      // casePinPicUrl also receives the icon_cases_avatar drawable, which is resolved from the
      // avatar view's context on each pass.
      com.sytenia.bonedict.ui.home.adapter.LatestUpdateAdapter.casePinPicUrl(this.ivAvatar1, dataUserAvatars, androidx.appcompat.content.res.AppCompatResources.getDrawable(ivAvatar1.getContext(), R.drawable.icon_cases_avatar));
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelTx, dataLabel);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTx, dataName);
      com.sytenia.bonedict.ui.home.adapter.LatestUpdateAdapter.isPraised(this.praiseIv, dataIsAgree);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.praiseTx, dataAgreeNum);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.replyCountTx, dataReplyCount);
      // timeTx gets the time string through LatestUpdateAdapter.latestPic rather than through a
      // plain setText.
      com.sytenia.bonedict.ui.home.adapter.LatestUpdateAdapter.latestPic(this.timeTx, dataTime);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleTx, dataTitle);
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
