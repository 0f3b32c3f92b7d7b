// Stand-in for android-wheel (kankan): adapter base that tells registered wheels about data changes.
package kankan.wheel.widget.adapters;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheelAdapter implements WheelViewAdapter {
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The library adds every registration. This stub ignores a repeat registration of the same
        // observer.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    protected void notifyDataChangedEvent() {
        for (DataSetObserver o : new ArrayList<DataSetObserver>(observers)) {
            o.onChanged();
        }
    }
}
