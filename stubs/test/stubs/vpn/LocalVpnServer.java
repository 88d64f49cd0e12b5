/*
 * Daemon threads, one accepting and one per client, never hold the JVM open; close makes accept
 * throw, which ends the loop.
 */
package stubs.vpn;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the maker's VPN servers, which cannot be had: a local server on 127.0.0.1 that
 * serves the timed download the core's TestTask makes (a fixed number of bytes after a fixed
 * delay) and accepts PingTester's connections.
 */
public class LocalVpnServer implements Closeable {
    /** The ports the shipped server list (res/raw/vpn_servers.json) names. */
    public static final int[] LISTED_PORTS = {18461, 18462, 18463, 18464};

    private final ServerSocket socket;
    private final int bytes;
    private final long delayMs;

    private LocalVpnServer(int port, int bytes, long delayMs) throws IOException {
        this.bytes = bytes;
        this.delayMs = delayMs;
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread thread = new Thread(this::acceptLoop, "local-vpn-server-" + getPort());
        thread.setDaemon(true);
        thread.start();
    }

    /** Port 0 takes a free port. */
    public static LocalVpnServer start(int port, int bytes, long delayMs) throws IOException {
        return new LocalVpnServer(port, bytes, delayMs);
    }

    /** Every server of the shipped list, 64 KB each without delay. */
    public static List<LocalVpnServer> startListed() throws IOException {
        List<LocalVpnServer> servers = new ArrayList<>();
        for (int port : LISTED_PORTS) {
            servers.add(start(port, 64 * 1024, 0));
        }
        return servers;
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread worker = new Thread(() -> serve(client));
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            c.setSoTimeout(5000);
            InputStream in = c.getInputStream();
            // Reads the request head; a ping's connection closes without one.
            int matched = 0;
            int b;
            while (matched < 4 && (b = in.read()) >= 0) {
                // Counts matched characters of CRLF CRLF; a mismatch restarts at 1 if the byte is
                // '\r', else at 0, so "\r\n\r\r\n\r\n" still ends on its last four bytes.
                matched = (b == "\r\n\r\n".charAt(matched)) ? matched + 1 : (b == '\r' ? 1 : 0);
            }
            if (matched < 4) {
                return;
            }
            Thread.sleep(delayMs);
            OutputStream out = c.getOutputStream();
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + bytes
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(new byte[bytes]);
            out.flush();
        } catch (IOException | InterruptedException ignored) {
            // A client that went away needs nothing more.
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
