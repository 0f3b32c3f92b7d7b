/*
 * Lists the rehabilitation contacts of the logged-in user's team, with pull-to-refresh and a fixed
 * header row. fetchData runs when the view is created and again on each pull. On a success code of
 * "1" it replaces contactList with the server data, fills in each entry's pinyin name and sets a
 * fresh adapter on the list. A tap on the header opens the new-patient screen, and a tap near the
 * left edge of a contact row opens that contact's detail screen.
 */
package com.sytenia.bonedict.ui.rehabilitation.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;
import com.sytenia.bonedict.ui.rehabilitation.NewPatientActivity;
import com.sytenia.bonedict.ui.rehabilitation.RehabilitationDetailActivity;
import com.sytenia.bonedict.ui.rehabilitation.adapter.RehabilitationContactAdapter;
import com.sytenia.bonedict.ui.rehabilitation.model.ContactEntity;
import com.sytenia.bonedict.ui.rehabilitation.model.ContactModel;
import com.sytenia.bonedict.ui.rehabilitation.service.RehabilitationServiceImpl;
import com.sytenia.bonedict.ui.rehabilitation.view.ContactItemInterface;
import com.sytenia.bonedict.ui.rehabilitation.view.RehabilitationContactListView;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public static Fragment newInstance(){
        Fragment fragment = new ContactFragment();

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds ContactModel objects only, because onAvatarClick and translateContactList cast every
     * entry back to ContactModel.
     */
    List<ContactItemInterface> contactList = new ArrayList<ContactItemInterface>();
    RehabilitationContactAdapter mAdapter;
    private RehabilitationContactListView listview;
    private TextView mNewPatientNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_contact_layout, null);

        initViews(view);
        fetchData();
        return view;
    }

    private void initViews(View rootView) {

        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorScheme(android.R.color.white,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // This first adapter wraps the still-empty list and is replaced after each successful
        // fetch.
        mAdapter = new RehabilitationContactAdapter(getActivity(), R.layout.contact_item_layout, contactList);

        listview = (RehabilitationContactListView) rootView.findViewById(R.id.listview);
        listview.addHeaderView(initHeaderView());
        listview.setFastScrollEnabled(true);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // ListView positions include header views, so the header count is subtracted to
                // get an index into contactList.
                if(position < listview.getHeaderViewsCount()){
                    NewPatientActivity.launch(getActivity());
                }else {
                    int realPos = position - listview.getHeaderViewsCount();
                    // Only a tap whose last x from the list view is under 60 dp, converted to
                    // pixels, counts as an avatar tap; taps further right on a row do nothing
                    // here.
                    if(listview.getLastX() < AndTools.dp2px(getActivity(), 60.0F)){
                        onAvatarClick(realPos);
                    }
                }
            }
        });
    }

    private void onAvatarClick(int pos) {
        RehabilitationDetailActivity.launch(getActivity(), ((ContactModel)contactList.get(pos)).getGid());
    }

    public void fetchData() {
        // Without a local user no request is made and any spinner started by a pull is stopped.
        User user = UserManager.getInstance().loadLocalUserInfo();
        if(user != null){
            mSwipeRefreshLayout.setRefreshing(true);
            RehabilitationServiceImpl.getInstance().contactsList(user.getTeamId(), "0", new Callback<ContactEntity>() {
                @Override
                public void success(ContactEntity contactEntity, Response response) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    String code = contactEntity.getCode();
                    // Any other code shows the server's message. A success with a null result list
                    // leaves the current contacts in place.
                    if(TextUtils.equals(code, "1")){
                        List<ContactModel> contactModels = contactEntity.getResult_data();
                        if(contactModels != null){
                            contactList.clear();
                            contactList.addAll(contactModels);
                            // Pinyin names are filled in before the new adapter is built, so the
                            // adapter receives entries that already carry them.
                            translateContactList();
                            mAdapter = new RehabilitationContactAdapter(getActivity(), R.layout.contact_item_layout, contactList);
                            listview.setAdapter(mAdapter);
                        }
                    }else {
                        AndTools.showToast(getActivity(), contactEntity.getMessage());
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // On a network failure the spinner stops and the old list stays.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * When conversion of a name fails, the raw name is stored as the pinyin name, so every entry
     * still gets a value.
     */
    private void translateContactList() {
        int size = contactList.size();
        ContactModel contactModel = null;
        for(int i = 0; i < size; i++){
            contactModel = (ContactModel) contactList.get(i);
            String pinyinOfHanyu = null;
            try {
                pinyinOfHanyu = PinyinUtils.getPinyinOfHanyu(contactModel.getName());
                contactModel.setPinyinName(pinyinOfHanyu);
            } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                badHanyuPinyinOutputFormatCombination.printStackTrace();
                contactModel.setPinyinName(contactModel.getName());
            }
        }
    }

    private View initHeaderView() {
        View headerView = View.inflate(getActivity(), R.layout.contact_list_header_layout, null);
        mNewPatientNum = (TextView) headerView.findViewById(R.id.new_patient_num);
        return headerView;
    }

    @Override
    public void onRefresh() {
        fetchData();
    }
}
