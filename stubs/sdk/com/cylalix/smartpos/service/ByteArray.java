// Stand-in for the POS service app's parcel of byte arrays (the stored AID/CAPK entries).
package com.cylalix.smartpos.service;

import java.util.ArrayList;
import java.util.List;

public class ByteArray {
    private final List<byte[]> byteArray = new ArrayList<>();

    public List<byte[]> getByteArray() {
        return byteArray;
    }
}
