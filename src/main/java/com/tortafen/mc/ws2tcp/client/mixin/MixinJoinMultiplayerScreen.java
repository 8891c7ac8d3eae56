/*
 * Injects, at the start of the multiplayer screen's init, a button labelled WS whose action opens
 * InputAddressScreen with this screen passed in. The button is added and then positioned from the
 * screen's field_22789 and field_22790 values.
 */
package com.tortafen.mc.ws2tcp.client.mixin;

import com.tortafen.mc.ws2tcp.client.screen.InputAddressScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_500;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin 注入，扩展多人游戏界面，添加 WS 按钮用于输入地址。
 */
@Environment(EnvType.CLIENT)
@Mixin(class_500.class)
public abstract class MixinJoinMultiplayerScreen extends class_437 {

    /**
     * Present only to satisfy the class_437 superclass constructor, since the mixin's members are
     * merged into class_500.
     */
    protected MixinJoinMultiplayerScreen() {
        super(class_2561.method_43473());
    }

    /**
     * 在界面初始化时添加 WS 按钮，点击后跳转到地址输入界面。
     * @param info mixin 回调信息
     */
    @Inject(method = "init", at = @At("HEAD"))
    private void onInit(CallbackInfo info) {
        // 创建按钮，动作是弹出输入地址界面
        class_4185 customButton = class_4185.method_46430(class_2561.method_43470("WS"), button -> {
            class_310.method_1551().method_1507(new InputAddressScreen(this));
        }).method_46432(20).method_46431();

        // 添加按钮并设置其位置
        this.method_37063(customButton);
        // For example, with field_22789 at 854 and field_22790 at 480, x = 427 - 178 = 249 and y =
        // 480 - 54 = 426.
        int x = this.field_22789 / 2 - 178;
        int y = this.field_22790 - 54;
        customButton.method_48229(x, y);
    }

}
