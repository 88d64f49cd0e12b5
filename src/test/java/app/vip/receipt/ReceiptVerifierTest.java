/*
 * Checks ReceiptVerifier against a local ReceiptServer on a free port by pointing
 * ServerConfig.DEFAULT_SERVER at it. It covers a refused receipt, falling back to a backup host
 * listed in a system property, rejecting a second verify while one is running, a success reply
 * that cannot be parsed, and the case with no server set. A Recorder collects callbacks that may
 * come from a background thread, and awaitEnd polls until a final callback arrives. setUp and
 * tearDown reset the static server, the in-progress flag and the property so the tests stay
 * independent.
 */
package app.vip.receipt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import core.sdk.config.ServerConfig;
import core.sdk.net.HttpClient;
import core.sdk.net.ResultCallback;
import core.sdk.server.ReceiptServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiptVerifierTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The configured default server is saved so that tearDown can put it back after tests replace
     * it.
     */
    private final android.util.Pair<String, Integer> configured = ServerConfig.DEFAULT_SERVER;
    private ReceiptServer server;

    /** Records the callbacks as "success", "fail:code", "retry", "noServer". */
    private static class Recorder implements ResultCallback {
        /**
         * The list is synchronized because callbacks may be added from a network thread while the
         * test thread reads it.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());

        public void onSuccess(Object response) { events.add("success"); }
        public void onFail(int code) { events.add("fail:" + code); }
        public void onRetry() { events.add("retry"); }
        public void onNoServer() { events.add("noServer"); }

        /**
         * Polls up to 1000 times with a 10 ms pause, about 10 seconds in total, and idles the main
         * looper each round so posted callbacks run. It stops at the first recorded event that is
         * not "retry", since a retry is always followed by another outcome.
         */
        String awaitEnd() throws InterruptedException {
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (!events.isEmpty() && !"retry".equals(events.get(events.size() - 1))) {
                    return events.toString();
                }
                Thread.sleep(10);
            }
            // The "timeout" prefix makes the caller's assertEquals fail and shows which events did
            // arrive.
            return "timeout " + events;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The static flag is cleared so that a verify left running by an earlier test does not
        // make this one fail as a duplicate.
        ReceiptVerifier.verifying = false;
        // Port 0 lets the system choose a free port.
        server = ReceiptServer.start(0);
        ServerConfig.DEFAULT_SERVER = HttpClient.parseServer(server.getHost());
    }

    @After
    public void tearDown() {
        server.stop();
        ServerConfig.DEFAULT_SERVER = configured;
        // The property is cleared so a backup host from one test does not reach the next.
        System.clearProperty("receipt.backup.hosts");
    }

    private static Recorder verify(Context context) {
        Recorder recorder = new Recorder();
        ReceiptVerifier.verify(context, Collections.singletonMap("receipt", "r1"), recorder);
        return recorder;
    }

    @Test
    public void theReceiptServerRefusesTheReceipt() throws Exception {
        // The local receipt server answers with 403 for this receipt, and it arrives as fail:403
        // with no retry first.
        assertEquals("[fail:403]", verify(context).awaitEnd());
    }

    @Test
    public void fallsBackToABackupHostWhenTheFirstIsDown() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        // Closing the socket frees the port so nothing is listening on it and connections to it
        // are refused.
        socket.close();
        ServerConfig.DEFAULT_SERVER = HttpClient.parseServer("127.0.0.1:" + closedPort);
        System.setProperty("receipt.backup.hosts", server.getHost());
        // The first host fails and reports a retry, then the backup host named in the property
        // gives the 403.
        assertEquals("[retry, fail:403]", verify(context).awaitEnd());
    }

    @Test
    public void aSecondVerifyWhileOneRunsFails() throws Exception {
        Recorder first = verify(context);
        Recorder second = verify(context);
        // The second call fails with -200 before verify returns, so no waiting is needed before
        // reading its events.
        assertEquals("[fail:-200]", second.events.toString());
        assertEquals("[fail:403]", first.awaitEnd());
    }

    @Test
    public void anUnparsableSuccessBodyFailsInsteadOfCrashing() throws Exception {
        // A bare HTTP server on loopback answers /api/check with status 200 and a body that is not
        // JSON.
        HttpServer garbled = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        garbled.createContext("/api/check", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] reply = "not json".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        garbled.start();
        try {
            ServerConfig.DEFAULT_SERVER = HttpClient.parseServer("127.0.0.1:" + garbled.getAddress().getPort());
            // A 200 reply that cannot be parsed is reported as fail:2 and does not throw.
            assertEquals("[fail:2]", verify(context).awaitEnd());
        } finally {
            garbled.stop(0);
        }
    }

    @Test
    public void noServerConfigured() throws Exception {
        // With no server configured the verifier reports noServer and never tries a connection.
        ServerConfig.DEFAULT_SERVER = null;
        assertEquals("[noServer]", verify(context).awaitEnd());
    }
}
