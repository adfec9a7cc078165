// Stand-in for Minecraft's NativeImage: a plain buffer of ABGR pixels.
package net.minecraft;

public class class_1011 {
    private final int width;
    private final int[] pixels;

    public class_1011(int width, int height) {
        this.width = width;
        pixels = new int[width * height];
    }

    public void method_4305(int x, int y, int color) {
        // No bounds check, unlike NativeImage.
        pixels[x + y * width] = color;
    }

    public int method_4315(int x, int y) {
        return pixels[x + y * width];
    }
}
