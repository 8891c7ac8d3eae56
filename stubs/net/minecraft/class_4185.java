// Stand-in for Minecraft's button (class_4185); not part of the mod.
package net.minecraft;

public class class_4185 {
    private final class_2561 message;
    private final class_4241 onPress;
    private int x;
    private int y;
    private int width = 150;

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    private class_4185(class_2561 message, class_4241 onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(new class_4185(message, onPress));
    }

    public void method_48229(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public int method_25368() {
        return width;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25306() {
        onPress.onPress(this);
    }

    public static class class_7840 {
        private final class_4185 button;

        private class_7840(class_4185 button) {
            this.button = button;
        }

        public class_7840 method_46432(int width) {
            button.width = width;
            return this;
        }

        /**
         * The height argument is ignored here, while Minecraft's builder sets the button height
         * from it.
         */
        public class_7840 method_46434(int x, int y, int width, int height) {
            button.method_48229(x, y);
            return method_46432(width);
        }

        public class_4185 method_46431() {
            return button;
        }
    }
}
