/*
 * Fabric common entry point: when the loader reports a server environment it prints a notice and
 * ends the process with status 1, and on clients it does nothing.
 */
package com.tortafen.mc.ws2tcp;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class Ws2tcp implements ModInitializer {


    @Override
    public void onInitialize() {
        // 客户端模组，若在服务端直接退出
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.SERVER) {
            System.out.println("[ws2tcp] This mod is a client-side mod only.");
            System.exit(1);
        }
    }
}
