package cz.calnora.zcs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;

import com.fentavel.sdk.DriverManager;
import com.fentavel.sdk.Printer;
import com.fentavel.sdk.SdkResult;
import com.fentavel.sdk.print.PrnStrFormat;
import com.fentavel.sdk.print.PrnTextFont;

import java.util.List;

/**
 * Singleton that drives the inner printer of the ZCS Z108/A81 terminals (hardware 15). Everything
 * of a job is laid out into the SDK's print buffer and then printed in one go.
 */
public class DeviceZ108 {

    /**
     * Passed as both width and height, so every QR code is square.
     */
    private static final int QR_SIZE = 288;

    /**
     * Created on first use by getInstance; later calls return the same object, and with it the
     * printer and width found by open.
     */
    private static DeviceZ108 instance;
    private Printer printer;
    private int printerWidth;

    private DeviceZ108() {
    }

    public static DeviceZ108 getInstance() {
        if (instance == null) {
            instance = new DeviceZ108();
        }
        return instance;
    }

    /**
     * The SDK is initialised and the printer obtained once; a failed initialisation is retried by
     * the next job.
     */
    private boolean open() {
        // A null printer means initialisation has not yet succeeded, so sdkInit is called again on
        // the next job.
        if (printer == null) {
            DriverManager driverManager = DriverManager.getInstance();
            int ret = driverManager.getBaseSysDevice().sdkInit();
            if (ret != SdkResult.SDK_OK) {
                System.out.println("Z108 SDK init failed: " + ret);
                return false;
            }
            printer = driverManager.getPrinter();
            // textSizeFor fills this width, so it must be set before the first text size is
            // computed.
            printerWidth = printer.is80MMPrinter() ? 576 : 384;
        }
        return true;
    }

    private void print(int lineLength, List<Object> value) {

        try {
            if (!open()) {
                return;
            }
            // Paper out, overheating or a fault: nothing is sent.
            int status = printer.getPrinterStatus();
            if (status != SdkResult.SDK_OK) {
                System.out.println("Z108 printer status: " + status);
                return;
            }

            // Computed once per job, so every text line of the job uses the same base size.
            float textSize = textSizeFor(lineLength);

            for (Object printObject : value) {
                if (printObject instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) printObject;
                    printer.setPrintAppendBitmap(bitmap, Layout.Alignment.ALIGN_CENTER);
                } else {
                    // Anything that is neither a Bitmap nor a String throws here. The catch below
                    // then ends the job before setPrintStart, and nothing is printed.
                    String s = (String) printObject;
                    // Strings starting with "QR: " become a centred QR code; newlines in the
                    // payload are dropped first.
                    if (s.startsWith("QR: ")) {
                        // Index 4 is just past the "QR: " prefix.
                        String qr = s.substring(4).replace("\n", "");
                        printer.setPrintAppendQRCode(qr, QR_SIZE, QR_SIZE,
                                Layout.Alignment.ALIGN_CENTER);
                    } else {
                        printSpecial(s, textSize);
                    }
                }
            }

            // Only this call sends the buffered lines to the printer.
            int result = printer.setPrintStart();
            if (result != SdkResult.SDK_OK) {
                System.out.println("Z108 print failed: " + result);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The monospace size at which lineLength characters fill the printer head's width.
     */
    private float textSizeFor(int lineLength) {
        Paint paint = new Paint();
        paint.setTypeface(Typeface.MONOSPACE);
        // Measured at size 100 and divided by 100, this gives the width of one character per unit
        // of text size.
        paint.setTextSize(100);
        float charWidth = paint.measureText("0") / 100;
        // Example: printerWidth 384, lineLength 32, a character 0.6 of the size wide gives 384 /
        // 19.2 = 20. Rounding down keeps the line within the head. lineLength must be above zero.
        return (float) Math.floor(printerWidth / (lineLength * charWidth));
    }

    /**
     * Splits text at markers of the form "{x" plus one more character; text before each marker
     * prints with the format in force until then.
     */
    private void printSpecial(String s, float textSize) {
        StringBuilder buffer = new StringBuilder(256);

        // Each string starts small and left-aligned. Centering, once set, lasts to the end of the
        // string.
        boolean wide = false;
        boolean tall = false;
        boolean center = false;

        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);

            if (ch != '{') {
                buffer.append(ch);
            } else {

                // Text gathered before a marker prints in the format that was in force up to that
                // marker.
                if (buffer.length() > 0) {
                    String line = buffer.toString();
                    printFormatted(line, textSize, wide, tall, center);
                    buffer.setLength(0);
                }

                // Same marker grammar as the other printers: a '{' at the end of the string
                // throws, and each marker takes three characters.
                char type = s.charAt(i + 1);
                // An unknown marker letter leaves the format unchanged, but the marker is still
                // skipped.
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

                // Together with the loop's i++, this skips all three marker characters. A '{' that
                // is second to last ends the loop.
                i += 2;
            }
        }

        // This also runs when nothing is left, for example when the string ends with a marker. An
        // empty string is then appended.
        printFormatted(buffer.toString(), textSize, wide, tall, center);
    }

    private void printFormatted(String s, float textSize, boolean wide, boolean tall, boolean center) {
        // One trailing newline is removed because each appended block already ends its own line.
        if (s.endsWith("\n")) {
            // Only one newline is removed, so "a\n\n" still leaves a blank line.
            s = s.substring(0, s.length() - 1);
        }

        // Tall doubles the size and halves the width back; wide only doubles the width.
        PrnStrFormat format = new PrnStrFormat();
        format.setFont(PrnTextFont.MONOSPACE);
        format.setTextSize(tall ? textSize * 2 : textSize);
        // Large doubles the size at scale 1, so the text is twice as wide and twice as tall. Tall
        // doubles the size at scale 0.5, so the width stays normal.
        format.setTextScaleX(wide == tall ? 1 : (wide ? 2 : 0.5f));
        format.setAli(center ? Layout.Alignment.ALIGN_CENTER
                : Layout.Alignment.ALIGN_NORMAL);
        printer.setPrintAppendString(s, format);
    }

    /**
     * size is the line length in characters that the text is scaled to fill.
     */
    public void printObjects(Context context, int size, List<Object> objects) {
        print(size, objects);
    }
}
