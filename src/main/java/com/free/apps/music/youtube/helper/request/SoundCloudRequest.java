/*
 * Volley request that decodes the response body to a string and wraps it, together with the
 * headers and status code, in an ApiResponse for the listener. Its static parseParamsToURL builds
 * the query string that HTTPRequest appends for GET requests.
 */
package com.free.apps.music.youtube.helper.request;

import cyrivik.network.listener.JsonResponseListener;
import cyrivik.network.request.ApiResponse;

import cyrivik.network.request.RequestParams;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class SoundCloudRequest extends Request<ApiResponse> {
    private Map<String, String> mParams;
    private JsonResponseListener mSuccessListener;

    public SoundCloudRequest(int method, String mUrl, RequestParams params,
                             JsonResponseListener successListener) {
        // The listener is also passed as Volley's error listener, so the same object hears of
        // failures.
        super(method, mUrl, successListener);
        mParams = params.getParams();
        mSuccessListener = successListener;
    }

    @Override
    protected Response<ApiResponse> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The body is always decoded as UTF-8, whatever charset the headers name; the platform
            // default charset is only the fallback.
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(new ApiResponse(response.headers, parsed, response.statusCode), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(ApiResponse response) {
        mSuccessListener.onResponse(response);
    }

    @Override
    protected Map<String, String> getParams() {
        return mParams;
    }

    public static String parseParamsToURL(String url, RequestParams params) {
        // Example: url "/search" with {q: "a b", n: "1"} gives "/search?q=a+b&n=1", with pairs in
        // the map's iteration order. A URL that already holds "?" is joined with "&" instead.
        if (params == null || params.getParams().size() == 0) return url;
        StringBuilder encodedParams = new StringBuilder();

        Set<Map.Entry<String, String>> entrySet = params.getParams().entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            try {
                encodedParams.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                encodedParams.append('&');
            } catch (UnsupportedEncodingException uee) {
                uee.printStackTrace();
            }
        }

        // Removes the trailing '&' left by the loop.
        encodedParams.deleteCharAt(encodedParams.length() - 1);
        if (url.contains("?")) {
            return url + "&" + encodedParams.toString();
        } else {
            return url + "?" + encodedParams.toString();
        }
    }
}
