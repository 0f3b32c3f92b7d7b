package com.sytenia.bonedict.ui.academy.tmp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.academy.AcademyTestSupport;
import com.sytenia.bonedict.ui.academy.boneacademy.activity.PublicClassActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugHubTest {
    @Rule public BackendRule backend = new BackendRule();
    static void tree(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tree(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test public void dump() throws Exception {
        AcademyTestSupport.signIn(backend.get(), "13900000081", "郑医生");
        PublicClassActivity a = AcademyTestSupport.launch(PublicClassActivity.class, new Intent());
        Thread.sleep(3000); AcademyTestSupport.advance(1000);
        tree(a.findViewById(android.R.id.content), "");
    }
}
