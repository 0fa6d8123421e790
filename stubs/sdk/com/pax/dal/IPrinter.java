// Stand-in for the PAX terminal SDK's printer interface (com.pax.dal), which no registry serves.
package com.pax.dal;

import android.graphics.Bitmap;

/** The terminal's inner printer: bitmaps are queued and printed on start(). */
public interface IPrinter {
    void init();

    void setGray(int level);

    void setAlignMode(short mode);

    void printBitmap(Bitmap bitmap);

    void start();
}
