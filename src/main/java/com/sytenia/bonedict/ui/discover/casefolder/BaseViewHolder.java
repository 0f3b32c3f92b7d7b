/*
 * Base for list item holders that build their own row view: generateView inflates the layout id
 * the subclass returns, with no parent, then calls initViewHolder on the new view so the subclass
 * can bind its child views, and displayItemView later fills those views for one CaseFolderModel at
 * a given position.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sytenia.bonedict.ui.discover.model.CaseFolderModel;

/**
 * ViewHolder基类, 抽象类
 * <p>
 * 该基类的主要目的是使ViewHolder自己管理ViewHolder和View的关系
 * 每一个子类ViewHolder都必须继承该类
 * 子类中包含与listViewItem complex_item布局对应的控件变量
 * </p>
 * <p/>
 */
public abstract class BaseViewHolder {
    /**
     * Tag set by the caller; it stays -1 until setViewTag is called.
     */
    private int mViewTag = -1;

    public final View generateView(Context context) {
        //实例化listView的item对应的布局文件
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflater.inflate(getViewLayoutId(), null);
        //在实例化View后初始化控件变量
        initViewHolder(mView);
        return mView;
    }

    protected abstract int getViewLayoutId();

    protected abstract void initViewHolder(View view);
    //在该方法中展示每一条item数据
    protected abstract void displayItemView(Context context,
                                            CaseFolderModel object, int position);


    public int getViewTag() {
        return mViewTag;
    }

    public void setViewTag(int viewTag) {
        this.mViewTag = viewTag;
    }
}
