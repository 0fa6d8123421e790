package com.fentavel.sdk.print;

import android.content.res.AssetManager;
import android.text.Layout;

/**
 * How Printer.setPrintAppendString lays out a text block.
 */
public class PrnStrFormat {
    /**
     * Defaults are size 24, no underline, no horizontal stretch, the default font and normal
     * style.
     */
    private float textSize = 24;
    private boolean underline = false;
    /**
     * 1.0 keeps glyphs at their natural width. Larger values stretch them horizontally.
     */
    private float textScaleX = 1.0f;
    private PrnTextFont font = PrnTextFont.DEFAULT;
    private PrnTextStyle style = PrnTextStyle.NORMAL;
    /**
     * am and path are read only when the font is PrnTextFont.CUSTOM.
     */
    private AssetManager am;
    private String path;
    private float letterSpacing = 0;
    /** The StaticLayout spacing multiplier. */
    private float lineSpacing = 1.0f;
    /**
     * ALIGN_NORMAL puts text on the layout's start side.
     */
    private Layout.Alignment ali = Layout.Alignment.ALIGN_NORMAL;

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public boolean isUnderline() {
        return underline;
    }

    public float getTextScaleX() {
        return textScaleX;
    }

    public void setTextScaleX(float textScaleX) {
        this.textScaleX = textScaleX;
    }

    public PrnTextFont getFont() {
        return font;
    }

    public void setFont(PrnTextFont font) {
        this.font = font;
    }

    public PrnTextStyle getStyle() {
        return style;
    }

    public AssetManager getAm() {
        return am;
    }

    public String getPath() {
        return path;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public Layout.Alignment getAli() {
        return ali;
    }

    public void setAli(Layout.Alignment ali) {
        this.ali = ali;
    }
}
