/*
 * Shows the ways to earn score: a daily sign-in row plus lists of unfinished and finished tasks,
 * all filled from one queryScoreRule response that also carries the total score. fetchData runs on
 * resume, on pull-to-refresh, whenever the fragment is shown and after a successful sign-in. Its
 * success path posts the total on the EventBus, redraws the sign-in row and refills both lists.
 * Tapping an unfinished task comes back through onClickUnfishedListener with a position into
 * unfinishedList. That method maps the task id to a screen to open and, for some ids, to a
 * tab-select event.
 */
package com.sytenia.bonedict.ui.integral.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.http.manager.UserManager;
import com.sytenia.bonedict.http.result.SignInResult;
import com.sytenia.bonedict.model.User;
import com.sytenia.bonedict.ui.channel.activity.MyPostActivity;
import com.sytenia.bonedict.ui.channel.activity.NewestCaseAndPostAct;
import com.sytenia.bonedict.ui.common.NoScrollListView;
import com.sytenia.bonedict.ui.discover.CommonFragmentActivity;
import com.sytenia.bonedict.ui.discover.NewestPostActivity;
import com.sytenia.bonedict.ui.integral.adapter.IntergalUnfinishedAdapter;
import com.sytenia.bonedict.ui.integral.adapter.IntergalfinishedAdapter;
import com.sytenia.bonedict.ui.integral.base.IntegralBaseFragment;
import com.sytenia.bonedict.ui.integral.bean.MainTabSelectEvent;
import com.sytenia.bonedict.ui.integral.bean.QueryScoreRuleBean;
import com.sytenia.bonedict.ui.integral.bean.TotalScoreBean;
import com.sytenia.bonedict.ui.integral.netinterface.IntegralServiceIml;
import com.sytenia.bonedict.ui.main.MainActivity;
import com.sytenia.bonedict.ui.muker.view.CourseListActivity;
import com.sytenia.bonedict.ui.user.UserBinDingActivity;
import com.sytenia.bonedict.ui.user.UserEditActivity;
import com.sytenia.bonedict.ui.user.login.RealNameAuthenticationActivity;
import com.sytenia.bonedict.ui.yearvip.BuyYearVipHtmlIntroActivity;
import com.sytenia.bonedict.util.CommonUtil;
import com.sytenia.bonedict.util.ToastUtil;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 文件名 : IntergalGetFragment
 * 描述 : <p> 展示积分规则</p>
 */

public class IntergalGetFragment extends IntegralBaseFragment implements IntergalUnfinishedAdapter.ClickUnfishedListener {

    SmartRefreshLayout smartRefreshLayout;
    TextView intergalGetTvSignName;
    TextView intergalGetTvSignDescription;
    TextView intergalGetTvSign;
    TextView unfinishedTask;
    NoScrollListView intergalGetLvUnfinished;
    TextView finishedTask;
    NoScrollListView intergalGetLvFinished;
    LinearLayout fragmentIntegralLl;
    private IntergalUnfinishedAdapter unfinishedAdapter;
    private IntergalfinishedAdapter finishedAdapter;

