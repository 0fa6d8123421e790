/*
 * Drives the newer printer service. initPrinter binds to an explicitly named service component,
 * and each job is assembled with a shared ReceiptBuilder, sent as one ReceiptObject through
 * IPrinterInterface.print, and answered with a PrinterResult. The result codes are mapped to the
 * same set Printer uses: 0 success, -2 out of paper, -3 low power, -4 overheated, -6 not bound, -5
 * bad argument and -1 for anything else. The builder is cleared after every job, whether it
 * succeeds or throws.
 */
package com.cylalix.smartpos.support.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;

import com.cylalix.smartpos.printerreceipt.PrinterResult;
import com.cylalix.smartpos.printerreceipt.ReceiptBuilder;
import com.cylalix.smartpos.printerreceipt.ReceiptObject;
import com.cylalix.smartpos.typrintermanager.IPrinterInterface;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrinterInitListener;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

public class PrinterV30 {
    private final Context mContext;
    /**
     * Set when the service connects and cleared on disconnect or release; feedPaper, printBitmap
     * and getPrinterStatus return -6 while it is null.
     */
    private IPrinterInterface mPrinterService;
    private final String TAG = "PrinterV30";
    private PrinterInitListener mInitListener;
    /**
     * Shared by feedPaper and printBitmap; it holds the content of the job being built until
     * clearBuilder runs.
     */
    private ReceiptBuilder mBuilder;
    private final ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            TYLog.e(TAG, "onServiceDisconnected");
            mPrinterService = null;
            if (null != mInitListener) {
                mInitListener.onPrinterInit(false);
            }

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                TYLog.i(TAG, "onServiceConnected");
                mPrinterService = IPrinterInterface.Stub.asInterface(service);
                // Debug output is enabled on the service before the listener is told the printer
                // is ready.
                mPrinterService.enableDebug(true);

                if (null != mInitListener) {
                    mInitListener.onPrinterInit(true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public PrinterV30(Context context) {
        mContext = context;
        mBuilder = new ReceiptBuilder();
    }

    /**
     * Binds by explicit package and class name plus an action. The boolean only reports whether
     * the bind request was accepted, and a repeat call while bound returns true without notifying
     * the listener again.
     */
    public boolean initPrinter(PrinterInitListener initListener) {
        mInitListener = initListener;
        if (null == mPrinterService && null != conn) {
            TYLog.d(TAG, "print service bind");
            Intent intent = new Intent();
            intent.setClassName("com.cylalix.smartpos.typrintermanager",
                    "com.cylalix.smartpos.typrintermanager.PrinterService");
            intent.setAction("com.cylalix.smartpos.typrintermanager.PrinterService.ACTION_BIND");
            return mContext.getApplicationContext().bindService(intent, conn, Context.BIND_AUTO_CREATE);

        } else {
            TYLog.d(TAG, "print service has bound");
            return true;
        }
    }

    public void releasePrinter() {
        if (null != mPrinterService) {
            TYLog.d(TAG, "print service unbind");
            mContext.getApplicationContext().unbindService(conn);
            mPrinterService = null;
        } else {
            TYLog.d(TAG,"print service not bound");
        }
    }


    public int feedPaper(int dotWidth) {
        // The bound check comes before the argument check, so an unbound printer with a negative
        // width reports -6, not -5.
        if (mPrinterService == null) {
            return -6;
        }
        int error = -1;
        if (dotWidth < 0) {
            TYLog.e(TAG, "params error !");
            return -5;
        }
        try {
            // The width is handed to the builder as a paper-feed length through setFeedPaperMm.
            ReceiptObject receiptObject = mBuilder.setFeedPaperMm(dotWidth).build();
            PrinterResult printResult = mPrinterService.print(receiptObject);
            int code = printResult.getError();
            printResult.getMessage();
            // Only four result codes are translated; any other code, or an exception, leaves error
            // at -1.
            if (code == PrinterResult.PRINTER_OK.getError()) {

                error = 0;
            } else if (code == PrinterResult.ERROR_PRINTER_DRIVER_OUT_OF_PAPER.getError()) {

                error = -2;
            } else if (code == PrinterResult.ERROR_PRINTER_DRIVER_PRINT_LOW_POWER.getError()) {

                error = -3;
            } else if (code == PrinterResult.ERROR_PRINTER_DRIVER_PRINT_OVERHEATED.getError()) {

                error = -4;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Clearing in finally empties the shared builder even after an exception, so the next
            // job does not inherit this job's content.
            mBuilder.clearBuilder();
        }

        return error;
    }

    public int printBitmap(Bitmap bitmap) {
        if (mPrinterService == null) {
            return -6;
        }
        if (bitmap == null) {
            TYLog.e(TAG, "params is null !");
            return -5;
        }

        int error = -1;

        try {
            // Builds a one-item receipt holding the bitmap; the result is mapped exactly as in
            // feedPaper.
            ReceiptObject receiptObject = mBuilder.writeToBuf(0, bitmap).build();
            PrinterResult printResult = mPrinterService.print(receiptObject);
            int code = printResult.getError();
            printResult.getMessage();
            if (code == PrinterResult.PRINTER_OK.getError()) {
                error = 0;
            } else if (code == PrinterResult.ERROR_PRINTER_DRIVER_OUT_OF_PAPER.getError()) {
                error = -2;
            } else if (code == PrinterResult.ERROR_PRINTER_DRIVER_PRINT_LOW_POWER.getError()) {
                error = -3;
            } else if (code == PrinterResult.ERROR_PRINTER_DRIVER_PRINT_OVERHEATED.getError()) {
                error = -4;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            mBuilder.clearBuilder();
        }
        return error;

    }


    /**
     * @return 0成功，-2无纸，-3缺电源，-4马达过热，-6服务未绑定，其他失败
     */
    public int getPrinterStatus() {

        if (mPrinterService == null) {
            TYLog.e(TAG,"print service not bound !");
            return -6;
        }
        int error = -1;
        try {
            // Asks the service for its status without printing anything; unmapped codes and
            // exceptions both end in -1.
            PrinterResult printResult = mPrinterService.checkPrinterStatus();
            error = printResult.getError();
            if (error == PrinterResult.PRINTER_OK.getError()) {
                return 0;
            } else if (error == PrinterResult.ERROR_PRINTER_DRIVER_OUT_OF_PAPER.getError()) {
                return -2;
            } else if (error == PrinterResult.ERROR_PRINTER_DRIVER_PRINT_LOW_POWER.getError()) {
                return -3;
            } else if (error == PrinterResult.ERROR_PRINTER_DRIVER_PRINT_OVERHEATED.getError()) {
                return -4;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

}
