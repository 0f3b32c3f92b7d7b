/*
 * Binds one TeamContentBean to a team list row: it writes the number of teams, followed by a
 * string resource, into teamSizeTv, and passes the bean's type to TeamsActivity.titleType together
 * with text1. setData and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock, then pushes the derived
 * values into the views.
 */
package com.sytenia.bonedict.databinding;

import android.view.View;

import com.sytenia.bonedict.R;

public class TeamsListItemBindingImpl extends TeamsListItemBinding {

    /**
     * Null because this row includes no other layouts.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 3–10 of the array that mapBindings fills. Slots 0–2 hold the root and
     * the two text views whose content this class sets.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text2, 3);
        sViewsWithIds.put(R.id.horizontal, 4);
        sViewsWithIds.put(R.id.course_linear, 5);
        sViewsWithIds.put(R.id.end_date, 6);
        sViewsWithIds.put(R.id.center_blue_line, 7);
        sViewsWithIds.put(R.id.start_team, 8);
        sViewsWithIds.put(R.id.see_more_tv, 9);
        sViewsWithIds.put(R.id.team_linear, 10);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public TeamsListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 is the size of the bindings array, one slot for each view index from 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private TeamsListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.HorizontalScrollView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ViewFlipper) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags on the root and the two bound text views once mapBindings has placed
        // them in the array.
        this.mboundView0.setTag(null);
        this.teamSizeTv.setTag(null);
        this.text1.setTag(null);
        // Links this binding to the root view, then invalidateAll schedules the first bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit. It is assigned, not ORed, so any earlier bits are
                // replaced. executeBindings tests 0x3, so this bit and the data bit lead to the
                // same full update.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one accepted, and its value is cast to TeamContentBean. Any
        // other id returns false so the caller can tell the variable was not handled.
        if (1 == variableId) {
            setData((com.sytenia.bonedict.ui.team.bean.TeamContentBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(com.sytenia.bonedict.ui.team.bean.TeamContentBean Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 marks that the data variable changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are registered. Changes made inside the bean
        // do not trigger a rebind; only a new setData call does.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags together under the lock means a setData call arriving
            // during binding sets a fresh bit and causes another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataTeamListSizeTeamSizeTvAndroidStringTeaming = null;
        int dataType = 0;
        com.sytenia.bonedict.ui.team.bean.TeamContentBean data = mData;
        java.util.List<com.sytenia.bonedict.ui.team.bean.TeamBean> dataTeamList = null;
        int dataTeamListSize = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With null data, dataType stays 0 and the count stays 0, so the row shows "0"
                // plus the string and titleType gets 0.
                if (data != null) {
                    // read data.type
                    dataType = data.type;
                    // read data.teamList
                    dataTeamList = data.teamList;
                }


                // A null list counts as 0 teams; for example, a list of 3 gives "3" followed by
                // the R.string.teaming text.
                if (dataTeamList != null) {
                    // read data.teamList.size()
                    dataTeamListSize = dataTeamList.size();
                }


                // read (data.teamList.size()) + (teamSizeTv.getResources().getString(R.string.teaming))
                dataTeamListSizeTeamSizeTvAndroidStringTeaming = (dataTeamListSize) + (teamSizeTv.getResources().getString(R.string.teaming));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teamSizeTv, dataTeamListSizeTeamSizeTvAndroidStringTeaming);
            com.sytenia.bonedict.ui.team.TeamsActivity.titleType(this.text1, dataType);
        }
    }
    /**
     * Starts with all bits set. Java runs this initializer after super(...) returns and before the
     * constructor body, so the invalidateAll call in the constructor then replaces it with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
