/*
 * Lists every brand with its round logo, name and introduction in a vertical RecyclerView. Each
 * time the fragment's view is created, loadBrands asks AcademyServiceIml for the brand list. The
 * callback replaces the shared brands list, which the adapter reads directly, and then refreshes
 * the adapter. A placeholder view is shown when the reply has no brands or the request fails.
 */
package com.sytenia.bonedict.ui.manufacturer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.boneacademy.data.AcademyServiceIml;
import com.sytenia.bonedict.ui.home.data.BaseT;
import com.sytenia.bonedict.ui.manufacturer.bean.BrandItemBean;
import com.sytenia.bonedict.util.PictureUtil;
import com.sytenia.bonedict.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The "brands" tab of the product centre: every brand (/SD/brand/queryBrandList) with its logo,
 * name and introduction.
 */
public class BrandFragment extends Fragment {

    /**
     * Owned by the fragment and read by BrandAdapter on every bind. Any change must be followed by
     * an adapter notification.
     */
    private final List<BrandItemBean> brands = new ArrayList<>();
    private BrandAdapter adapter;
    /**
     * Visible when the list is empty or the request failed, and gone otherwise.
     */
    private View noData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        noData = view.findViewById(R.id.no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BrandAdapter();
        recyclerView.setAdapter(adapter);
        // The request is made on every onCreateView, so a recreated view fetches the list again.
        loadBrands();
        return view;
    }

    private void loadBrands() {
        AcademyServiceIml.getInstance().queryBrandList(new Callback<BaseT<List<BrandItemBean>>>() {
            @Override
            public void success(BaseT<List<BrandItemBean>> result, Response response) {
                // The reply can arrive after the fragment has left its activity. In that case the
                // views and adapter are left untouched.
                if (!isAdded()) {
                    return;
                }
                // Clearing first replaces the old rows instead of appending. A null result_data
                // leaves the list empty and shows the placeholder.
                brands.clear();
                if (result.result_data != null) {
                    brands.addAll(result.result_data);
                }
                adapter.notifyDataSetChanged();
                noData.setVisibility(brands.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the rows already shown stay, and the placeholder is shown with them.
                if (isAdded()) {
                    noData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * An inner class, so it can read the fragment's brands list without a copy.
     */
    private class BrandAdapter extends RecyclerView.Adapter<BrandHolder> {
        @NonNull
        @Override
        public BrandHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BrandHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BrandHolder holder, int position) {
            BrandItemBean bean = brands.get(position);
            holder.name.setText(bean.name);
            holder.introduction.setText(bean.introduction);
            // The avatar value is turned into a full URL by StringUtils.getImageUrl and loaded as
            // a circle into the logo view.
            PictureUtil.loadCircleImage(holder.itemView.getContext(), holder.icon, StringUtils.getImageUrl(bean.avatar), null);
        }

        @Override
        public int getItemCount() {
            return brands.size();
        }
    }

    /**
     * Looks up the three row views once when the holder is created, so binding only sets their
     * content.
     */
    static class BrandHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView introduction;

        BrandHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            introduction = (TextView) itemView.findViewById(R.id.introduction);
        }
    }
}
