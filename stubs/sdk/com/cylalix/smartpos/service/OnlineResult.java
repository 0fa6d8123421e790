// Stand-in for the POS service app's OnlineResult parcel, which its listener callbacks return; it
// carries the raw bytes it was given.
package com.cylalix.smartpos.service;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlineResult implements Parcelable {
    private final byte[] data;

    public OnlineResult(byte[] data) {
        this.data = data;
    }

    public static final Parcelable.Creator<OnlineResult> CREATOR = new Parcelable.Creator<OnlineResult>() {
        @Override
        public OnlineResult createFromParcel(Parcel in) {
            return new OnlineResult(in.createByteArray());
        }

        @Override
        public OnlineResult[] newArray(int size) {
            return new OnlineResult[size];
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
