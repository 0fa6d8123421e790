/*
 * Provides the printer interface through one shared instance that forwards each call to a
 * PrinterHelper. The constructor obtains the helper for the BasePos Context, initialises a
 * PrinterSupport with that Context and the device model and attaches it to the helper, so support
 * is in place before any print call. This class keeps no print state of its own: the direct print
 * calls, the append calls and the start calls all go to the same helper. When no helper exists,
 * int calls return -1, boolean calls false, the status query 2, and void calls do nothing.
 */
package com.cylalix.smartpos.tysmartposapi.impl;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;

import com.cylalix.smartpos.support.printer.PrinterSupport;
import com.cylalix.smartpos.tysmartposapi.base.BasePos;
import com.cylalix.smartpos.tysmartposapi.inner.helper.PrinterHelper;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrintElement;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrinterDevice;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrinterInitListener;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrinterListener;

import java.util.Map;

public class PrinterDeviceImpl extends BasePos implements PrinterDevice {
    private final String TAG = PosTerminalImpl.class.getSimpleName();

    private static PrinterDeviceImpl printerDevice;
    private final PrinterHelper mPrinterHelper;

    public static Map<String, String> printerMap;

    private PrinterDeviceImpl() {
        // The helper must exist before setPrinterSupport is called on it, and the PrinterSupport
        // is initialised with the Context and model before it is handed over.
        mPrinterHelper = PrinterHelper.getInstance(getContext());
        PrinterSupport mSupport = new PrinterSupport();
        mSupport.init(getContext(), getModel());
        mPrinterHelper.setPrinterSupport(mSupport);
    }

    /**
     * Double-checked locking as in PosTerminalImpl; only the first call runs the constructor and
     * its printer-support setup.
     */
    public static PrinterDeviceImpl getInstance() {
        if (printerDevice == null) {
            synchronized (PrinterDeviceImpl.class) {
                if (printerDevice == null) {
                    printerDevice = new PrinterDeviceImpl();
                }
            }
        }
        return printerDevice;
    }

    @Override
    public boolean initPrinter(PrinterInitListener initListener) {
        return mPrinterHelper != null ? mPrinterHelper.initPrinter(initListener) : false;
    }

    @Override
    public void releasePrinter() {
        if (mPrinterHelper != null) {
            mPrinterHelper.releasePrinter();
        }
    }

    @Override
    public boolean setPrinterParameters(Bundle bundle) {
        return mPrinterHelper != null ? mPrinterHelper.setPrintParameters(bundle) : false;
    }

    @Override
    public int printText(String text) {
        // -1 signals that no helper is available; any other value comes straight from the helper.
        return mPrinterHelper != null ? mPrinterHelper.printText(text) : -1;
    }

    @Override
    public int feedPaper(int distance) {
        return mPrinterHelper != null ? mPrinterHelper.feedPaper(distance) : -1;
    }

    @Override
    public int printBitmap(Bitmap bitmap) {
        return mPrinterHelper != null ? mPrinterHelper.printBitmap(bitmap) : -1;
    }

    @Override
    public int printBarcode(int type, String content) {
        return mPrinterHelper != null ? mPrinterHelper.printBarcode(type, content) : -1;
    }

    @Override
    public void printTemplate(Map data, String path, int width, int height, int depth, PrinterListener listener) {
        if (mPrinterHelper != null) {
            mPrinterHelper.printTemplate(data, path, width, height, depth, listener);
        }
    }

    @Override
    public void printCustomTemplate(Map<String, String> data, String customPrintJson, String path,
                                    int depth, PrinterListener listener) {
        if (mPrinterHelper != null) {
            mPrinterHelper.printCustomTemplate(data, customPrintJson, path, depth, listener);
        }
    }

    @Override
    public int getPrinterStatus() {
        // Unlike the print calls, which fall back to -1, the status query falls back to 2.
        return mPrinterHelper != null ? mPrinterHelper.getPrinterStatus() : 2;
    }


    @Override
    public void appendText(String content) {
        // With no helper, appended content is dropped silently rather than reported as an error.
        if (mPrinterHelper != null) {
            mPrinterHelper.appendText(content);
        }
    }

    @Override
    public void appendBitmap(Bitmap map) {
        if (mPrinterHelper != null) {
            mPrinterHelper.appendBitmap(map);
        }
    }

    @Override
    public void appendBarcode(int type, String content) {

        if (mPrinterHelper != null) {
            mPrinterHelper.appendBarcode(type, content);
        }
    }

    @Override
    public void appendScript(String script) {
        if (mPrinterHelper != null) {
            mPrinterHelper.appendScript(script);
        }
    }

    @Override
    public void startPrint(PrinterListener listener) {
        if (mPrinterHelper != null) {
            mPrinterHelper.startPrint(listener);
        }
    }

    @Override
    public void setTypeface(Typeface typeface) {
        if (mPrinterHelper != null) {
            mPrinterHelper.setTypeface(typeface);
        }
    }

    @Override
    public void setLineSpace(int space) {
        if (mPrinterHelper != null) {
            mPrinterHelper.setLineSpace(space);
        }
    }

    @Override
    public void appendPrintElement(PrintElement printElement) {
        if (mPrinterHelper != null) {
            mPrinterHelper.appendPrintElement(printElement);
        }
    }

    @Override
    public int startPrintElement() {
        // Returns -1 when no helper exists, matching the other int-returning print calls.
        return mPrinterHelper != null ? mPrinterHelper.startPrintElement() : -1;
    }
}
