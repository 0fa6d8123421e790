// Stand-in for the printer-manager app's receipt builder (P30/S30 print service): collects
// bitmaps and a paper feed into one ReceiptObject.
package com.cylalix.smartpos.printerreceipt;

import android.graphics.Bitmap;

public class ReceiptBuilder {
    private ReceiptObject receipt = new ReceiptObject();

    public ReceiptBuilder setFeedPaperMm(int mm) {
        receipt.feedPaperMm = mm;
        return this;
    }

    public ReceiptBuilder writeToBuf(int offset, Bitmap bitmap) {
        receipt.offsets.add(offset);
        receipt.bitmaps.add(bitmap);
        return this;
    }

    public ReceiptObject build() {
        return receipt;
    }

    public void clearBuilder() {
        receipt = new ReceiptObject();
    }
}
