/*
 * Keeps a reference to the response header map exactly as it is given.
 */
package cyrivik.network.request;

import java.util.Map;

public class ResponseHeaders {
    private Map<String, String> headers;

    public ResponseHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
