package com.cylalix.smartpos.tysmartposapi.modules.printer;

/** Told whether the printer service was bound (true) or lost (false). */
public interface PrinterInitListener {
    void onPrinterInit(boolean initialized);
}
