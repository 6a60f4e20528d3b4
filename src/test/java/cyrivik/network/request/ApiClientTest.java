/*
 * Runs ApiClient's getRequest and postRequest against a local JDK HttpServer and checks which
 * JsonResponseListener callbacks fire. Each server context stores the last request's raw query and
 * body in shared fields, and the tests read those fields after the answer arrives. Recorder logs
 * callback events in order. Its await pumps Robolectric's main looper until a response or error
 * has been seen, and the expected strings are the event list's toString.
 */
package cyrivik.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import cyrivik.network.listener.JsonResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a plain app: these parts need none of the app's start-up
public class ApiClientTest {
    private HttpServer server;
    private String base;
    private String query;
    private String body;

    @Before
    public void startServer() throws Exception {
        // Loopback with port 0 lets the OS pick a free port, and a backlog of 0 takes the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        serve("/array", 200, "[1,2]");
        serve("/object", 200, "{\"a\":1}");
        serve("/created", 201, "{\"a\":1}");
        serve("/broken", 500, "{}");
        server.start();
        base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    private void serve(String path, int status, String reply) {
        server.createContext(path, exchange -> {
            // The query is null when the URL has none, which the POST test relies on. The body is
            // read fully before replying.
            query = exchange.getRequestURI().getRawQuery();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // The exact length must be sent before the body stream is written.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @After
    public void stopServer() {
        // Stopping at once releases the port and handler thread before the next test makes a new
        // server.
        server.stop(0);
    }

    @Test
    public void getSendsParamsInQueryAndArrayBodyReachesArrayCallback() {
        Recorder recorder = new Recorder();
        ApiClient.getRequest(base + "/array", new RequestParams().addParam("q", "a b"), recorder);
        // The status is recorded before super dispatches, so "response 200" comes first. The space
        // in "a b" is form-encoded as '+'.
        assertEquals("[response 200, array [1,2]]", recorder.await());
        assertEquals("q=a+b", query);
        // A GET carries no body, so the handler reads an empty string.
        assertEquals("", body);
    }

    @Test
    public void postSendsParamsInFormBodyAndObjectBodyReachesObjectCallback() {
        Recorder recorder = new Recorder();
        ApiClient.postRequest(base + "/object", new RequestParams().addParam("q", "a b"), recorder);
        assertEquals("[response 200, object {\"a\":1}]", recorder.await());
        assertNull(query);
        assertEquals("q=a+b&", body); // Volley's form encoding ends each pair with '&'
    }

    @Test
    public void otherSuccessStatusReachesNoSuccessCallbackAndFailureReachesError() {
        Recorder created = new Recorder();
        // Null params are passed here, so the request has no query.
        ApiClient.getRequest(base + "/created", null, created);
        // A 201 leads to onResponse and neither onSuccess.
        assertEquals("[response 201]", created.await());

        Recorder broken = new Recorder();
        ApiClient.getRequest(base + "/broken", null, broken);
        // A 500 leads only to onErrorResponse and never to onResponse.
        assertEquals("[error]", broken.await());
    }

    /** Records which listener paths a response took. */
    private static class Recorder extends JsonResponseListener {
        final List<String> events = new ArrayList<>();
        boolean finished;

        @Override
        public void onResponse(ApiResponse response) {
            events.add("response " + response.getStatusCode());
            super.onResponse(response);
            // This is set after super so that an onSuccess event is already recorded when await
            // stops.
            finished = true;
        }

        @Override
        public void onSuccess(int statusCode, ResponseHeaders headers, JSONArray response) {
            events.add("array " + response);
        }

        @Override
        public void onSuccess(int statusCode, ResponseHeaders headers, JSONObject response) {
            events.add("object " + response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            events.add("error");
            finished = true;
        }

        /** Volley delivers on the main looper: idle it until the answer arrives (at most ~10 s). */
        String await() {
            // The loop runs up to 1000 rounds of an idle plus a 10 ms sleep. If nothing arrives,
            // await returns the events so far and the assertion fails with them.
            for (int i = 0; i < 1000 && !finished; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!finished) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
            return events.toString();
        }
    }
}
