/*
 * Checks ProxyConfig against the real file config/ws2tcp-client.properties in the working
 * directory: saving then loading returns the port and address, clear deletes the file, and a file
 * with only one of the two keys loads as null.
 */
package com.tortafen.mc.ws2tcp.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ProxyConfigTest {
    static final Path CONFIG = Path.of("config", "ws2tcp-client.properties");

    @Test
    void saveLoadAndClear() {
        ProxyConfig.save("25570", "wss://example.org/mc");
        assertArrayEquals(new String[]{"25570", "wss://example.org/mc"}, ProxyConfig.load());
        ProxyConfig.clear();
        assertFalse(Files.exists(CONFIG));
        assertNull(ProxyConfig.load());
    }

    @Test
    void fileMissingAKeyLoadsAsNull() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "port=25570\n");
        assertNull(ProxyConfig.load());
        Files.writeString(CONFIG, "wsAddr=ws://127.0.0.1:8080\n");
        assertNull(ProxyConfig.load());
        // Removed so that later tests start without a saved config.
        Files.delete(CONFIG);
    }
}
