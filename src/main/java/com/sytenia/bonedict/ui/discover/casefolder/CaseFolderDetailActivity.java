/*
 * Shows one case folder: a header with the patient's fields and a list of the folder's records,
 * each with a horizontal strip of images. The launch method passes a serializable CaseFolderModel.
 * onCreate fills the header from it, then fetchData requests the detail by gid, and updateViews
 * overwrites the header and rebuilds mList from the response. The same fetch runs again when a
 * local broadcast with action "update_receiver_ACTION" arrives, or when the add-record screen
 * returns RESULT_OK. Tapping a record opens its detail screen, and tapping an image opens
 * ImagePagerActivity with full URLs built by changeUrl.
 */
package com.sytenia.bonedict.ui.discover.casefolder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sytenia.bonedict.BaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.channel.activity.ImagePagerActivity;
import com.sytenia.bonedict.ui.discover.model.CaseFolderDetailEntity;
import com.sytenia.bonedict.ui.discover.model.CaseFolderDetailModel;
import com.sytenia.bonedict.ui.discover.model.CaseFolderModel;
import com.sytenia.bonedict.ui.discover.model.CaseFolderRecordModel;
import com.sytenia.bonedict.ui.discover.model.DiseaseCaseModel;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.discover.view.hlistview.HListView;
import com.sytenia.bonedict.util.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CaseFolderDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Extra key written by launch and read back in onCreate.
     */
    private static String CASE_FOLDER_ITEM_MODEL_KEY = "case_folder_item_model_key";

    /**
     * Passed to CaseFolderAddRecordActivity and matched in onActivityResult to decide whether to
     * reload.
     */
    private static final int ADD_RECORD_REQUEST_CODE = 10001;

    private CaseFolderModel mCaseFolderModel;

    private TextView mAge;
    private TextView mName;
    private TextView mSex;
    private TextView mSick;
    private TextView mVisitTime;


    private ListView mListView;

    /**
     * Backing list for DiseaseCaseAdapter and the item click listener. updateViews clears and
     * refills this same instance, so the adapter's reference stays valid.
     */
    private List<DiseaseCaseModel> mList = new ArrayList<DiseaseCaseModel>();

    private DiseaseCaseAdapter mDiseaseCaseAdapter;

    /**
     * Only MALE is compared, against the model's int sex in initHeaderView, and any other value
     * shows female. updateViews compares the server's string sex with "1" instead.
     */
    private static final int MALE = 1;
    private static final int FEMAIL = 2;

    /**
     * Last detail returned by fetchData. It is null until the first successful response, and
     * onEditClick does nothing while it is null.
     */
    private CaseFolderDetailEntity mCaseFolderDetailEntity;

    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;

    /**
     * The model must be Serializable, because onCreate reads it back with getSerializableExtra and
     * a cast.
     */
    public static void launch(final Context context, final CaseFolderModel caseFolderModel) {
        Intent intent = new Intent();
        intent.setClass(context, CaseFolderDetailActivity.class);
        intent.putExtra(CASE_FOLDER_ITEM_MODEL_KEY, caseFolderModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_folder_detail_layout);
        initTitle();
        // This must run before initViews and fetchData, since the header is filled from this model
        // and the fetch uses its gid. A missing extra leaves it null and those calls throw.
        mCaseFolderModel = (CaseFolderModel)getIntent().getSerializableExtra(CASE_FOLDER_ITEM_MODEL_KEY);
        initViews();
        fetchData();
        // Registered after the first fetch is started and unregistered in onDestroy, so refreshes
        // only arrive while the activity exists.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

    /**
     * Every broadcast with this action re-runs fetchData, which reloads the header and rebuilds
     * the record list.
     */
    private void registerReceiver() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fetchData();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_receiver_ACTION");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    private void unregisterReceiver() {
        // Guards the case where onCreate ended before registerReceiver ran, leaving the manager
        // null.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    private void initTitle() {
        setTitleText(getString(R.string.disease_case));
        setRightText(getString(R.string.edit));
        setRightBackground(R.drawable.button);
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditClick();
            }
        });
    }

    private void onEditClick() {
        // Editing is possible only after a detail response has been stored, because the edit
        // screen is given the loaded entity, not the launch model.
        if (mCaseFolderDetailEntity != null) {
            CaseFolderEditActivitty.launch(this, mCaseFolderDetailEntity);
        }
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.listview);
        // The header is added before setAdapter, as older ListView versions require.
        mListView.addHeaderView(initHeaderView());
        mDiseaseCaseAdapter = new DiseaseCaseAdapter();
        mListView.setAdapter(mDiseaseCaseAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                DiseaseCaseModel diseaseCaseModel = mList.get(i);
                CaseFolderRecordDetailActivity.launch(CaseFolderDetailActivity.this, diseaseCaseModel);
            }
        });

        // The add button is routed to this activity's own onClick switch.
        findViewById(R.id.add_case_folder).setOnClickListener(this);
    }

    private View initHeaderView() {
        View headerView = View.inflate(this, R.layout.case_folder_detail_list_header_layout, null);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consumes clicks on the header so they are not handled as list item clicks
            }
        });
        mAge = (TextView) headerView.findViewById(R.id.age);
        // These launch-model values are shown until the server's detail replaces them in
        // updateViews.
        mAge.setText(mCaseFolderModel.age);
        mName = (TextView) headerView.findViewById(R.id.name);
        mName.setText(mCaseFolderModel.name);
        mSex = (TextView) headerView.findViewById(R.id.sex);

        if (MALE == mCaseFolderModel.sex) {
            mSex.setText(R.string.male);
        } else {
            mSex.setText(R.string.female);
        }

        mSick = (TextView) headerView.findViewById(R.id.disease_type);
        mSick.setText(mCaseFolderModel.disease);
        mVisitTime = (TextView) headerView.findViewById(R.id.see_doctor_time);
        // Keeps the first 10 characters, the date part of a longer timestamp. A null or shorter
        // string throws, and the catch shows the raw value instead.
        String visitTime = mCaseFolderModel.time;
        try {
            String visitTimeStr = visitTime.substring(0, 10);
            mVisitTime.setText(visitTimeStr);
        } catch (Exception e) {
            e.printStackTrace();
            mVisitTime.setText(visitTime);
        }
        return headerView;
    }

    private void fetchData() {
         // Asynchronous request keyed by the folder's gid. On success the views are updated. A
         // failure is only logged, and the views keep whatever they showed before.
         DiscoverServiceImpl.getInstance().fetchCaseFolderDetailData(mCaseFolderModel.gid, new Callback<CaseFolderDetailEntity>() {
            @Override
            public void success(CaseFolderDetailEntity caseFolderItemEntity, Response response) {
                updateViews(caseFolderItemEntity);
            }

            @Override
            public void failure(RetrofitError retrofitError) {

                Log.d("CaseFolderDetail","error======>" + retrofitError.getMessage());
            }
        });
    }

    /**
     * Stores the entity even when it is null, which turns onEditClick back into a no-op. Views
     * change only when the entity and its result_data are both non-null.
     */
    private void updateViews(final CaseFolderDetailEntity caseFolderItemEntity) {
        mCaseFolderDetailEntity = caseFolderItemEntity;
        if (caseFolderItemEntity != null) {
            CaseFolderDetailModel caseFolderDetailModel = caseFolderItemEntity.getResult_data();
            if (caseFolderDetailModel != null) {
                mName.setText(caseFolderDetailModel.getName());
                mAge.setText(caseFolderDetailModel.getAge());
                final String sex = caseFolderDetailModel.getSex();
                // The server sends sex as a string. "1" means male, and anything else, including
                // null, shows female.
                if (TextUtils.equals("1", sex)) {
                    mSex.setText(R.string.male);
                } else {
                    mSex.setText(R.string.female);
                }
                mSick.setText(caseFolderDetailModel.getSick());
                String visitTime = caseFolderDetailModel.getVisit();
                try {
                    // Same 10-character trimming as the header setup, with the raw value shown
                    // when the string is too short or null.
                    String visitTimeStr = visitTime.substring(0, 10);
                    mVisitTime.setText(visitTimeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    mVisitTime.setText(visitTime);
                }

                // Cleared first so repeated fetches from broadcasts or returned results replace
                // the records instead of appending duplicates.
                mList.clear();
                for (CaseFolderRecordModel caseFolderRecordModel : caseFolderDetailModel.getLstRecord()) {
                    DiseaseCaseModel diseaseCaseModel = new DiseaseCaseModel();
                    diseaseCaseModel.setTime(caseFolderRecordModel.getDate());
                    diseaseCaseModel.setContent(caseFolderRecordModel.getDetail());
                    diseaseCaseModel.setTitle(caseFolderRecordModel.getTitle());
                    diseaseCaseModel.setGid(caseFolderRecordModel.getGid());


                    // pic holds comma-separated image ids, so "a,b" gives two ids. An empty or
                    // null value gives an empty list, so that record's image strip shows nothing.
                    String disPic = caseFolderRecordModel.getPic();
                    if (!TextUtils.isEmpty(disPic)) {
                        // Arrays.asList returns a fixed-size list backed by the split array, so
                        // this list cannot be added to or removed from.
                        diseaseCaseModel.setUrls(Arrays.asList(disPic.split(",")));
                    } else {
                        diseaseCaseModel.setUrls(new ArrayList<String>());
                    }
                    mList.add(diseaseCaseModel);
                }
                mDiseaseCaseAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Builds one row per mList entry. getItem returns null and getItemId returns 0, so rows are
     * identified only by position.
     */
    class DiseaseCaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(final int i) {
            return null;
        }

        @Override
        public long getItemId(final int i) {
            return 0;
        }

        @Override
        public View getView(final int position, final View view, final ViewGroup viewGroup) {
            View contentView = null;
            ViewHolder viewHolder;
            // Inflates a fresh row and caches its child views in a ViewHolder tag. Recycled rows
            // reuse the tag to skip findViewById.
            if (null == view) {
                viewHolder = new ViewHolder();
                contentView = View.inflate(CaseFolderDetailActivity.this, R.layout.disease_case_item_layout, null);
                viewHolder.rootView = (RelativeLayout) contentView.findViewById(R.id.root_view);
                viewHolder.title = (TextView) contentView.findViewById(R.id.title);
                viewHolder.time = (TextView) contentView.findViewById(R.id.time);
                viewHolder.content = (TextView) contentView.findViewById(R.id.content);
                viewHolder.horizontalListView = (HListView) contentView.findViewById(R.id.horizontal_listview);
                contentView.setTag(viewHolder);
            } else {
                contentView = view;
                viewHolder = (ViewHolder)view.getTag();
            }
            // A new image adapter is set on every bind, because a recycled row may be showing
            // another record's images.
            viewHolder.horizontalListView.setAdapter(new HorizontalListAdapter(mList.get(position).getUrls()));

            // The listener is replaced on each bind so that it captures the current position, not
            // the one the recycled view last showed.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    DiseaseCaseModel diseaseCaseModel = mList.get(position);
                    CaseFolderRecordDetailActivity.launch(CaseFolderDetailActivity.this, diseaseCaseModel);
                }
            });
            DiseaseCaseModel diseaseCaseModel = mList.get(position);
            viewHolder.title.setText(diseaseCaseModel.getTitle());
            viewHolder.content.setText(diseaseCaseModel.getContent());
            String time = diseaseCaseModel.getTime();
            try {
                // Keeps characters 5 through 12. For a "yyyy-MM-dd HH:mm:ss" value this drops the
                // year and its dash and passes "MM-dd HH" to the hour_connect format. A null or
                // shorter string falls back to the raw time.
                String timeStr = time.substring(5, 13);
                viewHolder.time.setText(getString(R.string.hour_connect, timeStr));
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.time.setText(time);
            }
            return contentView;
        }
    }

    class ViewHolder {
        TextView title;
        TextView time;
        TextView content;
        HListView horizontalListView;
        RelativeLayout rootView;
    }

    @Override
    public void onClick(final View view) {
        // Only the add button is wired to this listener. Any other id is ignored.
        switch (view.getId()) {
            case R.id.add_case_folder:
                addCaseFolder();
                break;
        }
    }

    private void addCaseFolder() {
        CaseFolderAddRecordActivity.launchForResult(this,ADD_RECORD_REQUEST_CODE, mCaseFolderModel);
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed add leaves the list as it was. Only RESULT_OK for the add-record
        // request triggers a reload.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case ADD_RECORD_REQUEST_CODE:
                    fetchData();
                    break;
            }
        }
    }

    /**
     * Holds image ids rather than full URLs. displayImage and getDisPicList add the prefix through
     * changeUrl.
     */
    class HorizontalListAdapter extends BaseAdapter {
        private List<String> imageUrls;

        public HorizontalListAdapter(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object getItem(final int i) {
            return null;
        }

        @Override
        public long getItemId(final int i) {
            return 0;
        }

        @Override
        public View getView(final int position, final View view, final ViewGroup viewGroup) {

            HorizontalViewHolder horizontalViewHolder ;
            View contenView;
            if (view == null) {
                horizontalViewHolder = new HorizontalViewHolder();
                contenView = View.inflate(CaseFolderDetailActivity.this, R.layout.horizotal_medium_image_item_layout,
                        null);
                horizontalViewHolder.imageView = (ImageView)contenView
                        .findViewById(R.id.imageview);
                contenView.setTag(horizontalViewHolder);
            } else {
                horizontalViewHolder= (HorizontalViewHolder) view
                        .getTag();
                contenView = view;
            }
            // Loads the image asynchronously. A tap sends the pager every image of this record,
            // with the tapped position, so the pager opens on the image that was touched.
            displayImage(horizontalViewHolder.imageView, imageUrls.get(position));
            horizontalViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CaseFolderDetailActivity.this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", getDisPicList());
                    intent.putExtra("image_index", position);
                    startActivity(intent);
                }
            });
            return contenView;
        }

        /**
         * Builds a new ArrayList of full URLs. putExtra accepts an ArrayList as a Serializable,
         * while the backing list from Arrays.asList is not an ArrayList.
         */
        private ArrayList<String> getDisPicList() {
            ArrayList<String> picList = new ArrayList<String>();
            for (String urls : imageUrls) {
                picList.add(changeUrl(urls));
            }
            return picList;
        }
    }

    class HorizontalViewHolder {
        ImageView imageView;
    }

    /**
     * Passing null display options makes the loader use its configured defaults. The scale type is
     * changed to FIT_XY only after a successful load, so a placeholder or failed image keeps the
     * layout's scale type.
     */
    private void displayImage(final ImageView imageView, final String urlId) {
        String url = changeUrl(urlId);
        ImageLoader.getInstance().displayImage(url, imageView, null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(final String s, final View view) {

            }

            @Override
            public void onLoadingFailed(final String s, final View view, final FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(final String s, final View view, final Bitmap bitmap) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            @Override
            public void onLoadingCancelled(final String s, final View view) {

            }
        });
    }


    /**
     * Plain string concatenation with no separator added. Each id must already fit directly after
     * PIC_PRE_URL.
     */
    private String changeUrl(String urlId) {
        return Constants.PIC_PRE_URL + urlId;
    }

}
