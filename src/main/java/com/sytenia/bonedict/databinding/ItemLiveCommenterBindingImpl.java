/*
 * Concrete binding for the live chat message row; it copies a V2TIMMessage's avatar URL, nickname,
 * text and timestamp into its views. setData stores the message, sets dirty bit 0x1 and requests a
 * rebind, while invalidateAll sets bit 0x2 instead. executeBindings takes and clears the mask
 * under the lock. If either bit is set, it reads the message fields and pushes each value through
 * a binding adapter, filling two views each for nickname, text and time. A null message leaves
 * every value at null or 0, and those defaults are still bound.
 */
package com.sytenia.bonedict.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;
import com.tencent.imsdk.v2.V2TIMMessage;

public class ItemLiveCommenterBindingImpl extends ItemLiveCommenterBinding {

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

    public ItemLiveCommenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Needs 11 slots: 0 to 7 from tags plus 8 to 10 from ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemLiveCommenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional in the parent's order. For example, bindings[2] becomes faceImg
        // and bindings[1] becomes tvTime, so reordering either side hands views to the wrong
        // fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the plain tags mapBindings used to place slots 0 to 7. Views in slots 8 to 10
        // were found by id and keep theirs.
        this.faceImg.setTag(null);
        this.managerName.setTag(null);
        this.managerTextView.setTag(null);
        this.managerTime.setTag(null);
        // The root ConstraintLayout has no public field. It is kept here, and its tag is cleared
        // like the others.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView.setTag(null);
        this.tvName.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // Sets the mask to 0x2, so the first pass binds even if setData is never called, writing
        // the null and 0 defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment is enough here because executeBindings tests the combined mask 0x3,
                // which already covers any pending 0x1.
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
        // Id 1 is routed to setData, and the same id is later passed to notifyPropertyChanged. Any
        // other id stores nothing and returns false.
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
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a change inside the message object shows only after setData or
        // invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared in one locked step. A setData that arrives during
            // binding therefore raises a fresh flag and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataFaceUrl = null;
        java.lang.String dataNickName = null;
        long androidXDatabindingViewDataBindingSafeUnboxDataTimestamp = 0;
        com.tencent.imsdk.v2.V2TIMTextElem dataTextElem = null;
        java.lang.String dataTextElemText = null;
        // mData is read once into a local so every view in this pass sees the same message.
        com.tencent.imsdk.v2.V2TIMMessage data = mData;

        // Both bits lead to the same reads. After construction only 0x2 is set, and 0x2 & 0x3 is
        // nonzero; with no message set, the timestamp stays 0 and every string stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (data != null) {
                    // read data.timestamp
                    androidXDatabindingViewDataBindingSafeUnboxDataTimestamp = data.getTimestamp();
                    // read data.textElem
                    dataTextElem = data.getTextElem();
                    // read data.nickName
                    dataNickName = data.getNickName();
                    // read data.faceUrl
                    dataFaceUrl = data.getFaceUrl();
                }




                if ((dirtyFlags & 0x3L) != 0) {
                    // Text comes only from the text element. If getTextElem returns null, both
                    // text views receive null.
                    if (dataTextElem != null) {
                        // read data.textElem.text
                        dataTextElemText = dataTextElem.getText();
                    }
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // R.drawable.ic_default is resolved on every pass and handed to loadIcon with the URL,
            // which is null when there is no message.
            com.sytenia.bonedict.bindingadapter.CommAdapter.loadIcon(this.faceImg, dataFaceUrl, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.faceImg.getContext(), R.drawable.ic_default));
            // Each value is written to two views: nickname to managerName and tvName, text to
            // managerTextView and textView, and timestamp to managerTime and tvTime.
            com.sytenia.bonedict.ui.liveim.adapter.NewImAdapter.nickName(this.managerName, dataNickName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.managerTextView, dataTextElemText);
            com.sytenia.bonedict.ui.liveim.adapter.NewImAdapter.formatDate(this.managerTime, androidXDatabindingViewDataBindingSafeUnboxDataTimestamp);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, dataTextElemText);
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
