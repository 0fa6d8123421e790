/*
 * Publishes the bound Silence binder onto the given Sys and counts down its bindLatch on both
 * connect and disconnect, so a thread waiting on the latch resumes either way.
 */
package com.fentavel.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fentavel.customized.Silence;

class SysServiceConnection implements ServiceConnection {
    final Sys sys;

    SysServiceConnection(Sys sys) {
        this.sys = sys;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        sys.silence = Silence.Stub.asInterface(service);
        sys.silenceBound = true;
        sys.bindLatch.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        sys.silence = null;
        sys.silenceBound = false;
        sys.bindLatch.countDown();
    }
}
