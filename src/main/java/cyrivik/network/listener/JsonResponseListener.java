/*
 * Base listener that only acts on status 200. It parses the body as a JSON array or a JSON object
 * and calls the matching onSuccess overload; both overloads are empty until a subclass overrides
 * them. Other status codes and Volley errors are only logged.
 */
package cyrivik.network.listener;

import android.util.Log;

import cyrivik.network.JsonUtils;
import cyrivik.network.request.ApiResponse;
import cyrivik.network.request.ResponseHeaders;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseListener implements Response.Listener<ApiResponse>, Response.ErrorListener {
    @Override
    public void onResponse(ApiResponse response) {
        int statusCode = response.getStatusCode();
        // Only exactly 200 counts as success; 201 or 204, for example, go to the logging branch.
        if (statusCode == 200) {
            String responseString = response.getBody();
            ResponseHeaders headers = response.getHeaders();

            // The array check runs first. A body that is neither an array nor an object gets no
            // callback at all. A JSONException, including one thrown inside onSuccess, is printed
            // and then swallowed.
            if (JsonUtils.isJsonArray(responseString))
                try {
                    onSuccess(statusCode, headers, new JSONArray(responseString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            else if (JsonUtils.isJsonObject(responseString))
                try {
                    onSuccess(statusCode, headers, new JSONObject(responseString));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        } else {
            Log.i("VolleyRequest", "SendRequestFailed");
            Log.i("VolleyRequest", "Status:" + statusCode);
            if (response.getBody() != null)
                Log.i("VolleyRequest", "ResponseBody:" + response.getBody());
        }
    }

    public void onSuccess(int statusCode, ResponseHeaders headers, JSONArray response) { }

    public void onSuccess(int statusCode, ResponseHeaders headers, JSONObject response) { }

    @Override
    public void onErrorResponse(VolleyError error) {
        String msg = error.getMessage();
        // Falls back to the exception's class name when there is no message, because Log.i needs a
        // message to print.
        if (msg == null)
            msg = error.getClass().toString();
        Log.i("VolleyError", msg);
    }
}
