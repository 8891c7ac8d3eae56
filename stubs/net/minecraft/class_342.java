// Stand-in for Minecraft's text field (class_342); not part of the mod.
package net.minecraft;

public class class_342 {
    private String text = "";
    private int maxLength = 32;
    private class_2561 placeholder;

    /**
     * Renderer, position, size and message are all ignored here; Minecraft's text field keeps
     * them.
     */
    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
    }

    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    public String method_1882() {
        return text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        method_1852(text);
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public class_2561 getPlaceholder() {
        return placeholder;
    }
}
