// Stand-in for the printer SDK's ESC/POS command builder (net.posprinter), which no registry serves.
package net.posprinter;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Builds ESC/POS commands and sends each one at once over the connection. */
public class POSPrinter {
    private static final int QR_MODULE_SIZE = 8;

    private final IDeviceConnection connection;

    public POSPrinter(IDeviceConnection connection) {
        this.connection = connection;
    }

    public POSPrinter sendData(byte[] data) {
        connection.sendData(data);
        return this;
    }

    /** ESC @ */
    public POSPrinter initializePrinter() {
        return sendData(new byte[]{0x1b, 0x40});
    }

    /** ESC t n */
    public POSPrinter selectCodePage(int page) {
        return sendData(new byte[]{0x1b, 0x74, (byte) page});
    }

    /** LF */
    public POSPrinter feedLine() {
        return sendData(new byte[]{0x0a});
    }

    /** GS V 66 n: feed n lines, then a partial cut. */
    public POSPrinter cutHalfAndFeed(int lines) {
        return sendData(new byte[]{0x1d, 0x56, 66, (byte) lines});
    }

    /** ESC a alignment, then the bitmap scaled to width dots as a GS v 0 raster image. */
    public POSPrinter printBitmap(Bitmap bitmap, int alignment, int width) {
        if (width != bitmap.getWidth()) {
            int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        int rowBytes = (bitmap.getWidth() + 7) / 8;
        int height = bitmap.getHeight();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x1b, 0x61, (byte) alignment}, 0, 3);
        out.write(new byte[]{0x1d, 0x76, 0x30, 0, (byte) rowBytes, (byte) (rowBytes >> 8), (byte) height, (byte) (height >> 8)}, 0, 8);
        int[] row = new int[bitmap.getWidth()];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, row.length, 0, y, row.length, 1);
            byte[] bits = new byte[rowBytes];
            for (int x = 0; x < row.length; x++) {
                if (isDark(row[x]))
                    bits[x / 8] |= (byte) (0x80 >> (x % 8));
            }
            out.write(bits, 0, bits.length);
        }
        return sendData(out.toByteArray());
    }

    private static boolean isDark(int color) {
        int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return Color.alpha(color) >= 128 && luminance < 128;
    }

    /** GS ( k: model 2, module size, error level M, store the data, print it. */
    public POSPrinter printQRCode(String data) {
        byte[] content = data.getBytes(StandardCharsets.UTF_8);
        int length = content.length + 3;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{0x1d, 0x28, 0x6b, 4, 0, 0x31, 0x41, 0x32, 0}, 0, 9);
        out.write(new byte[]{0x1d, 0x28, 0x6b, 3, 0, 0x31, 0x43, QR_MODULE_SIZE}, 0, 8);
        out.write(new byte[]{0x1d, 0x28, 0x6b, 3, 0, 0x31, 0x45, 0x31}, 0, 8);
        out.write(new byte[]{0x1d, 0x28, 0x6b, (byte) length, (byte) (length >> 8), 0x31, 0x50, 0x30}, 0, 8);
        out.write(content, 0, content.length);
        out.write(new byte[]{0x1d, 0x28, 0x6b, 3, 0, 0x31, 0x51, 0x30}, 0, 8);
        return sendData(out.toByteArray());
    }
}
