/*
 * Connects the views of PatientManageFragment's layout to the fragment's fields, and later clears
 * those fields again. inject finds each view by its resource id in source, casts it to the field's
 * type and assigns it on target. Nine of these views also get a DebouncingOnClickListener that
 * forwards to target.onClick, so one onClick method tells every clickable view apart by its id.
 * reset undoes each assignment once the view hierarchy is torn down, so the fragment does not keep
 * references to the views of a destroyed layout.
 */
package com.sytenia.bonedict.ui.rehabilitation.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.common.ImageCycleView;
import com.sytenia.bonedict.ui.discover.view.SwipeRefreshLayout;

public class PatientManageFragment$$ViewInjector<T extends PatientManageFragment> implements ButterKnife.Injector<T> {
    /**
     * Finder hides where the views are looked up; source is the object searched, which is the root
     * view the fragment passes in. The description strings only feed the error message that is
     * built when a view is missing or has the wrong type.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent. Every field
        // assigned here is therefore non-null after inject returns, and a layout that lacks any of
        // these ids breaks the fragment when it is created.
        view = (View) finder.findRequiredView(source, R.id.tv_team, "field 'tvTeam' and method 'onClick'");
        target.tvTeam = (TextView) finder.castView(view, R.id.tv_team, "field 'tvTeam'");
        // The debouncing listener ignores rapid repeat clicks, so a double tap does not open the
        // same screen twice. All listeners call the same onClick, which tells the views apart by
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Fields without a click handler are found and cast in one expression; the local view
        // variable is only needed when a listener must also be attached.
        target.tvPatientNew = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_patient_new, "field 'tvPatientNew'"), R.id.tv_patient_new, "field 'tvPatientNew'");
        view = (View) finder.findRequiredView(source, R.id.tv_caseRecord, "field 'tvCaseRecord' and method 'onClick'");
        target.tvCaseRecord = (TextView) finder.castView(view, R.id.tv_caseRecord, "field 'tvCaseRecord'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onClick'");
        target.tvCode = (TextView) finder.castView(view, R.id.tv_code, "field 'tvCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvEntryPatientDetail = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_entryPatientDetail, "field 'tvEntryPatientDetail'"), R.id.tv_entryPatientDetail, "field 'tvEntryPatientDetail'");
        target.rvPatient = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_patient, "field 'rvPatient'"), R.id.rv_patient, "field 'rvPatient'");
        target.tvEntryCaseDetail = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_entryCaseDetail, "field 'tvEntryCaseDetail'"), R.id.tv_entryCaseDetail, "field 'tvEntryCaseDetail'");
        target.rvPatientCase = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_patient_case, "field 'rvPatientCase'"), R.id.rv_patient_case, "field 'rvPatientCase'");
        view = (View) finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
        target.ivSearch = (ImageView) finder.castView(view, R.id.iv_search, "field 'ivSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_contact, "field 'ivContact' and method 'onClick'");
        target.ivContact = (ImageView) finder.castView(view, R.id.iv_contact, "field 'ivContact'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_message, "field 'ivMessage' and method 'onClick'");
        target.ivMessage = (ImageView) finder.castView(view, R.id.iv_message, "field 'ivMessage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.messageTip = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.messageTip, "field 'messageTip'"), R.id.messageTip, "field 'messageTip'");
        target.rlFunction = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_function, "field 'rlFunction'"), R.id.rl_function, "field 'rlFunction'");
        view = (View) finder.findRequiredView(source, R.id.rl_patient, "field 'rlPatient' and method 'onClick'");
        target.rlPatient = (RelativeLayout) finder.castView(view, R.id.rl_patient, "field 'rlPatient'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivCaseArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_case_arrow, "field 'ivCaseArrow'"), R.id.iv_case_arrow, "field 'ivCaseArrow'");
        // vCaseLine is typed as a plain View, so it is assigned without a castView step.
        target.vCaseLine = (View) finder.findRequiredView(source, R.id.v_case_line, "field 'vCaseLine'");
        view = (View) finder.findRequiredView(source, R.id.rl_case, "field 'rlCase' and method 'onClick'");
        target.rlCase = (RelativeLayout) finder.castView(view, R.id.rl_case, "field 'rlCase'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlTitle = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'"), R.id.rl_title, "field 'rlTitle'");
        target.tvNewPatientCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_newPatientCount, "field 'tvNewPatientCount'"), R.id.tv_newPatientCount, "field 'tvNewPatientCount'");
        target.iv_newPatientTip = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_newPatientTip, "field 'iv_newPatientTip'"), R.id.iv_newPatientTip, "field 'iv_newPatientTip'");
        view = (View) finder.findRequiredView(source, R.id.rl_newPatient, "field 'rlNewPatient' and method 'onClick'");
        target.rlNewPatient = (RelativeLayout) finder.castView(view, R.id.rl_newPatient, "field 'rlNewPatient'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The banner and the refresh layout are classes from this app; castView fails if the
        // layout declares a different view class for these ids.
        target.mCycleView = (ImageCycleView) finder.castView((View) finder.findRequiredView(source, R.id.ic_banner, "field 'mCycleView'"), R.id.ic_banner, "field 'mCycleView'");
        target.swipeLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'"), R.id.swipeLayout, "field 'swipeLayout'");
    }

    /**
     * Sets every field from inject back to null. The fragment's checks on mCycleView,
     * tvNewPatientCount and swipeLayout rely on this to tell that the view is gone, so any field
     * added to inject must also be added here.
     */
    @Override public void reset(T target) {
        target.tvTeam = null;
        target.tvPatientNew = null;
        target.tvCaseRecord = null;
        target.tvCode = null;
        target.tvEntryPatientDetail = null;
        target.rvPatient = null;
        target.tvEntryCaseDetail = null;
        target.rvPatientCase = null;
        target.ivSearch = null;
        target.ivContact = null;
        target.ivMessage = null;
        target.messageTip = null;
        target.rlFunction = null;
        target.rlPatient = null;
        target.ivCaseArrow = null;
        target.vCaseLine = null;
        target.rlCase = null;
        target.rlTitle = null;
        target.tvNewPatientCount = null;
        target.iv_newPatientTip = null;
        target.rlNewPatient = null;
        target.mCycleView = null;
        target.swipeLayout = null;
    }
}
