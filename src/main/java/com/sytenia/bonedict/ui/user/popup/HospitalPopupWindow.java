/*
 * Pop-up with one wheel listing the hospitals for a given city code, loaded from the server when
 * the window is built. hosList holds the fetched hospital objects in wheel order, and OK hands the
 * selected hospital's name to the registered listener. Until a successful response arrives hosList
 * is empty, so OK just closes the window.
 */
package com.sytenia.bonedict.ui.user.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.RestManager;
import com.sytenia.bonedict.http.result.HospitalResult;
import com.sytenia.bonedict.http.service.UserService;
import com.sytenia.bonedict.model.Hospital;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HospitalPopupWindow extends PopupWindow {

    private Context mContext;

    private TextView okText;
    private WheelView hospitalWV;
    /**
     * Starts empty rather than null, so OK pressed before or without a successful response returns
     * early instead of indexing a missing list.
     */
    private List<Hospital> hosList = new ArrayList<>();
    private OnPopupWindowClickListener listener;
    /**
     * City code given by the caller and used once, for the hospital request.
     */
    private String cityCode;

    public HospitalPopupWindow(Context mContext, String cityCode) {
        super(mContext);
        this.mContext = mContext;
        this.cityCode = cityCode;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.window_hospital, null);
        this.setContentView(contentView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        hospitalWV = (WheelView) contentView.findViewById(R.id.hospital);
        hospitalWV.setWheelBackground(R.color.BackGround);
        hospitalWV.setDrawShadows(false);
        hospitalWV.setVisibleItems(5);
        hospitalWV.setCurrentItem(3);
        hospitalWV.setSoundEffectsEnabled(true);

        fetchHosInfo(cityCode);

        okText = (TextView) contentView.findViewById(R.id.okText);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, and an empty list or empty name means nothing is reported. For
                // example, choosing index 2 of three hospitals passes the third hospital's name.
                dismiss();
                if (listener != null) {
                    if (hosList == null || hosList.isEmpty()) {
                        return;
                    }
                    String hosName = hosList.get(hospitalWV.getCurrentItem()).getName();
                    if (TextUtils.isEmpty(hosName)) {
                        return;
                    }
                    listener.onPopupWindowOkClick(hosName);
                }
            }
        });

        contentView.findViewById(R.id.pop_area_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.cancelText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void fetchHosInfo(String cityCode) {
        UserService userService = RestManager.getInstance().create(UserService.class);
        userService.fetchHospitalInfo(cityCode, new Callback<HospitalResult>() {
            @Override
            public void success(HospitalResult hospitalResult, Response response) {
                if(hospitalResult.code == 1){
                    // A null result_data becomes an empty list, so the wheel gets an empty adapter
                    // and OK returns early.
                    hosList = hospitalResult.result_data != null ? hospitalResult.result_data : new ArrayList<Hospital>();
                    String[] hosArray = new String[hosList.size()];
                    for (int i = 0; i < hosList.size(); i++){
                        hosArray[i] = hosList.get(i).getName();
                    }
                    // Names are copied in list order, so wheel index i matches hosList index i.
                    hospitalWV.setViewAdapter(new CityAdapter(mContext, hosArray));
                }
            }

            // A failed request leaves hosList and the wheel unchanged.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }


    public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives only the chosen hospital's name, with no code.
     */
    public interface OnPopupWindowClickListener {
        void onPopupWindowOkClick(String text);
    }

    /**
     * Wheel adapter over hospital names that renders each into the city_name text of
     * item_hospital.
     */
    private class CityAdapter extends AbstractWheelTextAdapter {
        String[] hospitals;

        protected CityAdapter(Context context, String [] hosArray) {
            super(context, R.layout.item_hospital, NO_RESOURCE);
            hospitals = hosArray;
            setItemTextResource(R.id.city_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return hospitals.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return hospitals[index];
        }
    }
}
