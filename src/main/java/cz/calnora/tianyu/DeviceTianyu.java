/*
 * Prints lists of bitmaps, QR payloads and marked-up text through a smart POS API. Each item is
 * appended as a print element, and printing starts with startPrintElement after the whole list.
 * init must run first, because it obtains the API object that every other method uses; without it,
 * print hits a null reference and the exception is only printed. Text is parsed by printSpecial
 * with the same brace codes as DeviceTelpo, and printFormatted turns it into one element per line.
 */
package cz.calnora.tianyu;

import android.content.Context;
import android.graphics.Bitmap;

import com.cylalix.smartpos.tysmartposapi.ITYSmartPosApi;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrintElement;

import java.util.List;

public class DeviceTianyu {

    private static DeviceTianyu instance;
    private ITYSmartPosApi smartPosApi;

    private DeviceTianyu() {}
    public static DeviceTianyu getInstance() {
        if (instance == null) {
            instance = new DeviceTianyu();
        }
        return instance;
    }

    private void print(List<Object> value) {

        try {
           smartPosApi.setLineSpace(1);

            for (Object printObject : value) {
                if (printObject instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) printObject;
                    smartPosApi.appendPrintElement(new PrintElement(bitmap));
                } else {
                    String s = (String) printObject;
                    if (s.startsWith("QR: ")) {
                        String data = s.substring(4).replace("\n", "");
                        // The payload, stripped of its prefix and newlines, is passed as a
                        // single-argument element, unlike text runs, which also carry alignment
                        // and font size.
                        smartPosApi.appendPrintElement(new PrintElement(data));
                    } else {
                        printSpecial(s);
                    }
                }
            }

            smartPosApi.startPrintElement();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Follows the same {x} rules as DeviceTelpo: a trailing '{' throws, any code letter skips two
     * characters, and {c} stays on to the end of the string. Exceptions raised here propagate to
     * print's catch and skip startPrintElement.
     */
    private void printSpecial(String s) {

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
                    printFormatted(line, wide, tall, center);
                    buffer.setLength(0);
                }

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

                i += 2;
            }
        }
        // The rest is flushed even when empty; an empty run gives one empty-text element, because
        // split returns one empty string.
        printFormatted(buffer.toString(), wide, tall, center);
    }

    private void printFormatted(String s, boolean wide, boolean tall, boolean center) {

        // font size codes of the PrintElement API: 3 normal, 13 tall, 14 wide, 5 large
        int fontSize = 3;
        if (wide == false && tall == false) {
            fontSize = 3;
        }
        else if (wide == false && tall == true) {
            fontSize = 13;
        }
        else if (wide == true && tall == false) {
            fontSize = 14;
        }
        else {
            fontSize = 5;
        }
        // Centred text gets 2 here and other text 1, unlike the 1 and 0 that DeviceTelpo passes to
        // setAlgin.
        int align = center ? 2 : 1;

        // split drops trailing empty strings: "A\n\nB\n" gives A, an empty line and B, one element
        // each.
        String[] lines = s.split("\n");

        for (String line : lines) {
            // For tall-only text, one leading space is removed per line, so " 12" is appended as
            // "12" with code 13.
            if (fontSize == 13 && line.length() > 0 && line.charAt(0) == ' ') {
                line = line.substring(1);
            }

            smartPosApi.appendPrintElement(new PrintElement(line, align, fontSize));
        }
    }

    public void init(Context context) {
        smartPosApi = ITYSmartPosApi.get(context);
        // The lambda only logs the initialisation status. Nothing in this class waits for it or
        // checks it before printing.
        smartPosApi.initPrinter(c -> System.out.println("TIANYU printer is now initialized. initialized=" + c));
    }

    public void printObjects(Context context, int size, List<Object> objects) {
        print(objects);
    }
}
