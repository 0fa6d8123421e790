package com.cylalix.smartpos.tysmartposapi.modules.printer;

import android.graphics.Bitmap;

/**
 * One item of a print job: a text with its alignment (1 left, 2 centre, 3 right) and size code,
 * or a bitmap. BitmapUtils.buildPrintBitmap draws it; size and alignment 0 take the defaults
 * there.
 */
public class PrintElement {

    private String text;
    private Bitmap bitmap;
    private int align;
    private int textSize;
    private boolean bold;
    private boolean italic;
    private boolean strikeout;
    private boolean underline;

    public PrintElement(String text) {
        this.text = text;
    }

    public PrintElement(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public PrintElement(String text, int align, int textSize) {
        this.text = text;
        this.align = align;
        this.textSize = textSize;
    }

    public PrintElement(String text, int align, int textSize, boolean bold) {
        this(text, align, textSize);
        this.bold = bold;
    }

    public String getText() {
        return text;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getAlign() {
        return align;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isStrikeout() {
        return strikeout;
    }

    public boolean isUnderline() {
        return underline;
    }

    @Override
    public String toString() {
        return "PrintElement{text=" + text + ", bitmap=" + bitmap + ", align=" + align
                + ", textSize=" + textSize + ", bold=" + bold + "}";
    }
}
