/*
 * Starts net.minecraft.client.main.Main in a separate JVM with the same classpath and
 * fabric.side=server, and expects exit status 1 and the client-only message in its output.
 */
package com.tortafen.mc.ws2tcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class Ws2tcpTest {

    @Test
    void dedicatedServerStartEndsTheJvmWithStatusOne() throws Exception {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfabric.side=server", "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main")
                .redirectErrorStream(true).start();
        // All output, with stderr merged in, is read to the end before waitFor, so a full pipe
        // cannot stall the child.
        String output = new String(game.getInputStream().readAllBytes());
        assertEquals(1, game.waitFor());
        assertTrue(output.contains("[ws2tcp] This mod is a client-side mod only."), output);
    }
}
