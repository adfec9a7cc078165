// Stand-in for Minecraft's LightmapTextureManager; its main stands in for the game.
package net.minecraft;

public class class_765 {
    public final class_1011 image = new class_1011(16, 16);

    public void method_3313(float delta) {
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                // A fixed gray ramp; the game's update derives colours from world lighting.
                int gray = Math.max(x, y) * 17;
                image.method_4305(x, y, 0xFF000000 | gray << 16 | gray << 8 | gray);
            }
        }
    }

    public static void main(String[] args) {
        class_765 lightmap = new class_765();
        lightmap.method_3313(1f);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                System.out.printf("%08X%s", lightmap.image.method_4315(x, y), x < 15 ? " " : "\n");
            }
        }
    }
}
