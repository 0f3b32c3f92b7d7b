/*
 * Concrete binding for the live chat image row; it copies a V2TIMMessage's avatar URL, nickname,
 * timestamp and one image from its image element into the views. setData stores the message, sets
 * dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and
 * clears the mask under the lock. If either bit is set, it walks message, image element, image
 * list and entry, stopping at the first null, then binds each value. Values that could not be read
 * stay null or 0 and are still bound.
 */
package com.sytenia.bonedict.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;
import com.tencent.imsdk.v2.V2TIMMessage;

public class ItemLiveImageBindingImpl extends ItemLiveImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        
        sViewsWithIds = new SparseIntArray();
        // Only these three views are found by id, in slots 8 to 10. Slots 0 to 7 hold views that
        // mapBindings locates by their tags.
        sViewsWithIds.put(R.id.group_Member_ly, 8);
        sViewsWithIds.put(R.id.managerLy, 9);
        sViewsWithIds.put(R.id.manager_name_ly, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemLiveImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Needs 11 slots: 0 to 7 from tags plus 8 to 10 from ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemLiveImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional in the parent's order. For example, bindings[1] becomes
        // faceImg, bindings[4] imgMsg and bindings[7] managerImgMsg.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the plain tags mapBindings used to place slots 0 to 7. Views in slots 8 to 10
        // keep theirs.
        this.faceImg.setTag(null);
        this.imgMsg.setTag(null);
        this.managerImgMsg.setTag(null);
        this.managerName.setTag(null);
        this.managerTime.setTag(null);
        // The root ConstraintLayout has no public field. It is kept here, and its tag is cleared
        // like the others.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // Sets the mask to 0x2, so the first pass binds even if setData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment is enough here because executeBindings tests the combined mask 0x3,
                // which covers any pending 0x1.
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
        // Id 1 is routed to setData. Any other id stores nothing and returns false.
        if (1 == variableId) {
            // A value that is not a V2TIMMessage fails at this cast with a ClassCastException.
            setData((V2TIMMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable V2TIMMessage Data) {
        // mData is written before the flag is raised, so the pass triggered by that flag reads the
        // new message.
        this.mData = Data;
        synchronized(this) {
            // ORed so that a pending 0x2 from invalidateAll survives. For example, 0x2 becomes
            // 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Reports property 1 to listeners before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a change inside the message or its image list shows only after
        // setData or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared in one locked step. A setData that arrives during
            // binding therefore gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.tencent.imsdk.v2.V2TIMImageElem.V2TIMImage> dataImageElemImageList = null;
        java.lang.String dataFaceUrl = null;
        java.lang.String dataNickName = null;
        long androidXDatabindingViewDataBindingSafeUnboxDataTimestamp = 0;
        com.tencent.imsdk.v2.V2TIMImageElem.V2TIMImage dataImageElemImageListInt2 = null;
        com.tencent.imsdk.v2.V2TIMImageElem dataImageElem = null;
        // mData is read once into a local so every view in this pass sees the same message.
        com.tencent.imsdk.v2.V2TIMMessage data = mData;

        // Both bits lead to the same reads. After construction only 0x2 is set, 0x2 & 0x3 is
        // nonzero, and with no message set every value stays null and the timestamp 0.
        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.timestamp
                    androidXDatabindingViewDataBindingSafeUnboxDataTimestamp = data.getTimestamp();
                    // read data.nickName
                    dataNickName = data.getNickName();
                    // read data.faceUrl
                    dataFaceUrl = data.getFaceUrl();
                    // read data.imageElem
                    dataImageElem = data.getImageElem();
                }


                if ((dirtyFlags & 0x3L) != 0) {

                        // The list is read only from a non-null element. Otherwise it stays null,
                        // and getFromList then yields null.
                        if (dataImageElem != null) {
                            // read data.imageElem.imageList
                            dataImageElemImageList = dataImageElem.getImageList();
                        }


                        // read data.imageElem.imageList[2]; a shorter list leaves the image null
                        dataImageElemImageListInt2 = getFromList(dataImageElemImageList, 2);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // R.drawable.ic_default is resolved on every pass and handed to loadIcon with the URL,
            // which is null when there is no message.
            com.sytenia.bonedict.bindingadapter.CommAdapter.loadIcon(this.faceImg, dataFaceUrl, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.faceImg.getContext(), R.drawable.ic_default));
            // imgMsg and managerImgMsg receive the same V2TIMImage, which is null when there is no
            // element, no list or no third entry in it.
            com.sytenia.bonedict.ui.liveim.adapter.NewImAdapter.loadImImage(this.imgMsg, dataImageElemImageListInt2);
            com.sytenia.bonedict.ui.liveim.adapter.NewImAdapter.loadImImage(this.managerImgMsg, dataImageElemImageListInt2);
            // Nickname and timestamp are each written twice: to managerName and tvName, and to
            // managerTime and tvTime.
            com.sytenia.bonedict.ui.liveim.adapter.NewImAdapter.nickName(this.managerName, dataNickName);
            com.sytenia.bonedict.ui.liveim.adapter.NewImAdapter.formatDate(this.managerTime, androidXDatabindingViewDataBindingSafeUnboxDataTimestamp);
            com.sytenia.bonedict.ui.liveim.adapter.NewImAdapter.nickName(this.tvName, dataNickName);
            com.sytenia.bonedict.ui.liveim.adapter.NewImAdapter.formatDate(this.tvTime, androidXDatabindingViewDataBindingSafeUnboxDataTimestamp);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
