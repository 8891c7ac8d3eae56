/*
 * Drives the screens through the shared class_310 instance: button finds a child button of the
 * current screen by its label text, and field picks the n-th text field, so the tests press and
 * type as a player would. One test checks where the WS button sits on the multiplayer screen and
 * that Back returns to that same screen instance. The other checks that Start with a blank address
 * does nothing, that a valid Start saves the trimmed values and returns, and that reopening shows
 * those values before Stop clears them.
 */
package com.tortafen.mc.ws2tcp.client.screen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tortafen.mc.ws2tcp.client.ProxyConfig;
import com.tortafen.mc.ws2tcp.client.ProxyServer;
import com.tortafen.mc.ws2tcp.client.Ws2tcpClientTest;

import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class ScreensTest {
    final class_310 client = class_310.method_1551();

    class_4185 button(String label) {
        // Labels are compared as translated text, e.g. "Start", and orElseThrow fails the test
        // when no button carries the label.
        return client.field_1755.method_25396().stream().filter(w -> w instanceof class_4185 b
                && b.method_25369().getString().equals(label)).map(w -> (class_4185) w).findFirst().orElseThrow();
    }

    class_342 field(int index) {
        return (class_342) client.field_1755.method_25396().stream().filter(w -> w instanceof class_342).toList().get(index);
    }

    @Test
    void wsButtonOnTheMultiplayerScreenOpensTheAddressScreen() {
        client.method_1507(new Main.MultiplayerScreen());
        class_437 multiplayer = client.field_1755;
        class_4185 ws = button("WS");
        // In the 427 by 240 window, the WS button sits at x 213 - 178 = 35 and y 240 - 54 = 186,
        // and it is 20 wide.
        assertEquals(multiplayer.field_22789 / 2 - 178, ws.method_46426());
        assertEquals(multiplayer.field_22790 - 54, ws.method_46427());
        assertEquals(20, ws.method_25368());

        ws.method_25306();
        assertInstanceOf(InputAddressScreen.class, client.field_1755);
        button("Back").method_25306();
        assertSame(multiplayer, client.field_1755);
    }

    @Test
    void startThenStopFromTheScreen() throws Exception {
        String port = String.valueOf(Ws2tcpClientTest.freePort());
        // Four "long-path/" parts make the address 60 characters, more than the default
        // 32-character field limit.
        String address = "ws://127.0.0.1:8080/" + "long-path/".repeat(4);
        client.method_1507(new Main.MultiplayerScreen());
        class_437 multiplayer = client.field_1755;
        button("WS").method_25306();
        class_437 screen = client.field_1755;
        field(0).method_1852(" " + port + " ");
        // Two spaces trim to an empty address, so Start must leave the proxy off and keep this
        // screen open.
        field(1).method_1852("  ");
        button("Start").method_25306();
        assertFalse(ProxyServer.isRunning());
        assertSame(screen, client.field_1755);

        field(1).method_1852(address);
        button("Start").method_25306();
        assertTrue(ProxyServer.isRunning());
        // All 60 characters arrive, which shows that the raised field limit took effect.
        assertEquals(address, ProxyServer.getInstance().getWsUrl());
        assertArrayEquals(new String[]{port, address}, ProxyConfig.load());
        assertSame(multiplayer, client.field_1755);

        // Reopening builds fresh widgets, so field(0) and field(1) now show the running proxy's
        // values.
        button("WS").method_25306();
        assertEquals(port, field(0).method_1882());
        assertEquals(address, field(1).method_1882());
        button("Stop").method_25306();
        assertFalse(ProxyServer.isRunning());
        assertNull(ProxyConfig.load());
        assertSame(multiplayer, client.field_1755);
    }
}
