package com.cylalix.smartpos.tysmartposapi.modules.printer.util;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads a print template: the root element's "name" attribute names the template, and every
 * element inside it is one line whose attributes (name, title, text, textsize, align, gray, type,
 * barcode, bitmap, feedpaper) fill a PrintLine.
 */
public class XmlUtil {

    public static Template sax(InputStream in) throws Exception {
        final Template[] template = new Template[1];
        SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attrs) {
                if (template[0] == null) {
                    template[0] = new Template(attrs.getValue("name"));
                    return;
                }
                PrintLine line = new PrintLine();
                line.setName(attrs.getValue("name"));
                line.setTitle(attrs.getValue("title"));
                line.setText(attrs.getValue("text"));
                line.setTextsize(attrs.getValue("textsize"));
                line.setAlign(attrs.getValue("align"));
                String gray = attrs.getValue("gray");
                line.setGray(gray == null ? 0 : Integer.parseInt(gray));
                line.setType(attrs.getValue("type"));
                line.setBarcode(attrs.getValue("barcode"));
                line.setBitmap(attrs.getValue("bitmap"));
                line.setFeedpaper(attrs.getValue("feedpaper"));
                template[0].getPrintLineList().add(line);
            }
        });
        return template[0];
    }
}
