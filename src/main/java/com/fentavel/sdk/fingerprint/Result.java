package com.fentavel.sdk.fingerprint;

import java.util.List;

/**
 * Outcome of a fingerprint command: the error code (0 = success), two command arguments (ids,
 * counts, scores) and the data the reader sent back.
 */
public class Result {
    public int error;
    public int arg1;
    public int arg2;
    public byte[] data;
    public List<Integer> list;

    public Result(int error) {
        this(error, -1, -1, null);
    }

    public Result(int error, byte[] data) {
        this(error, -1, -1, data);
    }

    public Result(int error, List<Integer> list) {
        this(error, -1, -1, null);
        this.list = list;
    }

    public Result(int error, int arg1, int arg2, byte[] data) {
        this.error = error;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.data = data;
    }
}
