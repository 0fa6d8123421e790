// Stand-in for the terminal's printer-manager app (the P20L print service that the SDK binds with
// the action com.cylalix.smartpos.typrintermanager.PRINT_SERVICE). It keeps every bitmap it is
// asked to print, answers the status calls with its status (0 ready, 1 out of paper, as the
// driver reports). The other calls of the interface do nothing.
package com.cylalix.smartpos.typrintermanager;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;

import com.cylalix.smartpos.typrintermanager.aidl.IPrinter;
import com.cylalix.smartpos.typrintermanager.aidl.PrinterListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrinterManagerService extends Service {

    public static final String ACTION = "com.cylalix.smartpos.typrintermanager.PRINT_SERVICE";

    public final List<Bitmap> printed = new ArrayList<>();
    public int status;

    private final IPrinter.Stub binder = new IPrinter.Stub() {
        @Override
        public int printBitmap(Bitmap bitmap) {
            if (status != 0) {
                return status;
            }
            // Nothing is rendered or fed out here: the bitmap is only kept in printed for the host
            // to read, and it is kept only while status is 0, otherwise that status is returned
            // and the bitmap is dropped.
            printed.add(bitmap);
            return 0;
        }

        @Override
        public int getPrinterDeviceStatus() {
            return status;
        }

        @Override
        public boolean getPrinterWorkingStatus() {
            return status == 0;
        }

        @Override
        public void feedPaper(int value) {
        }

        @Override
        public void startPrint() {
        }

        @Override
        public int initPrinter() {
            return 0;
        }

        @Override
        public void openPrinterDevice(int ptype) {
        }

        @Override
        public void printBytes(byte[] data) {
        }

        @Override
        public int sendESCCommand(byte[] data) {
            return -1;
        }

        @Override
        public void setParameters(Bundle parameters) {
        }

        @Override
        public Bundle getDefaultParameters() {
            return new Bundle();
        }

        @Override
        public void printTemplate(Map data, String ttype, int llen, int fsize, int blackdegree) {
        }

        @Override
        public List<String> printTaskList() {
            return new ArrayList<>();
        }

        @Override
        public void printText(String text) {
        }

        @Override
        public void printBarcode(int type, String content) {
        }

        @Override
        public void cutPaper() {
        }

        @Override
        public void setPrinterListener(PrinterListener printerListener) {
        }

        @Override
        public void setFontSizeAndBold(int fsize, boolean boldness) {
        }

        @Override
        public void printString(int codetype, String str) {
        }

        @Override
        public void printCustomTemplate(Map data, String ttype, String contentstr, int blackdegree) {
        }

        @Override
        public boolean saveCustomTemplate(String ttype, String tcontent) {
            return false;
        }

        @Override
        public boolean printTextSync(int mode, int fsize, String text) {
            return false;
        }

        @Override
        public boolean printBarcodeSync(int type, String content) {
            return false;
        }

        @Override
        public int getPrintLineSpace(String contentstr, int fsize) {
            return 0;
        }

        @Override
        public int tphLoadFont(int fontSize) {
            return 0;
        }

        @Override
        public void stopPrint() {
        }

        @Override
        public int tphSetYSpace(int value) {
            return 0;
        }

        @Override
        public int tphOverrideFont(int printSize, int overrideSize) {
            return 0;
        }

        @Override
        public void setLineSpace(int lineSpace) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
