/*
 * Lazily creates one shared instance with double-checked locking and forwards each beeper call to
 * BeeperHelper. helper() fetches the helper through BeeperHelper.getInstance with the current
 * getContext() from BasePos on every call, instead of keeping it in a field.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.inner.helper.BeeperHelper;
import com.cylalix.smartpos.tysmartposapi.modules.beeper.BeeperDevice;

/**
 * Singleton facade that forwards beeps to BeeperHelper, made on the first beep.
 */
public class BeeperDeviceImpl extends BasePos implements BeeperDevice {
    /**
     * Set only inside getInstance, under the class lock, and only the first time it is seen null.
     */
    private static BeeperDeviceImpl beeperDevice;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private BeeperDeviceImpl() {
    }

    public static BeeperDeviceImpl getInstance() {
        if (beeperDevice == null) {
            synchronized (BeeperDeviceImpl.class) {
                if (beeperDevice == null) {
                    beeperDevice = new BeeperDeviceImpl();
                }
            }
        }
        return beeperDevice;
    }

    private BeeperHelper helper() {
        return BeeperHelper.getInstance(getContext());
    }

    @Override
    public void beep() {
        helper().beep();
    }

    @Override
    public void beep(int loop, float rate, float voice) {
        helper().beep(loop, rate, voice);
    }

    @Override
    public void beep(int resId, int loop, float rate, float voice) {
        helper().beep(resId, loop, rate, voice);
    }

    @Override
    public void releaseBeeper() {
        helper().releaseBeeper();
    }
}
