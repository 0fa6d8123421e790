/*
 * Drives a thermal printer over a serial port through one shared instance. Printing before the
 * connection is up goes through initAndPrint, which powers the printer, opens the serial link and
 * registers an observer. When the observer reports the connected state, it marks the instance
 * ready and sends any bytes passed with that call. Later calls see the ready flag and write
 * straight away.
 */
package cz.calnora.imachine;

import android.content.Context;

import com.rt.printerlibrary.bean.SerialPortConfigBean;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.factory.connect.SerailPortFactory;
import com.rt.printerlibrary.factory.printer.ThermalPrinterFactory;
import com.rt.printerlibrary.observer.PrinterObserver;
import com.rt.printerlibrary.observer.PrinterObserverManager;
import com.rt.printerlibrary.printer.RTPrinter;
import com.rt.printerlibrary.utils.PrinterPowerUtil;

public class DeviceImachine {
    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static DeviceImachine instance = null;
    private RTPrinter rtPrinter  = null;
    /**
     * Set only by the observer callback on state 1; nothing here clears it.
     */
    private boolean isInitialized = false;


    public static DeviceImachine getInstance() {
        if (instance == null) {
            instance = new DeviceImachine();
        }
        return instance;
    }


    public void init(Context context) {
        // Connects with no bytes, so the callback only records the connected interface.
        initAndPrint(context, null);
    }


    /**
     * The observer captures data, so the bytes are written when the connected callback fires, not
     * before this method returns.
     */
    private void initAndPrint(Context context, byte[] data) {
        try {
            PrinterPowerUtil printerPowerUtil = new PrinterPowerUtil(context);
            printerPowerUtil.setPrinterPower(true);

            rtPrinter = new ThermalPrinterFactory().create();

            PrinterObserver printerObserver = new PrinterObserver() {
                @Override
                public void printerObserverCallback(PrinterInterface printerInterface, int state) {
                    // state 1: connection established
                    if(state== 1)
                    {
                        isInitialized = true;
                        // Swaps in the interface the callback reports as connected before any
                        // bytes are written.
                        rtPrinter.setPrinterInterface(printerInterface);
                        if (data != null) {
                            printData(data);
                        }
                    }
                }
            };

            // Registered before connect so the connected callback can reach it.
            PrinterObserverManager.getInstance().add(printerObserver);

            SerialPortConfigBean serialPortConfigBean = new SerialPortConfigBean().getDefaultConfig();
            PrinterInterface serialPortInterface = new SerailPortFactory().create();
            serialPortInterface.setConfigObject(serialPortConfigBean);
            rtPrinter.setPrinterInterface(serialPortInterface);

            rtPrinter.connect(serialPortConfigBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void printData(Context context, byte[] data) {
        if (!isInitialized) {
            // Before the first connection, the bytes go along with the setup and are written from
            // the callback.
            initAndPrint(context, data);
            return;
        }

        printData(data);
    }


    private void printData(byte[] data) {
        // Returns before the bytes reach the printer.
        rtPrinter.writeMsgAsync(data);
    }


    public boolean isReady() {
        return isInitialized;
    }
}
