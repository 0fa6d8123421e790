// Stand-in for the printer-manager app's receipt parcel (P30/S30 print service): the bitmaps to
// print with their offsets, and the paper to feed after them.
package com.cylalix.smartpos.printerreceipt;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ReceiptObject implements Parcelable {
    final List<Bitmap> bitmaps = new ArrayList<>();
    final List<Integer> offsets = new ArrayList<>();
    int feedPaperMm;

    public static final Parcelable.Creator<ReceiptObject> CREATOR = new Parcelable.Creator<ReceiptObject>() {
        @Override
        public ReceiptObject createFromParcel(Parcel in) {
            ReceiptObject receipt = new ReceiptObject();
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                receipt.offsets.add(in.readInt());
                receipt.bitmaps.add(in.readParcelable(Bitmap.class.getClassLoader(), Bitmap.class));
            }
            receipt.feedPaperMm = in.readInt();
            return receipt;
        }

        @Override
        public ReceiptObject[] newArray(int size) {
            return new ReceiptObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bitmaps.size());
        for (int i = 0; i < bitmaps.size(); i++) {
            dest.writeInt(offsets.get(i));
            dest.writeParcelable(bitmaps.get(i), flags);
        }
        dest.writeInt(feedPaperMm);
    }
}
