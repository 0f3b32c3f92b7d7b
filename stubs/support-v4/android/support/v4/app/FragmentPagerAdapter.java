// Stand-in for the Android support library v4: a thin class over its androidx successor (same behaviour;
// it takes the support FragmentManager type the callers declare).
package android.support.v4.app;

public abstract class FragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public FragmentPagerAdapter(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public abstract Fragment getItem(int position);
}
