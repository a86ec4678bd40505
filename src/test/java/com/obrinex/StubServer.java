/*
 * Starts a Python stub server as a child process for the Robolectric tests, builds the keys JSON
 * that Framework.init takes, reads back the events the analytics endpoint collected, and polls a
 * condition while draining the main looper. start returns only once the port accepts a TCP
 * connection, so callers can send requests as soon as it returns. close kills the process, which
 * is why tests open the server in try-with-resources. keys uses the PORT constant, not the port
 * passed to start, so a server on another port is reached only through a config that names that
 * port.
 */
package com.obrinex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Runs stubs/stub_server.py on a port of 127.0.0.1, and turns the main looper while the SDK works. */
public final class StubServer implements AutoCloseable {
    /** The port that the test keys and src/test/assets/app_config.json name for the main domains. */
    public static final int PORT = 18091;

    private final Process process;
    private final int port;

    private StubServer(Process process, int port) {
        this.process = process;
        this.port = port;
    }

    /**
     * Tries to connect up to 100 times with a 100 ms sleep between tries, about ten seconds in
     * all. The first successful connect shows the server is listening, and try-with-resources
     * closes that probe socket at once. Standard output and errors both go to
     * target/stub-server-<port>.log.
     */
    public static StubServer start(int port) throws Exception {
        Process process = new ProcessBuilder("python3", "stubs/stub_server.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(new File("target/stub-server-" + port + ".log")).start();
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return new StubServer(process, port);
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        // A server that never started listening is destroyed here, so it cannot hold the port when
        // a later test starts its own.
        process.destroy();
        throw new IllegalStateException("stub server did not start on port " + port);
    }

    /** The keys a game passes to Framework.init, pointing at the stub server, with the given key/value pairs changed. */
    public static String keys(Object... changes) throws Exception {
        String server = "http://127.0.0.1:" + PORT;
        JSONObject keys = new JSONObject()
                .put("gdpr_support", "default").put("auth_gdpr", false)
                .put("main_privacy_domain", server + "/privacy").put("reserve_privacy_domain", server + "/privacy")
                .put("public_api_key", "eco-public-key").put("AmplitudeID", "0123456789abcdef0123456789abcdef")
                .put("main_analytics_domain", server + "/analytics").put("reserve_analytics_domain", server + "/analytics")
                .put("inner_id", "eco_test").put("platform", "android").put("versions", new JSONObject().put("eco", "1.0"));
        // Reads the arguments as name/value pairs; for example keys("gdpr_support", "custom")
        // replaces "default". An odd count throws ArrayIndexOutOfBoundsException on the last name,
        // and a name that is not a String throws ClassCastException.
        for (int i = 0; i < changes.length; i += 2) {
            keys.put((String) changes[i], changes[i + 1]);
        }
        return keys.toString();
    }

    /** Names of the events the analytics collector received. */
    public List<String> collectedEventNames() throws Exception {
        // A GET on /analytics must return a JSON array of event objects, each with an event_name.
        // The list keeps the array's order and any duplicates.
        try (InputStream in = new URL("http://127.0.0.1:" + port + "/analytics").openStream()) {
            JSONArray events = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<String> names = new ArrayList<>();
            for (int i = 0; i < events.length(); i++) {
                names.add(events.getJSONObject(i).getString("event_name"));
            }
            return names;
        }
    }

    /** Turns the main looper, where the SDK delivers its events, until the condition holds. */
    public static void await(String what, long seconds, Condition condition) throws Exception {
        // For example, seconds = 20 gives a deadline 20000 ms ahead. The deadline is checked only
        // after the looper is idled and the condition is tried, so even zero seconds gets one try.
        long end = System.currentTimeMillis() + seconds * 1000;
        while (true) {
            // Idling runs the tasks posted to Robolectric's paused main looper. Without it,
            // callbacks the SDK posts there would never run, and the condition could not change.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /**
     * A condition may throw, for example on a network read. The exception ends await at once
     * instead of counting as false.
     */
    public interface Condition {
        boolean holds() throws Exception;
    }

    @Override
    public void close() {
        // Only signals the process to end; it does not wait for it to exit.
        process.destroy();
    }
}
