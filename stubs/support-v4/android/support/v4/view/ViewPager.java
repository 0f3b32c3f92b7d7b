// Stand-in for the Android support library v4: a thin class over its androidx successor (same behaviour;
// ViewPager.OnPageChangeListener is androidx's, inherited).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
