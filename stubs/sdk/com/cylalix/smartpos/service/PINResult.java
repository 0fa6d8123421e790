// Stand-in for the POS service app's PINResult parcel, which its listener callbacks return; it
// carries the raw bytes it was given.
package com.cylalix.smartpos.service;

import android.os.Parcel;
import android.os.Parcelable;

public class PINResult implements Parcelable {
    private final byte[] data;

    public PINResult(byte[] data) {
        this.data = data;
    }

    public static final Parcelable.Creator<PINResult> CREATOR = new Parcelable.Creator<PINResult>() {
        @Override
        public PINResult createFromParcel(Parcel in) {
            return new PINResult(in.createByteArray());
        }

        @Override
        public PINResult[] newArray(int size) {
            return new PINResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }
}
