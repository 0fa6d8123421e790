package com.common.apiutil.printer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.common.apiutil.BuildConfig;
import com.common.apiutil.CommonException;
import com.common.apiutil.DeviceAlreadyOpenException;
import com.common.apiutil.DeviceNotFoundException;
import com.common.apiutil.DeviceNotOpenException;
import com.common.apiutil.NotSupportYetException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's local driver of a USB thermal printer, used when the vendor's service package is not
 * installed. It keeps the text settings, buffers text lines and sends ESC/POS to the printer through
 * the USB host API: the first attached device with a printer-class interface, bulk OUT endpoint.
 * The printer is opened by start() or, without it, on first use; stop() closes it.
 *
 * Anything that goes to paper prints the buffered text first, so text and images keep their order.
 * The printer's own fonts are fixed-pitch; mono space, italic, gray, automatic gray, algorithm and
 * automatic line break are kept as set but have no ESC/POS command.
 */
public class NewUsbThermalPrinter {

    /**
     * Milliseconds per bulk OUT chunk; one chunk that times out fails the whole write.
     */
    private static final int TIMEOUT = 5000;
    /**
     * Milliseconds to wait for the status byte; no answer in time counts as unknown status.
     */
    private static final int STATUS_TIMEOUT = 500;
    /** Largest bulk transfer before Android 9. */
    private static final int MAX_TRANSFER = 16384;
    /** ESC t code page PC852, for the Central European text of the receipts. */
    private static final int CODE_PAGE = 18;
    private static final Charset CHARSET = Charset.forName("IBM852");
    private static final int ESC = 0x1b;
    private static final int GS = 0x1d;
    /** PC852 has no euro sign: ESC t 19 (PC858) and its euro 0xD5, then back to PC852. */
    private static final byte[] EURO = {ESC, 't', 19, (byte) 0xD5, ESC, 't', CODE_PAGE};

    private final Context context;
    private final UsbManager usbManager;
    private UsbDeviceConnection connection;
    private UsbInterface printerInterface;
    private UsbEndpoint endpointOut;
    private UsbEndpoint endpointIn;

    /**
     * Buffered lines, each with its own format commands, sent ahead of the next command that goes
     * to paper.
     */
    private final ByteArrayOutputStream text = new ByteArrayOutputStream();
    private int textSize;
    private int widthMultiple;
    private int heightMultiple;
    private int align;
    private int lineSpace;
    private int leftIndent;
    private int gray;
    private int algorithm;
    private boolean monoSpace;
    private boolean bold;
    private boolean underline;
    private boolean highlight;
    private boolean italic;
    private boolean tripleHeight;
    private boolean autoBreak;
    private boolean autoAdjGray;

    public NewUsbThermalPrinter(Context context) {
        this.context = context;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // A textSize of 24 selects the large font from the start.
        defaults();
    }

    private void defaults() {
        textSize = 24;
        widthMultiple = 1;
        heightMultiple = 1;
        align = UsbThermalPrinter.ALGIN_LEFT;
        lineSpace = 0;
        leftIndent = 0;
        gray = 1;
        algorithm = 0;
        monoSpace = bold = underline = highlight = italic = tripleHeight = autoAdjGray = false;
        autoBreak = true;
    }

    /** Opens the channelIndex-th attached printer, in device-name order. */
    public void start(int channelIndex) throws CommonException {
        List<UsbDevice> printers = findPrinters();
        // An empty device list fails here as well.
        if (channelIndex < 0 || channelIndex >= printers.size()) {
            throw new DeviceNotFoundException();
        }
        open(printers.get(channelIndex));
    }

    /** Opens the attached printer with this USB device name. */
    public void start(String usbname) throws CommonException {
        for (UsbDevice device : findPrinters()) {
            if (device.getDeviceName().equals(usbname)) {
                open(device);
                return;
            }
        }
        throw new DeviceNotFoundException();
    }

