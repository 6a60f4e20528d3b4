/*
 * Parses the body with JSONTokener on every check, reading only its first value, so trailing text
 * is ignored; a null or malformed body, or a bare string or number, makes both checks false.
 */
package cyrivik.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Tells what kind of JSON value a response body holds.
 */
public class JsonUtils {

    public static boolean isJsonArray(String body) {
        return parse(body) instanceof JSONArray;
    }

    public static boolean isJsonObject(String body) {
        return parse(body) instanceof JSONObject;
    }

    private static Object parse(String body) {
        if (body == null) return null;
        try {
            return new JSONTokener(body).nextValue();
        } catch (JSONException e) {
            return null;
        }
    }
}
