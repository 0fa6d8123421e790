/*
 * Turns a PDF receipt into a list of printable objects (strings and bitmaps), checks it against
 * licensed keys, may start a card-payment activity, and prints it on the configured printer. init
 * reads the Bluetooth, USB and built-in printer settings into fields that isReady and print rely
 * on, so it must run first. convertAndPrint drives the flow: convert, checkLicense, the
 * card-payment check through getAmount, addLogoIfExist, then print on a new thread that reports
 * progress through OnInfoListener. The print step moves the QR bitmap and its caption, then sends
 * either a byte stream from EpsonDataCreator or the object list to each selected device.
 */
package cz.calnora.elio.vrpdriver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import cz.calnora.imachine.DeviceImachine;
import cz.calnora.p502a.PrinterP502a;
import cz.calnora.pax.DevicePax;
import cz.calnora.preference.ImagePreference;
import cz.calnora.preference.ListUsbDevicesPreference;
import cz.calnora.sunmi.SunmiPrinter;
import cz.calnora.tc.DeviceTc;
import cz.calnora.telpo.DeviceTelpo;
import cz.calnora.tianyu.DeviceTianyu;
import cz.calnora.zcs.DeviceZ108;

import java.io.InputStream;
import java.util.List;

public class PdfPrinter {
    /**
     * Key matched by the latest checkLicense call, passed to the card-payment activity as the
     * "dkp" extra.
     */
    private String currentDkp;
    private String btAddress;
    private String usbAddress;
    private boolean isIMachine;
    private boolean isTianyu;

    public void init(Context context) {
        btAddress = Configuration.getBtAddress(context);
        usbAddress = Configuration.getUsbAddress(context);
        // Hardware code 10 with the built-in printer selects DeviceImachine and code 12 selects
        // DeviceTianyu; these flags decide which device gets init and whether isReady has to wait.
        isIMachine = Configuration.isInnerPrinter(context) && Configuration.getHardware() == 10;
        isTianyu = Configuration.isInnerPrinter(context) && Configuration.getHardware() == 12;

        // Only one device is initialised, in this order of preference: iMachine, Tianyu, then the
        // Bluetooth printer if an address is set; btAddress must be non-null here.
        if (isIMachine)
            DeviceImachine.getInstance().init(context);
        else if (isTianyu)
            DeviceTianyu.getInstance().init(context);
        else if (!btAddress.isEmpty())
            PrinterP502a.getInstance().init(context, btAddress);
    }

    public boolean isReady() {
        // Only the iMachine device can report not ready; every other setup counts as ready at
        // once, so the wait loop in print ends immediately.
        if (isIMachine) return DeviceImachine.getInstance().isReady();
        else return true;
    }

    /**
     * Returns null once printing has been started, or the message from checkLicense when no
     * licensed key appears in the receipt, in which case nothing is printed.
     */
    public String convertAndPrint(Context context, InputStream is, OnInfoListener onInfoListener) throws Exception {
        if (onInfoListener != null)
            onInfoListener.onInfo("Converting...");
        List<Object> objects = convert(context, is);

        if (onInfoListener != null)
            onInfoListener.onInfo("Checking license...");
        List<String> dkps = Configuration.getLicensedDkps(context);
        // A fixed key is always appended, so a list of size one in checkLicense means the
        // configuration supplied no keys.
        dkps.add("FA981F8B0E1049C6981F8B0E1099C691");
        String info = checkLicense(context, objects, dkps);
        if (info != null) return info;

        // For a card payment the activity gets the amount with its separator and spaces removed,
        // e.g. 12,50 € becomes amount=1250; printing still goes ahead afterwards.
        if (isCardPayment(objects)) {
            Intent intent = new Intent(context, ActivityCardPayment.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("com.aevi.payment://purchase?amount=" + getAmount(objects) + "&backUrl=" + context.getPackageName()));
            intent.putExtra("dkp", currentDkp);
            context.startActivity(intent);
        }

        addLogoIfExist(context, objects);

        // print in a background thread
        new Thread(() -> {
            try {
                print(context, objects, onInfoListener);
            } catch (Exception e) {
                if (onInfoListener != null)
                    onInfoListener.onInfo("Error: " + e.getMessage());
            }
        }).start();

        return null;
    }

