/*
 * Runs a local TCP listener that pairs each accepted connection with its own WebSocket client to
 * the configured URL and copies bytes both ways. Static methods keep one shared instance:
 * startProxy builds and starts it and saves the config, and stopProxy stops it and clears the
 * config. start runs the accept loop on a background thread, and each client gets a thread for
 * handleClient, which starts a reader thread for TCP to WebSocket while WebSocket to TCP runs in
 * onMessage.
 */
package com.tortafen.mc.ws2tcp.client;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 本地TCP代理服务，负责监听本地端口并转发到WebSocket服务器，实现单例模式。
 */
@Environment(EnvType.CLIENT)
public class ProxyServer {
    private static ProxyServer instance;
    private ServerSocket serverSocket;
    /**
     * Volatile because stop and the listener thread write it while the accept loop and isRunning
     * read it on other threads.
     */
    private volatile boolean running = false;
    private final String listenPort;
    private final String wsUrl;

    public ProxyServer(String listenPort, String wsUrl) {
        this.listenPort = listenPort;
        this.wsUrl = wsUrl;
    }

    /**
     * 获取当前单例实例
     */
    public static synchronized ProxyServer getInstance() {
        return instance;
    }

    /**
     * 启动代理（如未运行）并保存配置
     */
    public static synchronized void startProxy(String listenPort, String wsUrl) {
        // An instance whose listener has already ended, for example after a bind failure set
        // running to false, is replaced rather than reused.
        if (instance == null || !instance.running) {
            instance = new ProxyServer(listenPort, wsUrl);
            instance.start();
            // Saved right after start returns and before the port is bound, so a config is written
            // even when binding later fails.
            ProxyConfig.save(listenPort, wsUrl);
        }
    }

    /**
     * 停止代理并清除配置
     */
    public static synchronized void stopProxy() {
        if (instance != null) {
            instance.stop();
            instance = null;
            ProxyConfig.clear();
        }
    }

    /**
     * 当前代理是否运行中
     */
    public static synchronized boolean isRunning() {
        return instance != null && instance.running;
    }

    public String getWsUrl() {
        return wsUrl;
    }

    public String getListenPort() {
        return listenPort;
    }

    /**
     * 启动本地TCP代理
     */
    public void start() {
        // Set before the task is submitted, so isRunning reports true at once and the loop
        // condition holds on entry.
        running = true;
        System.out.println("[ProxyServer] 启动代理，监听端口: " + listenPort + "，目标WebSocket: " + wsUrl);
        ExecutorService listenerExecutor = Executors.newSingleThreadExecutor();
        listenerExecutor.submit(() -> {
            // A non-numeric port throws here and lands in the catch the same way a bind failure
            // does.
            try (ServerSocket ss = new ServerSocket(Integer.parseInt(listenPort))) {
                // Stored so stop can close it; if stop ran earlier, running is already false and
                // the loop body never runs.
                this.serverSocket = ss;
                System.out.println("[ProxyServer] 代理已启动，等待客户端连接...");
                while (running) {
                    // Blocks until a connection arrives; stop closing the socket makes this throw,
                    // which ends the loop.
                    Socket clientSocket = ss.accept();
                    System.out.println("[ProxyServer] 客户端已连接: " + clientSocket.getRemoteSocketAddress());
                    // A new single-thread executor per client, shut down right after submit, so
                    // each connection's thread ends when handleClient returns.
                    ExecutorService clientExecutor = Executors.newSingleThreadExecutor();
                    clientExecutor.submit(() -> handleClient(clientSocket));
                    clientExecutor.shutdown();
                }
            } catch (Exception e) {
                // After stop, the exception from the closed socket is expected, so it is logged
                // only while running is still true.
                if (running) {
                    System.err.println("[ProxyServer] 监听端口失败: " + e.getMessage());
                    e.printStackTrace();
                }
            } finally {
                running = false;
            }
        });
        // Shut down once the task is in, so the thread ends with the task instead of idling.
        listenerExecutor.shutdown();
    }

    /**
     * 停止本地TCP代理
     */
    public void stop() {
        // Cleared before closing, so the listener treats the resulting accept exception as a
        // normal shutdown.
        running = false;
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (Exception ignored) {}
        System.out.println("[ProxyServer] 代理已关闭");
    }

    /**
     * 处理单个TCP客户端连接，转发到WebSocket
     */
    private void handleClient(Socket clientSocket) {
        try {
            System.out.println("[ProxyServer] 正在连接WebSocket服务器: " + wsUrl);
            // Each connection gets its own WebSocket client. On WebSocket close its callbacks
            // close the TCP socket, and a failed TCP write closes the WebSocket, which ends in the
            // same place.
            WebSocketClient wsClient = new WebSocketClient(new URI(wsUrl)) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    System.out.println("[ProxyServer] WebSocket连接已建立");
                }

                @Override
                public void onMessage(String message) {
                    // ignore
                    System.out.println("[ProxyServer] 收到文本消息（忽略）: " + message);
                }

                @Override
                public void onMessage(ByteBuffer message) {
                    try {
                        OutputStream out = clientSocket.getOutputStream();
                        out.write(message.array());
                        out.flush();
                        System.out.println("[ProxyServer] WebSocket -> TCP，转发字节数: " + message.remaining());
                    } catch (Exception e) {
                        System.err.println("[ProxyServer] 写入TCP失败: " + e.getMessage());
                        this.close();
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    System.out.println("[ProxyServer] WebSocket连接关闭，原因: "+reason+"，代码: " + code);
                    try {
                        clientSocket.close();
                    } catch (Exception ignored) {}
                }

                @Override
                public void onError(Exception ex) {
                    System.err.println("[ProxyServer] WebSocket错误: " + ex.getMessage());
                }
            };
            // Waits for the handshake before the reader starts, so sends from the reader do not
            // reach a connection that is still opening.
            wsClient.connectBlocking();
            ExecutorService readerExecutor = Executors.newSingleThreadExecutor();
            readerExecutor.submit(() -> {
                try (InputStream in = clientSocket.getInputStream()) {
                    // Reads up to 4096 bytes per call, and each chunk becomes one binary WebSocket
                    // frame.
                    byte[] buf = new byte[4096];
                    int len;
                    // A return of -1 means the TCP peer closed. The WebSocket is closed then, and
                    // leaving the try closes the input stream and, with it, the socket.
                    while ((len = in.read(buf)) != -1) {
                        // 只拷贝本次实际读取的字节
                        byte[] dataToSend = new byte[len];
                        System.arraycopy(buf, 0, dataToSend, 0, len);
                        wsClient.send(dataToSend);
                        System.out.println("[ProxyServer] TCP -> WebSocket，转发字节数: " + len);
                    }
                    wsClient.close();
                } catch (Exception e) {
                    System.err.println("[ProxyServer] 读取TCP失败: " + e.getMessage());
                    wsClient.close();
                }
            });
            readerExecutor.shutdown();
        } catch (Exception e) {
            System.err.println("[ProxyServer] 处理客户端连接异常: " + e.getMessage());
            // Reached when the URI is malformed or connecting is interrupted; the socket is closed
            // so the TCP peer sees the end of the connection.
            try { clientSocket.close(); } catch (Exception ignored) {}
        }
    }

}
