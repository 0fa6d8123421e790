package com.cylalix.smartpos.tysmartposapi.modules.printer;

/** Progress of a print started with startPrint or a template, tagged as the caller asked. */
public interface PrinterListener {
    void onPrinterStart(String tag);

    void onPrinterEnd(String tag);

    void onPrinterOutOfPaper();

    void onPrinterError(int code, String message);
}
