/*
 * Routes every method_4305 call inside class_765's method_3313 through a tint step that recolors
 * each packed pixel before writing it. The tint reads LightmapConfig lazily and mixes each pixel
 * toward a dark-to-bright color blend picked by its luminance. It then pushes very dark pixels
 * further toward the dark color. When disabled, and for the pixel at (15, 15), the color is
 * written as given.
 */
package silly.homak.betterlightmap.mixin;

import me.shedaniel.autoconfig.AutoConfig;

import net.minecraft.class_1011;
import net.minecraft.class_765;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import silly.homak.betterlightmap.config.LightmapConfig;

@Mixin(class_765.class)
public class LightmapTextureManagerMixin {
    /**
     * Filled on first use by whichever getter runs first, then reused by all of them.
     */
    @Unique
    private LightmapConfig betterLightmap$config;

    /**
     * Splits the color into red, green and blue floats in 0..1; bits above the low 24 are masked
     * away.
     */
    @Unique
    private float[] betterLightmap$getBrightColor() {
        if(betterLightmap$config == null) {
            betterLightmap$config = AutoConfig.getConfigHolder(LightmapConfig.class).getConfig();
        }
        int color = betterLightmap$config.colors.brightColor;
        return new float[] {
            ((color >> 16) & 0xFF) / 255f,
            ((color >> 8) & 0xFF) / 255f,
            (color & 0xFF) / 255f
        };
    }

    @Unique
    private float[] betterLightmap$getDarkColor() {
        if(betterLightmap$config == null) {
            betterLightmap$config = AutoConfig.getConfigHolder(LightmapConfig.class).getConfig();
        }
        int color = betterLightmap$config.colors.darkColor;
        return new float[] {
            ((color >> 16) & 0xFF) / 255f,
            ((color >> 8) & 0xFF) / 255f,
            (color & 0xFF) / 255f
        };
    }

    /**
     * Turns the 0..100 percent into a factor, so 25 gives 0.25.
     */
    @Unique
    private float betterLightmap$getBrightStrength() {
        if(betterLightmap$config == null) {
            betterLightmap$config = AutoConfig.getConfigHolder(LightmapConfig.class).getConfig();
        }
        return betterLightmap$config.colors.brightStrength / 100f;
    }

    @Unique
    private float betterLightmap$getDarkStrength() {
        if(betterLightmap$config == null) {
            betterLightmap$config = AutoConfig.getConfigHolder(LightmapConfig.class).getConfig();
        }
        return betterLightmap$config.colors.darkStrength / 100f;
    }

    @Unique
    private boolean betterLightmap$isEnabled() {
        if(betterLightmap$config == null) {
            betterLightmap$config = AutoConfig.getConfigHolder(LightmapConfig.class).getConfig();
        }
        return betterLightmap$config.enabled;
    }

    /**
     * Writes the pixel itself and returns the value it wrote; the redirect ignores that return.
     */
    @Unique
    private int betterLightmap$applyTintBlockLight(class_1011 image, int x, int y, int colorPacked) {
        if (!betterLightmap$isEnabled()) {
            image.method_4305(x, y, colorPacked);
            return colorPacked;
        }

        // The pixel at (15, 15) keeps the game's own color and stays out of the tint.
        if (x == 15 && y == 15) {
            image.method_4305(x, y, colorPacked);
            return colorPacked;
        }

        // Alpha is in the top byte, then blue and green, with red in the lowest byte; the result
        // is rebuilt in the same order.
        int a = (colorPacked >>> 24) & 0xFF;
        int b = (colorPacked >>> 16) & 0xFF;
        int g = (colorPacked >>> 8) & 0xFF;
        int r = colorPacked & 0xFF;

        float rf = r / 255f;
        float gf = g / 255f;
        float bf = b / 255f;

        // The weights sum to 1, so with channels in 0..1 the luminance also stays in 0..1.
        float luminance = 0.2126f * rf + 0.7152f * gf + 0.0722f * bf;

        float brightness = Math.max(0f, Math.min(1f, luminance));
        float darkness = 1f - brightness;

        float[] brightColor = betterLightmap$getBrightColor();
        float[] darkColor = betterLightmap$getDarkColor();
        float brightStrength = betterLightmap$getBrightStrength();
        float darkStrength = betterLightmap$getDarkStrength();

        // Columns 16 and up use their own channel as the target, so the next mix leaves them
        // unchanged and only the dark step can alter them.
        float targetR = (x < 16) ? betterLightmap$lerp(darkColor[0], brightColor[0], brightness) : rf;
        float targetG = (x < 16) ? betterLightmap$lerp(darkColor[1], brightColor[1], brightness) : gf;
        float targetB = (x < 16) ? betterLightmap$lerp(darkColor[2], brightColor[2], brightness) : bf;

        // With the defaults, a black pixel gets 0.25 + 0.5 = 0.75 and a white one 0.25; with both
        // strengths at 100 this can reach 2, overshooting the target.
        float dynamicTint = brightStrength + darkStrength * darkness;

        rf = betterLightmap$lerp(rf, targetR, dynamicTint);
        gf = betterLightmap$lerp(gf, targetG, dynamicTint);
        bf = betterLightmap$lerp(bf, targetB, dynamicTint);

        // The pull grows linearly below 0.12: brightness 0.06 gives extra 0.5 and a further 0.25
        // mix toward the dark color.
        if (brightness < 0.12f) {
            float extra = (0.12f - brightness) / 0.12f;
            rf = betterLightmap$lerp(rf, darkColor[0], 0.5f * extra);
            gf = betterLightmap$lerp(gf, darkColor[1], 0.5f * extra);
            bf = betterLightmap$lerp(bf, darkColor[2], 0.5f * extra);
        }

        // The cast truncates, and the clamp keeps overshooting channels within 0..255.
        int nr = betterLightmap$clamp((int)(rf * 255f));
        int ng = betterLightmap$clamp((int)(gf * 255f));
        int nb = betterLightmap$clamp((int)(bf * 255f));

        int newPacked = (a << 24) | (nb << 16) | (ng << 8) | nr;

        image.method_4305(x, y, newPacked);
        return newPacked;
    }

    @Unique
    private static int betterLightmap$clamp(int v) { return v < 0 ? 0 : (v > 255 ? 255 : v); }

    @Unique
    private static float betterLightmap$lerp(float a, float b, float t) { return a + (b - a) * t; }

    /**
     * Receives the image and arguments of each method_4305 call that method_3313 makes.
     */
    @Redirect(method = "method_3313(F)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1011;method_4305(III)V"))
    private void redirectSetColor(class_1011 image, int x, int y, int color) {
        betterLightmap$applyTintBlockLight(image, x, y, color);
    }

}
