/*
 * Holds the settings the lightmap mixin reads: an on/off switch, plus two 0xRRGGBB colors with
 * percent strengths, each shown with a tooltip.
 */
package silly.homak.betterlightmap.config;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

@Config(name = "betterlightmap")
public class LightmapConfig implements ConfigData {
    /**
     * When false, the mixin passes every pixel through unchanged.
     */
    @ConfigEntry.Gui.Tooltip
    public boolean enabled = true;

    @ConfigEntry.Gui.CollapsibleObject
    public ColorConfig colors = new ColorConfig();

    public static class ColorConfig {
        @ConfigEntry.Gui.Tooltip

        @ConfigEntry.ColorPicker
        public int brightColor = 0xFFEFAB;

        /**
         * The mixin divides this by 100, so 25 becomes a tint weight of 0.25 at any brightness.
         */
        @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
        @ConfigEntry.Gui.Tooltip
        public int brightStrength = 25;

        @ConfigEntry.Gui.Tooltip

        @ConfigEntry.ColorPicker
        public int darkColor = 0x7A82FF;

        @ConfigEntry.BoundedDiscrete(min = 0, max = 100)
        @ConfigEntry.Gui.Tooltip
        public int darkStrength = 50;

    }

}
