/*
 * Collects printable content (text laid out with StaticLayout, ZXing barcodes and QR codes, and
 * plain bitmaps) as full-width row bitmaps in an in-memory list. It then flattens the list into
 * one image, packs it to one bit per pixel and hands it to the native SmartPosJni printer calls.
 * One shared instance holds the paper geometry (width, height, chunk size), which the constructor
 * sets from the printer's info bytes and which is76 updated again by is80MMPrinter and
 * setPrinterWidthType. Callers append rows with the setPrintAppend methods and then call
 * setPrintStart or setLabelPrintStart, which send the image and empty the list. The remaining
 * public methods pass straight through to the native layer for status, paper feed, cutter, cash
 * box and print settings.
 */
package com.fentavel.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.fentavel.base.SmartPosJni;
import com.fentavel.sdk.print.PrnAlignTypeEnum;
import com.fentavel.sdk.print.PrnFontSizeTypeEnum;
import com.fentavel.sdk.print.PrnSpeedTypeEnum;
import com.fentavel.sdk.print.PrnStrFormat;
import com.fentavel.sdk.print.PrnTextFont;
import com.fentavel.sdk.print.PrnTextStyle;
import com.fentavel.sdk.util.BitmapUtils;
import com.fentavel.sdk.util.PowerHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Printer module.
 *
 * @className Printer
 */
public class Printer {

    /**
     * Shared instance, created lazily by getInstance and returned on every later call.
     */
    private static Printer instance = null;
    private static final int defaultMargin = 50;
    /**
     * Native bridge used by every printer call; it is static so the constructor can reach it, and
     * every getInstance call overwrites it.
     */
    private static SmartPosJni jni;
    /**
     * Dot width of one printed row: 384 for 58 mm paper, 576 for 80 mm. It is the default page
     * width and maxWidth for every append and print method.
     */
    private int width = 384;
    private int height = 273;
    /**
     * Largest byte block that sendBitmapChunked passes to one native call. At one bit per dot,
     * 49152 bytes is 1024 rows of 48 bytes at 384 dots, and 55296 is 768 rows of 72 bytes at 576
     * dots.
     */
    public int maxChunkSize = 49152;
    /**
     * Set once the info bytes report a wide printer; printLabel uses it to choose label type 0x81
     * or 0x01.
     */
    private boolean is80mm = false;
    /**
     * Pending print rows, each already rendered to a bitmap. They are drawn top to bottom in
     * insertion order and emptied by setPrintStart and setLabelPrintStart.
     */
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private boolean isPending = false;

    /**
     * 获取实例
     *
     * @return 打印机实例
     */
    protected static Printer getInstance(SmartPosJni posJni) {
        // The bridge is stored before the null check because the constructor reads it. A later
        // call with a different bridge also replaces it for the existing instance.
        jni = posJni;
        if (instance == null) {
            // Double-checked lock, so concurrent first calls build only one instance.
            synchronized (Printer.class) {
                if (instance == null) {
                    instance = new Printer();
                }
            }
        }
        return instance;
    }

    /**
     * 构造函数
     *
     * 判断所连接的打印机类型是58mm还是80mm
     */
    private Printer() {
        bitmaps.clear();
        // Queries the printer's four info bytes and retries once after sdkSysInit if the first
        // query fails. If both queries fail, the 58 mm defaults stay in place.
        byte[] info = new byte[4];
        int ret = jni.sdkPrnGetInfo(info);
        if (ret != 0) {
            jni.sdkSysInit();
            ret = jni.sdkPrnGetInfo(info);
        }

        if (ret == 0) {
            // A nonzero low four bits in the first info byte select the 80 mm geometry. For
            // example, info[0] of 0x01 switches to 576 dots and 55296-byte chunks, while 0x10
            // masks to 0 and keeps 384.
            int val = info[0] & 15;
            if (val != 0) {
                is80mm = true;
                width = 576;
                height = 720;
                maxChunkSize = 55296;// (int) (1024 * 54);
            }
        }
        // Logs all four info bytes, including when both queries failed.
        Log.d("Debug", "info = " + info[0] + ", " + info[1] + ", " + info[2] + ", " + info[3]);
        Log.d("Debug", "new printer width = " + width);
    }

    /**
     * Shorthand overloads: threshold 200 with the last flag set, so a pixel maps to 1 when its
     * luma is above the threshold.
     */
    private byte pixelToBit(int r, int g, int b) {
        return pixelToBit(r, g, b, false, true);
    }

    private byte pixelToBit(int r, int g, int b, boolean reverse) {
        return pixelToBit(r, g, b, reverse, true);
    }

    /**
     * Returns "UTF-8" as soon as any character is above 0xFF, outside Latin-1; otherwise it
     * returns null, including for an empty sequence.
     */
    private static String detectCharset(CharSequence str) {
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Stacks all pending bitmaps at x = 0 on a white canvas w wide and exactly as tall as their
     * summed height. Rows wider than w are clipped at the right edge. An empty list asks
     * Bitmap.createBitmap for a zero height, which it rejects.
     */
    private Bitmap renderHistory(int w) {
        int totalHeight = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            int width = bitmaps.get(i).getWidth();
            int height = bitmaps.get(i).getHeight();
            totalHeight += height;
        }

        Bitmap bmp = Bitmap.createBitmap(w, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);

        int h = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            canvas.drawBitmap(bitmaps.get(i), 0, h, null);
            h += bitmaps.get(i).getHeight();
        }

