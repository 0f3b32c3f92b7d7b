/*
 * Shows the saved common phrases in a list where each entry can be edited or deleted, and links to
 * AddUseFulExActivity for new ones. The list arrives as a serializable extra and is the same
 * instance the adapter renders, so each change is made to userFulExList in place and followed by
 * notifyDataSetChanged. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy. While registered, each UpdateUseFulExSu event, posted after a successful save or
 * delete, triggers queryCommonPhrases to reload the whole list from the server.
 */
package com.sytenia.bonedict.ui.liveim.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.NewBaseActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.app.BaseBean;
import com.sytenia.bonedict.ui.liveim.adapter.UpdateUseFulExAdapter;
import com.sytenia.bonedict.ui.liveim.date.LiveServiceIml;
import com.sytenia.bonedict.ui.liveim.event.UpdateUseFulExSu;
import com.sytenia.bonedict.ui.liveim.module.UseFulExModule;

import de.greenrobot.event.EventBus;

import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdateUseFulExActivity extends NewBaseActivity implements CancelAdapt {
    private UpdateUseFulExAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout empty;
    private Toolbar toolbar;
    private TextView addUseFulExTv;
    /**
     * Indexes match adapter positions, which is why the click callbacks look items up by position.
     */
    private List<UseFulExModule.ResultDataBean.DataBean> userFulExList;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_use_ful_ex);
        EventBus.getDefault().register(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        userFulExList = (List<UseFulExModule.ResultDataBean.DataBean>) getIntent().getExtras().getSerializable("useFulList");
        empty = findViewById(R.id.empty);
        addUseFulExTv = findViewById(R.id.addUseFulExTv);
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new UpdateUseFulExAdapter(this, userFulExList);
        recyclerView.setAdapter(adapter);
        addUseFulExTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UpdateUseFulExActivity.this, AddUseFulExActivity.class));
            }
        });
        adapter.setupdateUseFulClick(new UpdateUseFulExAdapter.UpdateUseFulClick() {

            @Override
            public void deleteItem(final int position) {
                // The id is read before the dialog opens, so confirming deletes the entry that was
                // tapped even though the request is sent later.
                final String id = userFulExList.get(position).getId();
                AlertDialog.Builder builder = new AlertDialog.Builder(UpdateUseFulExActivity.this);
                builder.setMessage("确定要删除这一条么？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delCommonPhrases(id, position);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }

            @Override
            public void updateItem(int position) {
                Intent intent = new Intent(UpdateUseFulExActivity.this, AddUseFulExActivity.class);
                // Passing both id and content puts AddUseFulExActivity into edit mode with the
                // text pre-filled.
                intent.putExtra("id", userFulExList.get(position).getId());
                intent.putExtra("content", userFulExList.get(position).getContent());
                startActivity(intent);
            }
        });

        // The empty placeholder is shown for both a null and a zero-length list; the same check is
        // repeated after each delete and reload.
        if (userFulExList != null && userFulExList.size() > 0) {
            empty.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position is the index captured when the delete was requested and is used to drop the row
     * locally once the server confirms.
     */
    private void delCommonPhrases(String id, final int position) {
        LiveServiceIml.getInstance().delCommonPhrases(id, new Callback<BaseBean>() {
            @Override
            public void success(BaseBean baseBean, Response response) {
                if (baseBean.getCode() == 1) {
                    // Posting here also reaches this activity's own onEventMainThread, so a full
                    // reload is requested in addition to the local removal below; the reload's
                    // result replaces the list when it arrives.
                    EventBus.getDefault().post(new UpdateUseFulExSu());
                    userFulExList.remove(position);
                    adapter.notifyDataSetChanged();
                    if (userFulExList != null && userFulExList.size() > 0) {
                        empty.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Nothing is removed on failure, so the list still matches the server.
                Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reloads every phrase in one request and replaces the list contents; the list is only touched
     * when the code is 1 and result_data is present, so any other response keeps what is on
     * screen.
     */
    private void queryCommonPhrases() {
        LiveServiceIml.getInstance().queryCommonPhrases(1, Integer.MAX_VALUE, new Callback<UseFulExModule>() {

            @Override
            public void success(UseFulExModule useFulExModule, Response response) {
                if (useFulExModule.getCode() == 1) {
                    if (useFulExModule.getResult_data() != null) {
                        // clear and addAll keep the same list object the adapter holds, instead of
                        // assigning a new list the adapter would not see.
                        userFulExList.clear();
                        userFulExList.addAll(useFulExModule.getResult_data().getData());
                        adapter.notifyDataSetChanged();
                        if (userFulExList != null && userFulExList.size() > 0) {
                            empty.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * EventBus invokes this on the main thread for each UpdateUseFulExSu, whether the event comes
     * from AddUseFulExActivity or from delCommonPhrases.
     */
    public void onEventMainThread(UpdateUseFulExSu updateUseFulExSu) {
        queryCommonPhrases();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so unregister is only called for a registered subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
