// Stand-in for Minecraft's Screen (class_437); not part of the mod.
// Nothing is drawn: a screen only keeps its widgets as children.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    private final class_2561 title;
    private final List<Object> children = new ArrayList<>();
    public int field_22789;
    public int field_22790;
    protected class_310 field_22787;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 method_25440() {
        return title;
    }

    public List<Object> method_25396() {
        return children;
    }

    /**
     * Adds the widget only to this stub's single children list, whereas Minecraft's Screen also
     * registers it as drawable and selectable.
     */
    protected <T> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }
}
