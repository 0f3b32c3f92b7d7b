/*
 * Popup window that shows a vertical list of sub-colleges. When one is picked, it posts an
 * AcademyfragmentBean holding the gid, the level and the parent college title on the default
 * EventBus, then closes.
 */
package com.sytenia.bonedict.ui.academy.natonacademy.popup;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.ui.academy.natonacademy.data.AcademyfragmentBean;
import com.sytenia.bonedict.ui.academy.natonacademy.data.BoneAcademySyteNiaMainResult;
import com.sytenia.bonedict.ui.academy.natonacademy.fragment.listadapter;

import de.greenrobot.event.EventBus;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class PopupSlide extends BasePopupWindow {
    RecyclerView tvItem1;

    public PopupSlide(FragmentActivity context, List<BoneAcademySyteNiaMainResult.ResultDataBean.CollegesBean.SubCollege> getSubCollege, String getCollegeTitle) {
        super(context);
        // tvItem1 is read right after super(context), so onViewCreated must already have assigned
        // it during construction.
        tvItem1.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        listadapter mylist=new listadapter(getSubCollege,context);
        tvItem1.setAdapter(mylist);
        mylist.listadapter(new listadapter.PicClickListener() {
            @Override
            public void onAddPicClick(String collegeGid,String getLevel) {

                AcademyfragmentBean academyfragmentBean=new AcademyfragmentBean();
                academyfragmentBean.setCollegeGid(collegeGid);
                academyfragmentBean.setLevel(getLevel);
                academyfragmentBean.setCollegeTitle(getCollegeTitle);
                // Subscribers to AcademyfragmentBean receive the selection; the popup itself keeps
                // no result.
                EventBus.getDefault().post(academyfragmentBean);
                dismiss();
                mylist.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onViewCreated(View contentView) {
        // rv_gift in the popup layout is the list shown by this popup.
        tvItem1 = contentView.findViewById(R.id.rv_gift);

    }

    @Override
    public View onCreateContentView() {
        // The popup's content comes from the popup_slide layout.
        return createPopupById(R.layout.popup_slide);
    }

}
