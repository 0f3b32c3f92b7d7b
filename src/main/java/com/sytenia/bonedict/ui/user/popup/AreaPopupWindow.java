/*
 * Pop-up with two wheels for picking a province and then a city, each filled from the server. On
 * creation it requests the province list and the cities for a fixed starting code. When the
 * province wheel stops scrolling, the cities of the chosen province are fetched and replace the
 * city wheel's items. provinceList and cityList hold the server objects behind the wheels' names,
 * so a wheel's current index maps back to a code. Pressing OK hands the chosen city's code and a
 * "province,city" name to the registered listener.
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
import com.sytenia.bonedict.http.result.AreaResult;
import com.sytenia.bonedict.http.service.UserService;
import com.sytenia.bonedict.model.Area;

import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AreaPopupWindow extends PopupWindow {

    private Context mContext;

    private TextView okText;
    private WheelView province;
    private WheelView city;
    /**
     * Set while the province wheel scrolls and cleared when it stops.
     */
    private boolean scrolling = false;
    private OnPopupWindowClickListener listener;
    /**
     * Server objects behind the city wheel. This is set to null when a city request fails, which
     * makes OK do nothing.
     */
    private List<Area> cityList;
    private List<Area> provinceList;

    public AreaPopupWindow(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.window_area, null);
        this.setContentView(contentView);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Lets the window take input for its wheels and react to touches outside it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        province = (WheelView) contentView.findViewById(R.id.country);
        province.setVisibleItems(3);
        province.setSoundEffectsEnabled(true);
        province.setDrawShadows(false);
        province.setWheelBackground(R.color.BackGround);
        fetchProvinceInfo();
        // Requests cities for a fixed code before any province is chosen, so the city wheel can be
        // filled without waiting for a scroll.
        fetchCityInfo("CN11");

        city = (WheelView) contentView.findViewById(R.id.city);
        city.setVisibleItems(5);

        city.setSoundEffectsEnabled(true);
        city.setDrawShadows(false);
        city.setWheelBackground(R.color.BackGround);

        province.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                scrolling = false;
                fetchCityInfo(provinceList.get(wheel.getCurrentItem()).getCode());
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

        okText = (TextView) contentView.findViewById(R.id.okText);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then returns silently if either list has not loaded. For
                // example, province "A" and city "B" give the name "A,B" and the code of city B.
                dismiss();
                if (listener != null) {
                    if (provinceList == null || cityList == null) {
                        return;
                    }
                    String areaName = provinceList.get(province.getCurrentItem()).getName() + "," + cityList.get(city.getCurrentItem()).getName();
                    if (TextUtils.isEmpty(areaName)) {
                        return;
                    }
                    listener.onPopupWindowOkClick(cityList.get(city.getCurrentItem()).getCode(),areaName);
                }
            }
        });
    }

    /**
     * Shows row index of the table and selects its middle entry: 7 cities select index 3, and 0
     * cities select 0. The only caller passes a single-row table with index 0.
     */
    private void updateCities(WheelView city, String[][] cities, int index) {
        CountryAdapter adapter = new CountryAdapter(mContext, cities[index]);
        city.setViewAdapter(adapter);
        city.setCurrentItem(cities[index].length / 2);
    }

    private void fetchProvinceInfo() {
        UserService userService = RestManager.getInstance().create(UserService.class);
        // Asked with an empty code and 1. The names in the response fill the province wheel, whose
        // selection starts at the first entry; on failure the wheel keeps no adapter and
        // provinceList stays null.
        userService.fetchAreaInfo("", 1, new Callback<AreaResult>() {
            @Override
            public void success(AreaResult areaResult, Response response) {
                if(areaResult.code == 1){
                    provinceList = areaResult.result_data;
                    String[] provinceArray = new String[areaResult.result_data.size()];
                    for (int i = 0;i<areaResult.result_data.size();i++){
                        provinceArray[i] = areaResult.result_data.get(i).getName();
                    }
                    CountryAdapter adapter = new CountryAdapter(mContext, provinceArray);
                    province.setViewAdapter(adapter);
                    province.setCurrentItem(0);
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    private void fetchCityInfo(String code) {
        UserService userService = RestManager.getInstance().create(UserService.class);
        userService.fetchAreaInfo(code, 2, new Callback<AreaResult>() {
            @Override
            public void success(AreaResult areaResult, Response response) {
                // Each success resets the city wheel to five visible rows and replaces cityList
                // with the response, so the wheel index and the list stay aligned.
                city.setVisibleItems(5);
                if(areaResult.code == 1){
                    cityList = areaResult.result_data;
                    String[] cityArray = new String[areaResult.result_data.size()];
                    for (int i = 0;i<areaResult.result_data.size();i++){
                        cityArray[i] = areaResult.result_data.get(i).getName();
                    }
                    String[][] cities = {cityArray};
                    updateCities(city, cities, 0);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Clearing cityList and showing an empty wheel keeps OK from pairing a province
                // with the previous province's cities.
                cityList = null;
                city.setViewAdapter(new CountryAdapter(mContext, new String[0]));
            }
        });
    }


    public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopupWindowClickListener {
        void onPopupWindowOkClick(String code,String areaName);
    }

    /**
     * Wheel adapter over a plain name array that renders each name into the country_name text of
     * item_country. Both wheels use it.
     */
    private class CountryAdapter extends AbstractWheelTextAdapter {
        private String[] countries;

        protected CountryAdapter(Context context,String[] provinceArray) {
            super(context, R.layout.item_country, NO_RESOURCE);
            countries = provinceArray;
            setItemTextResource(R.id.country_name);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return countries.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return countries[index];
        }
    }
}
