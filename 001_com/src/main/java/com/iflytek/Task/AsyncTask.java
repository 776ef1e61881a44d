package com.iflytek.Task;

/**
 * android.os.AsyncTask under the name some callers use.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
