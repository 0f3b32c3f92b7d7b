package com.cyrarex.kakalib.common.executor;

import android.os.AsyncTask;

/**
 * Runs the decode tasks.
 */
public interface AsyncTaskExecInterface {

    <T> void execute(AsyncTask<T, ?, ?> task, T... params);
}
