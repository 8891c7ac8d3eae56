package com.tortafen.mc.ws2tcp.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.jupiter.api.Test;

public class Ws2tcpClientTest {
    static final Path SERVERS = Path.of("servers.dat");

    /**
     * Asks the OS for an ephemeral port and releases it on return, so the port is free only until
     * something else binds it.
     */
    public static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Reads the file as uncompressed NBT and returns its "servers" list of compounds (NBT type
     * 10).
     */
    static class_2499 servers(Path file) throws Exception {
        return class_2507.method_10633(file).method_10554("servers", 10);
    }

    /**
     * Overwrites servers.dat with a root compound whose "servers" list holds one entry named Other
     * with the given ip.
     */
    static void writeServers(String ip) throws Exception {
        class_2487 other = new class_2487();
        other.method_10582("name", "Other");
        other.method_10582("ip", ip);
        class_2499 list = new class_2499();
        list.add(other);
        class_2487 root = new class_2487();
        root.method_10566("servers", list);
        class_2507.method_10630(root, SERVERS);
    }

    @Test
    void clientStartAddsTheProxyEntryOnce() throws Exception {
        writeServers("play.example.org");
        new Ws2tcpClient().onInitializeClient();
        // The backup holds the one-entry list from before the proxy entry was added.
        assertEquals(1, servers(Path.of("servers.dat_old")).size());
        // A second start must not add another entry, so the count stays at 2.
        new Ws2tcpClient().onInitializeClient();
        class_2499 now = servers(SERVERS);
        assertEquals(2, now.size());
        assertEquals("Other", now.method_10602(0).method_10558("name"));
        assertEquals("WebSocket Proxy Server", now.method_10602(1).method_10558("name"));
        assertEquals("127.0.0.1", now.method_10602(1).method_10558("ip"));

        // With no servers.dat, client start creates one that holds only the proxy entry.
        Files.delete(SERVERS);
        new Ws2tcpClient().onInitializeClient();
        assertEquals("127.0.0.1", servers(SERVERS).method_10602(0).method_10558("ip"));
        assertEquals(1, servers(SERVERS).size());

        // An existing entry at LocalHost counts as the proxy entry, so the list keeps just that
        // one entry.
        writeServers("LocalHost");
        new Ws2tcpClient().onInitializeClient();
        assertEquals("Other", servers(SERVERS).method_10602(0).method_10558("name"));
        assertEquals(1, servers(SERVERS).size());
    }

    @Test
    void clientStartRunsTheSavedProxyForEachConnection() throws Exception {
        // started opens once the echo server listens; closed needs two onClose calls, one for each
        // proxied connection.
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch closed = new CountDownLatch(2);
        // Port 0 lets the system choose the port, and getPort is read only after started has
        // opened, so it reports the bound port.
        WebSocketServer echo = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            public void onMessage(WebSocket conn, ByteBuffer message) {
                // Echoes each binary frame, so bytes sent through the proxy come straight back to
                // the TCP socket.
                conn.send(message);
            }

            public void onStart() {
                started.countDown();
            }

            public void onOpen(WebSocket conn, ClientHandshake handshake) {}
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                closed.countDown();
            }

            public void onMessage(WebSocket conn, String message) {}
            public void onError(WebSocket conn, Exception ex) {}
        };
        echo.start();
        assertTrue(started.await(10, TimeUnit.SECONDS));
        int port = freePort();
        // Saved before client start, which must pick up this config to start the proxy.
        ProxyConfig.save(String.valueOf(port), "ws://127.0.0.1:" + echo.getPort());

        new Ws2tcpClient().onInitializeClient();
        assertTrue(ProxyServer.isRunning());
        for (String message : new String[]{"first connection", "second"}) {
            try (Socket socket = connect(port)) {
                socket.setSoTimeout(10_000);
                socket.getOutputStream().write(message.getBytes());
                // readNBytes waits for exactly as many bytes as were sent, e.g. 16 for "first
                // connection", or fails with a timeout after 10 seconds.
                assertEquals(message, new String(socket.getInputStream().readNBytes(message.length())));
            }
        }
        // 客户端断开后，各自的WebSocket连接也随之关闭
        assertTrue(closed.await(10, TimeUnit.SECONDS));

        ProxyServer.stopProxy();
        // Binding the port again throws if the proxy still listens on it, so this proves stopProxy
        // released the port.
        new ServerSocket(port).close();
        // Stopping also deletes the saved config.
        assertFalse(Files.exists(ProxyConfigTest.CONFIG));
        echo.stop(1000);
    }

    /** 代理在后台线程绑定端口，连接前稍等 */
    static Socket connect(int port) throws Exception {
        // Up to 51 attempts 100 ms apart, about 5 seconds in all, then the last ConnectException
        // is rethrown.
        for (int i = 0; ; i++) {
            try {
                return new Socket("127.0.0.1", port);
            } catch (java.net.ConnectException e) {
                if (i == 50) throw e;
                Thread.sleep(100);
            }
        }
    }
}
