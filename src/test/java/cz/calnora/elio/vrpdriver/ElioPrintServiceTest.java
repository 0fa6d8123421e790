/*
 * Runs ElioPrintService through PrintFrameworkHost and checks what reaches a Bluetooth printer
 * host: discovery offers a single monochrome printer, a receipt whose DKP has no licence adds
 * nothing to what the printer got on service start, and the conversion and print steps run after a
 * passed check put the logo first and strip diacritics. setUp gives every test a fresh static
 * state and its own printer host chosen in the settings. Receipt PDFs are built with PDFBox and
 * carry the DKP under "Kód pokladnice:".
 */
package cz.calnora.elio.vrpdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrinterInfo;
import android.util.Base64;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import cz.calnora.hosts.BluetoothPrinterHost;
import cz.calnora.hosts.PrintFrameworkHost;
import cz.calnora.p502a.PrinterP502a;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ElioPrintServiceTest {
  /**
   * No licence is stored in these tests, so this DKP counts as unlicensed.
   */
  static final String DKP = "88812345678901234";

  private final Application app = RuntimeEnvironment.getApplication();
  private BluetoothPrinterHost printer;

  @Before
  public void setUp() {
    // Each test starts like a fresh process with a Bluetooth printer chosen in the settings.
    ReflectionHelpers.setStaticField(Configuration.class, "hardware", -1);
    ReflectionHelpers.setStaticField(PrinterP502a.class, "instance", null);
    ReflectionHelpers.setStaticField(PrinterP502a.class, "lastPrintTime", 0L);
    printer = new BluetoothPrinterHost(app, "P502A", "00:11:22:33:AA:BB");
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("bluetoothPrinter", "P502A\n00:11:22:33:AA:BB").apply();
  }

  /** A receipt with the cash register's code (DKP). */
  static File receiptPdf(String dkp) throws Exception {
    // PDFBox must load its resources through the app before it can build documents and fonts.
    PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
    PDDocument doc = new PDDocument();
    PDPage page = new PDPage(new PDRectangle(220, 200));
    doc.addPage(page);
    PDPageContentStream cs = new PDPageContentStream(doc, page);
    cs.setFont(PDType1Font.COURIER, 10);
    String[] lines = {"Kaviaren Tó s.r.o.", "Kód pokladnice:", dkp, "SPOLU 2,50 €"};
    for (int i = 0; i < lines.length; i++) {
      cs.beginText();
      cs.newLineAtOffset(10, 180 - 20 * i);
      cs.showText(lines[i]);
      cs.endText();
    }
    cs.close();
    File file = File.createTempFile("receipt", ".pdf");
    doc.save(file);
    doc.close();
    return file;
  }

  private PrintFrameworkHost startService() throws Exception {
    // Creates the service through Robolectric and hands it to the host, which plays the print
    // framework's side.
    return new PrintFrameworkHost(Robolectric.buildService(ElioPrintService.class).create().get());
  }

  @Test
  public void discoveryPublishesOneMonochromePrinter() throws Exception {
    List<PrinterInfo> printers = startService().discover();
    assertEquals(1, printers.size());
    PrinterInfo info = printers.get(0);
    assertEquals(PrinterInfo.STATUS_IDLE, info.getStatus());
    assertEquals(PrintAttributes.COLOR_MODE_MONOCHROME, info.getCapabilities().getColorModes());
    assertTrue(info.getCapabilities().getMediaSizes().size() > 0);
    assertTrue(info.getCapabilities().getResolutions().size() > 0);
  }

  @Test
  public void receiptWithoutLicensedDkpPrintsNothingAndReportsNoLicence() throws Exception {
    PrintFrameworkHost framework = startService();
    // Waits up to 10 seconds until at least two bytes arrive, the output the service start alone
    // sends; they serve as the baseline.
    byte[] initOnly = printer.receivedAtLeast(2, 10000);
    PrintJobId job = framework.print(framework.discover().get(0).getId(), receiptPdf(DKP));

    assertEquals(app.getString(R.string.NO_LICENCE), ShadowToast.getTextOfLatestToast());
    // The job still reaches the completed state even though nothing was printed.
    assertEquals(PrintJobInfo.STATE_COMPLETED, framework.getState(job));
    // What the printer has received later on is still just the start bytes, so the receipt added
    // nothing.
    assertArrayEquals(initOnly, printer.received(1000, 2000));
  }

  @Test
  public void printingBehindTheLicenceCheckPutsTheLogoFirstAndDropsDiacritics() throws Exception {
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("receiptLogo", logoBase64()).apply();
    // What the service does on start, then what convertAndPrint does once the check has passed.
    Configuration.init(app);
    PdfPrinter pdfPrinter = new PdfPrinter();
    pdfPrinter.init(app);
    // Waits for the bytes from initialising before the receipt is sent.
    printer.receivedAtLeast(2, 10000);
    List<Object> objects = pdfPrinter.convert(app, Files.readAllBytes(receiptPdf(DKP).toPath()));
    pdfPrinter.addLogoIfExist(app, objects);
    pdfPrinter.print(app, objects);

    String printed = printer.printedUntil(DKP, 15000);
    // The renderer shows a bitmap as "[image WxH]", here the 64x16 logo.
    int logo = printed.indexOf("[image 64x16]");
    assertTrue(printed, logo >= 0);
    // "Tó" comes out as "To", so diacritics are removed, and the logo precedes the first line of
    // text.
    assertTrue(printed, printed.indexOf("Kaviaren To s.r.o.") > logo);
    assertTrue(printed, printed.contains("Kod pokladnice:") && printed.contains(DKP));
    // The DKP appears exactly once in the printed output.
    assertEquals(printed.indexOf(DKP), printed.lastIndexOf(DKP));
  }

  private static String logoBase64() {
    // An all-black 64x16 PNG, Base64-encoded as the logo preference stores it.
    Bitmap logo = Bitmap.createBitmap(64, 16, Bitmap.Config.ARGB_8888);
    logo.eraseColor(Color.BLACK);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    logo.compress(Bitmap.CompressFormat.PNG, 100, png);
    return Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
  }
}
