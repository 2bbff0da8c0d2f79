/*
 * Sends an HTTP request off the main thread and hands the response body to a listener.
 * onPreExecute builds a form body from the given pairs. doInBackground sends a POST when pairs
 * were given and a GET otherwise, then waits for the enqueued call to finish. onPostExecute
 * delivers the body string on the main thread, or null on failure.
 */
package org.cocos2dx.cpp;

import android.os.AsyncTask;
import android.util.Pair;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostAsync extends AsyncTask<Void, Void, String> {

    /**
     * Written by OkHttp's callback thread and read by the polling loop, so it is volatile.
     */
    volatile Response thisResponse = null;
    // set when the request fails, so the wait loop can stop
    private volatile boolean requestFailed = false;
    private AsyncTaskInterface<String> listener = null;
    private String url;
    private List<Pair<String, String>> param;

    /**
     * Ten-second connect, write and read limits bound how long the call can run before onFailure
     * is reported.
     */
    private OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    RequestBody formBody;

    public PostAsync(String url, List<Pair<String,String>> param, AsyncTaskInterface<String> listen) {
        this.listener = listen;
        this.url = url;
        this.param = param;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Pairs are added in list order; a null list leaves formBody null, and the request becomes
        // a GET.
        if (param != null){
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (int i=0; i<param.size(); i++) {
                Pair<String,String> field = param.get(i);
                formBuilder.add(field.first, field.second);
            }
            formBody = formBuilder.build();
        }
        thisResponse = null;
    }

    @Override
    protected String doInBackground(Void... params) {
        Request.Builder builder = new Request.Builder();
        builder.url(this.url);
        if (this.param != null) builder.post(formBody);
        Request request = builder.build();

        try {
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    requestFailed = true;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    thisResponse = response;
                }
            });

            // poll until the asynchronous call has delivered a response
            while (thisResponse == null && !requestFailed) {
                // Polling once a second adds up to one second of delay after the response arrives.
                Thread.sleep(1000);
            }

            if (thisResponse != null) {
                // OkHttp calls onResponse for any HTTP status, so error pages return their body
                // here too.
                return thisResponse.body().string();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return null;
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // After a failure the listener gets null.
        if (listener != null) {
            listener.onPostTask(result);
        }
    }
}
