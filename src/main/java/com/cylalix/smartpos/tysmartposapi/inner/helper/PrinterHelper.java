/*
 * Turns text, QR codes, bitmaps and XML templates into print elements, renders them into one
 * bitmap and sends it to a PrinterSupport. It is a single shared instance. setPrinterSupport must
 * be called first, then initPrinter, which loads the font, resets the line spacing and creates the
 * pending list. Elements pile up in that list through the append methods, or through printText,
 * printBarcode and printCustomTemplate. startPrintElement then turns the whole list into a single
 * bitmap, empties the list and prints it. releasePrinter drops the list, so nothing can be
 * appended again until initPrinter runs.
 */
package com.cylalix.smartpos.tysmartposapi.inner.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.zxing.WriterException;
import com.cylalix.smartpos.support.printer.PrinterSupport;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrintElement;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrinterInitListener;
import com.cylalix.smartpos.tysmartposapi.modules.printer.PrinterListener;
import com.cylalix.smartpos.tysmartposapi.modules.printer.util.BitmapUtils;
import com.cylalix.smartpos.tysmartposapi.modules.printer.util.EncodingHandler;
import com.cylalix.smartpos.tysmartposapi.modules.printer.util.PrintLine;
import com.cylalix.smartpos.tysmartposapi.modules.printer.util.PrintUtils;
import com.cylalix.smartpos.tysmartposapi.modules.printer.util.Template;
import com.cylalix.smartpos.tysmartposapi.modules.printer.util.XmlUtil;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PrinterHelper {

    /**
     * Defaults of 1 apply until setPrintParameters overwrites them. printerFontSize starts at 0.
     */
    private int printerHri = 1;
    private int printerAlign = 1;
    private int printerFontSize;
    private final String TAG = "PrinterHelper";
    private final String fontName = "Unifont.ttf";
    private PrinterSupport mPrinterSupport;
    private List<PrintElement> mPrintList;
    /**
     * tf and yPixel stay null and 0 until initPrinter sets them, and they are passed to the bitmap
     * builder on every print.
     */
    private Typeface tf;
    private int yPixel;

    private static PrinterHelper mPrinterHelper;

    private final Context mContext;

    /**
     * The first caller's context is kept for good, and any context passed later is ignored.
     */
    public static PrinterHelper getInstance(Context context) {
        if (mPrinterHelper == null) {
            synchronized (PrinterHelper.class) {
                if (mPrinterHelper == null) {
                    mPrinterHelper = new PrinterHelper(context);
                }
            }
        }
        return mPrinterHelper;
    }

    private PrinterHelper(Context context) {
        mContext = context;
    }

    public void setPrinterSupport(PrinterSupport printerSupport) {
        mPrinterSupport = printerSupport;
    }



    /**
     * 打印机初始化，需要传入回调监听获得初始化结果
     * @param printerInitListener
     * @return 初始化结果
     */
    public boolean initPrinter(PrinterInitListener printerInitListener) {
        // Re-running initPrinter replaces the list, discarding pending elements, and resets tf and
        // yPixel, so setTypeface and setLineSpace only take effect when called afterwards.
        AssetManager am = mContext.getAssets();
        Typeface mtf = Typeface.createFromAsset(am, fontName);
        tf = Typeface.create(mtf, Typeface.NORMAL);
        yPixel = 5;
        mPrintList = new ArrayList<>();
        return mPrinterSupport.initPrinter(printerInitListener);
    }


    /**
     * 释放打印机资源
     */
    public void releasePrinter() {
        if(mPrintList != null){
            mPrintList.clear();
            mPrintList = null;
        }
        // After this the list is null, so any append is logged and dropped until initPrinter is
        // called again.
        mPrinterSupport.releasePrinter();
    }

    /**
     * 获取打印头打印状态
     * @return 打印状态
     */
    public int getPrinterStatus() {
        return mPrinterSupport.getPrinterStatus();
    }

    public boolean setPrintParameters(Bundle bundle) {
        try {
            // Bundle.getInt returns 0 for a missing key, so a bundle without "align" or "hri"
            // fails the range check below.
            printerFontSize = bundle.getInt("size");
            printerAlign = bundle.getInt("align");
            printerHri = bundle.getInt("hri");
            int cnFont=bundle.getInt("cnFont");
            int enFont=bundle.getInt("enFont");
            // The size, align and hri fields are assigned before this check, so a rejected bundle
            // still leaves them in effect. cnFont and enFont are only range-checked and never
            // stored.
            if(printerAlign < 1
                    || printerAlign > 3
                    || printerHri < 1
                    || printerHri > 4
                    || cnFont <0 || cnFont >9
			        || enFont <0 || enFont >9){
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 打印一个字符串
     * @param text 要打印的字符串
     * @return 打印结果
     */
    public int printText(String text) {
        if (text == null) {
            TYLog.e(TAG, "param is null !");
            return -5;
        }
        // Blank lines become a single space so they still take up a row. "A\n\nB" gives A, " ", B.
        // String.split drops trailing empty strings, so "A\n\n" yields only A.
        String[] textList = text.split("\n");
        for (String string : textList) {
            if (!TextUtils.isEmpty(string)) {
                appendPrintElement(new PrintElement(string, printerAlign, printerFontSize));
            } else {
                appendPrintElement(new PrintElement(" ", printerAlign, printerFontSize));
            }
        }
        // Elements appended earlier and not yet printed come out in the same bitmap as this text.
        return startPrintElement();
    }

    /**
     * 打印机走纸
     * @param line 走纸行
     * @return 走纸结果
     */
    public int feedPaper(int line) {
        return mPrinterSupport.feedPaper(line);
    }

    /**
     * 打印Bitmap
     * @param bitmap 要打印的图片
     * @return 打印结果
     */
    public int printBitmap(Bitmap bitmap) {
        return mPrinterSupport.printBitmap(bitmap);
    }

    /**
     * 打印二维码
     * @param hriSetting 码类型
     * @param url 要打印字符串的二维码
     * @return 打印结果
     */
    public int printBarcode(int hriSetting, String url) {
        if(url == null || url.length() == 0){
            TYLog.e(TAG, "params error !");
            return -5;
        }
        try {
            // The QR bitmap is made with the fixed dimensions 384 and 200. An encoder failure is
            // caught and reported as -1, with nothing appended.
            Bitmap bitmap = EncodingHandler.createQRCode(hriSetting, url, 384, 200);
            appendPrintElement(new PrintElement(bitmap));
            return startPrintElement();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 按模板内容生成打印元素并打印
     * @param values 用于替换title/text/logo/bar_code的值
     * @param errorStr 回调中使用的打印标识
     * @param templateXml 模板内容
     * @param printerErrorDelay 开始打印前的延时，单位 ms，不延时设置为0
     * @param printerListener 打印回调监听
     */
    public void printCustomTemplate(Map<String, String> values, String errorStr, String templateXml, int printerErrorDelay, PrinterListener printerListener) {
        // Any exception from parsing, decoding or parseInt lands in the catch below and is
        // reported as error -1. Elements appended before the failure stay in the list and print
        // with the next startPrintElement.
        try {
            if(printerErrorDelay > 0) {
                SystemClock.sleep((long)printerErrorDelay);
            }
            if (printerListener != null) {
                printerListener.onPrinterStart(errorStr);
            }
            Template template = XmlUtil.sax(new ByteArrayInputStream(templateXml.getBytes(StandardCharsets.UTF_8)));
            for (PrintLine printLine : template.getPrintLineList()) {
                // Each template line takes at most the first map entry whose key equals its name.
                // Lines with no match still print from the template's own content.
                for (String key : values.keySet()) {
                    if (!key.equals(printLine.getName())) {
                        continue;
                    }
                    // For these image names the value is stored as an encoded bitmap string, and
                    // the paper feed is set to "0".
                    if ("CardHolderSignature".equals(printLine.getName()) || "Logo".equals(printLine.getName()) || "Image1".equals(printLine.getName())
                            || "Image2".equals(printLine.getName()) || "Image3".equals(printLine.getName())) {
                        printLine.setBitmap(values.get(key));
                        printLine.setFeedpaper("0");
                    } else if ("Barcode".equals(printLine.getName())) {
                        // 根据不同模板名指定二维码类型
                        if ("QB_BANKQR".equals(template.getName())) {
                            // The code type is chosen by template name: "2" for QB_BANKQR, "8" for
                            // QB_MER_BANK and "9" for any other template.
                            printLine.setType("2");
                        } else if ("QB_MER_BANK".equals(template.getName())) {
                            printLine.setType("8");
                        } else {
                            printLine.setType("9");
                        }
                        printLine.setBarcode(values.get(key));
                    } else {
                        printLine.setText(values.get(key));
                    }
                    break;
                }
                // The branches go in order bitmap, then barcode, then text, so a line with a
                // bitmap never prints its barcode or text.
                Bitmap bp = null;
                if (printLine.getBitmap() != null) {
                    bp = BitmapUtils.stringToBitmap(printLine.getBitmap());
                    // If the bitmap string cannot be decoded, the line is skipped without any
                    // error.
                    if (bp != null) {
                        appendPrintElement(new PrintElement(bp));
                    }
                } else if (printLine.getBarcode() != null) {
                    // getType must hold a number, or parseInt throws and the whole template fails
                    // with -1.
                    int type = Integer.parseInt(printLine.getType());
                    String barCode = printLine.getBarcode();
                    TYLog.i(TAG, "barCode : " + barCode);
                    if (barCode != null && barCode.length() > 0) {
                        bp = EncodingHandler.createQRCode(type, barCode, 384, 200);
                    }
                    if (bp != null) {
                        appendPrintElement(new PrintElement(bp));
                    }
                } else {
                    int textSize = Integer.parseInt(printLine.getTextsize());
                    int align = Integer.parseInt(printLine.getAlign());
                    int gray = printLine.getGray();
                    TYLog.i(TAG, "title : " + printLine.getTitle());
                    TYLog.i(TAG, "text : " + printLine.getText());
                    String text = "";
                    // The title and the text are joined with no separator. Title "Total:" and text
                    // "10.00" give "Total:10.00". If both are empty, no element is added.
                    if (printLine.getTitle() != null && printLine.getTitle().length() > 0) {
                        text += printLine.getTitle();
                    }
                    if (printLine.getText() != null && printLine.getText().length() > 0) {
                        text += printLine.getText();
                    }
                    if (text != null && text.length() > 0) {
                        // 灰度大于5时使用阴体
                        appendPrintElement(new PrintElement(text, align, textSize, gray > 5));
                    }
                }
            }
            // 正式开始 实际打印的地方
            int bRet = startPrintElement();
            if (printerListener != null) {

                // Here -2 means out of paper, -3 low battery and -4 over-temperature. Any other
                // non-zero code, including -5 for an empty list, is reported as "unknown".
                if (bRet == 0) {
                    printerListener.onPrinterEnd(errorStr);
                } else if (bRet == -2) {
                    printerListener.onPrinterOutOfPaper();
                } else if (bRet == -3){
                    printerListener.onPrinterError(bRet, "battery is too low");
                } else if (bRet == -4){
                    printerListener.onPrinterError(bRet, "temperature is too high");
                } else {
                    printerListener.onPrinterError(bRet, "unknown");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (printerListener != null) {
                printerListener.onPrinterError(-1,e.getMessage());
            }
        }
    }

    public void printTemplate(Map values, String errorStr, int imgWidth, int lineSpace, int printerErrorDelay, PrinterListener printerListener) {
    }

    /**
     * 将指定的String 转换成一个Bitmap添加到打印列表
     *
     * @param text
     */
    public void appendText(String text) {
        // The single-argument PrintElement constructor is used, so the size and alignment from
        // setPrintParameters are not passed in.
        if (text != null) {
            appendPrintElement(new PrintElement(text));
        }
    }

    /**
     * 直接指定Bitmap添加到打印列表
     *
     * @param bitmap
     */

    public void appendBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            appendPrintElement(new PrintElement(bitmap));
        }
    }

    /**
     * 根据指定barcodeType和barCode生成二维码
     *
     * @param barcodeType
     * @param barCode
     */
    public void appendBarcode(int barcodeType, String barCode) {
        // A WriterException is only printed to the log, and the caller gets no sign that the
        // barcode was left out.
        if (barCode != null) {
            try {
                Bitmap bp = EncodingHandler.createQRCode(barcodeType, barCode, 384, 200);
                appendPrintElement(new PrintElement(bp));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将指定的脚本内容 解析添加到打印列表
     *
     * @param temp
     */
    public void appendScript(String temp) {
        if (temp != null) {
            // The script is parsed all at once by PrintUtils, and its elements are appended in
            // order.
            List<PrintElement> scriptElement = PrintUtils.parsePrintLines(temp);
            for (PrintElement element : scriptElement) {
                appendPrintElement(element);
            }
        }
    }

    public void setTypeface(Typeface tf) {
        // A null typeface is ignored and the current one is kept.
        if (tf != null) {
            TYLog.d(TAG, "set typeface success");
            this.tf = tf;
        } else {
            TYLog.d(TAG, "tf is null");
        }
    }

    public void setLineSpace(int yPixel) {
        // Zero or negative spacing is rejected and the previous value is kept.
        if (yPixel > 0) {
            TYLog.d(TAG, "set setLineSpace success,yPixel = " + yPixel);
            this.yPixel = yPixel;
        } else {
            TYLog.d(TAG, "yPixel error: " + yPixel);
        }
    }

    /**
     * 添加打印元素到打印列表
     *
     * @param printElement
     */
    public void appendPrintElement(PrintElement printElement) {
        // The list is null before initPrinter and after releasePrinter. In that case the element
        // is dropped with only a log entry.
        if (mPrintList != null) {
            mPrintList.add(printElement);
        } else {
            TYLog.e(TAG, "printElement is null!!!");
        }
    }

    /**
     * 将打印列表生成一个Bitmap并打印
     *
     * @return 打印结果
     */
    public int startPrintElement() {
        if (mPrintList != null && mPrintList.size() > 0) {
            // All pending elements are merged into one bitmap using the current typeface and line
            // spacing. The list is cleared before printing, so a failed print does not retry those
            // elements.
            Bitmap tempBitmap = BitmapUtils.buildPrintBitmap(mPrintList, tf, yPixel);
            mPrintList.clear();
            return printBitmap(tempBitmap);
        } else {
            TYLog.e(TAG, "startPrintElement: mPrintList is null");
            // -5 means nothing was queued, which is the same code printText and printBarcode use
            // for bad input.
            return -5;
        }
    }

    public void startPrint(PrinterListener printerListener) {
        if (printerListener != null) {
            // The tag passed to the callbacks is always "printer", unlike printCustomTemplate,
            // which uses the caller's errorStr.
            printerListener.onPrinterStart("printer");
        }
        int bRet = startPrintElement();
        if (printerListener != null) {
            if (bRet == 0) {
                printerListener.onPrinterEnd("printer");
            } else if (bRet == -2) {
                printerListener.onPrinterOutOfPaper();
            } else if (bRet == -1) {
                printerListener.onPrinterError(bRet, "unknown");
            } else if (bRet == -3) {
                printerListener.onPrinterError(bRet, "battery is too low");
            } else if (bRet == -4) {
                printerListener.onPrinterError(bRet, "temperature is too high");
            } else {
                printerListener.onPrinterError(bRet, "unknown");
            }
        }
    }
}
