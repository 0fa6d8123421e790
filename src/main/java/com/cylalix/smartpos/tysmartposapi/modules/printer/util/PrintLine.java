package com.cylalix.smartpos.tysmartposapi.modules.printer.util;

/** One line of a print template, read from the attributes of its XML element (see XmlUtil). */
public class PrintLine {

    private String name;
    private String title;
    private String text;
    private String textsize;
    private String align;
    private int gray;
    private String type;
    private String barcode;
    private String bitmap;
    private String feedpaper;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextsize() {
        return textsize;
    }

    public void setTextsize(String textsize) {
        this.textsize = textsize;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public int getGray() {
        return gray;
    }

    public void setGray(int gray) {
        this.gray = gray;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBitmap() {
        return bitmap;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public void setFeedpaper(String feedpaper) {
        this.feedpaper = feedpaper;
    }
}
