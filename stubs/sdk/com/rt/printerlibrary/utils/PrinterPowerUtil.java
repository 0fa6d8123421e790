// Stand-in for part of the iMachine terminal printer SDK (com.rt.printerlibrary), which no registry serves.
package com.rt.printerlibrary.utils;

import android.content.Context;

/** Switches the inner printer's power. The power line is the terminal's hardware, which is not here. */
public class PrinterPowerUtil {
    public PrinterPowerUtil(Context context) {
    }

    public void setPrinterPower(boolean on) {
    }
}
