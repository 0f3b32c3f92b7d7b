// Stand-in for the Taobao SDK's request manager: sends requests over HttpURLConnection. This machine
// has no route except loopback, so a request to any other host is answered at once as a network
// failure (ApiResult with no data) without being sent. Asynchronous answers arrive on the main thread.
package android.taobao.apirequest;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests over HttpURLConnection on a two-thread pool, and posts asynchronous answers to the
 * main thread unless the request was cancelled. A URL whose host is not localhost, 127.x or ::1 is
 * never sent: it gets an ApiResult with code -1 and null data, unlike the real Taobao SDK, which
 * sends requests over the network.
 */
public class ApiRequestMgr {
    private static ApiRequestMgr instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private int mConnectTimeout = 5000;
    private int mReadTimeout = 10000;

    private ApiRequestMgr() {
    }

    public static synchronized ApiRequestMgr getInstance() {
        if (instance == null) {
            instance = new ApiRequestMgr();
        }
        return instance;
    }

    public void setTimeout(int connectTimeout, int retryInterval, int readTimeout) {
        mConnectTimeout = connectTimeout;
        mReadTimeout = readTimeout;
    }

    public ApiID asyncConnect(String url, AsyncDataListener listener) {
        return asyncConnect(url, listener, new ApiProperty());
    }

    public ApiID asyncConnect(final String url, final AsyncDataListener listener, final ApiProperty property) {
        final ApiID id = new ApiID();
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final ApiResult result = connect(url, property);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!id.cancelled && listener != null) {
                            listener.onDataArrive(result);
                        }
                    }
                });
            }
        });
        return id;
    }

    public ApiResult syncConnect(String url, ApiProperty property) {
        return connect(url, property);
    }

    public Object syncConnect(ConnectorHelper helper, ApiProperty property) {
        ApiResult result = connect(helper.getApiUrl(), property);
        return helper.syncPaser(result.bytedata);
    }

    public void cancelConnect(ApiID id) {
        if (id != null) {
            id.cancelled = true;
        }
    }

    /** Decided from the host name alone, without a name lookup. */
    private static boolean isLoopback(URL url) {
        String host = url.getHost() == null ? "" : url.getHost().toLowerCase();
        return host.equals("localhost") || host.startsWith("127.") || host.equals("::1") || host.equals("[::1]");
    }

    private ApiResult connect(String address, ApiProperty property) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(address);
            if (!isLoopback(url)) {
                return new ApiResult(-1, "network unreachable: " + url.getHost(), null);
            }
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(mConnectTimeout);
            conn.setReadTimeout(mReadTimeout);
            ApiProperty p = property == null ? new ApiProperty() : property;
            for (Map.Entry<String, String> h : p.getConnectionHeader().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (p.isPost()) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                byte[] body = p.getPostData() == null ? new byte[0] : p.getPostData();
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            byte[] data = null;
            if (in != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                in.close();
                data = bos.toByteArray();
            }
            return new ApiResult(code, conn.getResponseMessage(), code < 400 ? data : null);
        } catch (IOException e) {
            return new ApiResult(-1, e.toString(), null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
