/*
 * Robolectric tests of CommonFragmentActivity as a host for a single fragment. The first test
 * fires the points-task listener from a throwaway activity, captures the intent it starts, builds
 * the host from that intent, and checks the title, the hosted fragment, its four-page pager and
 * the back button. The second test builds the host with an empty intent and checks that its
 * default fragment owns a nested section pager whose tabs switch the page.
 */
package com.sytenia.bonedict.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sytenia.bonedict.R;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.ui.discover.fragment.JointFragment;
import com.sytenia.bonedict.ui.discover.fragment.SpineFragment;
import com.sytenia.bonedict.ui.integral.activity.MyTaskActivity;
import com.sytenia.bonedict.ui.subscribe.SubscribeColumnFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points task "subscribe a column" opens the column list host (type 4). */
@RunWith(RobolectricTestRunner.class)
public class ColumnListHostTest {

    /**
     * JUnit creates a fresh instance for each test, so the backend is never shared between the two
     * tests.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void subscribeTask_opensTheColumnLists() {
        // The activity type does not matter here: it only supplies a context, and its shadow
        // records the start instead of launching it.
        Activity host = Robolectric.buildActivity(FeedbackResultActivity.class).setup().get();
        // The listener is static, so it can be called without a MyTaskActivity instance.
        MyTaskActivity.onClickUnfishedListener(7, host, null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonFragmentActivity.class.getName(), opened.getComponent().getClassName());

        // Rebuilding from the captured intent lets its extras decide the title and which fragment
        // the host shows.
        CommonFragmentActivity screen = Robolectric.buildActivity(CommonFragmentActivity.class, opened).setup().visible().get();
        assertEquals("专栏列表", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        assertTrue(shown instanceof SubscribeColumnFragment);
        ViewPager pages = shown.getView().findViewById(R.id.viewPager);
        // The column list fragment must carry exactly four pages in its pager.
        assertEquals(4, pages.getAdapter().getCount());

        screen.findViewById(R.id.tv_back).performClick();
        // The back view finishes the host.
        assertTrue(screen.isFinishing());
    }

    /** The literature host (type 1) opens on joint surgery, and each section tab shows its own section. */
    @Test
    public void articleTabs_showTheirOwnSection() {
        // With no extras at all, the host falls back to its default fragment, which this test
        // expects to be the literature list.
        CommonFragmentActivity screen = Robolectric.buildActivity(CommonFragmentActivity.class, new Intent()).setup().visible().get();
        Fragment host = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        View articles = host.getView();
        ViewPager pages = articles.findViewById(R.id.view_pager);
        // instantiateItem at the current position returns the page fragment the adapter holds
        // there, giving the test access to the fragment on screen.
        assertTrue(pages.getAdapter().instantiateItem(pages, pages.getCurrentItem()) instanceof JointFragment);
        // the section pages live and die with the literature fragment, not beside it in the activity
        assertSame(host, ((Fragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem())).getParentFragment());
        // Clicking the section tab moves the pager, so the same lookup now yields the spine
        // fragment and its page title.
        articles.findViewById(R.id.spine_layout).performClick();
        assertTrue(pages.getAdapter().instantiateItem(pages, pages.getCurrentItem()) instanceof SpineFragment);
        assertEquals("脊柱", pages.getAdapter().getPageTitle(pages.getCurrentItem()));
    }
}
