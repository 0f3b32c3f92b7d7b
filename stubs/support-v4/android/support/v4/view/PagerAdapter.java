// Stand-in for the Android support library v4: a thin class over its androidx successor (same behaviour;
// instances can be given to any androidx ViewPager).
package android.support.v4.view;

public abstract class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
}