        return bmp;
    }

    private int setRowGap(int gap) {
        return jni.sdkPrnSetRowGap(gap);
    }

    /**
     * Packs the bitmap to bits and sends it in one native call with the given mode. Here the local
     * named width holds the row count and height holds the bytes per row. For example, a 384 x 100
     * image gives 4800 bytes, so 4800 / 100 = 48 is passed, followed by 100.
     */
    private int sendBitmapWithMode(Bitmap bmp, byte mode, boolean inverse) {
        byte[] data = bitmapToBytes(bmp, inverse);
        int width = bmp.getHeight();
        int height = data.length / width;

        int ret = jni.sdkPrnBitmap2(mode, data, height, width, 1000);
        return ret;
    }

    /**
     * Sends the packed image through setPrintBitmap, split into maxChunkSize pieces when it is
     * larger. For 100000 bytes and 49152-byte chunks, lastIdx = 99999 / 49152 = 2, so three pieces
     * of 49152, 49152 and 1696 bytes go out. The first nonzero result stops the loop and is
     * returned, and the remaining pieces are not sent.
     */
    private int sendBitmapChunked(Bitmap bmp, boolean inverse) {
        byte[] data = bitmapToBytes(bmp, inverse);
        int size = data.length;
        if (size > maxChunkSize) {
            int lastIdx = (size - 1) / maxChunkSize;
            int numOfSubFiles = lastIdx + 1;

            int sendRet = 0;

            byte dataToSend[];
            for (int i = 0; i < numOfSubFiles; i++) {
                // Only the last piece can be shorter; every earlier piece takes a full chunk.
                int cur_chunk_size = maxChunkSize;
                if (i >= lastIdx)// last sub-file
                    cur_chunk_size = size - maxChunkSize * i;

                dataToSend = new byte[cur_chunk_size];
                System.arraycopy(data, maxChunkSize * i, dataToSend, 0, cur_chunk_size);

                sendRet = setPrintBitmap(dataToSend);
                if (sendRet != 0) {
                    break;
                }
            }
            return sendRet;
        }

        return setPrintBitmap(data);
    }

    /**
     * 设置对齐方式
     *
     * @param paramPrnAlignTypeEnum 设置打印的对齐方式
     * @return 0:设置成功 非0：设置失败
     */
    private int setAlign(PrnAlignTypeEnum paramPrnAlignTypeEnum) {
        return jni.sdkPrnSetAlign(paramPrnAlignTypeEnum.getType());
    }

    /**
     * 设置字体大小
     *
     * @param paramPrnFontSizeTypeEnum 设置打印的字体
     * @return 0:设置成功 非0：设置失败
     */
    private int setFontSize(PrnFontSizeTypeEnum paramPrnFontSizeTypeEnum) {
        return jni.sdkPrnSetFontSize(paramPrnFontSizeTypeEnum.getType());
    }

    /**
     * Packs the image row by row into one bit per pixel, padding each row to whole bytes and
     * putting the leftmost pixel in the most significant bit. Bytes per row are (width - 1) / 8 +
     * 1, the width divided by 8 and rounded up: 384 gives 48, and 100 gives 13, with the last byte
     * holding four pixels. Alpha is ignored, so a fully transparent black pixel counts as dark;
     * the buffer paths draw onto white first. With inverse false, dark pixels set a dot; with
     * inverse true, light ones do.
     */
    private byte[] bitmapToBytes(Bitmap bitmap, boolean inverse) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int k = 0;
        int r, g, b;
        int nWrittenDataLen = height * ((width - 1) / 8 + 1);
        //alloc data format: 1 bit per pixel, rows padded to whole bytes
        byte[] imageDataSrc = new byte[nWrittenDataLen];
        byte chTemp = 0;
        int[] pixels = new int[width * height];

        /* get byte data from the image */
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        /* perform format convert from pixels to printer format */
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                k = i * width + j;
                r = (pixels[k] >> 16) & 0xff;
                g = (pixels[k] >> 8) & 0xff;
                b = pixels[k] & 0xff;
                // OR-ing works because a new array starts all zero. chTemp is 0 or 1 and is
                // shifted to bit 7 - j % 8, so pixel j = 9 of a row lands in byte 1, bit 6.
                chTemp = pixelToBit(r, g, b, false, inverse);

                //printer format
                imageDataSrc[i * ((width - 1) / 8 + 1) + j / 8] |= chTemp << (7 - j % 8);
            }
        }

        return imageDataSrc;
    }

    /**
     * Computes luma with the weights 0.299, 0.587 and 0.114 and compares it to a threshold of 200,
     * or 95 when reverse is set. With val true a pixel scores 1 when its luma is above the
     * threshold; with val false, when it is below. A gray of (150, 150, 150) has luma 150, so at
     * threshold 200 it gives 1 with val false and 0 with val true.
     */
    private byte pixelToBit(int r, int g, int b, boolean reverse, boolean val) {
        int level = 200;
        if (reverse)
            level = 105 - 10;
        int Y = (int) ((double) r * 0.299D + (double) g * 0.587D + (double) b * 0.114D);
        if (val) {
            if (Y > level) {
                return (byte) 1;
            }
        } else if (Y < level) {
            return (byte) 1;
        }
        return 0;
    }

    /**
     * Scales to exactly w x h with independent x and y factors, so the aspect ratio is not kept.
     * It then recycles the source bitmap, which the caller must not use afterwards. A null input
     * returns null.
     */
    private Bitmap scaleTo(Bitmap bitmap, int w, int h) {
        if (bitmap == null) {
            return null;
        }

        int h1 = bitmap.getHeight();
        int w1 = bitmap.getWidth();

        Matrix matrix = new Matrix();
        matrix.postScale((float) w / w1, (float) h / h1);
        // 创建新的图片
        Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, w1, h1, matrix, false);

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return scaleBitmap;
    }

    /**
     * Places second directly below first in a new ARGB_4444 bitmap as wide as first, so a wider
     * second is clipped. If either argument is null the result is null, and createBarcode passes
     * that on.
     */
    private static Bitmap concatVertical(Bitmap first, Bitmap second) {
        if (first == null || second == null) {
            return null;
        }

        Bitmap bmp = Bitmap.createBitmap(first.getWidth(), first.getHeight() + second.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, 0, first.getHeight(), null);

        return bmp;
    }

    /**
     * Draws the pending rows onto a fixed w x h white page for label printing. The loop stops
     * after the row that crosses h, and that row is clipped at the page bottom. Rows after it are
     * not drawn but stay in the list until the caller clears it.
     */
    private Bitmap renderBuffer(int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);

        int hCur = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            canvas.drawBitmap(bitmap, 0, hCur, null);
            hCur += bitmap.getHeight();
            if (hCur > h) {
                break;
            }
        }
        return bmp;
    }

    /**
     * The bitmap is two pixels taller than the layout and the text is shifted one pixel right.
     * This leaves a one-pixel white column at the left and two white rows at the bottom. drawColor
     * fills the whole bitmap before the layout draws.
     */
    private Bitmap renderLayout(StaticLayout layout) {
        Bitmap bmp = Bitmap.createBitmap(layout.getWidth(), layout.getHeight() + 2,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.translate(1, 0);
        c.drawColor(Color.WHITE);
        layout.draw(c);

        return bmp;
    }

    /**
     * Maps type 2 to QR_CODE and every other value to CODE_128. An encoding failure is printed and
     * null is returned.
     */
    private static Bitmap createBarcodeBitmap(String contents, int desiredWidth, int desiredHeight, int type) {
        BarcodeFormat format = BarcodeFormat.CODE_128;
        if (type == 1) {
            format = BarcodeFormat.CODE_128;
        } else if (type == 2) {
            format = BarcodeFormat.QR_CODE;
        }
        Bitmap barcode = null;
        try {
            barcode = encodeBarcode(contents, format, desiredWidth, desiredHeight);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return barcode;
    }

    /**
     * Renders text through an off-screen TextView: black 18 sp text, centred horizontally on
     * white. setWidth and setHeight pin the view to desiredWidth by 48 pixels, so measuring with
     * UNSPECIFIED specs still yields that size. The bitmap returned is the view's drawing cache.
     */
    private Bitmap createTextBitmap(String text, int desiredWidth, int desiredHeight, Context context) {
        TextView mText;
        mText = new TextView(context);
        mText.setLayoutParams(new LinearLayout.LayoutParams(desiredWidth, desiredHeight));
        mText.setText(text);

        mText.setHeight(48);
        mText.setTextSize(18);
        mText.setGravity(Gravity.CENTER_HORIZONTAL);
        mText.setWidth(desiredWidth);
        mText.setDrawingCacheEnabled(true);
        mText.setTextColor(Color.BLACK);
        mText.setBackgroundColor(Color.WHITE);
        mText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mText.layout(0, 0, mText.getMeasuredWidth(), mText.getMeasuredHeight());
        mText.buildDrawingCache();
        Bitmap bitmap = mText.getDrawingCache();
        return bitmap;
    }

    /**
     * Encodes the content as UTF-8 with a margin hint of 25, then copies the BitMatrix into an
     * ARGB_8888 bitmap, black where a module is set. The bitmap takes the matrix's own width and
     * height, not the requested ones.
     */
    private static Bitmap encodeBarcode(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight)
            throws WriterException {
        final int WHITE = 0xFFFFFFFF;
        final int BLACK = 0xFF000000;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 25);

        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result = writer.encode(contents, format, desiredWidth, desiredHeight, hints);
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Lays the bitmaps side by side, each starting where the previous one ends, in a bitmap as
     * wide as their sum and as tall as the tallest. For widths 96, 96 and 192 the x offsets are 0,
     * 96 and 192. Shorter bitmaps leave transparent space below them, which shows white once the
     * row is drawn onto a white page. An empty array requests a zero-size bitmap, which
     * Bitmap.createBitmap rejects.
     */
    private Bitmap concatHorizontal(Bitmap[] bitmaps) {
        int cnt = bitmaps.length;
        int totalWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < cnt; i++) {
            totalWidth += bitmaps[i].getWidth();
            maxHeight = Math.max(maxHeight, bitmaps[i].getHeight());
        }

        Bitmap bmp = Bitmap.createBitmap(totalWidth, maxHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(bitmaps[0], 0, 0, null);
        int width = 0;
        for (int i = 1; i < cnt; i++) {
            width += bitmaps[i - 1].getWidth();
            canvas.drawBitmap(bitmaps[i], width, 0, null);
        }

        return bmp;
    }

    /**
     * Builds a StaticLayout at the given pixel width. It takes the format's size, underline,
     * horizontal scale, letter spacing, line-spacing multiplier and alignment, with no added
     * spacing and no font padding. The font is matched by comparing its toString to the five
     * built-in PrnTextFont names. Otherwise an asset font is loaded when an AssetManager and a
     * path are both set, and failing that a font file from the path.
     */
    private StaticLayout buildTextLayout(String paramString, PrnStrFormat paramPrnStrFormat, int width) {

        TextPaint localTextPaint = new TextPaint();
        localTextPaint.setColor(Color.BLACK);
        localTextPaint.setTextSize(paramPrnStrFormat.getTextSize());
        localTextPaint.setUnderlineText(paramPrnStrFormat.isUnderline());
        localTextPaint.setTextScaleX(paramPrnStrFormat.getTextScaleX());
        String localObject = paramPrnStrFormat.getFont().toString();
        if (localObject.equals(PrnTextFont.DEFAULT.toString())) {
            // The style's ordinal is passed to Typeface.create as its style int. PrnTextStyle's
            // declaration order therefore has to line up with Typeface's NORMAL, BOLD, ITALIC and
            // BOLD_ITALIC values.
            Typeface localTypeface = Typeface.create(Typeface.DEFAULT, paramPrnStrFormat.getStyle().ordinal());
            localTextPaint.setTypeface(localTypeface);
        } else if (localObject.equals(PrnTextFont.DEFAULT_BOLD.toString())) {
            Typeface localTypeface = Typeface.create(Typeface.DEFAULT_BOLD, paramPrnStrFormat.getStyle().ordinal());
            localTextPaint.setTypeface(localTypeface);
        } else if (localObject.equals(PrnTextFont.MONOSPACE.toString())) {
            Typeface localTypeface = Typeface.create(Typeface.MONOSPACE, paramPrnStrFormat.getStyle().ordinal());
            localTextPaint.setTypeface(localTypeface);
        } else if (localObject.equals(PrnTextFont.SANS_SERIF.toString())) {
            Typeface localTypeface = Typeface.create(Typeface.SANS_SERIF, paramPrnStrFormat.getStyle().ordinal());
            localTextPaint.setTypeface(localTypeface);
        } else if (localObject.equals(PrnTextFont.SERIF.toString())) {
            Typeface localTypeface = Typeface.create(Typeface.SERIF, paramPrnStrFormat.getStyle().ordinal());
            localTextPaint.setTypeface(localTypeface);
        } else if ((paramPrnStrFormat.getAm() != null) && (!TextUtils.isEmpty(paramPrnStrFormat.getPath()))) {
            Typeface localTypeface = Typeface.createFromAsset(paramPrnStrFormat.getAm(), paramPrnStrFormat.getPath());
            localTextPaint.setTypeface(localTypeface);
        } else {
            // For a font loaded from a file, only BOLD is imitated, by fake bold. With no path at
            // all, the paint keeps its default typeface.
            if (!TextUtils.isEmpty(paramPrnStrFormat.getPath())) {
                Typeface localTypeface = Typeface.createFromFile(paramPrnStrFormat.getPath());
                localTextPaint.setTypeface(localTypeface);
                if (paramPrnStrFormat.getStyle() == PrnTextStyle.BOLD) {
                    localTextPaint.setFakeBoldText(true);
                }
            }
        }
        localTextPaint.setLetterSpacing(paramPrnStrFormat.getLetterSpacing());
        float localObject1 = paramPrnStrFormat.getLineSpacing();
        StaticLayout localStaticLayout = new StaticLayout(paramString, localTextPaint, width, paramPrnStrFormat.getAli(),
                localObject1, 0, false);
        return localStaticLayout;
    }

    /**
     * Crops the image around the encoded data
     *
     * @return The cropped image with no margin
     */
    private static BitMatrix cropMatrix(BitMatrix matrix) {
        // getEnclosingRectangle returns the left, top, width and height of the set modules. The
        // result is one unit wider and taller than that box and is filled starting from the box's
        // top-left corner.
        int[] rec = matrix.getEnclosingRectangle();

        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

    /**
     * Pads bitMatrix with white spaces
     *
     * @param margin white spaces wanted to surround matrix
     * @return matrix with white space margins (if any)
     */
    private static BitMatrix padMatrix(BitMatrix matrix, int margin) {
        // Re-frames the set area of the matrix with margin clear units on every side. For an
        // enclosing box 180 wide and a margin of 5, the result is 190 wide and the box starts at
        // (5, 5). Whatever margin the input had around the box is dropped.
        int totMargin = margin * 2;
        int[] rec = matrix.getEnclosingRectangle();

        int resWidth = rec[2] + totMargin;
        int resHeight = rec[3] + totMargin;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();

        for (int i = margin; i < resWidth - margin; i++) {
            for (int j = margin; j < resHeight - margin; j++) {
                if (matrix.get(i - margin + rec[0], j - margin + rec[1])) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }

    /**
     * Create QR Code bitmap.
     *
     * @param content content inside QR code
     * @param width   width of bitmap to create
     * @param height  height of bitmap to create
     * @return bitmap of qr code
     */
    public static Bitmap createQRCode(String content, int width, int height) {
        // Uses error correction level H, with no extra padding or rescaling.
        return createQRCode(content, width, height, false);
    }

    /**
     * Returns null for null or empty content; setPrintAppendQRCode then fails in
     * setPrintAppendBitmap. Encoder failures are rethrown as IllegalArgumentException. With
     * correct set, the level drops from H to Q and the margin becomes 50 / 10 = 5 units via
     * padMatrix. The result is then passed to BitmapUtils.scaleBitmap with the requested width.
     */
    public static Bitmap createQRCode(String content, int width, int height, boolean correct) {
        if (content == null || "".equals(content)) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, correct ? ErrorCorrectionLevel.Q : ErrorCorrectionLevel.H);
        // A one-module quiet zone; without correct it is the only margin the bitmap gets.
        hints.put(EncodeHintType.MARGIN, 1);

        try {
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            if (correct)
                bitMatrix = padMatrix(bitMatrix, defaultMargin / 10);
            int bitWidth = bitMatrix.getWidth();
            int bitHeight = bitMatrix.getHeight();
            int[] pixels = new int[bitWidth * bitHeight];

            for (int y = 0; y < bitHeight; y++) {
                for (int x = 0; x < bitWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * bitWidth + x] = 0xff000000;
                    } else {
                        pixels[y * bitWidth + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(bitWidth, bitHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, bitWidth, 0, 0, bitWidth, bitHeight);

            if (correct)
                bitmap = BitmapUtils.scaleBitmap(bitmap, width);
            return bitmap;
        } catch (WriterException e) {
            throw new IllegalArgumentException("CreateQRCode failed", e);
        }
    }

    /**
     * Concatenates the arrays in list order into one new array sized to their total length. An
     * empty list gives an empty array.
     */
    public static byte[] sysCopy(List<byte[]> srcArrays) {
        int length = 0;
        for (byte[] srcArray : srcArrays) {
            length += srcArray.length;
        }
        byte[] destArray = new byte[length];
        int destLen = 0;
        for (byte[] srcArray : srcArrays) {
            System.arraycopy(srcArray, 0, destArray, destLen, srcArray.length);
            destLen += srcArray.length;
        }
        return destArray;
    }

    /**
     * 获取打印机是否有开盖信号
     *
     * @param in 状态缓冲区
     */
    public int GetPrinterCoverStatus(byte[] in) {
        return jni.sdkPrnGetCoverStatus(in);
    }

    /**
     * Without text, returns the bare barcode, or null if encoding fails. With text, a text strip
     * is rendered first and the barcode gets the remaining height: desiredHeight 160 with a
     * 48-pixel strip leaves 112. A failed encode leaves barcode null, so concatVertical also
     * returns null.
     */
    public Bitmap createBarcode(Context context, String contents, int desiredWidth, int desiredHeight,
                                boolean isPrintText, BarcodeFormat barcodeFormat) {
        Bitmap barcode = null;
        if (!isPrintText) {
            try {
                barcode = encodeBarcode(contents, barcodeFormat, desiredWidth, desiredHeight);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            return barcode;
        }

        Bitmap text = createTextBitmap(contents, desiredWidth, desiredHeight, context);
        int heightNeed = desiredHeight - text.getHeight();
        try {
            barcode = encodeBarcode(contents, barcodeFormat, desiredWidth, heightNeed);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        barcode = concatVertical(barcode, text);

        return barcode;
    }

    /**
     * Get Printer's status.
     */
    public int getPrinterStatus() {
        return jni.sdkPrnStatus();
    }

    /**
     * Get information of printer.
     *
     * @param info 4-byte info buffer
     */
    public int getPrnInfo(byte[] info) {
        return jni.sdkPrnGetInfo(info);
    }

    /**
     * 是否为80mm打印机
     */
    public boolean is80MMPrinter() {
        // Re-reads the info bytes and rewrites the geometry fields in either case. It sets the 80
        // mm values when the query succeeds and the low nibble of info[0] is nonzero, and the 58
        // mm values otherwise. Unlike the constructor, it does not retry after sdkSysInit.
        byte[] info = new byte[4];
        int ret = jni.sdkPrnGetInfo(info);

        int val = info[0] & 15;
        if (ret == 0 && val != 0) {
            is80mm = true;
            width = 576;
            height = 720;
            maxChunkSize = 55296;
        } else {
            is80mm = false;
            width = 384;
            height = 273;
            maxChunkSize = 49152;
        }
        return is80mm;
    }

    /**
     * 判断打印机是否支持自动切刀
     *
     * return true支持切刀, false不支持切刀
     */
    public boolean isSuppoerCutter() {
        // Retries the info query once after sdkSysInit. It reports a cutter when the low four bits
        // of info[1] are nonzero.
        byte[] info = new byte[4];
        int ret = getPrnInfo(info);
        if (ret != 0) {
            jni.sdkSysInit();
            ret = getPrnInfo(info);
        }
        int val = info[1] & 15;
        if (val == 0) {
            return false;
        }
        return true;
    }

    /**
     * Judge whether it is 80MM printer.
     */
    public boolean isSupport80mmPrinter() {
        // Reports whether the printer can work as 80 mm without touching width, height or
        // maxChunkSize. The first check reads info[0] after at most one sdkSysInit retry.
        byte[] info = new byte[4];
        int ret = jni.sdkPrnGetInfo(info);
        if (ret != 0) {
            jni.sdkSysInit();
            ret = jni.sdkPrnGetInfo(info);
        }
        boolean is80mmPrinter = false;
        if (ret == 0) {
            int val = info[0] & 15;
            if (val != 0) {
                is80mmPrinter = true;
            } else {
                is80mmPrinter = false;
            }
        } else {
            is80mmPrinter = false;
        }

        // 二次检查
        if (!is80mmPrinter) {
            // When the first check says no, the printer is switched to type 0x80, queried again
            // and switched back to 0x00. If switching to 0x80 fails, false is returned at once.
            int result = setPrintType((byte) 0x80);
            if (result != 0) {
                return false;
            }
            ret = jni.sdkPrnGetInfo(info);

            if (ret == 0) {
                int val = info[0] & 15;
                if (val != 0) {
                    is80mmPrinter = true;
                } else {
                    is80mmPrinter = false;
                }
            } else {
                is80mmPrinter = false;
            }
            result = setPrintType((byte) 0x00);
        }
        return is80mmPrinter;
    }

    /**
     * Label printing: Move the label backward.
     *
     * @return 0:设置成功 非0：设置失败
     */
    public int labelPrintBackFeed() {
        // Passes a fixed back-feed amount of 10 to sdkBackFeed; the overload below takes the
        // amount as a parameter.
        return jni.sdkBackFeed(10);
    }

    /**
     * Label printing: Move the label backward.
     *
     * @return 0:设置成功 非0：设置失败
     */
    public int labelPrintBackFeed(int mm) {
        return jni.sdkBackFeed(mm);
    }

    /**
     * Label printing: Move the label forward.
     *
     * @return 0:设置成功 非0：设置失败
     */
    public int labelPrintForwardFeed() {
        // Forward feed with a fixed amount of 3.
        return jni.sdkForwardFeed(3);
    }


    /**
     * Label printing: Locate the label.
     *
     * @return 0:设置成功 非0：设置失败
     */
    public int labelPrintLocationFeed() {
        return jni.sdkLocationkFeed();
    }


    /**
     * Label printing: Move the label forward.
     *
     * @return 0:设置成功 非0：设置失败
     */
    public int labelPrintForwardFeed(int mm) {
        return jni.sdkForwardFeed(mm);
    }

    /**
     * Open designated cash box.
     *
     * @return 0:成功 非0:失败
     */
    public int openBox() {
        return jni.sdkOpenBox();
    }

    /**
     * Open designated printer cutter.
     *
     * @return 0:成功 非0:失败
     */
    public int openPrnCutter(byte mode) {
        return jni.sdkPrnCutter(mode);
    }

    /**
     * Print directly with instructions
     *
     * @param data 打印指令 byte[]
     */
    public int printEpson(byte[] data) {
        // Sends the raw command bytes and their length in one call; data must not be null.
        return jni.sdkBluePri(data.length, data);
    }

    /**
     * Print bitmap label
     *
     * @return outcome
     */
    public int printLabel(Bitmap bmp) {
        // Switches to the label type that matches the current width, appends the bitmap across the
        // full width and prints. After the wait, the type is set back to 0x80 or 0x00. The result
        // of setPrintStart is returned whatever the status polling saw.
        setPrintType(is80mm ? (byte) 0x81 : (byte) 0x01);
        setPrintAppendBitmap(bmp, Alignment.ALIGN_NORMAL, width);
        int result = setPrintStart();
        // wait up to 4 seconds while the status stays -1406
        for (int i = 0; i < 4; i++) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                // An interrupted sleep is printed, and the loop goes on to the status check.
                e.printStackTrace();
            }
            if (getPrinterStatus() != -1406) {
                break;
            }
        }
        setPrintType(is80mm ? (byte) 0x80 : (byte) 0x00);
        return result;
    }

    /**
     * 设置标签打印启动
     *
     * @return 0=OK, otherwise failure
     */
    public int setLabelPrintStart() {
        // Defaults to a 360 x 240 page, not inverted.
        return setLabelPrintStart(360, 240, false);
    }

    /**
     * 设置标签打印启动
     *
     * @return 0=OK, otherwise failure
     */
    public int setLabelPrintStart(int pageWidth, int pageHeight) {
        return setLabelPrintStart(pageWidth, pageHeight, false);
    }

    /**
     * 设置标签打印启动
     *
     * @return 0=OK, otherwise failure
     */
    public int setLabelPrintStart(int pageWidth, int pageHeight, boolean inverse) {
        // Renders the pending rows onto a fixed pageWidth x pageHeight page, so content below the
        // page is cropped. The page is sent in one mode 0x01 call and is never chunked. The buffer
        // is cleared whatever the result.
        Bitmap bitmap = renderBuffer(pageWidth, pageHeight);
        int result = 0;

        // Z91: switch the voltage off while sending, back on afterwards
        if (PowerHelper.isZ91()) {
            jni.sdkZ91mVoltsOff();
        }
        result = sendBitmapWithMode(bitmap, (byte) 0x01, inverse);
        if (PowerHelper.isZ91()) {
            jni.sdkZ91mVoltsOn();
        }

        bitmaps.clear();
        return result;
    }

    /**
     * 添加一张Barcode到打印缓冲区中 Add a barcode to the print buffer
     *
     * @param context        (Context): The context
     * @param barcodeContent (String): The content of the barcode
     * @param desiredWidth   (int): The desired width of the barcode
     * @param desiredHeight  (int): The desired height of the barcode
     * @param isPrintText    (boolean): Whether to print the bottom text of the
     *                       barcode
     * @param alignment      (Alignment): Horizontal alignment, start, center or end
     * @param barcodeFormat  (BarcodeFormat): The barcode format of the barcode
     */
    public void setPrintAppendBarCode(final Context context, final String barcodeContent, final int desiredWidth, final int desiredHeight, final boolean isPrintText, final Alignment alignment, final BarcodeFormat barcodeFormat) {
        setPrintAppendBarCode(context, barcodeContent, desiredWidth, desiredHeight, isPrintText, alignment, barcodeFormat, width);
    }

    public void setPrintAppendBarCode(final Context context, final String barcodeContent, final int desiredWidth, final int desiredHeight, boolean isPrintText, Alignment alignment, BarcodeFormat barcodeFormat, int maxWidth) {
        // Builds the barcode and appends it; a null barcode from a failed encode makes
        // setPrintAppendBitmap throw.
        setPrintAppendBitmap(createBarcode(context, barcodeContent, desiredWidth, desiredHeight, isPrintText, barcodeFormat), alignment, maxWidth);
    }

    /**
     * 添加一张Bitmap到打印缓冲区中 Add a Bitmap to the print buffer
     *
     * @param bmp       (Bitmap): The Bitmap to be added
     * @param alignment (Alignment): Horizontal alignment, start, center or end
     */
    public void setPrintAppendBitmap(Bitmap bmp, Alignment alignment) {
        setPrintAppendBitmap(bmp, alignment, width);
    }

    /**
     * Turns any bitmap into one full-width print row. A bitmap wider than maxWidth is first scaled
     * down with BitmapUtils.scaleBitmap, then drawn on a white strip maxWidth wide and as tall as
     * the bitmap. A null bitmap throws RuntimeException.
     */
    public void setPrintAppendBitmap(Bitmap bitmap, Alignment alignment, final int maxWidth) {
        if (bitmap == null) {
            throw new RuntimeException("Can't append null bitmap");
        }

        if (bitmap.getWidth() > maxWidth) {
            bitmap = BitmapUtils.scaleBitmap(bitmap, maxWidth);
        }

        Bitmap lineBm = Bitmap.createBitmap(maxWidth, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(lineBm);
        c.drawColor(Color.WHITE);
        if (alignment == Alignment.ALIGN_NORMAL) {
            c.drawBitmap(bitmap, 0, 0, null);
        } else {
            float alignX = 0;
            if (alignment == Alignment.ALIGN_CENTER) {
                // Centring uses integer division before the value becomes a float: maxWidth 384
                // and a 201-wide bitmap give 183 / 2 = 91. ALIGN_OPPOSITE and any other value
                // right-align. Both offsets are clamped at 0.
                alignX = (maxWidth - bitmap.getWidth()) / 2;
                alignX = alignX <= 0 ? 0 : alignX;
            } else {
                alignX = maxWidth - bitmap.getWidth();
                alignX = alignX <= 0 ? 0 : alignX;
            }
            c.drawBitmap(bitmap, alignX, 0, null);
        }
        bitmaps.add(lineBm);
    }

    public void setPrintAppendQRCode(String content, int desiredWidth, int desiredHeight, Alignment alignment) {
        setPrintAppendQRCode(content, desiredWidth, desiredHeight, alignment, width);
    }

    /**
     * 添加一张打印QRCode到缓冲区中
     *
     * @param content   (String): The content of the QRCode
     * @param alignment (Alignment): The horizontal alignment of QRCode
     * @param maxWidth  (int): The max width of the QRCode
     */
    public void setPrintAppendQRCode(String content, int desiredWidth, int desiredHeight, Alignment alignment,
                                     final int maxWidth) {
        // Uses error correction level H. Empty content gives a null bitmap, so
        // setPrintAppendBitmap throws a RuntimeException.
        Bitmap bmp = createQRCode(content, desiredWidth, desiredHeight);
        setPrintAppendBitmap(bmp, alignment, maxWidth);
    }

    /**
     * Adds printed QRcode to buffer.
     * Call this before setPrintStart(...);
     *
     * @param content   (String): The content of the QRCode
     * @param alignment (Alignment): The horizontal alignment of QRCode
     * @param maxWidth  (int): The max width of the QRCode
     * @param correct(boolean): Whether to correct qr bitmap.
     */
    public void setPrintAppendQRCode(String content, int desiredWidth, int desiredHeight, Alignment alignment,
                                     final int maxWidth, boolean correct) {
        Bitmap bmp = createQRCode(content, desiredWidth, desiredHeight, correct);
        setPrintAppendBitmap(bmp, alignment, maxWidth);
    }

    /**
     * 添加一串字符串到打印缓冲区中
     *
     * @param text      (String): The text to be printed
     * @param strFormat (PrnStrFormat): The format of the text
     */
    public void setPrintAppendString(String text, PrnStrFormat strFormat) {
        setPrintAppendString(text, strFormat, width);
    }

    /**
     * Wraps the text to desiredWidth and appends it as it is, without the white strip or placement
     * that setPrintAppendBitmap adds. Horizontal placement comes only from the format's own layout
     * alignment.
     */
    public void setPrintAppendString(String text, PrnStrFormat strFormat, int desiredWidth) {
        StaticLayout layout = buildTextLayout(text, strFormat, desiredWidth);
        Bitmap bmp = renderLayout(layout);
        bitmaps.add(bmp);
    }

    /**
     * 添加字符串到打印缓冲区中 Add text to the print buffer
     *
     * @param texts      (String[]): Texts to be printed
     * @param widthRatio (int[]): Ratios of the to-be-printed texts' widths.
     *                   i.e. If widthRatio contains 1,1,2,texts[2] will take up half
     *                   of the the width.
     * @param strFormat  (PrnStrFormat[]): The print format of the text
     */
    public void setPrintAppendStrings(String[] texts, int[] widthRatio, PrnStrFormat[] strFormat) {
        setPrintAppendStrings(texts, widthRatio, strFormat, width);
    }

    /**
     * Splits desiredWidth into columns by ratio, wraps each text in its own column and appends the
     * columns side by side as one row as tall as the tallest. If the arrays differ in length, the
     * mismatch is logged and nothing is appended.
     */
    public void setPrintAppendStrings(String[] texts, int[] widthRatio, PrnStrFormat[] strFormat, int desiredWidth) {
        int cntTxt = texts.length;
        int cntWidth = widthRatio.length;
        int cntFormat = strFormat.length;
        if (cntTxt != cntWidth || cntTxt != cntFormat) {
            Log.e("Debug", "Error, Arrays'size is not the same");
            return;
        }

        int totalRatio = 0;
        for (int i = 0; i < cntTxt; i++) {
            totalRatio += widthRatio[i];
        }

        int[] lens = new int[cntTxt];
        for (int i = 0; i < cntTxt; i++) {
            // Each column width is truncated: ratios 1, 1, 2 over 384 give 96, 96 and 192. Ratios
            // 1, 1, 1 over 100 give 33 each, leaving 1 pixel unused at the right.
            lens[i] = (int) ((float) widthRatio[i] / totalRatio * desiredWidth);
        }

        StaticLayout[] layouts = new StaticLayout[cntTxt];
        for (int i = 0; i < cntTxt; i++) {
            layouts[i] = buildTextLayout(texts[i], strFormat[i], lens[i]);
        }

        Bitmap[] bmps = new Bitmap[cntTxt];
        for (int i = 0; i < cntTxt; i++) {
            bmps[i] = renderLayout(layouts[i]);
        }

        Bitmap bmp = concatHorizontal(bmps);
        bitmaps.add(bmp);
    }

    /**
     * Draw the Bitmap.
     *
     * @param data (byte[]): Data of type Bitmap that needs to be printed.
     */
    public int setPrintBitmap(byte[] data) {
        // Sends already-packed bytes; sendBitmapChunked passes one piece at a time here.
        return jni.sdkPrnBitmap(data, data.length);
    }

    /**
     * Set print's text stype.
     *
     * @param reserved (byte): Font type
     */
    public int setPrintFontLib(byte reserved) {
        return jni.sdkPrnSetFontLib(reserved);
    }

    /**
     * 设置打印灰度.
     *
     * @param reserved (byte): 灰度
     * @return 0:设置成功 非0：设置失败
     */
    public int setPrintGray(byte reserved) {
        return jni.sdkPrnSetGray(reserved);
    }

    /**
     * Set length of label.
     */
    public int setPrintLabelLength(int length) {
        return jni.sdkSetLabelLength(length);
    }

    /**
     * Moves paper forward printing from current spot.
     *
     * @param line (int): The number of line to be moved.
     */
    public int setPrintLine(int line) {
        return jni.sdkPrnPaperForward(line);
    }

    /**
     * Set Print's speed.
     *
     * @param speed : Modes of printer's speed.
     * @return 0:Success; non-0: failure
     */
    public int setPrintSpeed(PrnSpeedTypeEnum speed) {
        return jni.sdkPrnSetSpeed(speed.getType());
    }

    /**
     * 设置打印启动
     *
     * @return 0=OK, otherwise failure
     */
    public int setPrintStart() {
        return setPrintStart(false);
    }

    public int setPrintStart(int pageWidth) {
        return setPrintStart(pageWidth, false);
    }

    public int setPrintStart(int pageWidth, boolean inverse) {
        // Flattens every pending row into one image pageWidth wide and sends it. It then empties
        // the buffer whatever the result, so to retry after a failure the content must be appended
        // again.
        Bitmap bitmap = renderHistory(pageWidth);
        int result = 0;
        // Z91: switch the voltage off while sending, back on afterwards
        if (PowerHelper.isZ91()) {
            jni.sdkZ91mVoltsOff();
        }

        // When Sys.z91Detected is set, the whole image goes out in one mode 0x00 call; otherwise
        // it is split into maxChunkSize pieces.
        if (Sys.z91Detected) {
            result = sendBitmapWithMode(bitmap, (byte) 0x00, inverse);
        } else {
            result = sendBitmapChunked(bitmap, inverse);
        }

        if (PowerHelper.isZ91()) {
            jni.sdkZ91mVoltsOn();
        }

        bitmaps.clear();

        return result;
    }

    /**
     * 设置打印启动
     *
     * @return 0=OK, otherwise failure
     */
    public int setPrintStart(boolean inverse) {
        // Uses the current width field, so the page follows the last geometry change.
        return setPrintStart(width, inverse);
    }

    /**
     * Set the content of the print string format.（text only）
     *
     * @param text (byte[]): The content of the print format.
     */
    public int setPrintString(byte[] text) {
        // Arrays.copyOf with length + 1 appends one zero byte after the text; a null array throws.
        return jni.sdkPrnStr(Arrays.copyOf(text, text.length + 1));
    }

    /**
     * 设置打印类型
     *
     * @param type (byte)： The print type. 0x00: General setting 0x01:
     *             Label setting. 0x80: 80MM 0x81: 80MM Label.
     * @return 0: success, non-0: failure
     */
    public int setPrintType(byte type) {
        return jni.sdkSetPrnType(type);
    }

    /**
     * 设置打印宽度
     *
     * @param is80mmType true - 0x80: 80mm, false - 0x00: 58mm
     */
    public void setPrinterWidthType(boolean is80mmType) {
        // The 58 mm branch always rewrites the fields. The 80 mm branch switches the type to 0x80
        // and keeps the old geometry unless the info query succeeds and the low nibble of info[0]
        // is nonzero. A failed query returns early, with the type already left at 0x80.
        if (!is80mmType) { // is 58mm
            setPrintType((byte) 0x00);
            is80mm = false;
            width = 384;
            height = 273;
            maxChunkSize = 49152;
        } else { // is 80mm
            byte[] info = new byte[4];
            setPrintType((byte) 0x80);
            int ret = jni.sdkPrnGetInfo(info);
            if (ret != 0) {
                return;
            }
            int val = info[0] & 15;
            if (val != 0) {
                is80mm = true;
                width = 576;
                height = 720;
                maxChunkSize = 55296;
            }
        }
    }

    /**
     * (Z107) 选择打印机通道 Select the printer channel
     *
     * @param id: 打印机通道
     */
    public int setZ107PrintId(byte id) {
        return jni.sdkSelectPrnId(id);
    }

    public int setZ107PrintStart(Bitmap developingBitmap) {
        // Defaults to a 192 x 320 area.
        return setZ107PrintStart(developingBitmap, 192, 320);
    }

    /**
     * Scales the bitmap into the developLocalw x developLocalh box when either side is too large.
     * It then draws it at the left of a white strip developLocalw wide and sends it chunked,
     * without inversion. It bypasses the pending row list, which is left untouched.
     */
    public int setZ107PrintStart(Bitmap developingBitmap, int developLocalw, int developLocalh) {
        if (developingBitmap == null) {
            throw new RuntimeException("Can't append null bitmap");
        }

        Bitmap newBitmap = developingBitmap;
        if (newBitmap.getWidth() > developLocalw || newBitmap.getHeight() > developLocalh) {
            newBitmap = BitmapUtils.scaleBitmap(developingBitmap, developLocalw, developLocalh);
        }

        Bitmap lineBm = Bitmap.createBitmap(developLocalw, newBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(lineBm);
        c.drawColor(Color.WHITE);
        c.drawBitmap(newBitmap, 0, 0, null);
        return sendBitmapChunked(lineBm, false);
    }

}
