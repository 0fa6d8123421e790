/*
 * Chooses one printer implementation from the device model string and forwards each call to it: a
 * model containing "P20L" gets Printer, one containing "P30" or "S30" gets PrinterV30. With no
 * match neither exists, so initPrinter returns false, the status and print calls return -1, and
 * releasePrinter does nothing.
 */
package com.cylalix.smartpos.support.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.cylalix.smartpos.tysmartposapi.modules.printer.PrinterInitListener;

public class PrinterSupport {
    private Printer mPrinter;
    private PrinterV30 mPrinterV30;

    /**
     * Does not clear a field set by an earlier call, so calling it twice with different models
     * leaves both set; every forwarding method then uses Printer first.
     */
    public void init(Context context, String model){
        if (model.contains("P20L")) {
            //打印机初始化
            mPrinter = new Printer(context);
        } else if (model.contains("P30")
                || model.contains("S30")) {
            //打印机初始化
            mPrinterV30 = new PrinterV30(context);

        }
    }


    public boolean initPrinter(PrinterInitListener initListener) {
        if (mPrinter != null) {
            return mPrinter.initPrinter(initListener);
        }
        if (mPrinterV30 != null) {
            return mPrinterV30.initPrinter(initListener);
        }
        return false;
    }

    public void releasePrinter() {
        if (mPrinter != null) {
            mPrinter.releasePrinter();
        }
        if (mPrinterV30 != null) {
            mPrinterV30.releasePrinter();
        }
    }

    public int getPrinterStatus() {
        if (mPrinter != null) {
            return mPrinter.getPrinterStatus();
        }
        if (mPrinterV30 != null) {
            return mPrinterV30.getPrinterStatus();
        }
        return -1;
    }

    public int feedPaper(int dotWidth) {
        if (mPrinter != null) {
            return mPrinter.feedPaper(dotWidth);
        }
        if (mPrinterV30 != null) {
            return mPrinterV30.feedPaper(dotWidth);
        }
        return -1;
    }

    public int printBitmap(Bitmap bitmap) {
        if (mPrinter != null) {
            return mPrinter.printBitmap(bitmap);
        }
        if (mPrinterV30 != null) {
            return mPrinterV30.printBitmap(bitmap);
        }
        return -1;
    }


}
