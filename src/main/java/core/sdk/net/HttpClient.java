/*
 * Each post call queues one job on a single daemon worker, so requests run one at a time in the
 * order posted. The job writes the form as a URL-encoded UTF-8 body and reads the status and body.
 * It then tries to parse the body with Gson into the requested class and hands every field to the
 * listener on the main thread. parseServer turns a "host:port" setting into the pair that
 * UrlBuilder joins with a path.
 */
package core.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Form POSTs off the main thread; the listener is called on the main thread.
 */
public class HttpClient {
    /**
     * Applies separately to connecting and to each read, so a slow request can take longer than 8
     * s in total.
     */
    private static final int TIMEOUT_MS = 8000;
    private static HttpClient instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "http-client");
            // Daemon, so a pending request does not keep the JVM from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Gson gson = new Gson();

    /**
     * success is a 2xx status; code is the status, or -1 when no answer came; response is the body
     * parsed as the requested class, or null when it does not parse.
     */
    public interface Listener<T> {
        void onResult(boolean success, int code, T response, String body, String message);
    }

    /**
     * The context is not used; one instance is shared by all callers.
     */
    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * "host:port" (an http:// prefix and a trailing slash are allowed) to (host, port); port -1
     * when absent; null for an empty or malformed value.
     */
    public static Pair<String, Integer> parseServer(String server) {
        if (TextUtils.isEmpty(server)) {
            return null;
        }
        // Trimmed first, so surrounding spaces do not defeat the prefix and slash checks.
        String s = server.trim();
        if (s.startsWith("http://")) {
            s = s.substring("http://".length());
        }
        if (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        int colon = s.lastIndexOf(':');
        if (colon < 0) {
            return new Pair<>(s, -1);
        }
        try {
            return new Pair<>(s.substring(0, colon), Integer.parseInt(s.substring(colon + 1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public <T> void post(final String url, final Listener<T> listener, final Class<T> cls,
                         final Map<String, String> form) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the request fails before a status is read. A failure while reading
                // the body keeps the status but replaces message with the exception text.
                int code = -1;
                String body = null;
                String message = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(encode(form).getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    message = conn.getResponseMessage();
                    // Error statuses carry their body on the error stream, which may be null,
                    // leaving body null.
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    body = read(in);
                } catch (IOException e) {
                    message = e.toString();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                T response = null;
                // The body is parsed whatever the status, so an error reply that is valid JSON
                // also arrives as a response object.
                if (!TextUtils.isEmpty(body)) {
                    try {
                        response = gson.fromJson(body, cls);
                    } catch (JsonParseException e) {
                        response = null;
                    }
                }
                // success means a status from 200 to 299, so a -1 code is never a success.
                deliver(listener, code >= 200 && code < 300, code, response, body, message);
            }
        });
    }

    private static <T> void deliver(final Listener<T> listener, final boolean success, final int code,
                                    final T response, final String body, final String message) {
        // A new main-thread Handler is made per result. The listener is called with no null check,
        // so it must not be null.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(success, code, response, body, message);
            }
        });
    }

    /**
     * {a="x y", b=null} gives "a=x+y&b=" in the map's iteration order; a null or empty form gives
     * an empty body.
     */
    private static String encode(Map<String, String> form) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (form != null) {
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }
}
