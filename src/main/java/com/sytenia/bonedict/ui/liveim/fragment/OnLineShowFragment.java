/*
 * Lists the users currently in a live room. The request for the room's online info is sent from
 * onCreateView. On a code of 1, the result list is wrapped in an OnLineShowAdapter and set on the
 * RecyclerView that initView looks up. Other codes and failures leave the list unchanged.
 */
package com.sytenia.bonedict.ui.liveim.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.BaseFragment;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.liveim.adapter.OnLineShowAdapter;
import com.sytenia.bonedict.ui.liveim.date.LiveServiceIml;
import com.sytenia.bonedict.ui.liveim.module.LiveModule;
import com.sytenia.bonedict.ui.liveim.module.OnLineModule;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/****
 *  直播间在线用户
 */

public class OnLineShowFragment extends BaseFragment {


    private LiveModule.ResultDataBean.CourseBean courseBean;
    private RecyclerView recyclerView;
    private Activity context;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_on_line_show;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry the course under CourseBean; its gid is sent as liveGid.
        courseBean = (LiveModule.ResultDataBean.CourseBean) getArguments().getSerializable("CourseBean");
    }

    @Override
    protected void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sent on every view creation, so the list is fetched again each time the view is rebuilt;
        // the response arrives asynchronously, after the view has been returned.
        getOnLineInfo();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as an Activity for the adapter; a host that is not an Activity makes this cast
        // throw.
        this.context = (Activity)context;

    }

    private void getOnLineInfo(){
        LiveServiceIml.getInstance().getOnLineInfo(courseBean.getGid(), new Callback<OnLineModule>() {
            @Override
            public void success(OnLineModule onLineModule, Response response) {
                if(onLineModule.getCode() == 1){
                    OnLineShowAdapter adapter = new OnLineShowAdapter(context,onLineModule.getResult_data());
                    recyclerView.setAdapter(adapter);
                }
            }


            @Override
            public void failure(RetrofitError error) {

            }
        });



    }

    @Override
    protected void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
    }
}
