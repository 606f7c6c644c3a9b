/*
 * One step of repeated work run by DelayedTask; returning false ends the repetition.
 */
package com.drararo.wallpaper.widget;

public interface Tickable {

    boolean tick();

}
