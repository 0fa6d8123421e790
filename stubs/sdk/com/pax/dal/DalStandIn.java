// Stand-in for the PAX terminal's own devices (the far end of com.pax.dal): its printer keeps the
// bitmaps it prints instead of putting them on paper.
package com.pax.dal;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class DalStandIn implements IDAL {
    private final Printer printer = new Printer();

    @Override
    public Printer getPrinter() {
        return printer;
    }

    public static class Printer implements IPrinter {
        private final List<Bitmap> queue = new ArrayList<>();
        /** Every bitmap printed so far, in order. */
        public final List<Bitmap> printed = new ArrayList<>();

        @Override
        public synchronized void init() {
            queue.clear();
        }

        /** The print darkness; paper is not there, so it changes nothing. */
        @Override
        public void setGray(int level) {
        }

        /** The alignment of what follows; paper is not there, so it changes nothing. */
        @Override
        public void setAlignMode(short mode) {
        }

        @Override
        public synchronized void printBitmap(Bitmap bitmap) {
            queue.add(bitmap);
        }

        @Override
        public synchronized void start() {
            printed.addAll(queue);
            queue.clear();
        }
    }
}