    private List<UsbDevice> findPrinters() {
        List<UsbDevice> printers = new ArrayList<>();
        if (usbManager != null) {
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                if (printerInterface(device) != null) {
                    printers.add(device);
                }
            }
        }
        // Sorted by name so an index picks the same device while the set of attached devices is
        // unchanged.
        Collections.sort(printers, (a, b) -> a.getDeviceName().compareTo(b.getDeviceName()));
        return printers;
    }

    private static UsbInterface printerInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                return device.getInterface(i);
            }
        }
        return null;
    }

    private void open(UsbDevice device) throws CommonException {
        // One printer per instance; stop() must come first to switch to another.
        if (connection != null) {
            throw new DeviceAlreadyOpenException();
        }
        if (!usbManager.hasPermission(device)) {
            // The user is asked; a later job opens the printer once it is granted.
            usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0,
                    new Intent(context.getPackageName() + ".USB_PERMISSION"),
                    PendingIntent.FLAG_IMMUTABLE));
            throw new DeviceNotOpenException("No permission for " + device.getDeviceName());
        }
        UsbInterface usbInterface = printerInterface(device);
        UsbEndpoint out = null;
        UsbEndpoint in = null;
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    out = endpoint;
                } else {
                    in = endpoint;
                }
            }
        }
        // Without a bulk OUT endpoint nothing can be printed, so the device is not opened at all.
        UsbDeviceConnection opened = out == null ? null : usbManager.openDevice(device);
        if (opened == null) {
            throw new DeviceNotOpenException(device.getDeviceName());
        }
        // With force set, the interface is taken from a kernel driver; on refusal the handle is
        // closed so it is not left open.
        if (!opened.claimInterface(usbInterface, true)) {
            opened.close();
            throw new DeviceNotOpenException(device.getDeviceName());
        }
        // The fields are set before the paper check because paperStatus writes through them;
        // stop() clears the connection again.
        connection = opened;
        printerInterface = usbInterface;
        endpointOut = out;
        endpointIn = in;
        if (paperStatus() == UsbThermalPrinter.STATUS_NO_PAPER) {
            stop();
            throw new NoPaperException();
        }
    }

    private void write(byte[] data) throws CommonException {
        if (connection == null) {
            // Opens the first printer; its exceptions, NoPaperException among them, reach the
            // caller.
            start(0);
        }
        // Chunks are at most 16384 bytes, and a partial transfer resumes at the new offset.
        // Example: 40000 bytes sent whole go as 16384, 16384, 7232.
        for (int offset = 0; offset < data.length; ) {
            int sent = connection.bulkTransfer(endpointOut, data, offset,
                    Math.min(MAX_TRANSFER, data.length - offset), TIMEOUT);
            if (sent <= 0) {
                throw new DeviceTransmitDataException();
            }
            offset += sent;
        }
    }

    /** Sends the buffered text, then command. */
    private void print(byte[] command) throws CommonException {
        text.write(command, 0, command.length);
        byte[] data = text.toByteArray();
        // The buffer is emptied before sending, so a failing transfer does not send the same text
        // again on the next print.
        text.reset();
        write(data);
    }

    public void setPrintAuthLevel(int level, String cardSerialNumber) throws CommonException {
        throw new NotSupportYetException();
    }

    /** Drops the buffered text, restores the default settings and initialises the printer. */
    public void reset() throws CommonException {
        text.reset();
        defaults();
        // ESC @ clears the printer's own settings; the printer is opened first if needed.
        write(new byte[]{ESC, '@'});
    }

    /** Feeds distance dot lines. */
    public void walkPaper(int distance) throws CommonException {
        print(feed('J', distance));
    }

    /**
     * ESC command n takes n up to 255, so larger counts repeat it: 600 gives 255, 255, 90. Zero or
     * a negative count gives no bytes.
     */
    private static byte[] feed(int command, int count) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (; count > 0; count -= 255) {
            out.write(ESC);
            out.write(command);
            out.write(Math.min(count, 255));
        }
        return out.toByteArray();
    }

    public void stop() {
        if (connection != null) {
            connection.releaseInterface(printerInterface);
            connection.close();
            connection = null;
        }
    }

    /** Opens the printer if needed and asks it for its paper sensor. */
    public int checkStatus() throws CommonException {
        // Opening already checks the paper, so an empty printer throws NoPaperException here
        // rather than returning STATUS_NO_PAPER.
        if (connection == null) {
            start(0);
        }
        return paperStatus();
    }

    /** DLE EOT 4 (paper roll sensor); STATUS_UNKNOWN when the printer cannot answer. */
    private int paperStatus() throws CommonException {
        if (endpointIn == null) {
            return UsbThermalPrinter.STATUS_UNKNOWN;
        }
        // Buffered text stays buffered; the status request goes out alone.
        write(new byte[]{0x10, 0x04, 0x04});
        byte[] answer = new byte[Math.max(1, endpointIn.getMaxPacketSize())];
        int read = connection.bulkTransfer(endpointIn, answer, 0, answer.length, STATUS_TIMEOUT);
        // An answer whose bits under mask 0x93 are not 0x12 is not taken as a status byte and
        // counts as unknown.
        if (read < 1 || (answer[0] & 0x93) != 0x12) {
            return UsbThermalPrinter.STATUS_UNKNOWN;
        }
        // Either bit under 0x60 set means no paper.
        return (answer[0] & 0x60) != 0 ? UsbThermalPrinter.STATUS_NO_PAPER : UsbThermalPrinter.STATUS_OK;
    }

    public void enlargeFontSize(int x, int y) {
        widthMultiple = x;
        heightMultiple = y;
    }

    /** Same as setTextSize. */
    public void setFontSize(int fontSize) {
        textSize = fontSize;
    }

    /** Text height in dots: from 21 up the 12x24 font, below it the 9x17 font. */
    public void setTextSize(int fontSize) {
        textSize = fontSize;
    }

    public void setUnderline(boolean underlineOn) {
        underline = underlineOn;
    }

    public void setMonoSpace(boolean monoSpaceOn) {
        monoSpace = monoSpaceOn;
    }

    public void setHighlight(boolean highlightOn) {
        highlight = highlightOn;
    }

    public void setGray(int grayLevel) {
        gray = grayLevel;
    }

    public void setAlgin(int alginMode) {
        align = alginMode;
    }

    public void setLineSpace(int pixel) {
        lineSpace = pixel;
    }

    public void setLeftIndent(int distance) {
        leftIndent = distance;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setItalic(boolean set) {
        italic = set;
    }

    public void setThripleHeight(boolean on) {
        tripleHeight = on;
    }

    public void autoBreakSet(boolean on) {
        autoBreak = on;
    }

    public void setAutoAdjGray(boolean auto_adj_gray) {
        autoAdjGray = auto_adj_gray;
    }

    public boolean isAutoAdjGray() {
        return autoAdjGray;
    }

    public void setAlgorithm(int algorithm_num) {
        algorithm = algorithm_num;
    }

    /** Buffers one line of text with the settings in force now. */
    public void addString(String string) {
        addLine(leftIndent, string);
    }

    public void addStringOffset(int offset, String string) {
        addLine(leftIndent + offset, string);
    }

    private void addLine(int indent, String string) {
        // Same threshold as measureText: from 21 up, lines are 24 dots and characters 12 dots
        // wide.
        boolean largeFont = textSize >= 21;
        int height = tripleHeight ? 3 : heightMultiple;
        // ESC 3 takes one byte, so the line height is capped at 255. Example: large font, double
        // height, lineSpace 4 gives 24 * 2 + 4 = 52 dots.
        int lineHeight = Math.min(255, (largeFont ? 24 : 17) * height + lineSpace);
        // The indent goes little-endian: 300 dots is 0x2C, 0x01. GS ! holds width and height minus
        // one in three bits each: width 2, height 3 gives 0x12.
        byte[] format = {ESC, 'a', (byte) align, GS, 'L', (byte) indent, (byte) (indent >> 8),
                ESC, '3', (byte) lineHeight, ESC, 'E', (byte) (bold ? 1 : 0),
                ESC, '-', (byte) (underline ? 1 : 0), GS, 'B', (byte) (highlight ? 1 : 0),
                ESC, 't', CODE_PAGE, ESC, 'M', (byte) (largeFont ? 0 : 1),
                GS, '!', (byte) (((widthMultiple - 1) & 7) << 4 | ((height - 1) & 7))};
        text.write(format, 0, format.length);
        int start = 0;
        // Each euro sign becomes the EURO sequence; other characters PC852 lacks become the
        // charset's replacement byte. Example: "5€" gives "5", EURO, then the newline.
        for (int euro = string.indexOf('\u20ac'); euro >= 0; euro = string.indexOf('\u20ac', start)) {
            byte[] part = string.substring(start, euro).getBytes(CHARSET);
            text.write(part, 0, part.length);
            text.write(EURO, 0, EURO.length);
            start = euro + 1;
        }
        byte[] line = string.substring(start).getBytes(CHARSET);
        text.write(line, 0, line.length);
        text.write('\n');
    }

    public void endLine() {
        // Adds a newline only; no format commands are written for it.
        text.write('\n');
    }

    public void clearString() {
        text.reset();
    }

    public void printString() throws CommonException {
        print(new byte[0]);
    }

    /** Prints the buffered text and feeds lines or dot lines forward or back. */
    public void printStringAndWalk(int position, int space, int linenum) throws CommonException {
        // Any space value other than WALK_LINE means dot lines.
        boolean lines = space == UsbThermalPrinter.WALK_LINE;
        if (position == UsbThermalPrinter.DIRECTION_BACK) {
            print(feed(lines ? 'e' : 'K', linenum));
        } else {
            print(feed(lines ? 'd' : 'J', linenum));
        }
    }

    /** Width of the text in dots with the current font and enlargement. */
    public int measureText(String text) {
        // Example: "ABC" at size 24 with double width is 3 * 12 * 2 = 72 dots. Characters are
        // counted, so a euro sign counts as one.
        return text.length() * (textSize >= 21 ? 12 : 9) * widthMultiple;
    }

    /** Buffers one line of columns; widths are in characters, colsep spaces between columns. */
    public void addColumnsString(String[] texts, int[] widths, int[] aligns, int colsep) {
        StringBuilder line = new StringBuilder();
        // widths and aligns must be at least as long as texts; a cell longer than its width is cut
        // to it, and a negative colsep adds no spaces.
        for (int i = 0; i < texts.length; i++) {
            if (i > 0) {
                spaces(line, colsep);
            }
            String cell = texts[i].length() > widths[i] ? texts[i].substring(0, widths[i]) : texts[i];
            int pad = widths[i] - cell.length();
            // The odd space of centred text goes after it: width 6 and "abc" give one space before
            // and two after.
            int before = aligns[i] == UsbThermalPrinter.ALGIN_RIGHT ? pad
                    : aligns[i] == UsbThermalPrinter.ALGIN_MIDDLE ? pad / 2 : 0;
            spaces(line, before);
            line.append(cell);
            spaces(line, pad - before);
        }
        addString(line.toString());
    }

    private static void spaces(StringBuilder line, int count) {
        for (int i = 0; i < count; i++) {
            line.append(' ');
        }
    }

    public void printColumnsString(String[] texts, int[] widths, int[] aligns, int colsep)
            throws CommonException {
        addColumnsString(texts, widths, aligns, colsep);
        printString();
    }

    public void addBox(int num) throws CommonException {
        throw new NotSupportYetException();
    }

    /** Prints the bitmap as a raster image (dark, opaque pixels black), aligned; space adds a line. */
    public void printLogo(Bitmap bitmap, boolean space) throws CommonException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rows are padded to whole bytes: 100 pixels make 13 bytes, and the last 4 bits stay
        // white.
        int rowBytes = (width + 7) / 8;
        byte[] bits = new byte[rowBytes * height];
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int pixel = row[x];
                // Integer luma with weights 0.299, 0.587 and 0.114; pure red gives 76, so it
                // prints black.
                int luma = (299 * Color.red(pixel) + 587 * Color.green(pixel)
                        + 114 * Color.blue(pixel)) / 1000;
                if (Color.alpha(pixel) >= 128 && luma < 128) {
                    // Pixel 9 of a row goes to byte 1 of that row, mask 0x40.
                    bits[y * rowBytes + x / 8] |= 0x80 >> (x % 8);
                }
            }
        }
        printRaster(bits, width, height, space);
    }

    /** imgbuf: rows of 1-bit pixels, most significant bit first, 1 = black. */
    public void printLogoRaw(byte[] imgbuf, int width, int height) throws CommonException {
        printRaster(imgbuf, width, height, false);
    }

    public void printLogoRaw(byte[] imgbuf, int width, int height, boolean firmware)
            throws CommonException {
        printRaster(imgbuf, width, height, false);
    }

    private void printRaster(byte[] bits, int width, int height, boolean space) throws CommonException {
        int rowBytes = (width + 7) / 8;
        ByteArrayOutputStream command = new ByteArrayOutputStream();
        // GS v 0 in mode 0, then the width in bytes and the height in dots, both little-endian.
        // The leading ESC a aligns the image.
        byte[] header = {ESC, 'a', (byte) align, GS, 'v', '0', 0,
                (byte) rowBytes, (byte) (rowBytes >> 8), (byte) height, (byte) (height >> 8)};
        command.write(header, 0, header.length);
        // bits must hold at least rowBytes * height bytes.
        command.write(bits, 0, rowBytes * height);
        if (space) {
            command.write('\n');
        }
        print(command.toByteArray());
    }

    /** Sends raw ESC/POS; 0 once sent. */
    public byte EscPosCommandExe(byte[] cmd) throws CommonException {
        // cmd goes out after the buffered text; the method returns 0 or throws.
        print(cmd);
        return 0;
    }

    public String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public void searchMark(int distance, int direction) throws CommonException {
        throw new NotSupportYetException();
    }

    /** Feeds to the cutter and cuts. */
    public void paperCut() throws CommonException {
        // GS V 66 n feeds to the cutting position plus n, here 0, then cuts.
        print(new byte[]{GS, 'V', 66, 0});
    }
}
