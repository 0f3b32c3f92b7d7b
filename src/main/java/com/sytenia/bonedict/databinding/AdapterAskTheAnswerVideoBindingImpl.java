/*
 * Binds one ask-the-answer list item, a card holding an image and five text views, to an AskBean.
 * setData stores the bean, sets dirty bit 0x2 and requests a rebind. executeBindings then takes
 * and clears the dirty bits under a lock and pushes the bean's avatar, expert, title, total, watch
 * count and course type into the views. invalidateAll sets bit 0x4 to force the same pass, and the
 * constructor calls it so a first bind is always pending.
 */
package com.sytenia.bonedict.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sytenia.bonedict.R;

public class AdapterAskTheAnswerVideoBindingImpl extends AdapterAskTheAnswerVideoBinding {

    /**
     * Both tables are null: there are no included layouts, and every view in the seven-slot array
     * is found through its binding tag rather than an id.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x4, so a pass
     * is pending from creation.
     */
    private long mDirtyFlags = -1L;

    public AdapterAskTheAnswerVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns seven slots: index 0 is the root card, and 1 to 6 are the child
        // views passed to the super constructor in the order its parameters expect.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private AdapterAskTheAnswerVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[3]
        );
        // Clearing the tags that mapBindings used to locate the views frees them for other uses;
        // setRootTag then marks the root as belonging to this binding.
        this.imageView.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAuthor.setTag(null);
        this.tvHour.setTag(null);
        this.tvTitle.setTag(null);
        this.tvVip.setTag(null);
        this.tvWatchNum.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because 0x4 already makes every expression rebind.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any non-zero bit, from setData or invalidateAll, means executeBindings has not yet
            // run for that change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 2 is the view variable and id 1 the data variable; any other id returns false so the
        // caller knows it was not handled.
        if (2 == variableId) {
            setView((android.view.View) variable);
        } else if (1 == variableId) {
            setData((com.sytenia.bonedict.ui.home.data.AskBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setView(@Nullable android.view.View View) {
        // Stores the reference only: no dirty bit is set, no rebind is requested, and
        // executeBindings does not read it.
        this.mView = View;
    }

    @Override
    public void setData(@Nullable com.sytenia.bonedict.ui.home.data.AskBean Data) {
        this.mData = Data;
        synchronized (this) {
            // Bit 0x2 marks the data expressions dirty; notifyPropertyChanged(1) tells listeners
            // about property 1, and requestRebind schedules executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so field changes never mark
        // anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing the flags under the lock means a setData that races with this
            // pass sets a fresh bit and gets a later pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.sytenia.bonedict.ui.home.data.AskBean data = mData;

        java.lang.String dataAvatar = null;
        java.lang.String dataExpert = null;
        int dataWatchNum = 0;
        java.lang.String dataTitle = null;
        java.lang.String dataTotal = null;
        java.lang.String dataTotalTvHourGetResourcesGetStringRString = null;
        java.lang.String dataWatchNumTvWatchNumGetResourcesGetStringREmpty = null;
        java.lang.String dataCourseType = null;

        // data changed or full rebind
        if ((dirtyFlags & 0x6L) != 0) {
            if (data != null) {
                dataAvatar = data.avatar;
                dataWatchNum = data.watchNum;
                dataTitle = data.title;
                dataTotal = data.total;
                dataExpert = data.expert;
                dataCourseType = data.courseType;
            }

            // With a null bean the defaults stay: the count is 0 and total is null, which string
            // concatenation turns into the text null. For watchNum 12 the result is 12 followed by
            // the text of R.string.empty.
            dataWatchNumTvWatchNumGetResourcesGetStringREmpty = ((dataWatchNum) + (tvWatchNum.getResources().getString(R.string.empty)));
            dataTotalTvHourGetResourcesGetStringRString = ((dataTotal) + (tvHour.getResources().getString(R.string.course)));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // loadAskPic and isVipShow are app binding adapters; with a null bean they receive a
            // null avatar and a null course type.
            com.sytenia.bonedict.bindingadapter.CommAdapter.loadAskPic(this.imageView, dataAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAuthor, dataExpert);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHour, dataTotalTvHourGetResourcesGetStringRString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, dataTitle);
            com.sytenia.bonedict.ui.home.adapter.AskAnswerAdapter.isVipShow(this.tvVip, dataCourseType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWatchNum, dataWatchNumTvWatchNumGetResourcesGetStringREmpty);
        }
    }
}
