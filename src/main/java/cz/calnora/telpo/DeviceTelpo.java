/*
 * Prints lists of bitmaps, QR payloads and marked-up text on a USB thermal printer, or sends raw
 * ESC/POS bytes to it. Each print call creates a new printer object, applies fixed settings, walks
 * the list and finishes with printString and stop. Text strings go through printSpecial, which
 * splits them at brace codes into runs; printFormatted then adds each run with its own size and
 * alignment. Strings starting with "QR: " are first turned into a bitmap by CreateCode.
 */
package cz.calnora.telpo;

import android.content.Context;
import android.graphics.Bitmap;

import com.common.apiutil.printer.UsbThermalPrinter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;
import java.util.List;

public class DeviceTelpo {

    private static DeviceTelpo instance;

    private DeviceTelpo() {
    }

    public static DeviceTelpo getInstance() {
        if (instance == null) {
            instance = new DeviceTelpo();
        }
        return instance;
    }

    private void print(Context context, List<Object> value) {

        try {
            // stop at the end is reached only if nothing before it throws.
            UsbThermalPrinter printer = new UsbThermalPrinter(context);
            printer.reset();
            printer.setMonoSpace(true);
            printer.setLineSpace(0);
            printer.setTextSize(22);
            printer.setLeftIndent(10);
            printer.setGray(7);

            for (Object printObject : value) {
                if (printObject instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) printObject;
                    printer.setAlgin(1);
                    printer.printLogo(bitmap, true);
                } else {
                    String s = (String) printObject;
                    if (s.startsWith("QR: ")) {
                        // The four-character prefix is removed and newlines are dropped, so "QR:
                        // abc\n" encodes "abc" into a 288 by 288 image, printed with alignment 1
                        // (centred).
                        String qr = s.substring(4).replace("\n", "");
                        Bitmap bitmap = CreateCode(qr, BarcodeFormat.QR_CODE, 288, 288);
                        printer.setAlgin(1);
                        printer.printLogo(bitmap, true);

                    } else {
                        printer.setAlgin(0);
                        printSpecial(printer, s);
                    }
                }
            }

            // Text runs added by printFormatted are printed by this single call after the loop,
            // not per item.
            printer.printString();
            printer.stop();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits s at codes of the form {x}, where x is w, h, l, s or c, and prints the text between
     * codes with the flags in effect. For "{w}AB{s}C", AB is printed wide and C normal. Size codes
     * set both flags, but {c} only turns centring on; nothing in the string turns it off again.
     */
    private void printSpecial(UsbThermalPrinter printer, String s) {
        StringBuilder buffer = new StringBuilder(256);

        boolean wide = false;
        boolean tall = false;
        boolean center = false;

        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);

            if (ch != '{') {
                buffer.append(ch);
            } else {

                if (buffer.length() > 0) {
                    String line = buffer.toString();
                    printFormatted(printer, line, wide, tall, center);
                    buffer.setLength(0);
                }

                // A '{' as the last character makes this read past the end and throw. The
                // exception reaches print's catch and aborts the job.
                char type = s.charAt(i + 1);
                switch (type) {

                    case 'w': // wide
                        wide = true;
                        tall = false;
                        break;

                    case 'h': // tall
                        wide = false;
                        tall = true;
                        break;

                    case 'l': // large
                        wide = true;
                        tall = true;
                        break;

                    case 's': // small
                        wide = false;
                        tall = false;
                        break;

                    case 'c': // center
                        center = true;
                        break;
                }

                // Skips the code letter and the character after it, which in "{w}" is the closing
                // brace. An unknown letter is still consumed but changes no flag.
                i += 2;
            }
        }

        // The remaining text is always flushed, even when empty, so a string ending in a code
        // still passes an empty run.
        printFormatted(printer, buffer.toString(), wide, tall, center);
    }

    private void printFormatted(UsbThermalPrinter printer, String s, boolean wide, boolean tall, boolean center) {
        // Only one trailing newline is removed, so "A\n\n" keeps one blank line.
        if (s.endsWith("\n")) {
            s = s.substring(0, s.length() - 1);
        }

        int multW = wide ? 2 : 1;
        int multH = tall ? 2 : 1;

        try {
            printer.enlargeFontSize(multW, multH);
            printer.setAlgin(center ? 1 : 0);
            printer.addString(s);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes str with a UTF-8 hint into a black-and-white ARGB bitmap, sized from the returned
     * matrix. It is public, and it throws WriterException when encoding fails.
     */
    public  Bitmap CreateCode(String str, BarcodeFormat type, int bmpWidth, int bmpHeight)
            throws WriterException {

        Hashtable<EncodeHintType, String> hst = new Hashtable<>();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");

        BitMatrix matrix = new MultiFormatWriter().encode(str, type, bmpWidth, bmpHeight, hst);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        // Pixels are filled row by row: in a 288-wide matrix, module (3, 2) lands at index 2*288+3
        // = 579. Set modules become opaque black, and clear ones opaque white.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = 0xff000000;
                }else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }


    public void printObjects(Context context, int size, List<Object> objects) {
        print(context, objects);
    }

    public void printData(Context context, byte[] data) {
        try {
            UsbThermalPrinter printer = new UsbThermalPrinter(context);
            printer.reset();
            // Raw bytes bypass all the formatting above. The printer is reset first and stopped
            // afterwards.
            printer.EscPosCommandExe(data);
            printer.stop();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Context context) {
    }

}
