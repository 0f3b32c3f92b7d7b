/*
 * Robolectric tests for the manufacturer product centre and the product search screen, run against
 * the test backend. Helpers find the product fragment's view among an activity's fragments and
 * read its list rows and what is fully in sight. One test browses, filters through the popup,
 * opens a product's web page, checks the brands tab and searches by name. The other makes the
 * product list answer an error and checks the pull to refresh ends. Waits poll with 8000 ms
 * limits.
 */
package com.sytenia.bonedict.ui.manufacturer;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sytenia.bonedict.R;
import com.sytenia.bonedict.backend.Backend;
import com.sytenia.bonedict.http.manager.AuthManager;
import com.sytenia.bonedict.testing.BackendRule;
import com.sytenia.bonedict.testing.Finger;
import com.sytenia.bonedict.ui.user.UserTestSupport;
import com.sytenia.bonedict.ui.web.WebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.sytenia.bonedict.ui.user.UserTestSupport.click;
import static com.sytenia.bonedict.ui.user.UserTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product centre — products newest first, the filter popup narrows them (speciality
 * "脊柱"), a product opens its page in the web view, the brands tab lists the brands, and the product
 * search finds products by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCentreTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        // Each test starts signed out; the error test never signs in.
        AuthManager.getInstance().logout();
    }

    /**
     * Both the centre and the search screen host a ProductFragment, so lookups go through the
     * fragment manager; null until its view exists.
     */
    private static View productPage(androidx.fragment.app.FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductFragment && f.getView() != null) return f.getView();
        }
        return null;
    }

    private static RecyclerView products(androidx.fragment.app.FragmentActivity a) {
        View page = productPage(a);
        // Returns null while the page is not built, so waits can poll this safely.
        return page == null ? null : page.findViewById(R.id.recycler_view);
    }

    private static String nameAt(RecyclerView list, int i) {
        // A row that is not laid out has no holder, which yields null instead of a failure.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
        return h == null ? null : ((TextView) h.itemView.findViewById(R.id.title)).getText().toString();
    }

    /** Rows of the list drawn whole inside the window and below the given top (px). */
    private static int rowsInSightBelow(RecyclerView list, int top) {
        // Counts only rows whose visible part is the full row height, starting at or below top and
        // ending inside the window. For example, a 200 px row with 120 px showing does not count.
        int n = 0;
        View window = list.getRootView();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            android.graphics.Rect seen = new android.graphics.Rect();
            if (row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight() && seen.top >= top
                    && seen.bottom <= window.getHeight()) n++;
        }
        return n;
    }

    @Test
    public void browseFilterOpenAndSearchProducts() throws Exception {
        UserTestSupport.logIn(backend.get(), "13800000321", "沈医生");
        // Six products are seeded, so the wait ends once the first page is in.
        ManufacturerActivity centre = Robolectric.buildActivity(ManufacturerActivity.class).setup().get();
        waitUntil(() -> products(centre) != null && products(centre).getAdapter() != null
                && products(centre).getAdapter().getItemCount() == 6, 8000);
        RecyclerView list = products(centre);
        assertEquals("前交叉韧带重建带袢钢板", nameAt(list, 0));   // newest first
        // More than one whole row must fit in the window from the top.
        assertTrue(rowsInSightBelow(list, 0) > 1);

        // filter: speciality 脊柱
        click(centre, R.id.select_tv);
        // The filter opens as a popup window, fetched from the application's shadow.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout groups = filter.getContentView().findViewById(R.id.brand_linear);
        // Three option groups; group 0 holds the speciality options.
        assertEquals(3, groups.getChildCount());
        // findText searches group 0 for the option with exactly that label.
        ViewGroupHelper.findText(groups.getChildAt(0), "脊柱").performClick();
        Finger.tap(filter.getContentView().findViewById(R.id.confirm));
        // The filter leaves the single spine product.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && "椎弓根螺钉系统".equals(nameAt(list, 0)), 8000);

        // the product's page opens in the web view (which adds my id and token, see WebTest)
        Finger.tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent toPage = shadowOf(centre).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), toPage.getComponent().getClassName());
        String url = toPage.getStringExtra("url");
        // The product page link ends with the product's gid.
        assertTrue(url, url.endsWith("/firm/productDetail/product-3"));

        // the brands tab
        ((com.google.android.material.tabs.TabLayout) centre.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Lets the tab switch settle before polling for the brands fragment's list.
        UserTestSupport.settle(300);
        waitUntil(() -> {
            for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
                if (f instanceof BrandFragment && f.getView() != null) {
                    RecyclerView brands = ViewGroupHelper.first(f.getView(), RecyclerView.class);
                    // Four brands are seeded; the list is the first RecyclerView in the fragment's
                    // view.
                    return brands != null && brands.getAdapter() != null && brands.getAdapter().getItemCount() == 4;
                }
            }
            return false;
        }, 8000);

        // search by name: the sort row, then both products in sight under it; a finger sorts and opens one
        ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.edt_home_search);
        box.setText("关节");
        // The Enter key starts the search rather than a separate button.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The search input row hides once a search is made.
        assertEquals(View.GONE, search.findViewById(R.id.ll_search).getVisibility());
        waitUntil(() -> products(search) != null && products(search).getAdapter() != null
                && products(search).getAdapter().getItemCount() == 2, 8000);
        UserTestSupport.settle(300);
        RecyclerView found = products(search);
        assertNotNull(nameAt(found, 0));
        View fragment = productPage(search);
        View sortRow = fragment.findViewById(R.id.title_filtrate);
        android.graphics.Rect sort = new android.graphics.Rect();
        assertTrue(sortRow.getGlobalVisibleRect(sort));
        // Both results must be fully visible below the sort row's bottom edge, not hidden under
        // it.
        assertEquals(2, rowsInSightBelow(found, sort.bottom));
        TextView views = fragment.findViewById(R.id.watch_sort);
        assertEquals("浏览量", views.getText().toString());
        // Sorting by views reloads the list; the wait ends when two named rows are back.
        Finger.tap(views);
        waitUntil(() -> found.getAdapter().getItemCount() == 2 && nameAt(found, 0) != null, 8000);
        Finger.tap(found.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(WebActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void productListAnsweringAnError_endsThePullToRefresh() throws Exception {
        ManufacturerActivity centre = Robolectric.buildActivity(ManufacturerActivity.class).setup().get();
        waitUntil(() -> products(centre) != null && products(centre).getAdapter() != null
                && products(centre).getAdapter().getItemCount() == 6, 8000);
        // Rerouted only after the first load, so the list starts full and just the refresh fails.
        backend.reroute("/SD/brand/queryProductList", req -> Backend.fail("系统繁忙"));
        SmartRefreshLayout layout = productPage(centre).findViewById(R.id.smartRefreshLayout);
        layout.autoRefresh();
        waitUntil(() -> productPage(centre).findViewById(R.id.no_data).getVisibility() == View.VISIBLE, 8000);
        // None means the refresh is over rather than left spinning after the error.
        assertEquals(RefreshState.None, layout.getState());
    }

    /** Small view-tree look-ups. */
    static final class ViewGroupHelper {
        /**
         * Depth-first, parent before children; returns the first TextView whose whole text equals
         * text, or null.
         */
        static View findText(View root, String text) {
            if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
            if (root instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) root;
                for (int i = 0; i < g.getChildCount(); i++) {
                    View v = findText(g.getChildAt(i), text);
                    if (v != null) return v;
                }
            }
            return null;
        }

        static <T extends View> T first(View root, Class<T> type) {
            // Same order as findText; the root itself counts if it matches the type.
            if (type.isInstance(root)) return type.cast(root);
            if (root instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) root;
                for (int i = 0; i < g.getChildCount(); i++) {
                    T v = first(g.getChildAt(i), type);
                    if (v != null) return v;
                }
            }
            return null;
        }
    }
}
