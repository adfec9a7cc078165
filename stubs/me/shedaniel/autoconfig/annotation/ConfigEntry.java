// Replacement for Cloth Config's AutoConfig (not served): the marks that a config screen reads.
package me.shedaniel.autoconfig.annotation;

public interface ConfigEntry {
    @interface ColorPicker {}

    @interface BoundedDiscrete {
        long min();

        long max();
    }

    interface Gui {
        @interface Tooltip {}

        @interface CollapsibleObject {}
    }
}
