// Stand-in for xUtils 2: one running request (here: a file download over HttpURLConnection on a
// background thread). Tracks its State, can be cancelled, and reports onStart/onLoading/onSuccess/
// onFailure/onCancelled to its RequestCallBack on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler<T> implements Runnable {

    /** Stored by ordinal by callers: keep this order. */
    public enum State {
        WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
    }

    private final Handler mMain = new Handler(Looper.getMainLooper());

    private final String url;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private volatile RequestCallBack<T> callback;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public HttpHandler(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<T> callback) {
        this.url = url;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callback = callback;
    }

    public State getState() {
        return state;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callback;
    }

    public void setRequestCallBack(RequestCallBack<T> callback) {
        this.callback = callback;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Stops the request; the callback gets onCancelled. */
    public void cancel() {
        if (cancelled || state == State.SUCCESS || state == State.FAILURE) {
            return;
        }
        cancelled = true;
        state = State.CANCELLED;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                RequestCallBack<T> cb = callback;
                if (cb != null) {
                    cb.onCancelled();
                }
            }
        });
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        state = State.STARTED;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                RequestCallBack<T> cb = callback;
                if (cb != null && !cancelled) {
                    cb.onStart();
                }
            }
        });
        try {
            File file = download();
            if (cancelled) {
                return;
            }
            state = State.SUCCESS;
            // The status is a fixed 200 in this stub, even after a 206 resumed download or a 416
            // answer, whereas xUtils 2 reports the status code the server actually sent.
            @SuppressWarnings("unchecked")
            final ResponseInfo<T> info = new ResponseInfo<T>((T) file, 200, file.length());
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    RequestCallBack<T> cb = callback;
                    if (cb != null) {
                        cb.onSuccess(info);
                    }
                }
            });
        } catch (final HttpException e) {
            fail(e);
        } catch (final IOException e) {
            fail(new HttpException(e));
        } finally {
            connection = null;
        }
    }

    private void fail(final HttpException e) {
        if (cancelled) {
            return;
        }
        state = State.FAILURE;
        mMain.post(new Runnable() {
            @Override
            public void run() {
                RequestCallBack<T> cb = callback;
                if (cb != null) {
                    cb.onFailure(e, e.getMessage());
                }
            }
        });
    }

    private File download() throws IOException, HttpException {
        File file = new File(target);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long existing = autoResume && file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        connection = conn;
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if (existing > 0) {
            conn.setRequestProperty("Range", "bytes=" + existing + "-");
        }
        int code = conn.getResponseCode();
        // A 416 answer to a resume request counts as success in this stub, handing back the file
        // already on disk, whereas xUtils 2 fails with an HttpException of code 416 ("maybe the
        // file has downloaded completely").
        if (code == 416 && existing > 0) {
            conn.disconnect();
            return file;
        }
        if (code >= 300) {
            String msg = conn.getResponseMessage();
            conn.disconnect();
            throw new HttpException(code, msg == null ? "HTTP " + code : msg);
        }
        boolean append = existing > 0 && code == HttpURLConnection.HTTP_PARTIAL;
        if (!append) {
            existing = 0;
        }
        long length = conn.getContentLengthLong();
        final long total = length < 0 ? -1 : length + existing;
        long current = existing;
        long lastReport = 0;
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(file, append);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (cancelled) {
                    return file;
                }
                out.write(buf, 0, n);
                current += n;
                state = State.LOADING;
                long now = SystemClock.uptimeMillis();
                RequestCallBack<T> cb = callback;
                int rate = cb == null ? 1000 : cb.getRate();
                if (now - lastReport >= rate) {
                    lastReport = now;
                    postLoading(total, current);
                }
            }
            out.flush();
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        postLoading(total < 0 ? current : total, current);
        if (autoRename) {
            String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
            if (name != null) {
                File renamed = new File(file.getParentFile(), name);
                if (!renamed.exists() && file.renameTo(renamed)) {
                    file = renamed;
                }
            }
        }
        return file;
    }

    private void postLoading(final long total, final long current) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                RequestCallBack<T> cb = callback;
                if (cb != null && !cancelled) {
                    cb.onLoading(total, current, false);
                }
            }
        });
    }

    private static String fileNameOf(String disposition) {
        if (disposition == null) {
            return null;
        }
        int i = disposition.indexOf("filename=");
        if (i < 0) {
            return null;
        }
        String name = disposition.substring(i + 9).trim();
        int semi = name.indexOf(';');
        if (semi >= 0) {
            name = name.substring(0, semi);
        }
        name = name.replace("\"", "").trim();
        name = new File(name).getName();
        return name.length() == 0 ? null : name;
    }
}
