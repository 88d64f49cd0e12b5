/*
 * /api/check drains each request body, then sends one fixed refusal; start returns once serving
 * has begun, and stop(0) ends it without waiting for open exchanges.
 */
package core.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the maker's receipt server (ReceiptVerifier's POST api/check), which cannot be
 * had. It listens on 127.0.0.1 and refuses every receipt: 403 with {"error":403} and no nonce.
 */
public class ReceiptServer {
    private final HttpServer server;

    private ReceiptServer(HttpServer server) {
        this.server = server;
    }

    /** Port 0 picks a free port. */
    public static ReceiptServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/api/check", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                while (in.read() != -1) {
                    // the receipt is read and refused
                }
                byte[] reply = "{\"error\":403,\"notification_type\":-1}".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(403, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        return new ReceiptServer(server);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "127.0.0.1:port", the form ServerConfig and ServerHosts take. */
    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
