// Stand-in for the secure PIN-pad app's key description, handed to its custom keyboard activity
// in an Intent: a key's text and its place on the screen.
package com.cylalix.tysecuritypin.customkeyboard.model;

import android.os.Parcel;
import android.os.Parcelable;

public class KeyInfo implements Parcelable {
    private final String text;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public KeyInfo(String text, int left, int top, int right, int bottom) {
        this.text = text;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static final Parcelable.Creator<KeyInfo> CREATOR = new Parcelable.Creator<KeyInfo>() {
        @Override
        public KeyInfo createFromParcel(Parcel in) {
            return new KeyInfo(in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public KeyInfo[] newArray(int size) {
            return new KeyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(right);
        dest.writeInt(bottom);
    }
}