    /**
     * The fragment's own copies of the two task lists from the latest response. unfinishedList
     * must match what the unfinished adapter shows, because clicks are resolved by position in it.
     */
    private List<QueryScoreRuleBean.ResultDataBean.UnfinishedListBean> unfinishedList;
    private List<QueryScoreRuleBean.ResultDataBean.UnfinishedListBean> finishedList;
    /**
     * One Intent reused by every task click. Only its target class changes per click, so any extra
     * put on it stays there for the next start.
     */
    private Intent toIntent;
    /**
     * One bean reused for every total-score post, so each post carries the same object with new
     * values.
     */
    private TotalScoreBean totalScoreBean;

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_intergal_get, null);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        intergalGetTvSignName = (TextView) view.findViewById(R.id.intergal_get_tv_sign_name);
        intergalGetTvSignDescription = (TextView) view.findViewById(R.id.intergal_get_tv_sign_description);
        intergalGetTvSign = (TextView) view.findViewById(R.id.intergal_get_tv_sign);
        unfinishedTask = (TextView) view.findViewById(R.id.unfinished_task);
        intergalGetLvUnfinished = (NoScrollListView) view.findViewById(R.id.intergal_get_lv_unfinished);
        finishedTask = (TextView) view.findViewById(R.id.finished_task);
        intergalGetLvFinished = (NoScrollListView) view.findViewById(R.id.intergal_get_lv_finished);
        fragmentIntegralLl = (LinearLayout) view.findViewById(R.id.fragment_integral_ll);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        unfinishedList = new ArrayList<>();
        unfinishedAdapter = new IntergalUnfinishedAdapter(mContext);
        // Registers this fragment so that taps on unfinished rows arrive in
        // onClickUnfishedListener.
        unfinishedAdapter.setClickUnfishedListener(this);
        intergalGetLvUnfinished.setAdapter(unfinishedAdapter);

        finishedList = new ArrayList<>();
        finishedAdapter = new IntergalfinishedAdapter(mContext);
        intergalGetLvFinished.setAdapter(finishedAdapter);
        toIntent = new Intent();

        totalScoreBean = new TotalScoreBean();

        intergalGetTvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing in does not change the screen directly. On success the whole rule set is
                // fetched again, so the sign-in row shows its new status.
                UserManager.getInstance().signIn(new Callback<SignInResult>() {
                    @Override
                    public void success(SignInResult signInResult, Response response) {
                        // Success here is a code equal to the string "1", while the rule query
                        // compares its code as an int.
                        if (signInResult.getCode().equals("1")) {
                            MobclickAgent.onEvent(mContext, "IntergalGetFragment_signIn");
                            ToastUtil.showToastShort(mContext, signInResult.getResult_data().getInfo());
                            fetchData();
                        } else {
                            ToastUtil.showShortToast(mContext, signInResult.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                    }
                });
            }
        });
        smartRefreshLayout.setEnableRefresh(true);
        // Everything comes in one response, so only pull-to-refresh is offered and load-more is
        // off.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableNestedScroll(true);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setColorSchemeResources(R.color.red_f0463f,
                R.color.orange_color, R.color.mediumspringgreen));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchData();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, including returns from screens opened by task clicks.
        fetchData();
    }


    /**
     * Requests the rule set with no paging. The UI changes only in the callback, so overlapping
     * calls each redraw everything when they return.
     */
    private void fetchData() {
        IntegralServiceIml.getInstance().queryScoreRule(new Callback<QueryScoreRuleBean>() {
            @Override
            public void success(QueryScoreRuleBean scoreRuleBean, Response response) {
                try {
                    // The response may arrive after the fragment has lost its context or while the
                    // host activity is finishing; then nothing is touched. Any exception thrown
                    // while filling the views is caught and printed, not passed on to the network
                    // callback.
                    if (mContext != null && getActivity() != null && !getActivity().isFinishing()) {
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                        }
                        if (scoreRuleBean.getCode()==1) {
                            // The bean is tagged with this fragment's name before posting, and
                            // TotalScoreBean subscribers receive the same instance each time.
                            totalScoreBean.setName("IntergalGetFragment");
                            totalScoreBean.setScore(scoreRuleBean.getResult_data().getTotalScore());
                            EventBus.getDefault().post(totalScoreBean);
                            updateSiginMessage(scoreRuleBean.getResult_data().getSignIn());
                            // Clear-then-addAll keeps the fragment's own list instances, which the
                            // adapters receive and which clicks index into. A null list in the
                            // response makes addAll throw, and the catch below swallows it.
                            unfinishedList.clear();
                            unfinishedList.addAll(scoreRuleBean.getResult_data().getUnfinishedList());
                            updateUnFinishedList(unfinishedList);
                            finishedList.clear();
                            finishedList.addAll(scoreRuleBean.getResult_data().getFinishedList());
                            updateFinishedList(finishedList);
                        } else {
                            // A code other than 1 still stops the spinner and shows the server's
                            // message. The lists and the sign-in row keep their previous content.
                            if (smartRefreshLayout != null) {
                                smartRefreshLayout.finishRefresh();
                            }
                            ToastUtil.showShortToast(mContext, scoreRuleBean.getMessage());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                try {
                    if (mContext != null && getActivity() != null && !getActivity().isFinishing()) {
                        // A network failure leaves the shown data as it was; it only stops the
                        // spinner and shows a generic failure toast.
                        smartRefreshLayout.finishRefresh();
                        ToastUtil.showToastShort(mContext, R.string.data_request_fail);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hands the list to the finished adapter and hides the section title when the list is empty,
     * so an empty response shows no header over an empty list.
     */
    private void updateFinishedList(List<QueryScoreRuleBean.ResultDataBean.UnfinishedListBean> finishedList) {
        finishedAdapter.updateUnFinishedAdapter(finishedList);
        if (finishedList.size() == 0) {
            finishedTask.setVisibility(View.GONE);
        } else {
            finishedTask.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same pattern for the unfinished section: the title shows only when at least one task is
     * listed.
     */
    private void updateUnFinishedList(List<QueryScoreRuleBean.ResultDataBean.UnfinishedListBean> unfinishedList) {
        unfinishedAdapter.updateUnFinishedAdapter(unfinishedList);
        if (unfinishedList.size() == 0) {
            unfinishedTask.setVisibility(View.GONE);
        } else {
            unfinishedTask.setVisibility(View.VISIBLE);

        }
    }

    private void updateSiginMessage(QueryScoreRuleBean.ResultDataBean.SignInBean signInBean) {
        // isAdded guards getResources, which throws for a fragment that is not attached to an
        // activity.
        if (isAdded()) {
            intergalGetTvSignName.setText(signInBean.getName());
            intergalGetTvSignDescription.setText(signInBean.getDescription());
            // Status "1" means already signed: the button turns gray, reads as signed and stops
            // taking clicks. Any other status restores the clickable blue style, which matters
            // because the same view is reused across fetches.
            if (signInBean.getStatus().equals("1")) {
                intergalGetTvSign.setText("已签到");
                intergalGetTvSign.setTextColor(getResources().getColor(R.color.dark_gray_score_finish));
                intergalGetTvSign.setBackgroundResource(R.drawable.intergal_finished_text_bg_shape);
                intergalGetTvSign.setClickable(false);
            } else {
                intergalGetTvSign.setText("签到");
                intergalGetTvSign.setTextColor(getResources().getColor(R.color.lightskyblue));
                intergalGetTvSign.setBackgroundResource(R.drawable.user_header_tv_bg_selsector);
                intergalGetTvSign.setClickable(true);
            }
        }


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Looks up the tapped row by position in unfinishedList to get a task id, then opens the
     * screen for that id. Each known id logs an analytics event named after it; unknown ids open
     * MainActivity without an event. For example, a tap on position 0 whose task id is 8 logs the
     * id8 event, starts MainActivity through toIntent, then posts MainTabSelectEvent(0, true).
     */
    @Override
    public void onClickUnfishedListener(int po) {
        // po must be a valid index into unfinishedList, and it is only correct while the adapter
        // shows that same list.
        int id = unfinishedList.get(po).getId();
        switch (id) {
            case 2:
                if (true) {
                    MobclickAgent.onEvent(mContext, "IntergalGetFragment_unfinished_id2");
                    toIntent.setClass(mContext, RealNameAuthenticationActivity.class);
                }
                break;
            case 3:
                if (true) {
                    MobclickAgent.onEvent(mContext, "IntergalGetFragment_unfinished_id3");
                    toIntent.setClass(mContext, UserEditActivity.class);
                }
                break;
            case 4:
                if (true) {
                    MobclickAgent.onEvent(mContext, "IntergalGetFragment_unfinished_id4");
                    toIntent.setClass(mContext, UserEditActivity.class);
                }
                break;
            case 5:
                if (true) {
                    // Id 5 opens the binding screen directly with the account fields of the
                    // locally stored user. With no stored user, the tap does nothing.
                    User user = UserManager.getInstance().loadLocalUserInfo();
                    if (user != null) {
                        MobclickAgent.onEvent(mContext, "IntergalGetFragment_unfinished_id5");
                        UserBinDingActivity.launch(mContext, user.getQQ(), user.getWx(), user.getWb(), user.getUnionId());
                    }
                }
                break;
            case 6:
                if (true) {
                    MobclickAgent.onEvent(mContext, "IntergalGetFragment_unfinished_id6");
                    // Id 6 shares from a view looked up in the host activity, not in this
                    // fragment's layout, so getActivity() must be non-null here.
                    CommonUtil.performShare(mContext, getActivity().findViewById(R.id.activity_user_integral_main));
                }
                break;
            case 7:
                if (true) {
                    MobclickAgent.onEvent(mContext, "IntergalGetFragment_unfinished_id7");
                    toIntent.setClass(mContext, CommonFragmentActivity.class);
                }
                break;
            case 8:
                if (true) {
                    MobclickAgent.onEvent(mContext, "IntergalGetFragment_unfinished_id8");
                    toIntent.setClass(mContext, MainActivity.class);
                }
                break;
            case 9:
                if (true) {
                    MobclickAgent.onEvent(mContext, "IntergalGetFragment_unfinished_id9");
                    toIntent.setClass(mContext, NewestCaseAndPostAct.class);

                }
                break;
            case 10:
                if (true) {
                    MobclickAgent.onEvent(mContext, "IntergalGetFragment_unfinished_id10");
                    toIntent.setClass(mContext, NewestPostActivity.class);

                }
                break;
            case 11:
                if (true) {
                    MobclickAgent.onEvent(mContext, "IntergalGetFragment_unfinished_id11");
                    toIntent.setClass(mContext, MyPostActivity.class);

                }
                break;
            case 12:
                if (true) {
                    MobclickAgent.onEvent(mContext, "IntergalGetFragment_unfinished_id12");
                    toIntent.setClass(mContext, MyPostActivity.class);

                }
                break;
            case 13:
                if (true) {
                    MobclickAgent.onEvent(mContext, "IntergalGetFragment_unfinished_id13");
                    toIntent.setClass(mContext, CourseListActivity.class);

                }
                break;
            case 14:
                if (true) {
                    MobclickAgent.onEvent(mContext, "IntergalGetFragment_unfinished_id14");
                    toIntent.setClass(mContext, MainActivity.class);

                }
                break;
            case 15:
                if (true) {
                    MobclickAgent.onEvent(mContext, "IntergalGetFragment_unfinished_id15");
                    toIntent.setClass(mContext, NewestPostActivity.class);

                }
                break;
            case 16:
                if (true) {
                    MobclickAgent.onEvent(mContext, "IntergalGetFragment_unfinished_id16");
                    toIntent.setClass(mContext, NewestPostActivity.class);
                }
                break;
            case 17:
                if (true) {
                    MobclickAgent.onEvent(mContext, "IntergalGetFragment_unfinished_id17");
                    toIntent.setClass(mContext, BuyYearVipHtmlIntroActivity.class);

                }
                break;
            case 18:
                if (true) {
                    MobclickAgent.onEvent(mContext, "IntergaltFragment_unfinished_id18");
                    toIntent.setClass(mContext, MainActivity.class);
                }
                break;
            default:
                toIntent.setClass(mContext, MainActivity.class);
                break;
        }

        // Ids 5 and 6 have already acted inside the switch, so only the other ids start an
        // activity here.
        if (id != 5 && id != 6) {
            if (id==13) {
                // Id 13 adds the extras classType and focusType to the shared toIntent before
                // starting CourseListActivity.
                startActivity(toIntent.putExtra("classType",getString(R.string.all)).putExtra("focusType", 1));
            }else if(id==7){
                // Id 7 ignores toIntent and starts CommonFragmentActivity through a fresh Intent
                // carrying type 4, so the class set in the switch for 7 goes unused.
                startActivity(new Intent(getActivity(), CommonFragmentActivity.class).putExtra("type", 4));
            }else {
                startActivity(toIntent);
                // After MainActivity starts, ids 8, 14 and 18 also post a tab-select event: tab 0
                // for id 8, and tab 1 for ids 14 and 18.
                if (id == 8) {
                    MainTabSelectEvent tabSelectModel = new MainTabSelectEvent(0, true);
                    EventBus.getDefault().post(tabSelectModel);
                } else if (id == 14) {
                    MainTabSelectEvent tabSelectModel = new MainTabSelectEvent(1, true);
                    EventBus.getDefault().post(tabSelectModel);
                }else if(id==18){
                    MainTabSelectEvent tabSelectModel = new MainTabSelectEvent(1, true);
                    EventBus.getDefault().post(tabSelectModel);
                }
            }

        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again refetches, so the sign-in status and task lists match the
        // server's current state.
        if (!hidden) {
            fetchData();
        }
    }
}
