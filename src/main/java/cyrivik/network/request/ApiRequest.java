/*
 * Volley request that turns the raw network response into an ApiResponse holding the headers, the
 * UTF-8 body and the status code, then hands it to a JsonResponseListener. The same listener is
 * registered with Volley as the error listener, so failures reach its onErrorResponse. Volley
 * reads getParams for the POST body. appendParams builds GET query strings.
 */
package cyrivik.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import cyrivik.network.listener.JsonResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ApiRequest extends Request {
    private Map<String, String> params;
    private Map<String, String> headers;

    private JsonResponseListener listener;

    @Override
    protected void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse always wraps an ApiResponse.
        notifyListener((ApiResponse) response);
    }

    public ApiRequest(int method, String url, RequestParams params, JsonResponseListener listener) {
        super(method, url, listener);
        // params must not be null here; ApiClient substitutes an empty set before building the
        // request.
        this.params = params.getParams();
        this.listener = listener;
    }

    @Override
    protected Response<ApiResponse> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            body = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform's default charset if UTF-8 is reported as unsupported.
            body = new String(response.data);
        }
        // Whatever reaches this point becomes a success with its real status code, leaving
        // JsonResponseListener to decide based on that code.
        return Response.success(new ApiResponse(response.headers, body, response.statusCode), HttpHeaderParser.parseCacheHeaders(response));
    }

    protected void notifyListener(ApiResponse response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Uses Volley's default headers unless a header map has been set.
        if (headers == null)
            return super.getHeaders();
        else return headers;
    }

    /**
     * URL-encodes each pair as key=value& and then drops the trailing '&'. For example, "/items"
     * with {q: "a b"} becomes "/items?q=a+b", and a URL that already contains '?' is joined with
     * '&'. Pair order follows HashMap iteration order, which is unspecified.
     */
    static String appendParams(String url, RequestParams params) {
        if (params == null || params.getParams().size() == 0)
            return url;
        StringBuilder encodedParams = new StringBuilder();
        for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
            try {
                encodedParams.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                encodedParams.append('&');
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        encodedParams.deleteCharAt(encodedParams.length()-1);
        if (url.contains("?"))
            return url + "&" + encodedParams.toString();
        return url + "?" + encodedParams.toString();
    }
}
