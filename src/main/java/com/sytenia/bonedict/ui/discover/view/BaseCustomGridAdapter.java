/*
 * Contract for a custom grid's data source: the cell count, one view per position built with
 * supplied layout params, and Observer registration for data changes.
 */
package com.sytenia.bonedict.ui.discover.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.Observer;

public interface BaseCustomGridAdapter {

    // 提供表格总数
    public int getCount();

    // 提供各个数据
    public View getView(int position, View convertView, ViewGroup parent, ViewGroup.LayoutParams layoutParams);

    // 提供数据改变的方法
    public void register(Observer observer);

    public void unregister(Observer observer);
}
