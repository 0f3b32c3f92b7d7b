/*
 * Right-side panel fragment: onCreateView inflates fragment_channel_right and lets ButterKnife
 * bind the four row fields and click handling, and onClick opens the screen for the tapped row.
 * onDestroyView resets those bindings.
 */
package com.sytenia.bonedict.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.channel.activity.ChannelDetails;
import com.sytenia.bonedict.ui.channel.activity.MyPostActivity;
import com.sytenia.bonedict.ui.user.MessageActivity;
import com.sytenia.bonedict.ui.user.collection.UserColletionActivity;
import com.sytenia.bonedict.util.Utils;

public class MainDrawerLayoutFragment extends Fragment {

    RelativeLayout rlChannelName;
    RelativeLayout rlChannelFavorites;
    RelativeLayout rlChannelMessage;
    RelativeLayout myPostView;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the returned view gets no layout params from container.
        view = View.inflate(getActivity(),R.layout.fragment_channel_right,null);
        // Injection wires each row's click to onClick below, which has no listener of its own.
        ButterKnife.inject(this, view);
        return view;
    }


    /**
     * Called by the generated injector with the clicked row; other ids fall through with no
     * action.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_channel_name://频道名称
                startActivity(new Intent(getActivity(), ChannelDetails.class));
                break;
            case R.id.rl_channel_favorites://我的收藏
                // Unlike the other rows, this one goes through Utils.jumpLoginOrNot instead of a
                // direct startActivity.
                Utils.jumpLoginOrNot(getActivity(), UserColletionActivity.class);
                break;
            case R.id.rl_channel_message://消息
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.my_post_view://我的发帖
                startActivity(new Intent(getActivity(), MyPostActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound row fields that were set in onCreateView.
        ButterKnife.reset(this);
    }
}
