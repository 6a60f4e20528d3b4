/*
 * Sends HTTP requests through one shared Volley queue that is created at class load and keeps no
 * response cache. The asynchronous get and post wrap parameters in a SoundCloudRequest and hand
 * its ApiResponse to the listener. The one-argument get blocks until a JSON object arrives.
 * TimeoutRetryPolicy sets a custom first timeout and allows one retry.
 */
package com.free.apps.music.youtube.helper.request;

import cyrivik.network.listener.JsonResponseListener;
import cyrivik.network.request.RequestParams;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class HTTPRequest {
    /**
     * init assigns the field itself and starts the dispatcher threads before any request is added.
     */
    private static RequestQueue mRequestQueue = init();

    private static RequestQueue init() {
        mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        mRequestQueue.start();
        return mRequestQueue;
    }

    public static void get(String url, RequestParams params, JsonResponseListener successListener) {
        // A null params becomes an empty RequestParams, and parseParamsToURL then returns the URL
        // unchanged. For GET the parameters travel in the query string.
        if (params == null) params = new RequestParams();
        url = SoundCloudRequest.parseParamsToURL(url, params);
        SoundCloudRequest jsObjRequest = new SoundCloudRequest(Request.Method.GET, url, params, successListener);
        mRequestQueue.add(jsObjRequest);
    }

    public static void get(String url, RequestParams params, int timeout, JsonResponseListener successListener) {
        if (params == null) params = new RequestParams();
        url = SoundCloudRequest.parseParamsToURL(url, params);
        SoundCloudRequest jsObjRequest = new SoundCloudRequest(Request.Method.GET, url, params, successListener);
        // Example: a timeout of 2000 gives a first attempt of 2000 ms and, after one retry, a
        // second attempt of 4000 ms.
        TimeoutRetryPolicy policy = new TimeoutRetryPolicy();
        policy.setTimeOut(timeout);
        jsObjRequest.setRetryPolicy(policy);
        mRequestQueue.add(jsObjRequest);
    }

    public static void post(String url, RequestParams params, JsonResponseListener successListener) {
        if (params == null) params = new RequestParams();
        // POST parameters are not added to the URL; Volley reads them through getParams and sends
        // them as the form body.
        SoundCloudRequest jsObjRequest = new SoundCloudRequest(Request.Method.POST, url, params, successListener);
        mRequestQueue.add(jsObjRequest);
    }

    /**
     * Blocks the calling thread for up to 6 seconds. An interrupt, a failed request or a timeout
     * is printed and yields null. With a null body, JsonObjectRequest issues a GET.
     */
    public static JSONObject get(String url) {
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        JsonObjectRequest jsonRequest = new JsonObjectRequest(url, null, future, future);
        mRequestQueue.add(jsonRequest);
        try {
            return future.get(6, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class TimeoutRetryPolicy implements RetryPolicy {
        private int mCurrentTimeoutMs = 3000;
        private int mCurrentRetryCount = 0;
        private int mMaxNumRetries = 1;
        private float mBackoffMultiplier = 1f;

        public void setTimeOut(int timeOut) {
            mCurrentTimeoutMs = timeOut;
        }
        @Override
        public int getCurrentTimeout() {
            return mCurrentTimeoutMs;
        }

        @Override
        public int getCurrentRetryCount() {
            return mCurrentRetryCount;
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            mCurrentRetryCount++;
            // With multiplier 1, each retry doubles the timeout, so 3000 becomes 6000. The count
            // rises to 1 on the first retry, which is allowed, and to 2 on the second, which
            // throws, so a request gets two attempts in all.
            mCurrentTimeoutMs += (mCurrentTimeoutMs * mBackoffMultiplier);
            if (!hasAttemptRemaining()) {
                throw error;
            }
        }

        /**
         * Returns true if this policy has attempts remaining, false otherwise.
         */
        protected boolean hasAttemptRemaining() {
            return mCurrentRetryCount <= mMaxNumRetries;
        }
    }
}
