// Stand-in game launcher, not part of the mod: it does the part of Fabric Loader, Mixin and Minecraft.
// Standard input is the player: a button's label presses it, "N=text" types into the Nth text field.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortafen.mc.ws2tcp.client.mixin.MixinJoinMultiplayerScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class Main {

    /**
     * With no Mixin runtime, this class stands for class_500 with MixinJoinMultiplayerScreen merged in:
     * its onInit runs at the head of init.
     */
    public static class MultiplayerScreen extends MixinJoinMultiplayerScreen {
        @Override
        protected void method_25426() {
            try {
                Method onInit = MixinJoinMultiplayerScreen.class.getDeclaredMethod("onInit", CallbackInfo.class);
                onInit.setAccessible(true);
                onInit.invoke(this, new CallbackInfo("init", false));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public class_2561 method_25440() {
            return class_2561.method_43470("Play Multiplayer");
        }
    }

    public static void main(String[] args) throws Exception {
        JsonObject entrypoints;
        // Only the first fabric.mod.json on the classpath is read, while Fabric Loader reads the
        // metadata of every mod.
        try (Reader in = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(entrypoint)).onInitialize();
        }
        // On the server side only the main entrypoints run here, while Fabric Loader would also
        // run the server entrypoints.
        if (FabricLoader.getInstance().getEnvironmentType() != EnvType.CLIENT) {
            return;
        }
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(entrypoint)).onInitializeClient();
        }

        class_310 client = class_310.method_1551();
        client.method_1507(new MultiplayerScreen());
        print(client.field_1755);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            if (!act(client.field_1755, line)) {
                System.out.println("Nothing on this screen matches: " + line);
            }
            print(client.field_1755);
        }
    }

    private static Object create(JsonElement entrypoint) throws ReflectiveOperationException {
        // Each entry must be a class name string with a no-argument constructor, while Fabric
        // Loader also accepts entry objects and Class::member references.
        return Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
    }

    private static boolean act(class_437 screen, String line) {
        int field = 0;
        int equals = line.indexOf('=');
        for (Object widget : screen.method_25396()) {
            if (widget instanceof class_4185 button && button.method_25369().getString().equals(line)) {
                button.method_25306();
                return true;
            }
            if (widget instanceof class_342 text && equals > 0 && line.substring(0, equals).equals(String.valueOf(++field))) {
                text.method_1852(line.substring(equals + 1));
                return true;
            }
        }
        return false;
    }

    private static void print(class_437 screen) {
        System.out.println("== " + screen.method_25440().getString() + " ==");
        int field = 0;
        for (Object widget : screen.method_25396()) {
            if (widget instanceof class_4185 button) {
                System.out.println("  [" + button.method_25369().getString() + "]");
            } else if (widget instanceof class_342 text) {
                String shown = text.method_1882().isEmpty() ? "(" + text.getPlaceholder().getString() + ")" : text.method_1882();
                System.out.println("  " + ++field + "=" + shown);
            }
        }
    }
}
