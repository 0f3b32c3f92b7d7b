/*
 * Full-window dialog listing columns from SubscribeManager.queryColumnList, page by page, where
 * the user ticks columns and sends their gids together with pstGid through saveColumnPost. The
 * two-argument constructor delegates to the four-argument one, which applies the default style and
 * calls the five-argument one to set the layout and window. Only the two-argument constructor then
 * finds the views, wires the listeners and loads page 1. Load-more appends pages to data, and
 * ticking checkboxes adds or removes gids in columnGids. The sync button is enabled only while
 * columnGids is non-empty, and a successful post dismisses the dialog.
 */
package com.sytenia.bonedict.ui.subscribe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.BaseBean;
import com.sytenia.bonedict.http.manager.SubscribeManager;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnListResult;
import com.sytenia.bonedict.http.result.subscribe.QueryColumnListResultDataBean;
import com.sytenia.bonedict.ui.subscribe.adapter.AllColumnListFragmentAdpater;
import com.sytenia.bonedict.util.AndTools;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubscribeDialog extends Dialog {
    private Activity context;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private AllColumnListFragmentAdpater adapter;
    private Button syncBt;
    /**
     * One-based page index. It is advanced before each load-more and stepped back when that load
     * fails or returns a non-1 code, but never below 1.
     */
    private int pageNum = 1;
    /**
     * Rows from every loaded page, in order. Adapter positions from click callbacks index into
     * this list.
     */
    private List<QueryColumnListResultDataBean> data = new ArrayList<>();
    /**
     * Gids of the ticked rows in tick order. A gid is added when its box goes from unticked to
     * ticked, and its first match is removed when the box is unticked.
     */
    private List<String> columnGids = new ArrayList<>();
    private String pstGid;
    private ImageView close;

    public SubscribeDialog(final Activity context, final int contentLayoutId, final int gravity, String pstGid) {
        this(context, contentLayoutId, R.style.picture_alert_dialog, gravity, pstGid);
    }

    public SubscribeDialog(final Activity context, final int contentLayoutId, final int animResId, final int gravity, String pstGid) {
        super(context, animResId);

        // The window is sized to fill the screen and positioned by gravity after the content is
        // set.
        setContentView(contentLayoutId);

        Window dialogWindow = getWindow();

        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(gravity);

        setCanceledOnTouchOutside(true);
        this.context = context;
        this.pstGid = pstGid;
        // The soft keyboard starts hidden, and the window resizes when the keyboard appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * View fields and listeners are set only here. A dialog built with the other constructors has
     * null view fields and loads no data.
     */
    public SubscribeDialog(final Activity context, String pstGid) {
        this(context, R.layout.subscribe_dialog, Gravity.BOTTOM, pstGid);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        syncBt = (Button) findViewById(R.id.syncBt);
        // Starts disabled because no gid has been selected yet.
        syncBt.setEnabled(false);
        syncBt.setBackgroundResource(R.drawable.blue_btn_shape_un);
        close = (ImageView) findViewById(R.id.close);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(context));
        // Pull-to-refresh is off, so only load-more fires and onRefresh stays empty.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advances the page before the request. requestData steps it back on failure, so
                // the next load-more asks for the same page again.
                pageNum++;
                requestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });
        adapter = new AllColumnListFragmentAdpater();
        adapter.setShowSync(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration());

        adapter.setOnClick(new AllColumnListFragmentAdpater.SubscribeClick() {
            @Override
            public void onClick(boolean b, int position, String gid) {
                // Clears the row's new flag and redraws just that row before opening the column's
                // content screen.
                data.get(position).setIsNew(false);
                adapter.notifyItemChanged(position);
                if (b) {//已订阅
                    Intent intent = new Intent(context, SubscribedColumnContentNewActivity.class);
                    intent.putExtra("gid", gid);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SubscribedColumnContentNewActivity.class);
                    intent.putExtra("gid", gid);
                    context.startActivity(intent);
                }
            }
        });

        adapter.setCheckBoxClick(new AllColumnListFragmentAdpater.CheckBoxClick() {
            @Override
            public void onClick(boolean isChecked, int position, String gid) {
                // isChecked is the state before the tap. For example, tapping a ticked row with
                // gid "a" sets its status to false and removes the first "a" from columnGids,
                // while tapping an unticked row ticks it and appends its gid.
                if (isChecked) {
                    data.get(position).setCheckBoxStatus(false);
                    for (int i = 0; i < columnGids.size(); i++) {
                        if (columnGids.get(i).equals(gid)) {
                            columnGids.remove(i);
                            break;
                        }
                    }
                } else {
                    data.get(position).setCheckBoxStatus(true);
                    columnGids.add(gid);
                }
                adapter.notifyItemChanged(position);
                // Keeps the button enabled exactly when at least one gid is selected, both in
                // state and in look.
                if (columnGids.size() > 0) {
                    syncBt.setEnabled(true);
                    syncBt.setBackgroundResource(R.drawable.blue_btn_shape);
                } else {
                    syncBt.setEnabled(false);
                    syncBt.setBackgroundResource(R.drawable.blue_btn_shape_un);
                }
            }
        });
        syncBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the selected gids with commas and no trailing separator. For example,
                // ["a","b","c"] becomes "a,b,c", and a single gid has no comma.
                StringBuilder gids = new StringBuilder();
                for (int i = 0; i < columnGids.size(); i++) {
                    gids.append(columnGids.get(i));
                    if (i < (columnGids.size() - 1)) {
                        gids.append(",");
                    }
                }
                String columnGid = gids.toString();
                // The body sent is {"pstGid": the dialog's pstGid, "columnGid": the joined gid
                // string}.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("pstGid", SubscribeDialog.this.pstGid);
                    jsonObject.put("columnGid", columnGid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                postData(jsonObject.toString());

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while showing.
                if (SubscribeDialog.this.isShowing()) {
                    dismiss();
                }
            }
        });
        // Loads page 1 as soon as the dialog is constructed.
        requestData();
    }


    private void requestData() {
        // The app's version name is sent with each page request.
        String versionName = AndTools.getVerName(context);

        SubscribeManager.getInstance().queryColumnList("0", "1", pageNum, versionName, pstGid, new Callback<QueryColumnListResult>() {
            @Override
            public void success(QueryColumnListResult queryColumnListResult, Response response) {
                // Drops the response once the owning activity is finishing, since the dialog's
                // views belong to it.
                if (context == null || context.isFinishing()) {
                    return;
                }
                smartRefreshLayout.finishRefresh();
                // Ends any load-more in progress with no delay.
                smartRefreshLayout.finishLoadMore(0);
                progressBar.setVisibility(View.GONE);
                int code = queryColumnListResult.getCode();
                if (code == 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // A non-empty page is appended, and the whole accumulated list is handed to
                    // the adapter. An empty page ends the load-more with the no-more-data flag,
                    // which stops further load-more.
                    if (queryColumnListResult.getResult_data().size() > 0) {
                        data.addAll(queryColumnListResult.getResult_data());
                        adapter.updateData(data);
                    } else {
                        smartRefreshLayout.finishLoadMore(0, true, true);
                    }

                } else if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (context == null || context.isFinishing()) {
                    return;
                }
                // Same rollback as for a non-1 code, so a failed page is retried on the next
                // load-more.
                if (pageNum > 1) {
                    pageNum--;
                }
                smartRefreshLayout.finishRefresh(false);
                smartRefreshLayout.finishLoadMore(0);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void postData(String body) {
        // The spinner shows for the length of the post, and both callbacks hide it.
        progressBar.setVisibility(View.VISIBLE);

        SubscribeManager.getInstance().saveColumnPost(body, new Callback<BaseBean>() {
            @Override
            public void success(BaseBean baseBean, Response response) {
                progressBar.setVisibility(View.GONE);
                // On code 1 a toast confirms the sync and the dialog closes. Otherwise the
                // server's message is shown and the dialog stays open with the selection intact.
                if (baseBean.getCode() == 1) {
                    Toast.makeText(context, "同步成功", Toast.LENGTH_SHORT).show();
                    if (isShowing()) {
                        dismiss();
                    }
                } else {
                    Toast.makeText(context, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // A network failure only hides the spinner. The selection and the enabled button
                // remain, so the user can press sync again.
                progressBar.setVisibility(View.GONE);
            }
        });
    }


}
