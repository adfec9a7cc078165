/*
 * Runs the lightmap update under Mixin end to end: it writes a config, boots the stub launcher and
 * samples three pixels, first with the config enabled, then disabled.
 */
package silly.homak.betterlightmap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import me.shedaniel.autoconfig.AutoConfig;
import net.fabricmc.loader.Knot;
import org.junit.jupiter.api.Test;
import silly.homak.betterlightmap.config.LightmapConfig;

class BetterLightmapTest {
    @Test
    void tintsTheLightmapWithTheSavedSettings() throws Exception {
        Files.createDirectories(Path.of("config"));
        // Must exist before Knot.start(), which runs the entrypoints only once; the stub
        // serializer then reads this file instead of writing defaults.
        Files.writeString(Path.of("config/betterlightmap.toml"), "[colors]\ndarkStrength = 100\n");
        Class<?> manager = Knot.start().loadClass("net.minecraft.class_765");
        // Black (0, 0) gets the extra push toward the dark colour, gray (5, 0) only the tint.
        assertArrayEquals(new int[] {0xFFFF9289, 0xFFD79F9F, 0xFFFFFFFF}, pixels(manager));
        LightmapConfig config = AutoConfig.getConfigHolder(LightmapConfig.class).getConfig();
        config.enabled = false;
        try {
            // Disabled gives the plain ramp: (5, 0) is 5 * 17 = 85, or 0x55 per channel.
            assertArrayEquals(new int[] {0xFF000000, 0xFF555555, 0xFFFFFFFF}, pixels(manager));
        } finally {
            // Restored because the config object stays shared with any later caller.
            config.enabled = true;
        }
    }

    private static int[] pixels(Class<?> manager) throws Exception {
        Object lightmap = manager.getConstructor().newInstance();
        manager.getMethod("method_3313", float.class).invoke(lightmap, 1f);
        Object image = manager.getField("image").get(lightmap);
        Method color = image.getClass().getMethod("method_4315", int.class, int.class);
        return new int[] {(int) color.invoke(image, 0, 0), (int) color.invoke(image, 5, 0), (int) color.invoke(image, 15, 15)};
    }
}
