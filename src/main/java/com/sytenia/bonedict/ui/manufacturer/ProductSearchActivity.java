/*
 * Runs a product search screen where a keyword can come from the search box, a history entry or a
 * hot tag. Each path saves the keyword to local search history, hides the history and hot-tag
 * panel, and shows results in one ProductFragment. That fragment is created with tag 1 and sort 0
 * on the first search and added to fragment_container. Later searches reuse it through
 * filtrateKey. History is redrawn from storage after every change, and hot tags are fetched from
 * the search service.
 */
package com.sytenia.bonedict.ui.manufacturer;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sytenia.bonedict.BaseBindingActivity;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.databinding.ActivityProductSearchBinding;
import com.sytenia.bonedict.ui.discover.model.HomeSearchHotTagResultNew;
import com.sytenia.bonedict.ui.discover.service.impl.DiscoverServiceImpl;
import com.sytenia.bonedict.ui.home.adapter.HomeSearchHotTagsAdapter;
import com.sytenia.bonedict.ui.home.data.HomeSearchSharePreferernceUtils;
import com.sytenia.bonedict.util.AndTools;
import com.sytenia.bonedict.util.DialogUtils;
import com.sytenia.bonedict.util.StatusBarUtil;
import com.sytenia.bonedict.util.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductSearchActivity extends BaseBindingActivity {
    ActivityProductSearchBinding binding;
    /**
     * The two identifiers passed to every history save, read, delete and clear call.
     */
    private final String search_history = "search_history";
    private final String history = "history";
    private HomeSearchHotTagsAdapter hotadapter;
    /**
     * Result fragment, null until the first search. Every search path checks it to choose between
     * creating and adding the fragment or calling filtrateKey.
     */
    private ProductFragment f;

    @Override
    public int setViewID() {
        return R.layout.activity_product_search;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);

        binding = (ActivityProductSearchBinding)viewDataBinding;
        binding.tvHomeCancle.setOnClickListener(v ->finish());

        // Hot tags are laid out in two vertical staggered columns. The adapter starts with no data
        // until initHotTags fills it.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerLable.setLayoutManager(manager);

        hotadapter = new HomeSearchHotTagsAdapter(this, null);
        binding.recyclerLable.setAdapter(hotadapter);
    }

    @Override
    public void setListener() {

        binding.edtHomeSearch.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-down of Enter acts, so the matching key-up does not search a second
            // time.
            if (keyCode == KeyEvent.KEYCODE_ENTER &&event.getAction() == KeyEvent.ACTION_DOWN) {//是否是回车键
                Utils.hideInputMethod(ProductSearchActivity.this);
                String s=binding.edtHomeSearch.getText().toString().trim();
                // History is saved and redrawn before the emptiness check, while the analytics
                // event and the search itself run only for non-empty trimmed text.
                HomeSearchSharePreferernceUtils.getInstance(ProductSearchActivity.this).save(s,search_history,history);
                initHistory();
                binding.llSearch.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(s)) {
                    Utils.addDataBuried("11", "搜索",1, s);
                    if (f == null) {
                        // On the first search, tag 1 makes the fragment load as soon as its view
                        // exists; later searches reload that same fragment from page 1.
                        f = ProductFragment.newInstance(s,0,1);

                        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f).commit();
                    } else {
                        f.filtrateKey(s, 0);
                    }
                }
            }
            // Returning false leaves the key event unconsumed, so default handling still runs.
            return false;
        });
        binding.edtHomeSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing shows the clear icon. Emptying the box brings back the history and
                // hot-tag panel and redraws history.
                if (s.length() > 0) {
                    binding.ivHomeDelete.setVisibility(View.VISIBLE);
                } else {
                    binding.ivHomeDelete.setVisibility(View.GONE);
                    binding.llSearch.setVisibility(View.VISIBLE);
                    initHistory();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also runs for text set from a history entry or hot tag. setSelection does
                // not change the text, so it does not re-enter the watcher.
                binding. edtHomeSearch.setSelection(binding.edtHomeSearch.getText().length());//将光标移至文字末尾
            }
        });
        binding.ivDeleteHistory.setOnClickListener(v -> {
            showDialog();
        });
        binding.ivHomeDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires onTextChanged with zero length, which repeats the three
                // steps below.
                binding.edtHomeSearch.setText("");
                binding.ivHomeDelete.setVisibility(View.GONE);
                binding.llSearch.setVisibility(View.VISIBLE);
                initHistory();
            }
        });
    }


    public void showFiltrate(){
        binding.titleFiltrate.setVisibility(View.VISIBLE);

    }

    @Override
    public void loadData() {
        initHotTags();

        initHistory();
    }

    private void initHistory() {
        String[] history = HomeSearchSharePreferernceUtils.getInstance(this).getHistoryList(search_history,this.history);
        // The list is rebuilt from scratch each time: old rows are removed and one row is inflated
        // per stored entry.
        if (history.length > 0) {
            binding.rlSearchHistory.setVisibility(View.VISIBLE);
            binding.historyLinear.removeAllViews();

            for (int i = 0; i < history.length; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.adapter_home_search_history_item, binding.historyLinear, false);
                ((TextView) view.findViewById(R.id.tv_name)).setText(history[i]);
                // Each delete icon carries its row index, used to look up the entry in the array
                // captured by this rebuild. Deleting rebuilds the list, so indexes stay in step
                // with storage.
                view.findViewById(R.id.iv_delete).setTag(i);
                view.findViewById(R.id.iv_delete).setOnClickListener(v -> {
                    String s = history[(int) v.getTag()];
                    HomeSearchSharePreferernceUtils.getInstance(this).deleteHistoryItem(s,search_history,this.history);
                    initHistory();

                });

                // Tapping an entry searches it again. It fills the box, saves the entry and
                // redraws history before showing results.
                view.findViewById(R.id.tv_name).setOnClickListener(v -> {
                    String s = ((TextView) v).getText().toString().trim();
                    binding.edtHomeSearch.setText(s);
                    HomeSearchSharePreferernceUtils.getInstance(this).save(s,search_history,this.history);
                    initHistory();

                    if (f == null) {
                        f = ProductFragment.newInstance(s,0,1);

                        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f).commit();
                    } else {
                        f.filtrateKey(s, 0);
                    }

                    binding.llSearch.setVisibility(View.GONE);

                });
                binding.historyLinear.addView(view);
            }


        } else {
            binding.rlSearchHistory.setVisibility(View.GONE);
        }
    }

    private void initHotTags() {
        DiscoverServiceImpl.getInstance().queryHomeSearchHotTagNew(AndTools.getVerName(this), new Callback<HomeSearchHotTagResultNew>() {
            @Override
            public void success(HomeSearchHotTagResultNew homeSearchHotTagResult, Response response) {

                try {
                    // Tags and their click listener are set only when the code is "1". Otherwise,
                    // and on failure, the tag list stays empty; exceptions are printed and
                    // ignored.
                    if (homeSearchHotTagResult.getCode().equals("1")) {
                        hotadapter.setDataList(homeSearchHotTagResult.getResult_data());

                        hotadapter.setitemListener(new HomeSearchHotTagsAdapter.onListener() {
                            @Override
                            public void onClick(String lableName) {
                                binding.edtHomeSearch.setText(lableName);
                                if (f == null) {
                                    f = ProductFragment.newInstance(lableName,0,1);

                                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, f).commit();
                                } else {
                                    f.filtrateKey(lableName,0);
                                }
                                binding.llSearch.setVisibility(View.GONE);
                                HomeSearchSharePreferernceUtils.getInstance(ProductSearchActivity.this).save(lableName,search_history,history);
                                initHistory();

                                Utils.hideInputMethod(ProductSearchActivity.this);


                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {


            }
        });
    }

    /**
     * Reuses the shared two-button dialog as a confirmation. Only the button with id yes clears
     * history and redraws the now-empty section.
     */
    private void showDialog() {
        DialogUtils.showLoginDialog(ProductSearchActivity.this, v -> {
            if (v.getId() == R.id.yes) {
                HomeSearchSharePreferernceUtils.getInstance(ProductSearchActivity.this).cleanHistory(search_history);
                initHistory();
            }
        }, "确定删除全部历史记录？", getString(R.string.dialog_confirm), getString(R.string.dialog_cancle));
    }
}
