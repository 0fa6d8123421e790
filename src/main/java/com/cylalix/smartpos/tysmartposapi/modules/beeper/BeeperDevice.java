/*
 * Overloads of beep take optional loop, rate, voice and resource settings.
 */
package com.cylalix.smartpos.tysmartposapi.modules.beeper;

/** The terminal's beeper. */
public interface BeeperDevice {
    void beep();

    void beep(int loop, float rate, float voice);

    void beep(int resId, int loop, float rate, float voice);

    void releaseBeeper();
}
