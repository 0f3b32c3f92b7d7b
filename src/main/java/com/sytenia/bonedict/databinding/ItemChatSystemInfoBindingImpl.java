/*
 * Binds a chat system-info row to a Tencent IM message: the message timestamp goes to tvTime, and
 * the value of the first group-change record goes to systemInfo. setData stores the message, sets
 * dirty bit 0x1 and requests a rebind; invalidateAll sets 0x2 instead. When either bit is set,
 * executeBindings walks from the message to its group tips element, its change list and the first
 * entry, then writes both views. titleName is located but never written.
 */
package com.sytenia.bonedict.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public class ItemChatSystemInfoBindingImpl extends ItemChatSystemInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only title_name is found by id, into slot 3; slots 1 and 2, the time and info texts, are
        // found by their binding tags.
        sViewsWithIds.put(R.id.title_name, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ItemChatSystemInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root LinearLayout and three text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemChatSystemInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The two tag-located views have their tags cleared; titleName was found by id and is left
        // alone.
        this.systemInfo.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit, distinct from setData's 0x1.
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
        // Only id 1, the data variable, is handled; other ids return false.
        if (1 == variableId) {
            setData((com.tencent.imsdk.v2.V2TIMMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.tencent.imsdk.v2.V2TIMMessage Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 marks the message expressions dirty before listeners hear of property 1 and
            // a rebind is scheduled.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never marks anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock lets a concurrent setData set a new bit
            // for a later pass.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.tencent.imsdk.v2.V2TIMMessage data = mData;
        long dataTimestamp = 0;
        com.tencent.imsdk.v2.V2TIMGroupTipsElem dataGroupTipsElem = null;
        java.util.List<com.tencent.imsdk.v2.V2TIMGroupChangeInfo> dataGroupTipsElemGroupChangeInfoList = null;
        com.tencent.imsdk.v2.V2TIMGroupChangeInfo dataGroupTipsElemGroupChangeInfoListIndex0 = null;
        java.lang.String systemInfoAndroidGroupChangeInfoValue = null;

        // data changed or full rebind
        if ((dirtyFlags & 0x3L) != 0) {
                // Each step is null-guarded. A null message, tips element or change list, or an
                // empty change list, leaves the info text null; a null message leaves the timestamp 0.
                if (data != null) {
                        dataTimestamp = data.getTimestamp();
                        dataGroupTipsElem = data.getGroupTipsElem();
                }

                if (dataGroupTipsElem != null) {
                        dataGroupTipsElemGroupChangeInfoList = dataGroupTipsElem.getGroupChangeInfoList();
                }

                if (dataGroupTipsElemGroupChangeInfoList != null && !dataGroupTipsElemGroupChangeInfoList.isEmpty()) {
                        // Only entry 0 is read: for a tips element listing two changes, only the
                        // first change's value is shown.
                        dataGroupTipsElemGroupChangeInfoListIndex0 = dataGroupTipsElemGroupChangeInfoList.get(0);
                }

                if((dataGroupTipsElemGroupChangeInfoListIndex0) != null) {
                        systemInfoAndroidGroupChangeInfoValue = dataGroupTipsElemGroupChangeInfoListIndex0.getValue();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.systemInfo, systemInfoAndroidGroupChangeInfoValue);
                // formatDate is an app binding adapter; with no message it receives a timestamp of
                // 0.
                com.sytenia.bonedict.ui.liveim.adapter.NewImAdapter.formatDate(this.tvTime, dataTimestamp);
        }
    }
}
