package com.cylalix.smartpos.tysmartposapi.modules.printer;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import java.util.Map;

/** The inner printer: direct prints, and a queue of elements printed as one bitmap. */
public interface PrinterDevice {
    boolean initPrinter(PrinterInitListener initListener);
    void releasePrinter();
    boolean setPrinterParameters(Bundle bundle);
    int printText(String text);
    int feedPaper(int distance);
    int printBitmap(Bitmap bitmap);
    int printBarcode(int type, String content);
    void printTemplate(Map data, String path, int width, int height, int depth, PrinterListener listener);
    void printCustomTemplate(Map<String, String> data, String customPrintJson, String path, int depth, PrinterListener listener);
    int getPrinterStatus();
    void appendText(String content);
    void appendBitmap(Bitmap map);
    void appendBarcode(int type, String content);
    void appendScript(String script);
    void startPrint(PrinterListener listener);
    void setTypeface(Typeface typeface);
    void setLineSpace(int space);
    void appendPrintElement(PrintElement printElement);
    int startPrintElement();
}
