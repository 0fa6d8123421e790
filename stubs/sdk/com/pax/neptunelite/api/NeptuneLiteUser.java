// Stand-in for the PAX terminal SDK's entry point (com.pax.neptunelite.api), which no registry serves.
package com.pax.neptunelite.api;

import android.content.Context;

import com.pax.dal.DalStandIn;
import com.pax.dal.IDAL;

/** Hands out the terminal's device access object, one per process. */
public class NeptuneLiteUser {
    private static final NeptuneLiteUser instance = new NeptuneLiteUser();
    private IDAL dal;

    public static NeptuneLiteUser getInstance() {
        return instance;
    }

    public synchronized IDAL getDal(Context context) throws Exception {
        if (dal == null)
            dal = new DalStandIn();
        return dal;
    }
}
