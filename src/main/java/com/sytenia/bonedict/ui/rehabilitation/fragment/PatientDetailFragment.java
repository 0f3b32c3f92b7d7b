/*
 * Shows one patient's avatar and name, loaded by gid. newInstance stores the gid in the arguments
 * bundle. onCreateView inflates the layout, reads the gid back, binds the two views and starts the
 * detail request. When the response code is "1", the returned model is kept and shown; otherwise
 * the response message or the network error is shown as a toast. A host can read the loaded model
 * through getmPatientModel and react to avatar taps through OnPatientListener.
 */
package com.sytenia.bonedict.ui.rehabilitation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientDetailEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.PatientModel;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.util.AndTools;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PatientDetailFragment extends Fragment {

    /**
     * Bundle key written by newInstance and read in onCreateView; both must use it for the gid to
     * arrive.
     */
    private static final String GID_KEY = "gid_key";
    private String mGid;
    
    private CircularImageView mAvatar;
    private TextView mName;

    private OnPatientListener mOnPatientListener;
    
    private PatientModel mPatientModel;

    public static Fragment newInstance(String gid) {
        PatientDetailFragment fragment = new PatientDetailFragment();
        Bundle bundle = new Bundle();
        // Stored with putSerializable and read back with getString; this works because the value
        // put under the key is a String.
        bundle.putSerializable(GID_KEY, gid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.fragment_patient_detail_layout, null);
        mGid = getArguments().getString(GID_KEY);
        initViews(root);
        // initViews must run first, because the callback writes into mAvatar and mName, and those
        // are only assigned there.
        fetchData();
        return root;
    }

    private void initViews(View rootView) {
        mAvatar = (CircularImageView) rootView.findViewById(R.id.avatar);
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener has been set.
                if(mOnPatientListener != null)
                    mOnPatientListener.onAvatarClick();
            }
        });
        mName = (TextView) rootView.findViewById(R.id.name);
    }

    private void fetchData() {
        // The reply arrives later through the Callback, so mPatientModel stays null until a
        // response succeeds.
        RehabilitationServiceImpl.getInstance().fetchPatientDetail(mGid, new Callback<PatientDetailEntity>() {
            @Override
            public void success(PatientDetailEntity patientEntity, Response response) {
                // TextUtils.equals accepts a null code without throwing and treats it as different
                // from "1", so the toast branch runs.
                if(TextUtils.equals(patientEntity.getCode(), "1")){
                    mPatientModel = patientEntity.getResult_data();
                    String avatars = mPatientModel.getAvatars();
                    AndTools.displayImage(mAvatar, avatars);
                    mName.setText(mPatientModel.getName());
                } else {
                    AndTools.showToast(getActivity(), patientEntity.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                AndTools.showToast(getActivity(), error.getMessage());
            }
        });

    }

    /**
     * Returns null before the detail request has succeeded, or after it has failed.
     */
    public PatientModel getmPatientModel() {
        return mPatientModel;
    }

    public void setOnPatientListener(OnPatientListener onPatientListener) {
        this.mOnPatientListener = onPatientListener;
    }

    public interface OnPatientListener {
        void onAvatarClick();
    }

}
