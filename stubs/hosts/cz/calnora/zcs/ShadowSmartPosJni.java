// Stands in for the ZCS terminal behind the SDK's JNI bridge (the native library SmartPosJni
// loads): answers the natives the printer path calls like a 58 mm printer (384-dot head) and keeps
// what the SDK sends: the packed 1-bit raster chunks of sdkPrnBitmap.
package cz.calnora.zcs;

import com.fentavel.base.SmartPosJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric shadow of SmartPosJni, registered in robolectric.properties (with com.fentavel
 * instrumented, so the SDK's own Java code runs unchanged).
 */
@Implements(SmartPosJni.class)
public class ShadowSmartPosJni {
    public static final int HEAD_DOTS = 384;

    /** What sdkPrnStatus answers (0 = ready). */
    public static int status;
    /** What sdkPrnBitmap answers for each chunk. */
    public static int bitmapResult;
    public static final List<byte[]> bitmapChunks = new ArrayList<>();

    public static void reset() {
        status = 0;
        bitmapResult = 0;
        bitmapChunks.clear();
    }

    /** The raster of all chunks received, HEAD_DOTS / 8 bytes a row. */
    public static byte[] raster() {
        ByteArrayOutputStream raster = new ByteArrayOutputStream();
        for (byte[] chunk : bitmapChunks) {
            raster.write(chunk, 0, chunk.length);
        }
        return raster.toByteArray();
    }

    /** No native library to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int sdkGetDeviceplatformTag() {
        return 0;
    }

    @Implementation
    protected int sdkSysInit() {
        return 0;
    }

    /** info[0] low nibble 0: a 58 mm head. */
    @Implementation
    protected int sdkPrnGetInfo(byte[] info) {
        info[0] = 0;
        return 0;
    }

    @Implementation
    protected int sdkPrnStatus() {
        return status;
    }

    @Implementation
    protected int sdkPrnBitmap(byte[] data, int length) {
        bitmapChunks.add(Arrays.copyOf(data, length));
        return bitmapResult;
    }
}
