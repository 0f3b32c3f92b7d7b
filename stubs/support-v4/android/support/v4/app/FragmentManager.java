// Stand-in for the Android support library v4: a thin class over its androidx successor (same behaviour;
// the callers only pass it on to FragmentPagerAdapter).
package android.support.v4.app;

public abstract class FragmentManager extends androidx.fragment.app.FragmentManager {
}
