/*
 * Shows a screen with a port field, a WebSocket address field and two buttons, where Start or Stop
 * acts on the shared ProxyServer state and then returns to the screen this one was opened from.
 * method_25426 fills the fields from the running proxy, if there is one, and onStartStop reads
 * them back only when the proxy was not running. The running flag is read once per init, so the
 * button label and the action it triggers always come from the same value.
 */
package com.tortafen.mc.ws2tcp.client.screen;

import com.tortafen.mc.ws2tcp.client.ProxyServer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * 代理设置界面，输入本地监听端口与WebSocket地址，启动或停止代理。
 */
@Environment(EnvType.CLIENT)
public class InputAddressScreen extends class_437 {
    private final class_437 parent;
    private class_342 portField;
    private class_342 addressField;

    public InputAddressScreen(class_437 parent) {
        super(class_2561.method_43469("ws2tcp.screen.title"));
        this.parent = parent;
    }

    /**
     * 初始化输入框与按钮，代理运行中时显示其端口与地址
     */
    @Override
    protected void method_25426() {
        boolean running = ProxyServer.isRunning();
        ProxyServer proxy = ProxyServer.getInstance();
        // Centres a 200-wide column: x is half the width minus 100, and y starts 50 above the
        // middle, e.g. 113 and 70 for a 427 by 240 window.
        int x = this.field_22789 / 2 - 100;
        int y = this.field_22790 / 2 - 50;

        // servers.dat 中的条目是不带端口的 127.0.0.1，游戏会连接 25565
        portField = addField(x, y, "ws2tcp.screen.port", running ? proxy.getListenPort() : "25565");
        addressField = addField(x, y + 25, "ws2tcp.screen.address", running ? proxy.getWsUrl() : "");

        String label = running ? "ws2tcp.screen.stop" : "ws2tcp.screen.start";
        this.method_37063(class_4185.method_46430(class_2561.method_43469(label), button -> onStartStop(running))
                .method_46434(x, y + 55, 200, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43469("ws2tcp.screen.back"), button -> this.method_25419())
                .method_46434(x, y + 80, 200, 20).method_46431());
    }

    private class_342 addField(int x, int y, String key, String text) {
        class_342 field = new class_342(this.field_22793, x, y, 200, 20, class_2561.method_43469(key));
        field.method_47404(class_2561.method_43469(key));
        // 默认最多 32 个字符，ws:// 或 wss:// 地址可能更长
        field.method_1880(256);
        // The text is set only after the limit is raised, because a 60-character address set under
        // the default limit would be cut to 32.
        field.method_1852(text);
        return this.method_37063(field);
    }

    /**
     * 运行中则停止代理（清除配置），否则以两个输入框的值启动代理（保存配置），然后返回上一界面
     */
    private void onStartStop(boolean running) {
        if (running) {
            ProxyServer.stopProxy();
        } else {
            String port = portField.method_1882().trim();
            String address = addressField.method_1882().trim();
            // 任一输入为空时不做任何事，停留在本界面
            if (port.isEmpty() || address.isEmpty()) {
                return;
            }
            // Trimmed values are passed, so a port typed as " 25570 " reaches startProxy as
            // "25570".
            ProxyServer.startProxy(port, address);
        }
        this.method_25419();
    }

    /**
     * 关闭（含 Esc 键）时返回上一界面
     */
    @Override
    public void method_25419() {
        this.field_22787.method_1507(parent);
    }
}
