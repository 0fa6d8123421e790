/*
 * Sets up the connection to the POS service and hands out the device modules. The Context
 * constructor reads the model, initialises a PosServiceSupport with it, wraps that one service in
 * both a DeviceApi and a TerminalApi, registers the DeviceApi as the TerminalApi's service
 * listener, then starts the sub application. All four fields are static, so every instance and
 * subclass shares whatever the latest Context construction stored.
 */
package com.cylalix.smartpos.tysmartposapi.base;

import android.content.Context;

import com.cylalix.smartpos.support.posservice.PosServiceSupport;
import com.cylalix.smartpos.tysmartposapi.impl.BeeperDeviceImpl;
import com.cylalix.smartpos.tysmartposapi.impl.CardReaderDeviceImpl;
import com.cylalix.smartpos.tysmartposapi.impl.EMVDeviceImpl;
import com.cylalix.smartpos.tysmartposapi.impl.LedDeviceImpl;
import com.cylalix.smartpos.tysmartposapi.impl.PinPadDeviceImpl;
import com.cylalix.smartpos.tysmartposapi.impl.PosTerminalImpl;
import com.cylalix.smartpos.tysmartposapi.impl.PrinterDeviceImpl;
import com.cylalix.smartpos.tysmartposapi.impl.ScannerDeviceImpl;
import com.cylalix.smartpos.tysmartposapi.impl.UpgradeDeviceImpl;
import com.cylalix.smartpos.tysmartposapi.inner.api.DeviceApi;
import com.cylalix.smartpos.tysmartposapi.inner.api.TerminalApi;
import com.cylalix.smartpos.tysmartposapi.inner.model.CommandResponseData;
import com.cylalix.smartpos.tysmartposapi.modules.beeper.BeeperDevice;
import com.cylalix.smartpos.tysmartposapi.modules.cardreader.CardReaderDevice;
import com.cylalix.smartpos.tysmartposapi.modules.emv.EMVDevice;
import com.cylalix.smartpos.tysmartposapi.modules.led.LedDevice;
import com.cylalix.smartpos.tysmartposapi.modules.pinpad.PinPadDevice;
import com.cylalix.smartpos.tysmartposapi.modules.pos.PosTerminal;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrinterDevice;
import com.cylalix.smartpos.tysmartposapi.modules.scanner.ScannerDevice;
import com.cylalix.smartpos.tysmartposapi.modules.upgrade.UpgradeDevice;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

public class BasePos {

    /**
     * Shared by all instances; each call of the Context constructor replaces it.
     */
    private static String mModel;

    private static Context mContext;

    private static DeviceApi mDeviceApi;

    private static TerminalApi mTerminalApi;


    protected final String TAG = "BasePos";

    /**
     * Leaves the static fields untouched, so the getters return what an earlier Context
     * construction set, or null if none has run.
     */
    public BasePos() {

    }

    public BasePos(Context context) {
        mModel = GPMethods.getProperty("ro.config.ty_model", "P20L");
        mContext = context;
        // 1.创建PosService对象
        PosServiceSupport posService = new PosServiceSupport();
        // 2.初始化PosService
        posService.initPosService(mContext, mModel);

        // Both APIs wrap the same PosServiceSupport instance, so it must be initialised before
        // either is built.
        mDeviceApi = new DeviceApi(posService);
        mTerminalApi = new TerminalApi(posService);
        // Runs after both APIs exist and before the sub application is started.
        setSeListener();
        startSubApp();
    }

    /**
     * 设置SE服务监听
     * */
    private void setSeListener() {
       if (mTerminalApi != null && mDeviceApi != null) {
            mTerminalApi.setPosServiceListener(mDeviceApi);
        }
    }

    /**
     * 开启子应用
     * */
    private void startSubApp() {
        // Config parameters are fetched only when the response is non-null with status 0x9000
        // (36864). A null response or any other status only logs a failure, and construction still
        // completes.
        CommandResponseData startResult = mDeviceApi.startSubApplication("A000000000");
        if (startResult != null && startResult.getStatusCode() == 0x9000) {
            TYLog.d(TAG, "sub app started success");
            mDeviceApi.getCommonSubAppConfigParam();
        } else {
            TYLog.e(TAG, "sub app started fail");
        }
    }

    /**
     * These protected accessors let subclasses reach the shared static state.
     */
    protected Context getContext() {
        return mContext;
    }

    protected String getModel() {
        return mModel;
    }

    protected DeviceApi getDeviceApi() {
        return mDeviceApi;
    }

    protected TerminalApi getTerminalApi() {
        return mTerminalApi;
    }

    /**
     * Each device getter returns the implementation class's getInstance result and does not read
     * this instance's fields.
     */
    public PosTerminal getPosTerminal() {
        return PosTerminalImpl.getInstance();
    }

    public CardReaderDevice getCardReaderDevice() {
        return CardReaderDeviceImpl.getInstance();
    }

    public EMVDevice getEMVDevice() {
        return EMVDeviceImpl.getInstance();
    }

    public LedDevice getLedDevice() {
        return LedDeviceImpl.getInstance();
    }

    public PinPadDevice getPinPadDevice() {
        return PinPadDeviceImpl.getInstance();
    }

    public PrinterDevice getPrinterDevice() {
        return PrinterDeviceImpl.getInstance();
    }

    public BeeperDevice getBeeperDevice() {
        return BeeperDeviceImpl.getInstance();
    }

    public ScannerDevice getScannerDevice() {
        return ScannerDeviceImpl.getInstance();
    }

    public UpgradeDevice getUpgradeDevice() {
        return UpgradeDeviceImpl.getInstance();
    }
}
