/*
 * Builds one ESC/POS byte stream for a receipt printer from a list of strings and bitmaps.
 * createData first calls setProperties, which resets the shared output buffer and prepares the
 * init and line-spacing bytes. It then sends each bitmap through ZXing: a bitmap that decodes to
 * text is re-emitted as a native QR command, and any other bitmap is rasterised. Strings that
 * start with QR_PREFIX become QR commands, and all other strings become encoded text. getData
 * appends the optional drawer and cut commands and returns the buffer, so setProperties must run
 * before any add method or getData.
 */
package cz.calnora.elio.vrpdriver;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import cz.calnora.epson.PrinterCommand;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EpsonDataCreator {

    /**
     * Hardware ids for the hw field: addQr checks HARDWARE_IMACHINE, and stringToData checks the
     * three Sunmi ids and HARDWARE_ZKC.
     */
    public static final int HARDWARE_NOT_DETECTED = -1;
    public static final int HARDWARE_GENERIC = 0;
    public static final int HARDWARE_WINTEC_IDT800 = 1;
    public static final int HARDWARE_WINTEC_ANYPOS100 = 2;
    public static final int HARDWARE_SUNMI_V1 = 3;
    public static final int HARDWARE_SUNMI_T1 = 4;
    public static final int HARDWARE_SUNMI = 5;
    public static final int HARDWARE_ZKC = 7;
    public static final int HARDWARE_IMACHINE = 10;
    public static final int HARDWARE_TC = 11;
    public static final int HARDWARE_TIANYU = 12;
    public static final int HARDWARE_TELPO = 13;
    public static final int HARDWARE_PAX = 14;
    public static final int HARDWARE_Z108 = 15;

    /**
     * Prepared in setProperties and re-sent by addText before every text chunk, together with
     * lineSpacing; getData also writes init as the last bytes.
     */
    private byte[] init;
    private byte[] lineSpacing;
    /**
     * Accumulates every command in order; it is replaced with an empty buffer on each
     * setProperties call.
     */
    private ByteBuffer buf;
    private boolean isNarrowFont;
    private boolean removeDiacritics;
    private boolean isOpenCash;
    private boolean isCutPaper;
    private int hw;

    public static final String QR_PREFIX = "QR: ";

    public EpsonDataCreator(){
        super();
    }

    /**
     * Each item must be a Bitmap or a String; any other type fails the String cast, and a null
     * item throws NullPointerException at startsWith.
     */
    public byte[] createData (boolean isNarrowFont, boolean removeDiacritics, boolean skipQrDecoding, boolean isOpenCash, boolean isCutPaper, int lfSpacing, int narrowLfSpacing, int hw, List<Object> data){

        setProperties(isNarrowFont, removeDiacritics, isOpenCash, isCutPaper, lfSpacing, narrowLfSpacing, hw);

        for (Object o:data){
            boolean isImage = o instanceof Bitmap;

            if (isImage) {
                // Returns null when no barcode is found, which sends the bitmap to raster printing
                // instead; text from any format the reader recognises is reprinted as a QR code.
                String qr = !skipQrDecoding? decodeWithZxing((Bitmap)o) : null;
                if (qr!=null){
                    addText(" \n");
                    addQr(qr);
                    addText("\n \n");
                } else {
                    addImage((Bitmap)o);
                }
            } else {
                String s = (String)o;
                if (s.startsWith(QR_PREFIX)) {
                    // substring(4) drops the four characters of QR_PREFIX and embedded newlines
                    // are removed, so "QR: abc\n" encodes "abc".
                    String qrData = s.substring(4).replace("\n", "");
                    addQr(qrData);
                } else {
                    addText(s);
                }
            }
        }
        addText("\n \n \n");
        return getData();
    }

    /**
     * Discards anything added so far because buf is recreated; the narrow flag decides which of
     * the two spacings is used.
     */
    public void setProperties(boolean isNarrowFont, boolean removeDiacritics, boolean isOpenCash, boolean isCutPaper, int lfSpacing, int narrowLfSpacing, int hw) {
        this.isNarrowFont = isNarrowFont;
        this.removeDiacritics = removeDiacritics;
        this.isOpenCash = isOpenCash;
        this.isCutPaper = isCutPaper;
        this.hw = hw;
        buf = new ByteBuffer();
        init = PrinterCommand.POS_Set_PrtInit();
        lineSpacing = PrinterCommand.POS_Set_LineSpace(isNarrowFont?narrowLfSpacing:lfSpacing);
    }

    public void addText(String text) {
        buf.add(init);
        buf.add(lineSpacing);
        byte[] b = stringToData(text);
        buf.add(b);
    }

    /**
     * ESC a 1 centres the raster image and ESC a 0 restores left alignment afterwards, so
     * following text is not centred.
     */
    public void addImage(Bitmap bmp) {
        buf.add(new byte[]{0x1b, 0x61, 0x01});
        byte[] a1;
        a1 = rasterBmpToSendData(bmp, 0);
        buf.add(a1);
        buf.add(new byte[]{0x1b, 0x61, 0x00});
    }

    /**
     * Emits the GS ( k QR sequence: select model, set module size, set error correction, store
     * data, print, with centring around it. The module size is 6 for data over 40 characters and 9
     * otherwise, but always 7 on HARDWARE_IMACHINE.
     */
    public void addQr(String data) {
        byte level = data.length()>40 ? (byte)6 : (byte)9;
        byte qrHwFix = hw == HARDWARE_IMACHINE? (byte)7 : level;
        // The store length counts bytes from the default charset plus 3 for the cn, fn and m
        // bytes, while the size choice above counts characters.
        byte[] b2 = data.getBytes();
        // Low and high length bytes: 50 bytes gives 53 → pL 53, pH 0; 300 bytes gives 303 → pL 47,
        // pH 1.
        byte pL = (byte) ((b2.length + 3) % 256);
        byte pH = (byte) ((b2.length + 3) / 256);

        byte[] a1 = {0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x43, qrHwFix};
        byte[] b1 = {0x1d, 0x28, 0x6b, pL, pH, 0x31, 0x50, 0x30};

        buf.add(new byte[]{0x1b, 0x61, 0x01});
        buf.add(new byte[]{0x1d, 0x28, 0x6b, 0x04, 0x00, 0x31, 0x41, 0x32, 0x00});
        buf.add(a1);
        buf.add(new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x45, 0x31});
        buf.add(b1);
        buf.add(b2);
        buf.add(new byte[]{0x1d, 0x28, 0x6b, 0x03, 0x00, 0x31, 0x51, 0x30, 0x1b, 0x61, 0x00});
    }

    /**
     * Appends to buf without resetting it, so a second call repeats the drawer, cut and init
     * commands after the first ones.
     */
    public byte[] getData() {
        if (isOpenCash) {
            // ESC p drawer-pulse command, sent only when isOpenCash is set.
            buf.add(new byte[]{0x1b, 0x70, 0x00, 0x19, (byte) 0xfa});
        }
        if (isCutPaper){
            // Three more line feeds go out before the GS V cut command.
            addText("\n\n\n");
            buf.add(new byte[]{0x1d, 0x56, 0x01});
        }
        buf.add(init);
        return buf.getBytes();
    }

    /**
     * With removeDiacritics set, the text is stripped and handed whole to POS_Print_Text4 on Sunmi
     * and ZKC devices or POS_Print_Text2 elsewhere, skipping euro handling. Otherwise the text is
     * split at each euro sign. "10 € a" becomes CP852 "10 " with selector 18, CP858 "€" with 19,
     * then CP852 " a" with 18.
     */
    private byte[] stringToData(String s){
        int prev = 0;
        if (removeDiacritics) return hw == HARDWARE_SUNMI_V1 || hw == HARDWARE_SUNMI_T1 || hw == HARDWARE_SUNMI  || hw == HARDWARE_ZKC? PrinterCommand.POS_Print_Text4(cz.calnora.epson.Utils.removeDiacritics(s), "", 0, 0, 0, isNarrowFont?1:0) : PrinterCommand.POS_Print_Text2(cz.calnora.epson.Utils.removeDiacritics(s), "", 0, 0, 0, isNarrowFont?1:0);
        ByteBuffer buf = new ByteBuffer();
        for (int i =0 ; i<s.length(); i++){
            if (s.charAt(i) == '€' ) {
                buf.add(PrinterCommand.POS_Print_Text3(cz.calnora.epson.Utils.getBytesAsCP852(s.substring(prev, i)), 18, 0, 0, isNarrowFont?1:0));
                // prev marks where the next CP852 segment starts, just past the euro sign, so the
                // euro is never encoded in CP852.
                prev = i + 1;
                buf.add(PrinterCommand.POS_Print_Text3(cz.calnora.epson.Utils.getBytesAsCP858("€"), 19, 0, 0, isNarrowFont?1:0));
            }
        }
        buf.add(PrinterCommand.POS_Print_Text3(cz.calnora.epson.Utils.getBytesAsCP852(s.substring(prev)), 18, 0, 0, isNarrowFont?1:0));
        return buf.getBytes();
    }

    /**
     * Creates ESC 3 0 followed by a GS v 0 raster header, 11 header bytes in all. Each row takes
     * width/8+1 bytes, which leaves a blank last byte when the width divides by 8; width 16 gives
     * 3 bytes. Only pixels exactly equal to Color.BLACK set a bit, leftmost pixel in the high bit;
     * x=10 sets 0x20 in byte 1. Any exception yields null.
     */
    public byte[] PRN_PrintDotBitmap(Bitmap bmp, int picModel) {
        byte[] tmp = null;

        try {
            int iWidth=0,iHeight=0,nLinePixByte = 0;
            iWidth=bmp.getWidth();
            iHeight=bmp.getHeight();
            nLinePixByte = iWidth/8+1;
            tmp = new byte[nLinePixByte*iHeight+11];
            tmp[0] = 0x1B;
            tmp[1] = 0x33;
            tmp[2] = 0x00;
            tmp[3] = 0x1D;
            tmp[4] = 0x76;
            tmp[5] = 0x30;
            tmp[6] = (byte)picModel;
            tmp[7] = (byte) (((iWidth / 8 + 1) % 256));
            tmp[8] = (byte) (((iWidth / 8 + 1) / 256));
            tmp[9] = (byte) (iHeight % 256);
            tmp[10] = (byte) (iHeight / 256);
            for(int i=0;i<iHeight;i++){
                for(int j=0;j<iWidth/8+1;j++)
                    for(int b=0;b<8;b++){
                        int posX=j*8+b;
                        if(posX<iWidth){
                            int color = bmp.getPixel(posX, i);
                            if(color == Color.BLACK){
                                tmp[nLinePixByte*i+11+j]+=0x80>>b;
                            }
                        }
                    }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return tmp;
    }

    /**
     * Same packing as PRN_PrintDotBitmap but without the ESC 3 prefix, so the GS v 0 header is 8
     * bytes and pixel data starts at offset 8.
     */
    public byte[] PRN_PrintDotBitmap0(Bitmap bmp, int picModel) {
        byte[] tmp = null;

        try {
            int iWidth=0,iHeight=0,nLinePixByte = 0;
            iWidth=bmp.getWidth();
            iHeight=bmp.getHeight();
            nLinePixByte = iWidth/8+1;
            tmp = new byte[nLinePixByte*iHeight+8];
            tmp[0] = 0x1d;
            tmp[1] = 0x76;
            tmp[2] = 0x30;
            tmp[3] = (byte)picModel;
            tmp[4] = (byte) (((iWidth / 8 + 1) % 256));
            tmp[5] = (byte) (((iWidth / 8 + 1) / 256));
            tmp[6] = (byte) (iHeight % 256);
            tmp[7] = (byte) (iHeight / 256);
            for(int i=0;i<iHeight;i++){
                for(int j=0;j<iWidth/8+1;j++)
                    for(int b=0;b<8;b++){
                        int posX=j*8+b;
                        if(posX<iWidth){
                            int color = bmp.getPixel(posX, i);
                            if(color == Color.BLACK){
                                tmp[nLinePixByte*i+8+j]+=0x80>>b;
                            }
                        }
                    }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return tmp;
    }

    /**
     * Packs the bitmap with getbmpdata and splits it into bands of at most 24 rows, each with its
     * own GS v 0 header. Width 100 gives Linebytes 13 (nL 13, nH 0). Height 50 gives lineNum 3 and
     * bands of 24, 24 and 2 rows. Height 0 yields an empty array.
     */
    public static byte[] rasterBmpToSendData(Bitmap bmp, int model) {
        byte[] bmpdata = null;
        byte[] printdata = null;
        byte m = (byte)model;
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        if (width > 1016) { // crop to at most 1016 pixels wide
            bmp = Bitmap.createBitmap(bmp, 0, 0, 1016, height);
            width = 1016;
        }
        int[] p = new int[width * height];
        bmp.getPixels(p, 0, width, 0, 0, width, height);
        bmpdata = getbmpdata(p, width, height);

        // Image is sent in bands of 24 rows
        int lineNum = (height + 23) / 24;
        int Linebytes = (width + 7) / 8;
        byte nL = (byte) (Linebytes % 256);
        byte nH = (byte) (Linebytes / 256);
        List<Byte> dataBuf = new ArrayList<>();

        // header[6] is the band height; only the last band changes it, so every earlier band keeps
        // the initial 24.
        byte[] header = {0x1D, 0x76, 0x30, m, nL, nH, 24, 0};
        int l = 0;
        while (l < lineNum){

            byte[] temp = null;

            // If it is last line
            if (l + 1 == lineNum){
                // If height is divisible by 24
                int last = height % 24;
                if (last == 0) {
                    header[6] = 24;
                    temp = new byte[Linebytes * 24];
                    System.arraycopy(bmpdata, l * 24 * Linebytes, temp, 0, temp.length);
                } else {
                    header[6] =  (byte) last;
                    temp = new byte[Linebytes * last];
                    System.arraycopy(bmpdata, l * 24 * Linebytes, temp, 0, temp.length);
                }
            } else {
                temp = new byte[Linebytes * 24];
                System.arraycopy(bmpdata, l * 24 * Linebytes, temp, 0, temp.length);
            }

            for(int k = 0; k < 8; ++k) {
                dataBuf.add(header[k]);
            }

            for(int k = 0, length = temp.length; k < length; ++k) {
                dataBuf.add(temp[k]);
            }
            l++;
        }
        printdata = new byte[dataBuf.size()];

        for (int k = 0, length = printdata.length; k < length; ++k) {
            printdata[k] = dataBuf.get(k);
        }
        return printdata;
    }

    /**
     * Row width is rounded up to whole bytes. A bit is first set for pixels with a nonzero red
     * channel and for padding columns, then every byte is inverted. In the result, only in-image
     * pixels whose red channel is 0 print, and padding stays blank. Opaque black has red 0 and
     * prints. Pure blue also prints, because only red is tested.
     */
    private static byte[] getbmpdata(int[] bmpsrc, int bmpWidth, int bmpHeight) {

        int Linebytes = 0;
        if (bmpWidth % 8 == 0) {
            Linebytes = bmpWidth / 8;
        } else {
            Linebytes = bmpWidth / 8 + 1;
        }

        byte[] bmpdata = new byte[Linebytes * bmpHeight];
        for (int row = 0; row < bmpHeight; row++) {
            for (int j = 0; j < Linebytes * 8; j++) {
                if (j < bmpWidth) {
                    int pos = row * bmpWidth + j;
                    int r = (bmpsrc[pos] & 0x00ff0000) >> 16;
                    if (r != 0) {
                        int temp = 1 << (7 - j % 8);
                        int n = row * Linebytes + j / 8;
                        bmpdata[n] = (byte) (bmpdata[n] | (byte) temp);
                    }
                } else if (j >= bmpWidth) {
                    int temp = 1 << (7 - j % 8);
                    int n = row * Linebytes + j / 8;
                    bmpdata[n] = (byte) (bmpdata[n] | (byte) temp);
                }
            }
        }
        for (int i = 0; i < bmpdata.length; ++i) {
            bmpdata[i] = (byte) (~bmpdata[i]);
        }
        return bmpdata;
    }

    /**
     * Converts the bitmap's ARGB pixels to a luminance source and returns the decoded text, or
     * null on ReaderException; other exceptions propagate, and the reader is reset in every case.
     */
    public static String decodeWithZxing(Bitmap bitmap){
        MultiFormatReader multiFormatReader = new MultiFormatReader();

        // Tell the decoder not to look for anything too fancy.
        Map hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.PURE_BARCODE, java.lang.Boolean.TRUE);

        multiFormatReader.setHints(hints);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(source));

        try {
            Result result = multiFormatReader.decodeWithState(image);
            return result != null ? result.getText() : null;
        } catch (ReaderException e) {
            e.printStackTrace();
        } finally {
            multiFormatReader.reset();
        }
        return null;
    }

    /**
     * Growable byte array: each add copies the whole content into a new array and ignores null.
     * getBytes returns that internal array itself.
     */
    private class ByteBuffer{
        byte [] buf = new byte[0];


        void add (byte[] data){
            if (data!=null){
                byte [] buf2 = buf;
                buf = new byte[buf.length+data.length];
                System.arraycopy(buf2, 0, buf, 0, buf2.length);
                System.arraycopy(data, 0, buf, buf2.length, data.length);
            }
        }

        byte[] getBytes(){
            return buf;
        }

    }
}
