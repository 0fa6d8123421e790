/*
 * Drives an external contact IC card reader through a shared SmartPosJni bridge, as a singleton.
 * searchCard gets the ICCard singleton, turns on its card type so status queries reach the reader,
 * and starts an IcCardSearchTask thread that polls the slot. cancelSearchCard clears the flags
 * shared with that task. updateFirmware runs a fixed native sequence: jump to boot, handshake,
 * load type, load size, send data in 1024-byte chunks, then check. Each failed step stops the run
 * and is reported to the listener with the step's name.
 */
package com.fentavel.sdk.exteranl;

import android.util.Log;

import com.fentavel.base.SmartPosJni;
import com.fentavel.sdk.ConnectTypeEnum;
import com.fentavel.sdk.Sys;
import com.fentavel.sdk.listener.OnSearchCardListener;
import com.fentavel.sdk.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 外接IC卡读头管理器
 */
public class ExternalCardManager {
    private static ExternalCardManager instance;
    /**
     * Overwritten on every getInstance call, so the most recent bridge passed in is used by all
     * callers, including the ICCard obtained through getICCCard.
     */
    private static SmartPosJni jni;

    private ExternalCardManager() {
    }

    public static ExternalCardManager getInstance(SmartPosJni smartPosJni) {
        ExternalCardManager.jni = smartPosJni;
        if (instance == null) {
            synchronized (ExternalCardManager.class) {
                if (instance == null) {
                    instance = new ExternalCardManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clearing searching ends a running task's loop at its next check. Clearing searchEnabled
     * makes a searchCard that is still waiting return without starting a thread.
     */
    public void cancelSearchCard() {
        searching = false;
        searchEnabled = false;
        LogUtils.debug("关闭循环");
    }

    /**
     * Only searchCard assigns this field, so closeICCard and the search task need searchCard to
     * have run first.
     */
    ICCard iccCard;

    /**
     * The return code of the power-down is discarded.
     */
    public void closeICCard(byte slot) {
        iccCard.icCardPowerDown(slot);
    }

    /**
     * Get the IC card instance
     */
    public ICCard getICCCard() {
        return ICCard.getInstance(jni);
    }


    /**
     * Read by the task's loop and set true by the task when it starts.
     */
    volatile boolean searching = true;
    /**
     * Cleared by the task when its search stops; searchCard waits while it is true.
     */
    volatile boolean searchPending = false;
    private volatile boolean searchEnabled = true;

    /**
     * flag becomes the task's slot. timeout is compared against elapsed currentTimeMillis, so it
     * is in milliseconds, and 0 means no limit.
     */
    public void searchCard(final byte flag,final int timeout, final OnSearchCardListener listener) {
        final Long startTime = System.currentTimeMillis();
        iccCard = getICCCard();
        // Without this, getIcCardStatus returns -1203 without querying the reader.
        iccCard.setCardType(true);
        searchEnabled = true;
        while (searchPending && searchPending) {//lock下

        }
        // A cancelSearchCard issued during the wait above stops this search before its thread
        // starts.
        if (!searchEnabled)
            return;
        // startTime was taken before the wait, so time spent waiting counts against the timeout.
        new Thread(new IcCardSearchTask(this, timeout, startTime, listener, flag)).start();


    }

    /**
     * 升级ic卡读头固件
     *
     * @param firmware           固件文件
     * @param onUpdateFirmListen 回调
     */
    public void updateFirmware(File firmware, Sys.UpdateListener onUpdateFirmListen) {
        try {
            updateFirmware(new FileInputStream(firmware), onUpdateFirmListen);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            onUpdateFirmListen.onError(-1, "File does not exist");
        }
    }

    /**
     * 升级ic卡读头固件
     *
     * @param firmwareInputStream 固件文件流
     * @param onUpdateFirmListen 回调
     */
    public void updateFirmware(InputStream firmwareInputStream, Sys.UpdateListener onUpdateFirmListen) {
        int ret;
        ret = jni.sdkJumpBootT();
        if (ret != 0) {
            onUpdateFirmListen.onError(ret, "JumpBoot");
            return;
        }

        // Over Bluetooth the 200 ms pause before the handshake is skipped.
        if (Sys.getConnectType() != ConnectTypeEnum.BLUETOOTH) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        ret = jni.DeviceShakeHandT();
        if (ret != 0) {
            onUpdateFirmListen.onError(ret, "ShakeHand");
            return;
        }

        ret = jni.sdkLoadTypeT();
        if (ret != 0) {
            onUpdateFirmListen.onError(ret, "LoadType");
            return;
        }


        try {

            // available() is taken as the whole firmware size, and 0 is reported as a missing
            // file.
            int size = firmwareInputStream.available();
            LogUtils.d("Update firmware", "File size:  " + size);
            if (size == 0) {
                Log.e("Update firmware", "This file does not exist");
                onUpdateFirmListen.onError(-1, "File does not exist");
                return;
            }
            ret = jni.sdkLoadSizeT(size);
            if (ret != 0) {
                onUpdateFirmListen.onError(ret, "LoadSize");
                return;
            }

            byte[] buffer = new byte[1024];
            int len;
            int sendSize = 0;
            // A 2500-byte file goes out as 1024, 1024 and 452 bytes, reporting progress 1024/2500,
            // 2048/2500 and 2500/2500.
            while ((len = firmwareInputStream.read(buffer)) != -1) {
                ret = jni.sdkLoadDataT(len, buffer);
                LogUtils.d("Update firmware", "send len:  " + len);
                if (ret != 0) {
                    onUpdateFirmListen.onError(ret, "LodaData");
                    return;
                }
                sendSize += len;
                onUpdateFirmListen.onProgressChange(sendSize, size);
            }


        } catch (IOException e) {
            onUpdateFirmListen.onError(-1, e.getMessage());
            e.printStackTrace();
            return;
        } finally {
            // Runs on every path through the try, including its early returns, so the stream is
            // always closed here.
            if (firmwareInputStream != null) {
                try {
                    firmwareInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        // Not reached after an IOException, because the catch block returns.
        ret = jni.sdkCheckDataT();
        // onSuccess is reached only if every step returned 0.
        if (ret != 0) {
            onUpdateFirmListen.onError(ret, "CheckData");
            return;
        }

        onUpdateFirmListen.onSuccess();
    }
}
