/*
 * Chainable builder over a HashMap of string parameters. Adding a key that already exists
 * overwrites its previous value.
 */
package cyrivik.network.request;

import java.util.HashMap;

public class RequestParams {
    private HashMap<String, String> params;

    public RequestParams() {
        params = new HashMap<>();
    }

    public RequestParams addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HashMap<String, String> getParams() {
        // Returns the live map rather than a copy.
        return params;
    }
}
