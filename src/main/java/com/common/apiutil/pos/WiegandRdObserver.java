/*
 * Relays Observable notifications to a WiegandRdlistener, passing the text before the first
 * semicolon of the argument's string.
 */
package com.common.apiutil.pos;

import android.util.Log;

import java.util.Observable;
import java.util.Observer;

public class WiegandRdObserver implements Observer {
    private static final String TAG = "WiegandRdObserver";
    private WiegandRdlistener mWiegandRdlistener = null;

    public WiegandRdObserver(WiegandRdlistener listener) {
        this.mWiegandRdlistener = listener;
    }

    @Override
    public void update(Observable obs, Object arg) {
        final String recvStr = arg.toString();
        Log.e(TAG, "update: " + recvStr);
        // E.g. "12AB;26" gives "12AB"; text without ";" passes whole.
        String data = recvStr.split(";")[0];
        mWiegandRdlistener.onRecv(data);
    }
}
