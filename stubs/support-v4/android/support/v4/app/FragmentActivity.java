// Stand-in for the Android support library v4: a thin class over its androidx successor (same behaviour;
// getSupportFragmentManager() returns the androidx FragmentManager).
package android.support.v4.app;

public class FragmentActivity extends androidx.fragment.app.FragmentActivity {
}
