/*
 * Fragment for the not-logged-in state: initView inflates its layout with mContext and keeps a
 * reference to the default image.
 */
package com.sytenia.bonedict.ui.user;

import android.view.View;
import android.widget.ImageView;

import com.sytenia.bonedict.R;

public class NotLoginFragment extends UserBaseFragment {

    private ImageView not_login_iv_default;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_not_login, null);
        not_login_iv_default = (ImageView)view. findViewById(R.id.not_login_iv_default);
        return view;
    }
}
