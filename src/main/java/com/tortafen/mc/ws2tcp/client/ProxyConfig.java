/*
 * Keeps the proxy's listen port and WebSocket address in a properties file under config, relative
 * to the working directory. save writes both keys, load returns them only when both are present,
 * and clear deletes the file. ProxyServer calls save on start and clear on stop, so a file left
 * behind makes Ws2tcpClient restart the proxy on the next launch.
 */
package com.tortafen.mc.ws2tcp.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

/**
 * 代理配置存储与读取工具类，负责监听端口、目标WebSocket地址的持久化与清除。
 */
@Environment(EnvType.CLIENT)
public class ProxyConfig {
    private static final Path CONFIG_PATH = Path.of("config", "ws2tcp-client.properties");

    /**
     * Prints the string from class_2561.method_43469(key, args); if that throws, the key itself is
     * used as a printf format with args as its arguments.
     */
    private static void printTranslatable(String key, Object... args) {
        try {
            System.out.println(class_2561.method_43469(key, args).getString());
        } catch (Exception ignored) {
            // fallback: raw key
            System.out.printf(key + "%n", args);
        }
    }

    /**
     * 保存端口和WebSocket地址到配置文件
     */
    public static void save(String port, String wsAddr) {
        try {
            // Creates the config directory first, because newOutputStream fails when the parent
            // directory is missing.
            Files.createDirectories(CONFIG_PATH.getParent());
            Properties props = new Properties();
            props.setProperty("port", port);
            props.setProperty("wsAddr", wsAddr);
            try (OutputStream out = Files.newOutputStream(CONFIG_PATH)) {
                props.store(out, "ws2tcp client config");
            }
        } catch (IOException e) {
            printTranslatable("ws2tcp.config.save_failed", e.getMessage());
        }
    }

    /**
     * 读取配置文件中的端口和WebSocket地址
     * @return [port, wsAddr]，如读取失败返回null
     */
    public static String[] load() {
        // A missing file returns null, which the client entry point treats as no previous proxy.
        if (!Files.exists(CONFIG_PATH)) {
            printTranslatable("ws2tcp.config.not_found");
            return null;
        }
        try (InputStream in = Files.newInputStream(CONFIG_PATH)) {
            Properties props = new Properties();
            props.load(in);
            String port = props.getProperty("port");
            String wsAddr = props.getProperty("wsAddr");
            // A file holding only one of the two keys also falls through to null.
            if (port != null && wsAddr != null) {
                return new String[]{port, wsAddr};
            }
        } catch (IOException e) {
            printTranslatable("ws2tcp.config.load_failed", e.getMessage());
        }
        return null;
    }

    /**
     * 删除配置文件
     */
    public static void clear() {
        try {
            Files.deleteIfExists(CONFIG_PATH);
            printTranslatable("ws2tcp.config.cleared");
        } catch (IOException e) {
            // ignore
        }
    }
}
