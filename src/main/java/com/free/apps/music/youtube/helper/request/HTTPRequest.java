package com.free.apps.music.youtube.helper.request;

import cyrivik.network.listener.JsonResponseListener;

import com.android.a.a.a_2;
import com.android.a.a.e_2;
import com.android.a.a.f;
import com.android.a.a.h;
import com.android.a.a.j;
import com.android.a.m;
import com.android.a.p;
import com.android.a.s;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class HTTPRequest {
    /**
     * The shared queue is created and started when the class loads.
     */
    private static m mRequestQueue = init();

    private static m init() {
        mRequestQueue = new m(new h(), new a_2(new e_2()));
        mRequestQueue.a();
        return mRequestQueue;
    }

    /**
     * The params are encoded into the URL's query string for GET requests.
     */
    public static void get(String url, RequestParams params, JsonResponseListener successListener) {
        if (params == null) params = new RequestParams();
        url = SoundCloudRequest.parseParamsToURL(url, params);
        SoundCloudRequest jsObjRequest = new SoundCloudRequest(0 /* GET */, url, params, successListener);
        mRequestQueue.a(jsObjRequest);
    }

    /**
     * timeout sets the first attempt's limit in ms. A failure allows one retry, whose limit is
     * doubled.
     */
    public static void get(String url, RequestParams params, int timeout, JsonResponseListener successListener) {
        if (params == null) params = new RequestParams();
        url = SoundCloudRequest.parseParamsToURL(url, params);
        SoundCloudRequest jsObjRequest = new SoundCloudRequest(0 /* GET */, url, params, successListener);
        TimeoutRetryPolicy policy = new TimeoutRetryPolicy();
        policy.setTimeOut(timeout);
        jsObjRequest.setRetryPolicy(policy);
        mRequestQueue.a(jsObjRequest);
    }

    /**
     * For POST, the params travel through getParams instead of the URL.
     */
    public static void post(String url, RequestParams params, JsonResponseListener successListener) {
        if (params == null) params = new RequestParams();
        SoundCloudRequest jsObjRequest = new SoundCloudRequest(1 /* POST */, url, params, successListener);
        mRequestQueue.a(jsObjRequest);
    }

    /**
     * This call blocks for up to 6 seconds. Do not call it on the main thread. It returns null on
     * timeout, interruption or request failure.
     */
    public static JSONObject get(String url) {
        j<JSONObject> future = j.a();
        f jsonRequest = new f(url, null, future, future);
        mRequestQueue.a(jsonRequest);
        try {
            JSONObject response = future.get(6, TimeUnit.SECONDS);
            return response;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Retry policy with one retry and a backoff multiplier of 1. With the default 3000 ms, the
     * first retry waits 6000 ms. A second failure raises the error.
     */
    public static class TimeoutRetryPolicy implements p {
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
        public void retry(s error) throws s {
            mCurrentRetryCount++;
            // Adds the backoff to the current limit, so a multiplier of 1 doubles it each time,
            // for example 3000 becomes 6000.
            mCurrentTimeoutMs += (mCurrentTimeoutMs * mBackoffMultiplier);
            if (!hasAttemptRemaining()) {
                throw error;
            }
        }

        /**
         * Returns true if this policy has attempts remaining, false otherwise.
         */
        protected boolean hasAttemptRemaining() {
            // With a maximum of 1 retry, the first retry call leaves the count at 1 and goes
            // ahead. The second call makes the count 2 and throws.
            return mCurrentRetryCount <= mMaxNumRetries;
        }
    }
}
