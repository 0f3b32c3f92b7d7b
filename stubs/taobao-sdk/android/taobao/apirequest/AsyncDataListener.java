// Stand-in for the Taobao SDK: receives the progress and the result of an asynchronous request.
package android.taobao.apirequest;

public interface AsyncDataListener {
    void onProgress(String msg, int current, int total);

    void onDataArrive(ApiResult result);
}
