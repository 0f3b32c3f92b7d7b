package com.sytenia.bonedict.ui.aliyun.vodplayerview.fragment;

import androidx.fragment.app.Fragment;

/**
 * @描述：Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * 确认成功
     */
    public abstract void confirmPlayInfo();

    /**
     * 默认成功
     */
    public abstract void defaultPlayInfo();

}
