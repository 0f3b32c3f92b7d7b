package com.sytenia.bonedict.ui.user;

import com.sytenia.bonedict.ui.integral.base.IntegralBaseFragment;

/**
 * Base of the user pages fragments, the same as {@link IntegralBaseFragment}: the subclass builds its
 * view in initView() (inflated with mContext) and sets it up in initData(), which runs once the view exists.
 */
public abstract class UserBaseFragment extends IntegralBaseFragment {
}
