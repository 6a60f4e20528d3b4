/*
 * Holds the status code, the decoded body text and the headers of one response. ApiRequest builds
 * it and JsonResponseListener reads it.
 */
package cyrivik.network.request;

import java.util.Map;

public class ApiResponse {
    private ResponseHeaders headers;
    private String body;
    private int statusCode;

    public ApiResponse(Map<String, String> headers, String body, int statusCode) {
        // Wraps the raw header map in a ResponseHeaders object.
        this.headers = new ResponseHeaders(headers);
        this.body = body;
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public ResponseHeaders getHeaders() {
        return headers;
    }
}
