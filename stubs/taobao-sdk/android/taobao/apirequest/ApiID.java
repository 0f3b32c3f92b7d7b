// Stand-in for the Taobao SDK (android.taobao, used by com.cyrarex.kakalib): the handle of a request,
// used to cancel it.
package android.taobao.apirequest;

public final class ApiID {
    private static int sNext = 1;
    final int id;
    volatile boolean cancelled;

    ApiID() {
        synchronized (ApiID.class) {
            id = sNext++;
        }
    }
}
