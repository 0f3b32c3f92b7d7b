/*
 * Binds one QueryAllResourceBean.ArrObjBean to the other_newpost_adapter_subject views. setData or
 * invalidateAll sets a bit in mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those bits under a lock, reads seven string fields from the item and pushes them into
 * seven views. It uses text setters and the app's CommAdapter and OtherPostAdapter helpers. Three
 * views that have ids but no expression are never touched during binding.
 */
package com.sytenia.bonedict.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.model.QueryAllResourceBean;

public class OtherNewpostAdapterSubjectBindingImpl extends OtherNewpostAdapterSubjectBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Views located by id rather than by tag get fixed slots 8 to 10. Slot 0 is the root and slots
    // 1 to 7 hold the views with expressions, so mapBindings receives 11 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.other_newpost_image_video, 8);
    sViewsWithIds.put(R.id.other_newpost_tv_time, 9);
    sViewsWithIds.put(R.id.other_newpost_agree_num, 10);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public OtherNewpostAdapterSubjectBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private OtherNewpostAdapterSubjectBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[10]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    // The tags on the root and on the bound views were only used by mapBindings to find them, so
    // they are cleared here.
    this.ivAvatar.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.otherNewpostImage.setTag(null);
    this.otherNewpostTitle.setTag(null);
    this.otherNewpostTypeTag.setTag(null);
    this.otherNewpostWatchNum.setTag(null);
    this.tvName.setTag(null);
    this.tvPostTime.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  /**
   * Sets only bit 1, which the 0x3 mask in executeBindings also accepts. As a result every bound
   * view is rewritten on the next pass even if the item did not change.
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
   * Id 1 is the data variable, and any other id is rejected with false. A value of the wrong type
   * throws ClassCastException here.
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
   * Example: after a pass mDirtyFlags is 0; this call makes it 0x1, and 0x1 & 0x3 is nonzero, so
   * the next pass reads the new item. notifyPropertyChanged(1) tells property listeners that the
   * data property changed.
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
    // The flags are copied and zeroed in one locked step. A setData that arrives during the pass
    // therefore sets a fresh bit and schedules another pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String dataTitle = null;
    com.sytenia.bonedict.model.QueryAllResourceBean.ArrObjBean data = mData;
    java.lang.String dataUserAvatars = null;
    java.lang.String dataTime = null;
    java.lang.String dataPics = null;
    java.lang.String dataUserName = null;
    java.lang.String dataViewCount = null;
    java.lang.String dataTypes = null;

    if ((dirtyFlags & 0x3L) != 0) {



                // With a null item every local stays null, so the views are set to null values and
                // the previous item's content is cleared.
                if (data != null) {
                    // read data.userAvatars
                    dataUserAvatars = data.getUserAvatars();
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.time
                    dataTime = data.getTime();
                    // read data.pics
                    dataPics = data.getPics();
                    // read data.userName
                    dataUserName = data.getUserName();
                    // read data.viewCount
                    dataViewCount = data.getViewCount();
                    // read data.types
                    dataTypes = data.getTypes();
                }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // roundedAndCenterCrop also receives the icon_cases_avatar drawable, which is resolved from
      // the avatar view's context on every pass.
      com.sytenia.bonedict.bindingadapter.CommAdapter.roundedAndCenterCrop(this.ivAvatar, dataUserAvatars, androidx.appcompat.content.res.AppCompatResources.getDrawable(ivAvatar.getContext(), R.drawable.icon_cases_avatar));
      com.sytenia.bonedict.bindingadapter.CommAdapter.loadPinRadiusPic(this.otherNewpostImage, dataPics);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.otherNewpostTitle, dataTitle);
      com.sytenia.bonedict.ui.channel.adapter.OtherPostAdapter.itemType(this.otherNewpostTypeTag, dataTypes);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.otherNewpostWatchNum, dataViewCount);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, dataUserName);
      com.sytenia.bonedict.ui.channel.adapter.OtherPostAdapter.showTime(this.tvPostTime, dataTime);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): data
      flag 1 (0x2L): null
    flag mapping end*/
}
