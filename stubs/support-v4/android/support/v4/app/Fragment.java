// Stand-in for the Android support library v4: a thin class over its androidx successor (same behaviour;
// instances are androidx Fragments and work with androidx FragmentManagers).
package android.support.v4.app;

public class Fragment extends androidx.fragment.app.Fragment {
}
