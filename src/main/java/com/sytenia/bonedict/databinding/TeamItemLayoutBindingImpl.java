/*
 * Concrete binding for team_item_layout that copies fields of the bound TeamBean into the icon,
 * title and remaining-count views. setData records the bean and sets dirty bit 0x1, and
 * invalidateAll sets bit 0x2. Each path calls requestRebind, and executeBindings later reads and
 * clears the flags under the object's lock. When either bit is set, executeBindings reads the
 * avatar, user name and people count, computes three minus the count and writes all three views
 * through the binding adapters.
 */
package com.sytenia.bonedict.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.bindingadapter.CommAdapter;
import com.sytenia.bonedict.ui.team.bean.TeamBean;
import com.sytenia.bonedict.view.CountDownView;

public class TeamItemLayoutBindingImpl extends TeamItemLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Lists only the views found by id. Slots 1 to 3 (title, icon, count text) are found
        // through layout tags, which is why the constructor clears their tags.
        sViewsWithIds.put(R.id.tips_tv, 4);
        sViewsWithIds.put(R.id.end_times, 5);
        sViewsWithIds.put(R.id.count_down_view, 6);
        sViewsWithIds.put(R.id.join_team, 7);
    }
    /**
     * Root ConstraintLayout from slot 0; kept only so its lookup tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public TeamItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TeamItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CountDownView) bindings[6]
            , (TextView) bindings[5]
            , (ImageView) bindings[2]
            , (Button) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            );
        // Removes the lookup tags left on the expression-bearing views once they have been mapped
        // into the array.
        this.icon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tipsNumTv.setTag(null);
        this.titleName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full refresh. executeBindings treats it the same as a data
                // change, because both bits fall under mask 0x3.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one this binding accepts; any other id leaves mData untouched
        // and returns false.
        if (1 == variableId) {
            setData((TeamBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable TeamBean Data) {
        this.mData = Data;
        synchronized(this) {
            // Sets bit 0x1 under the same lock that executeBindings uses when it reads and clears
            // the flags.
            mDirtyFlags |= 0x1L;
        }
        // Fires the change for property id 1, the same id that setVariable routes to setData.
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
        synchronized(this) {
            // Snapshots and clears the flags in one locked step, so a setData arriving while the
            // views are updated sets a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int pOPEOPLENUMBER = 0;
        String dataUserAvatars = null;
        String stringValueOfPOPEOPLENUMBERTipsNumTVAndroidStringEmpty = null;
        String dataUserName = null;
        // Reads mData once into a local, so every value below comes from the same bean.
        TeamBean data = mData;

        // Example: peopleNumber 1 gives 3 - 1 = 2, so the count text is "2" followed by the
        // R.string.empty resource. With a null bean, the avatar and name stay null and the count
        // stays 0, so the text starts with 3.
        if ((dirtyFlags & 0x3L) != 0) {



                    if (data != null) {
                        // read data.userAvatars
                        dataUserAvatars = data.userAvatars;
                        // read data.userName
                        dataUserName = data.userName;
                        // read data.peopleNumber
                        pOPEOPLENUMBER = data.peopleNumber;
                    }


                    // read 3 - data.peopleNumber
                    pOPEOPLENUMBER = 3 - pOPEOPLENUMBER;
                    // read 3 - data.peopleNumber + tipsNumTv.getResources().getString(R.string.empty)
                    stringValueOfPOPEOPLENUMBERTipsNumTVAndroidStringEmpty = pOPEOPLENUMBER + tipsNumTv.getResources().getString(R.string.empty);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Passes the avatar string, null when there is no bean, to the project's icon loader
            // for the image view.
            CommAdapter.loadIconPic(this.icon, dataUserAvatars);
            TextViewBindingAdapter.setText(this.tipsNumTv, stringValueOfPOPEOPLENUMBERTipsNumTVAndroidStringEmpty);
            TextViewBindingAdapter.setText(this.titleName, dataUserName);
        }
    }
    /**
     * All bits are set at construction, then replaced by 0x2 when the constructor calls
     * invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
