package jp.lanmenex.rfp.android.sdk.util;

import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.lanmenex.rfp.android.sdk.RFP;

/**
 * A wrapper of AsyncTask.
 * The wrapped task is dropped once the task has been cancelled.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {
    /**
     * Set to null by clear() once a cancel callback has run. The public methods below dereference
     * it, so they must not be called after cancellation.
     */
    private InnerTask<Params, Progress, Result> mTask;

    /**
     * Constructor
     */
    public BaseAsyncTask() {
        mTask = new InnerTask<>(this);
    }

    /**
     * Wrapper of AsyncTask doInBackground.
     *
     * ref: {@link AsyncTask#doInBackground(Object[])}
     * @param params is a parameter can pass to this function
     * @return Result
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * Wrapper of AsyncTask onPreExecute.
     *
     * ref: {@link AsyncTask#onPreExecute()}
     */
    protected void onPreExecute() {
    }

    /**
     * Wrapper of AsyncTask onPostExecute.
     *
     * ref: {@link AsyncTask#onPostExecute(Object)}
     * @param result the result of AsyncTask
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * Wrapper of AsyncTask onProgress.
     *
     * ref: {@link AsyncTask#onProgressUpdate(Object[] values)}
     * @param values A value to update progress report
     */
    protected void onProgressUpdate(Progress... values){
    }

    /**
     * Wrapper of AsyncTask onCancelled.
     *
     * ref: {@link AsyncTask#onCancelled(Object)}
     * @param result the result of AsyncTask
     */
    protected void onCancelled(Result result) {
    }

    /**
     * Wrapper of AsyncTask onCancelled.
     *
     * ref: {@link AsyncTask#onCancelled()}
     */
    protected void onCancelled() {
    }

    /**
     * see {@link AsyncTask#cancel(boolean)}
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return mTask.cancel(mayInterruptIfRunning);
    }

    /**
     * see {@link AsyncTask#execute(Object[])}
     */
    @SafeVarargs
    public final BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
        // Runs on RFP.RFPFixedThreadPool, not AsyncTask's default serial executor, so tasks
        // started this way can run in parallel.
        mTask.executeOnExecutor(RFP.RFPFixedThreadPool, params);
        return this;
    }

    /**
     * see {@link AsyncTask#executeOnExecutor(Executor, Object[])}
     */
    @SafeVarargs
    public final BaseAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        mTask.executeOnExecutor(exec, params);
        return this;
    }

    /**
     * see {@link AsyncTask#get(long, TimeUnit)}
     */
    public Result get (long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return mTask.get(timeout, unit);
    }

    /**
     * see {@link AsyncTask#get()}
     */
    public Result get() throws InterruptedException, ExecutionException {
        return mTask.get();
    }

    /**
     * see {@link AsyncTask#getStatus()}
     */
    public AsyncTask.Status getStatus() {
        return mTask.getStatus();
    }

    /**
     * see {@link AsyncTask#isCancelled()}
     */
    public boolean isCancelled() {
        return mTask.isCancelled();
    }

    /**
     * see {@link AsyncTask#publishProgress(Object[])}
     */
    @SafeVarargs
    protected final void publishProgress(Progress... values) {
        // AsyncTask.publishProgress is protected final, so the wrapper can reach it only through
        // InnerTask.callPublishProgress.
        mTask.callPublishProgress(values);
    }

    /**
     * Drop the reference to the wrapped task.
     */
    private void clear() {
        mTask = null;
    }

    /**
     * Static, so its only link back is mWrapper. clear() cuts the wrapper's link to this task, but
     * this task keeps mWrapper.
     */
    private static class InnerTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
        private BaseAsyncTask<Params, Progress, Result> mWrapper;

        InnerTask(BaseAsyncTask<Params, Progress, Result> wrapper) {
            this.mWrapper = wrapper;
        }

        @SafeVarargs
        @Override
        protected final Result doInBackground(Params... params) {
            return mWrapper.doInBackground(params);
        }

        @Override
        protected void onPreExecute() {
            mWrapper.onPreExecute();
        }

        @Override
        protected void onPostExecute(Result result) {
            mWrapper.onPostExecute(result);
        }

        @SafeVarargs
        @Override
        protected final void onProgressUpdate(Progress... values) {
            mWrapper.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled(Result result) {
            // The user callback runs before clear(), so code inside onCancelled can still call
            // isCancelled() or getStatus() on the wrapper.
            mWrapper.onCancelled(result);
            mWrapper.clear();
        }

        @Override
        protected void onCancelled() {
            // Same order as above: callback first, then drop the task.
            mWrapper.onCancelled();
            mWrapper.clear();
        }

        @SafeVarargs
        final void callPublishProgress(Progress... values) {
            // AsyncTask delivers these values to onProgressUpdate on the main thread. It skips
            // them once the task is cancelled.
            publishProgress(values);
        }
    }
}
