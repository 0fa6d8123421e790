package com.fentavel.sdk.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scaling for the printer buffer and an 8-bit grey BMP writer for fingerprint images.
 */
public class BitmapUtils {
    /** Width of the fingerprint sensor image (256 x 360, see FingerprintManager.convert2Wsq). */
    private static final int FINGER_IMAGE_WIDTH = 256;

    /**
     * Scales to the given width, keeping the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        // Height is rounded from the aspect ratio and kept at least 1 so createScaledBitmap never
        // gets 0. For example, 400x100 scaled to width 384 gives 96.
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Scales to fit inside maxWidth x maxHeight, keeping the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller of the two ratios decides the scale. For example, 200x100 fitted into
        // 100x100 scales by 0.5 to 100x50.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Writes the raw grey image (one byte a pixel, rows top to bottom) as an 8-bit BMP file.
     */
    public void getBmpWith8(byte[] image, String path) throws IOException {
        int width = FINGER_IMAGE_WIDTH;
        // The row count follows from the length, so trailing bytes that do not fill a whole row
        // are dropped.
        int height = image.length / width;
        // BMP rows are padded to a multiple of 4 bytes. 256 already is one, so there is no padding
        // here.
        int stride = (width + 3) & ~3;
        // 14-byte file header, 40-byte info header and a 256-entry palette of 4 bytes each, so
        // pixel data starts at byte 1078.
        int dataOffset = 14 + 40 + 256 * 4;
        int fileSize = dataOffset + stride * height;
        byte[] bmp = new byte[fileSize];
        bmp[0] = 'B';
        bmp[1] = 'M';
        putInt(bmp, 2, fileSize);
        putInt(bmp, 10, dataOffset);
        putInt(bmp, 14, 40);
        putInt(bmp, 18, width);
        putInt(bmp, 22, height);
        bmp[26] = 1;
        bmp[28] = 8;
        putInt(bmp, 34, stride * height);
        putInt(bmp, 46, 256);
        for (int i = 0; i < 256; i++) {
            int p = 54 + i * 4;
            // Grey palette: entry i has blue, green and red all set to i, so each pixel byte is
            // its own grey level.
            bmp[p] = bmp[p + 1] = bmp[p + 2] = (byte) i;
        }
        // BMP rows run bottom to top
        for (int y = 0; y < height; y++) {
            System.arraycopy(image, y * width, bmp, dataOffset + (height - 1 - y) * stride, width);
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bmp);
        }
    }

    private static void putInt(byte[] buffer, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
