// Replacement for Cloth Config's AutoConfig (not served): the type of a registered config.
package me.shedaniel.autoconfig;

public interface ConfigData {
}
