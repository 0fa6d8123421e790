/*
 * Holds a command's header, optional data and Le, and serializes them again on each toByteArray
 * call. The three public constructors all feed the private one, with null data and an Le of -1
 * marking that part as absent.
 */
package com.cylalix.smartpos.tysmartposapi.ccid.model;

import java.io.ByteArrayOutputStream;

/**
 * An ISO 7816-4 command: CLA INS P1 P2, then Lc and data when there is data (Lc in three bytes
 * above 255), or Le when one is given.
 */
public class CommandApdu {

    private final byte cls;
    private final byte ins;
    private final byte p1;
    private final byte p2;
    private final byte[] data;
    /**
     * Any value from 0 upward is written as a single byte, so only its low eight bits are kept.
     */
    private final int le;

    public CommandApdu(byte cls, byte ins, byte p1, byte p2) {
        this(cls, ins, p1, p2, null, -1);
    }

    public CommandApdu(byte cls, byte ins, byte p1, byte p2, int le) {
        this(cls, ins, p1, p2, null, le);
    }

    public CommandApdu(byte cls, byte ins, byte p1, byte p2, byte[] data) {
        this(cls, ins, p1, p2, data, -1);
    }

    private CommandApdu(byte cls, byte ins, byte p1, byte p2, byte[] data, int le) {
        this.cls = cls;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
        this.data = data;
        this.le = le;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(cls);
        out.write(ins);
        out.write(p1);
        out.write(p2);
        // Null or empty data writes no Lc at all, so a command with neither data nor Le is just
        // the four header bytes.
        if (data != null && data.length > 0) {
            // For example, 300 data bytes give Lc 00 01 2C, because write keeps only the low byte
            // of each int it is given.
            if (data.length > 255) {
                out.write(0);
                out.write(data.length >> 8);
            }
            out.write(data.length);
            out.write(data, 0, data.length);
        }
        if (le >= 0) {
            out.write(le);
        }
        return out.toByteArray();
    }
}
