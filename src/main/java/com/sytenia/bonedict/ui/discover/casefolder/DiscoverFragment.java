/*
 * Shows the discover screen, where initView wires each tappable item to open another screen, show
 * a notice or run a team check. The assistant-rounds item first requires authentication. It then
 * branches on the team status of the locally stored user. For a pending application it offers a
 * dialog whose confirm path asks the server to withdraw the request. Every navigation goes through
 * the host activity, so the handlers rely on the fragment being attached when they run.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.discover.ConferenceActivity;
import com.sytenia.bonedict.ui.discover.FeedbackActivity;
import com.sytenia.bonedict.ui.discover.OrthopedicsGuideActivity;
import com.sytenia.bonedict.ui.discover.assistant.AssistantRoundActivity;
import com.sytenia.bonedict.ui.discover.model.DiscoverItemModel;
import com.sytenia.bonedict.ui.discover.model.NetworkEntity;
import com.sytenia.bonedict.ui.discover.util.AndTools;
import com.sytenia.bonedict.ui.user.LoginActivity;
import com.sytenia.bonedict.ui.user.NoTeamActivity;
import com.snail.photo.util.Bimp;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DiscoverFragment extends Fragment {
    /**
     * Extra key under which the two-argument startTargetActivity stores its Bundle; a receiving
     * activity must read the bundle back with this same key.
     */
    public static final String ACTIVITY_BUNDLE_KEY = "activity_bundle_key";

    /**
     * Status value sent with the team id in cancelApply to withdraw a pending team application.
     */
    private static final String APPLY_TEAM = "0";

    private static final int GRIDVIEW_DEFAULT_COLUMN = 2;
    /**
     * Request code passed with the login intent when an unauthenticated user taps assistant
     * rounds.
     */
    private static final int USER_LOGIN = 0x1111;

    private ProgressDialog mDialog;
    private int mItemHeight = 0;
    private List<DiscoverItemModel> mDiscoverItemModelList = new ArrayList<DiscoverItemModel>();

    /**
     * Creates the fragment with an empty argument bundle, so getArguments() is non-null from the
     * start.
     */
    public static Fragment newInstance() {
        DiscoverFragment discoverFragment = new DiscoverFragment();
        Bundle bundle = new Bundle();
        discoverFragment.setArguments(bundle);
        return discoverFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_discover_layout, null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        rootView.findViewById(R.id.conference_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTargetActivity(ConferenceActivity.class);
            }
        });
        rootView.findViewById(R.id.case_folder_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTargetActivity(CaseFolderActivity.class);
            }
        });
        rootView.findViewById(R.id.orhopedics_guide_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTargetActivity(OrthopedicsGuideActivity.class);
            }
        });
        rootView.findViewById(R.id.feedback_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empties the shared static picked-bitmap list in Bimp first, so the feedback
                // screen does not start with images selected earlier.
                Bimp.tempSelectBitmap.clear();
                startTargetActivity(FeedbackActivity.class);
            }
        });
        rootView.findViewById(R.id.assistant_rounds_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unauthenticated users go to login for a result, and the handler returns so the
                // team check below only runs once signed in.
                if (!AuthManager.getInstance().isAuthenticated()) {
                    Intent toLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(toLogin, USER_LOGIN);
                    return;
                }

                User user = UserManager.getInstance().loadLocalUserInfo();
                // A missing local user is treated like having no team. A status other than the
                // three handled values, including null, matches no branch and the tap does
                // nothing.
                if (user != null) {
                    // team status: "0" no team, "1" under review, "2" joined
                    String teamStatus = user.getTeamStatus();
                    if (TextUtils.equals(teamStatus, "0")) {
                        NoTeamActivity.launch(getActivity());
                    } else if (TextUtils.equals(teamStatus, "1")) {
                        showCheckDialog();
                    } else if (TextUtils.equals(teamStatus, "2")) {
                        startTargetActivity(AssistantRoundActivity.class);
                    }
                } else {
                    NoTeamActivity.launch(getActivity());
                }
            }
        });
        rootView.findViewById(R.id.rehabilitation_video_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getActivity(), R.string.stay_tuned, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Button texts are crossed with their roles. The ok label goes to the negative button, whose
     * callback is empty, so that button only closes the dialog. The cancel-application label goes
     * to the positive button, whose callback runs cancelApply.
     */
    private void showCheckDialog() {
        String title = getString(R.string.tip);
        String msg = getString(R.string.checking_tips);
        String cancel = getString(R.string.ok);
        String done = getString(R.string.cancel_apply);
        showDialog(title, msg, cancel, done, new DialogListener() {
            @Override
            public void onDialogDoneClick() {

            }

            @Override
            public void onDialogCancelClick() {
                cancelApply();
            }
        });
    }

    /**
     * Withdraws the user's team application by showing a cancelable progress dialog and then
     * sending the team id with APPLY_TEAM. Both callbacks close the progress dialog first, and a
     * failure only closes it, with no message to the user.
     */
    private void cancelApply() {
        User user = UserManager.getInstance().loadLocalUserInfo();
        mDialog = AndTools.showProgress(getActivity(), null, getString(R.string.ignoring), true, true);
        UserManager.getInstance().teamApply(user.getTeamId(), APPLY_TEAM, new Callback<NetworkEntity>() {
            @Override
            public void success(NetworkEntity networkEntity, Response response) {
                AndTools.dismissDialog(mDialog);
                // The response can arrive after the fragment has left its activity, so the toasts
                // are skipped when there is no live activity to show them.
                if (getActivity() == null || getActivity().isFinishing()) return;
                // A code of "1" counts as success and shows the local success text; any other code
                // shows the server's own message.
                if (TextUtils.equals(networkEntity.getCode(), "1")) {
                    AndTools.showToast(getActivity(), getString(R.string.cancel_success));
                } else {
                    AndTools.showToast(getActivity(), networkEntity.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                AndTools.dismissDialog(mDialog);
            }
        });
    }

    /**
     * Builds and shows a two-button alert. The negative button calls onDialogDoneClick and the
     * positive one calls onDialogCancelClick, each before the dialog is dismissed.
     */
    private void showDialog(String title, String msg, String negative, String positive, final DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onDialogDoneClick();
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                listener.onDialogCancelClick();
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Launches through the host activity, so it must only be called while the fragment is
     * attached.
     */
    private void startTargetActivity(Class targetActivity) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), targetActivity);
        getActivity().startActivity(intent);
    }

    /**
     * Same launch, but carries the whole bundle as one extra under ACTIVITY_BUNDLE_KEY instead of
     * merging its entries into the intent.
     */
    private void startTargetActivity(Class targetActivity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), targetActivity);
        intent.putExtra(ACTIVITY_BUNDLE_KEY, bundle);
        getActivity().startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Callbacks used by showDialog; their names do not match the button labels they end up on, as
     * showCheckDialog shows.
     */
    public interface DialogListener {
        void onDialogDoneClick();

        void onDialogCancelClick();
    }
}
