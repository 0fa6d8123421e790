/*
 * Prints lists of bitmaps and text on a terminal's built-in printer, obtained from the device
 * library through one shared instance. printObjects fetches the printer on first use, and print
 * queues each item, drawing text into a 384-pixel-wide monospace bitmap first. The printout starts
 * only after the whole list is queued, and strings starting with "QR: " are skipped.
 */
package cz.calnora.pax;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.pax.dal.IPrinter;
import com.pax.gl.page.IPage;
import com.pax.gl.page.PaxGLPage;
import com.pax.neptunelite.api.NeptuneLiteUser;

import java.util.List;

public class DevicePax {
    private static DevicePax instance = null;
    /**
     * Stays null if fetching fails, so each later printObjects call tries again.
     */
    private IPrinter printer = null;

    private DevicePax() {
    }


    public static DevicePax getInstance() {
        if (instance == null) {
            instance = new DevicePax();
        }

        return instance;
    }


    private Bitmap createBitmapWithText(Context context, String text) {
        PaxGLPage paxGLPage = PaxGLPage.getInstance(context);
        IPage iPage = paxGLPage.createPage();

        Typeface font = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
        iPage.setTypefaceObj(font);

        // Drops one trailing newline so it adds no empty line; a lone "\n" is kept, because the
        // length must exceed 1.
        if (text.endsWith("\n") && text.length() > 1) {
            text = text.substring(0, text.length() - 1);
        }

        iPage.addLine().addUnit(text, 20, IPage.EAlign.LEFT, 1);
        // 384 is the width in pixels of the rendered bitmap.
        return paxGLPage.pageToBitmap(iPage, 384);
    }


    private void print(Context context, List<Object> data) {
        try {
            printer.init();
            printer.setGray(250);

            for (Object item : data) {
                if (item instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap)item;
                    // Bitmaps use align mode 1, and the mode is set back to 0 afterwards so the
                    // following items print with mode 0.
                    printer.setAlignMode((short)1);
                    printer.printBitmap(bitmap);
                    printer.setAlignMode((short)0);
                } else if (((String)item).startsWith("QR: ")) {
                    // QR codes are not printed
                    String qrData = ((String)item).substring(4).replace("\n", "");
                } else {
                    Bitmap bitmap = createBitmapWithText(context, (String)item);
                    printer.printBitmap(bitmap);
                }
            }

            // Items are only queued until this call. An error on any item skips start for the
            // whole list.
            printer.start();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    /**
     * format is not used here.
     */
    public void printObjects(Context context, int format, List<Object> data) {
        // The printer is obtained once and then reused.
        if (printer == null) {
            try {
                printer = NeptuneLiteUser.getInstance().getDal(context).getPrinter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (printer != null) {
            print(context, data);
        }
    }
}
