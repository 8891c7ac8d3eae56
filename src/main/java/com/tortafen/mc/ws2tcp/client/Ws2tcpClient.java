/*
 * On client start, restarts the proxy from a saved config if one is found, then makes sure the
 * game's server list holds an entry pointing at 127.0.0.1. The list is read from servers.dat in
 * the working directory. It is extended only when no entry already targets the local host, and it
 * is written back through a temporary file, with the previous file kept as servers.dat_old.
 */
package com.tortafen.mc.ws2tcp.client;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;

/**
 * ws2tcp 客户端入口，负责检测并恢复代理连接与服务器列表注册。
 */
@Environment(EnvType.CLIENT)
public class Ws2tcpClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // 自动检测并连接上次的代理 server
        String[] cfg = ProxyConfig.load();
        if (cfg != null) {
            System.out.println("[ws2tcp] Detected previous proxy config, auto starting: "+cfg[1]);
            // startProxy saves the config again, so the file stays until the proxy is stopped.
            ProxyServer.startProxy(cfg[0], cfg[1]);
        }

        // 添加WebSocket代理服务器到服务器列表
        addWebSocketProxyServer();
    }

    /**
     * 添加WebSocket代理服务器到Minecraft服务器列表，若已存在则不重复添加。
     */
    private void addWebSocketProxyServer() {
        try {
            String mcDir = System.getProperty("user.dir");
            Path serversDatPath = Path.of(mcDir, "servers.dat");
            System.out.println("[ws2tcp] servers.dat path: " + serversDatPath.toAbsolutePath());

            class_2487 nbtCompound = class_2507.method_10633(serversDatPath);
            // If the read returns null, an empty compound is used, so the new entry can still be
            // written.
            if (nbtCompound == null) {
                nbtCompound = new class_2487();
            }

            class_2499 serversList = nbtCompound.method_10554("servers", 10);
            if (serversList == null) {
                serversList = new class_2499();
            }

            // 打印所有服务器（包括被隐藏的）
            System.out.println("[ws2tcp] Current server list:");
            for (int i = 0; i < serversList.size(); i++) {
                class_2487 entry = serversList.method_10602(i);
                String name = entry.method_10558("name");
                String ip = entry.method_10558("ip");
                // An entry counts as hidden only when both calls on the "hidden" key return true.
                boolean hidden = entry.method_10545("hidden") && entry.method_10577("hidden");
                System.out.println("  - Name: " + name + ", IP: " + ip + ", Hidden: " + hidden);
            }

            boolean exists = false;

            for (int i = 0; i < serversList.size(); i++) {
                class_2487 entry = serversList.method_10602(i);
                String ip = entry.method_10558("ip");
                if ("127.0.0.1".equals(ip) || "localhost".equalsIgnoreCase(ip)) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                class_2487 newServer = new class_2487();
                newServer.method_10582("name", "WebSocket Proxy Server");
                newServer.method_10582("ip", "127.0.0.1");
                newServer.method_10556("hidden", false);
                serversList.add(newServer);
            }

            nbtCompound.method_10566("servers", serversList);

            // 原子化写入（临时文件写好后再移动覆盖）
            Path parent = serversDatPath.getParent();
            if (parent == null) {
                // serversDatPath 是根目录或相对路径无父目录时兜底使用当前目录
                parent = Path.of(".");
            }
            // Created next to servers.dat, so the final move stays within one directory and one
            // filesystem.
            Path tempPath = Files.createTempFile(parent, "servers", ".dat");
            class_2507.method_10630(nbtCompound, tempPath);
            Path backupPath = serversDatPath.resolveSibling("servers.dat_old");
            if (Files.exists(serversDatPath)) {
                // The current file is moved aside first, so a failed final move still leaves it
                // available as servers.dat_old.
                Files.move(serversDatPath, backupPath, StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(tempPath, serversDatPath, StandardCopyOption.REPLACE_EXISTING);

            System.out.println("[ws2tcp] WebSocket proxy server added to server list.");
        } catch (Exception e) {
            // Any failure is only logged, and client start-up continues without the list change.
            System.err.println("[ws2tcp] Failed to add WebSocket proxy server: " + e.getMessage());
            e.printStackTrace();
        }
    }

}
