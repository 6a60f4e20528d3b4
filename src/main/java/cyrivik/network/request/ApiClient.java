/*
 * Static entry point that sends every request through one shared Volley queue, created and started
 * when the class loads. The queue uses no cache and HurlStack, which is built on
 * HttpURLConnection. GET requests encode the parameters into the URL, while POST requests hand
 * them to the request for the form body.
 */
package cyrivik.network.request;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import cyrivik.network.listener.JsonResponseListener;

public class ApiClient {
    private static RequestQueue requestQueue = createQueue();

    private static RequestQueue createQueue() {
        // start() launches the queue's dispatcher threads, so requests are processed as soon as
        // they are added.
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        requestQueue.start();
        return requestQueue;
    }

    public static void getRequest(String url, RequestParams params, JsonResponseListener listener) {
        // A null parameter set is replaced with an empty one, because the ApiRequest constructor
        // reads its map.
        if (params == null)
            params = new RequestParams();
        url = ApiRequest.appendParams(url, params);
        ApiRequest request = new ApiRequest(Request.Method.GET, url, params, listener);
        requestQueue.add(request);
    }

    public static void postRequest(String url, RequestParams params, JsonResponseListener listener) {
        if (params == null)
            params = new RequestParams();
        ApiRequest request = new ApiRequest(Request.Method.POST, url, params, listener);
        requestQueue.add(request);
    }
}
