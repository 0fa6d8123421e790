/*
 * Checks that PdfExtractor and PdfConverter turn PDF receipts into text lines of at most 32
 * characters and a printable QR bitmap. The receipts are built with PDFBox: positioned text, a
 * ruled line and a QR image drawn with ZXing. The extractor reads the PDF bytes, and the converter
 * lays its items out for the given line length.
 */
package cz.calnora.elio.vrpdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;


import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PdfReceiptTest {

  static final String QR_TEXT = "https://ekasa.example/O-1234";

  /**
   * One pixel per matrix cell: black where ZXing set the cell, white elsewhere.
   */
  static Bitmap qrBitmap(String text, int size) throws Exception {
    BitMatrix m = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
    Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    for (int y = 0; y < size; y++)
      for (int x = 0; x < size; x++)
        b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
    return b;
  }

  private static void text(PDPageContentStream cs, float x, float y, String s) throws Exception {
    cs.beginText();
    cs.newLineAtOffset(x, y);
    cs.showText(s);
    cs.endText();
  }

  /** A receipt 200 units wide: a title, an item with its price at the right edge, a line, a QR. */
  static byte[] receiptPdf() throws Exception {
    PDDocument doc = new PDDocument();
    // Text starts at x=10, prices start at x=174 near the right edge, and the rule runs from 10 to
    // 210, 200 units across.
    PDPage page = new PDPage(new PDRectangle(220, 300));
    doc.addPage(page);
    // The 99-pixel QR is drawn at its own size, 99x99 units, at (60,100).
    PDImageXObject qr = LosslessFactory.createFromImage(doc, qrBitmap(QR_TEXT, 99));
    PDPageContentStream cs = new PDPageContentStream(doc, page);
    cs.setFont(PDType1Font.COURIER, 10);
    text(cs, 10, 280, "Kaviaren Tó s.r.o.");
    text(cs, 10, 260, "Bábovka");
    text(cs, 174, 260, "2,50 €");
    cs.moveTo(10, 250);
    cs.lineTo(210, 250);
    cs.stroke();
    text(cs, 10, 240, "SPOLU");
    text(cs, 174, 240, "2,50 €");
    cs.drawImage(qr, 60, 100, 99, 99);
    cs.close();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    doc.save(out);
    doc.close();
    return out.toByteArray();
  }

  @Test
  public void receiptPdfBecomesLinesAndQrBitmap() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    PdfExtractor extractor = new PdfExtractor(context);
    extractor.extractItems(receiptPdf());

    // Lays the items out 32 characters wide.
    List<Object> objects = new PdfConverter().createObjects(extractor.getItems(), 32);

    List<String> lines = new ArrayList<>();
    Bitmap image = null;
    // String objects may hold several lines; the bitmap kept is the last one in the list.
    for (Object o : objects) {
      if (o instanceof Bitmap) image = (Bitmap) o;
      else for (String l : ((String) o).split("\n")) lines.add(l);
    }
    assertTrue(lines.toString(), lines.contains("Kaviaren Tó s.r.o."));
    // The price is right-aligned: 7 characters of name, 20 spaces and 5 of price make 32, and
    // "2,50 €" comes out as "2,50€"; the diacritics are kept here.
    assertTrue(lines.toString(), lines.contains("Bábovka                    2,50€"));
    // The drawn rule becomes a full row of 32 dashes.
    assertTrue(lines.toString(), lines.contains("--------------------------------"));
    assertTrue(lines.toString(), lines.contains("SPOLU                      2,50€"));
    for (String l : lines) assertTrue(l, l.length() <= 32);

    // the QR image is enlarged for the 384-dot head, black and white, and still readable
    assertEquals(297, image.getWidth());
    // Decoded again with ZXing to prove the enlarged bitmap is still a readable code.
    assertEquals(QR_TEXT, EpsonDataCreator.decodeWithZxing(image));
  }

  /** A note longer than two rows wraps between words on every row, not only on the first. */
  @Test
  public void longNoteWrapsBetweenWords() throws Exception {
    PdfExtractor extractor = new PdfExtractor(RuntimeEnvironment.getApplication());
    PDDocument doc = new PDDocument();
    PDPage page = new PDPage(new PDRectangle(220, 100));
    doc.addPage(page);
    PDPageContentStream cs = new PDPageContentStream(doc, page);
    // At font size 3 the whole sentence fits on a single PDF line, so only the converter can wrap
    // it.
    cs.setFont(PDType1Font.COURIER, 3);
    text(cs, 10, 80, "Dakujeme za nakup, tesime sa na Vasu dalsiu navstevu v nasej kaviarni");
    cs.close();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    doc.save(out);
    doc.close();
    extractor.extractItems(out.toByteArray());

    List<Object> objects = new PdfConverter().createObjects(extractor.getItems(), 32);

    // The wrap happens at word boundaries: adding " Vasu" to the first 31 characters would make
    // 36, and adding " kaviarni" to the second row's 28 would make 37, both over 32.
    assertEquals(Arrays.asList("Dakujeme za nakup, tesime sa na", "Vasu dalsiu navstevu v nasej", "kaviarni"),
        Arrays.asList(((String) objects.get(0)).split("\n")));
  }
}
