package com.cyrarex.kakalib.common.executor;

import android.os.AsyncTask;

/**
 * Builds the executor for decode tasks: each task runs on the AsyncTask thread pool, so decoding
 * one frame does not wait behind other app tasks.
 */
public class AsyncTaskExecManager {

    public AsyncTaskExecInterface build() {
        return new AsyncTaskExecInterface() {
            @Override
            public <T> void execute(AsyncTask<T, ?, ?> task, T... params) {
                // With no parameters none are passed on: an empty array made for a raw task would
                // have the wrong array type for the task's doInBackground.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params.length == 0 ? null : params);
            }
        };
    }
}