    /**
     * When the Base64 logo setting decodes to a bitmap, it is put at the very top between two
     * newlines; otherwise the list is unchanged.
     */
    public void addLogoIfExist(Context context, List<Object> objects) {
        String logoBase64 = Configuration.getLogo(context);
        Bitmap logo = ImagePreference.decodeBase64(logoBase64);
        if (logo != null) {
            objects.add(0, "\n");
            objects.add(1, logo);
            objects.add(2, "\n");
        }
    }

    public String print(Context context, List<Object> objects, OnInfoListener onInfoListener) throws Exception {
        if (onInfoListener != null)
            onInfoListener.onInfo("Initializing printer...");
        // Polls every 100 ms with no timeout; an interrupt is swallowed and polling continues.
        while (!isReady()) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }
        }
        if (onInfoListener != null)
            onInfoListener.onInfo("Printing...");
        print(context, objects);

        // Fixed pauses of 1 s and 2 s hold the thread for 3 s after the data is sent.
        Thread.sleep(1000);
        if (onInfoListener != null)
            onInfoListener.onInfo("Waiting...");
        Thread.sleep(2000);

        return null;
    }

    /**
     * Extracts PDF items from the stream and lays them out as objects at the configured line
     * length; the public overload does the same from a byte array.
     */
    private List<Object> convert(Context context, InputStream is) throws Exception {
        PdfExtractor pdfExtractor = new PdfExtractor(context);
        pdfExtractor.extractItems(is);
        PdfConverter pdfConverter = new PdfConverter();
        int lineLength = Configuration.getLineLength(context);
        return pdfConverter.createObjects(pdfExtractor.getItems(), lineLength);
    }

    public List<Object> convert(Context context, byte[] data) throws Exception {
        PdfExtractor pdfExtractor = new PdfExtractor(context);
        pdfExtractor.extractItems(data);
        PdfConverter pdfConverter = new PdfConverter();
        int lineLength = Configuration.getLineLength(context);
        return pdfConverter.createObjects(pdfExtractor.getItems(), lineLength);
    }

    /**
     * Mutates the list: the QR bitmap and caption are moved and trailing feed lines appended, so
     * printing the same list again would move and append again.
     */
    public void print(Context context, List<Object> objects) {
        int hardware = Configuration.getHardware();
        int lineLength = Configuration.getLineLength(context);
        boolean narrowFont = Configuration.isNarrowFont(context);
        boolean qrAsBitmap = Configuration.isQrAsBitmap(context);
        boolean openCashier = Configuration.isOpenCash(context);
        boolean cutPaper = Configuration.isCutPaper(context);
        int lineHeightNormal = Configuration.getLineHeightNormal(context);
        int lineHeightNarrow = Configuration.getLineHeightNarrow(context);
        boolean innerPrinter = Configuration.isInnerPrinter(context);

        // move the first decodable QR bitmap to the end, followed by a caption
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.get(i);
            if (o instanceof Bitmap) {
                Bitmap bmp = (Bitmap) o;
                // Only a bitmap that ZXing can decode counts as the QR code; it is appended before
                // being removed at i, so indices below i stay valid, and break keeps the loop from
                // reaching the moved copy.
                if (EpsonDataCreator.decodeWithZxing(bmp) != null) {
                    objects.add(bmp);
                    // The caption is 29 characters long, so the padding centres it: with
                    // lineLength 48, (48-29)/2 = 9 spaces.
                    objects.add(String.format("%" + (lineLength - 29) / 2 + "s", "") + "OVERTE DOKLAD POMOCOU QR KÓDU\n \n");
                    objects.remove(i);
                    break;
                }
            }
        }

        // Removes the caption's line from the first string that contains it (the dot does not
        // cross newlines), then two leading newlines if left behind.
        for (int i = 0; i < objects.size(); i++) {
            Object o = objects.get(i);
            if (o instanceof String) {
                String s = (String) o;
                if (s.contains("OVERTE DOKLAD POMOCOU QR KÓDU")) {
                    s = s.replaceFirst(".*OVERTE DOKLAD POMOCOU QR KÓDU.*\n", "");
                    if (s.startsWith("\n\n"))
                        s = s.substring(2);
                    objects.set(i, s);
                    break;
                }
            }
        }

        // Built-in devices are chosen by hardware code: 3, 4 or 5 for Sunmi, and 10 through 15 for
        // the others.
        boolean useSunmi = innerPrinter && (hardware == 3 || hardware == 4 || hardware == 5);
        boolean useImachine = innerPrinter && hardware == 10;
        boolean useTc = innerPrinter && hardware == 11;
        boolean useTianyu = innerPrinter && hardware == 12;
        boolean useTelpo = innerPrinter && hardware == 13;
        boolean usePax = innerPrinter && hardware == 14;
        boolean useZ108 = innerPrinter && hardware == 15;

        // One byte stream is built and sent to every matching target, so with both a Bluetooth and
        // a USB address set, both receive the receipt.
        if (!btAddress.isEmpty() || !usbAddress.isEmpty() || useSunmi || useImachine) {
            byte[] data = new EpsonDataCreator().createData(narrowFont, Configuration.isRemoveDiacritics(context), qrAsBitmap, openCashier, cutPaper, lineHeightNormal, lineHeightNarrow, hardware, objects);
            if (!btAddress.isEmpty())
                PrinterP502a.getInstance().printData(context, btAddress, data);
            if (!usbAddress.isEmpty()) {
                // The stored USB setting is a device name, looked up to get the address that
                // PrinterP502a needs.
                String address = ListUsbDevicesPreference.getDeviceByName(context, usbAddress);
                PrinterP502a.getInstance().printData(context, address, data);
            }
            if (useSunmi)
                new SunmiPrinter(context, data);
            else if (useImachine)
                DeviceImachine.getInstance().printData(context, data);
        }
        // These devices take the object list instead of bytes; each gets its own number of
        // trailing blank lines, written with a space so they are not empty.
        if (useTc) {
            DeviceTc.getInstance().printObjects(context, lineLength, objects);
        } else if (useTianyu) {
            objects.add("\n \n");
            DeviceTianyu.getInstance().printObjects(context, lineLength, objects);
        } else if (useTelpo) {
            objects.add("\n \n");
            DeviceTelpo.getInstance().printObjects(context, lineLength, objects);
        } else if (usePax) {
            objects.add("\n \n \n \n \n");
            DevicePax.getInstance().printObjects(context, lineLength, objects);
        } else if (useZ108) {
            objects.add("\n \n \n");
            DeviceZ108.getInstance().printObjects(context, lineLength, objects);
        }
    }

    /**
     * Newlines are removed before matching, so a key split across lines still matches; scanning
     * continues after a hit, so currentDkp ends as a key from the last matching string. Returns
     * null when found, otherwise NO_LICENCE if the list holds one key, else WRONG_DKP.
     */
    public String checkLicense(Context context, List<Object> objects, List<String> dkps) {
        boolean found = false;
        for (Object o : objects) {
            if (o instanceof String) {
                String s = ((String) o).replace("\n", "");
                for (String dkp : dkps) {
                    if (s.contains(dkp)) {
                        currentDkp = dkp;
                        found = true;
                        break;
                    }
                }
            }
        }
        if (found)
            return null;
        if (dkps.size() == 1)
            return context.getResources().getString(R.string.NO_LICENCE);
        else
            return context.getResources().getString(R.string.WRONG_DKP);
    }

    /**
     * Yields an amount only if "OKP:" and "ID dokladu:" occur in this or an earlier string; the
     * first string with "Platobná karta" past index 0 ends the search either way.
     */
    private String getAmount(List<Object> objects) {
        boolean hasOKP = false;
        boolean hasVRP = false;
        for (Object o : objects) {
            if (!(o instanceof String))
                continue;
            String s = (String) o;
            if (!hasOKP)
                hasOKP = s.contains("OKP:");
            if (!hasVRP)
                hasVRP = s.contains("ID dokladu:");
            int pIdxCard = s.lastIndexOf("Platobná karta");
            if (pIdxCard > 0) {
                if (hasOKP && hasVRP) {
                    // Takes the text between the 14-character label and the next €, drops the
                    // decimal separator, then all whitespace: " 1 234,50 " becomes "123450".
                    String amount = s.substring(pIdxCard + 14, s.indexOf('€', pIdxCard + 14)).trim();
                    amount = amount.substring(0, amount.length() - 3) + amount.substring(amount.length() - 2, amount.length());
                    amount = amount.replaceAll("\\s", "");
                    return amount;
                }
                break;
            }
        }
        return null;
    }

    /**
     * Reparses the whole list; a null amount means no card payment.
     */
    private boolean isCardPayment(List<Object> objects) {
        return getAmount(objects) != null;
    }

    public interface OnInfoListener {
        void onInfo(String info);
    }
}
