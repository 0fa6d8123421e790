/*
 * Robolectric tests for DeviceTianyu printing through the Tianyu printer SDK, against a
 * PrinterManagerService built in the test. Each test resets the SDK singletons, binds that service
 * to the printer intent, then creates and initialises the device. printObjects must run after the
 * main looper has delivered the connection, or nothing prints. Each print turns the given text and
 * bitmaps into one bitmap that the service records, and the tests measure its dark pixels to check
 * layout and text size. The last test checks the TLV that EMVTermConfig packs.
 */
package cz.calnora.tianyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.cylalix.smartpos.tysmartposapi.ITYSmartPosApi;
import com.cylalix.smartpos.tysmartposapi.impl.PrinterDeviceImpl;
import com.cylalix.smartpos.tysmartposapi.inner.helper.PrinterHelper;
import com.cylalix.smartpos.tysmartposapi.inner.model.EMVTermConfig;
import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;
import com.cylalix.smartpos.typrintermanager.PrinterManagerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceTianyuTest {

  private Application app;
  private PrinterManagerService printerManager;
  private DeviceTianyu device;

  @Before
  public void setUp() throws Exception {
    // The SDK keeps its objects (and the first Context) in statics, which outlive a test.
    clear(ITYSmartPosApi.class, "instance");
    clear(PrinterDeviceImpl.class, "printerDevice");
    clear(PrinterHelper.class, "mPrinterHelper");
    clear(DeviceTianyu.class, "instance");
    app = RuntimeEnvironment.getApplication();
    Intent intent = new Intent(PrinterManagerService.ACTION).setPackage("com.cylalix.smartpos.typrintermanager");
    // The service is created here and its own binder answers any bind to the printer intent, so
    // the device talks to this instance.
    printerManager = Robolectric.buildService(PrinterManagerService.class, intent).create().get();
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
        new ComponentName("com.cylalix.smartpos.typrintermanager", PrinterManagerService.class.getName()),
        printerManager.onBind(intent));
    // This must come after the statics are cleared and the bind is registered, so that getInstance
    // builds a new device that binds to this service.
    device = DeviceTianyu.getInstance();
    device.init(app);
  }

  private static void clear(Class<?> type, String field) throws Exception {
    // getDeclaredField finds only fields declared on that class itself. Setting null then empties
    // the static field.
    Field f = type.getDeclaredField(field);
    f.setAccessible(true);
    f.set(null, null);
  }

  private Bitmap print(Object... objects) {
    // Fails unless exactly one bitmap is added, then returns that bitmap.
    int before = printerManager.printed.size();
    device.printObjects(app, 0, new ArrayList<>(Arrays.asList(objects)));
    assertEquals("one bitmap per print", before + 1, printerManager.printed.size());
    return printerManager.printed.get(before);
  }

  private static boolean dark(int pixel) {
    // Alpha must exceed 128, so transparent pixels count as light, and all three colour channels
    // must be below 128.
    return Color.alpha(pixel) > 128 && Color.red(pixel) < 128 && Color.green(pixel) < 128 && Color.blue(pixel) < 128;
  }

  /** left, top, right, bottom of the dark pixels between rows top and bottom, or null. */
  private static int[] darkBounds(Bitmap b, int top, int bottom) {
    int[] r = null;
    // Rows are clipped to the bitmap height. Bounds are inclusive, and null means no dark pixel
    // was found.
    for (int y = top; y < Math.min(bottom, b.getHeight()); y++)
      for (int x = 0; x < b.getWidth(); x++)
        if (dark(b.getPixel(x, y))) {
          if (r == null) r = new int[] {x, y, x, y};
          r[0] = Math.min(r[0], x);
          r[1] = Math.min(r[1], y);
          r[2] = Math.max(r[2], x);
          r[3] = Math.max(r[3], y);
        }
    return r;
  }

  private static int width(int[] bounds) {
    // The bounds are inclusive, so dark pixels from x 3 to x 7 give a width of 5.
    return bounds[2] - bounds[0] + 1;
  }

  private static int height(int[] bounds) {
    return bounds[3] - bounds[1] + 1;
  }

  @Test
  public void textBitmapAndReceiptLinesArePrintedAsOneBitmap() {
    // Delivers the posted service connection; without it nothing prints.
    shadowOf(Looper.getMainLooper()).idle();
    Bitmap logo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
    logo.eraseColor(Color.BLACK);

    Bitmap receipt = print("{c}SHOP\n", logo, "{w}TOTAL 12.00\n", "Line 1\nLine 2\n");

    assertEquals(384, receipt.getWidth());
    // the logo follows the first line, at the left edge
    int logoRow = -1;
    // The logo is 40 dots wide, so its rows are dark at x 0 and x 39 but light at x 45, unlike
    // text or a full dark line.
    for (int y = 0; y < receipt.getHeight() && logoRow < 0; y++)
      if (dark(receipt.getPixel(0, y)) && dark(receipt.getPixel(39, y)) && !dark(receipt.getPixel(45, y))) logoRow = y;
    assertTrue("logo printed", logoRow > 0);
    int[] shop = darkBounds(receipt, 0, logoRow);
    assertNotNull("first line drawn above the logo", shop);
    // The head is 384 dots wide, so a line centred there leaves more than 100 dots on each side.
    assertTrue("first line centred", shop[0] > 100 && shop[2] < 284);
    // The search starts below the 20-row logo.
    assertNotNull("lines after the logo", darkBounds(receipt, logoRow + 20, receipt.getHeight()));

    Bitmap longer = print("{c}SHOP\n", logo, "{w}TOTAL 12.00\n", "Line 1\nLine 2\nLine 3\nLine 4\nLine 5\n");
    assertEquals(384, longer.getWidth());
    // Three more lines must add over 40 rows.
    assertTrue("more lines, taller bitmap", longer.getHeight() > receipt.getHeight() + 40);
  }

  @Test
  public void wideTallAndLargeMarkersChangeTheDrawnText() {
    shadowOf(Looper.getMainLooper()).idle();
    Bitmap plain = print("MM\n");
    // a receipt line of 32 characters (58 mm paper) fits the 384-dot head
    assertEquals("32 characters on one line", plain.getHeight(),
        print("Hotovosť                  10,00€\n").getHeight());
    int[] normal = darkBounds(plain, 0, plain.getHeight());
    // Only the top 200 rows are measured.
    int[] wide = darkBounds(print("{w}MM\n"), 0, 200);
    int[] tall = darkBounds(print("{h}MM\n"), 0, 200);
    int[] large = darkBounds(print("{l}MM\n"), 0, 200);

    assertTrue("left aligned", normal[0] < 20);
    // Wide text must be over 1.5 times as wide as the plain MM. Tall text must be over 1.5 times
    // as high, and large text over 1.25 times as high.
    assertTrue("wide is wider", width(wide) > width(normal) * 3 / 2);
    assertTrue("tall is taller", height(tall) > height(normal) * 3 / 2);
    assertTrue("large is taller than normal", height(large) > height(normal) * 5 / 4);
  }

  @Test
  public void printingBeforeTheServiceIsBoundPrintsNothing() {
    // the connection to the printer service has not been delivered yet
    device.printObjects(app, 0, new ArrayList<>(List.of("Total 12.00\n")));

    assertTrue(printerManager.printed.isEmpty());
  }

  @Test
  public void termConfigPacksTheExtendedCapabilityAsBytesLikeTheCapability() {
    EMVTermConfig config = new EMVTermConfig();
    config.setCapability("E0F8C8");
    config.setExtCapability("F000F0A001");

    // the kernel takes 9F33 as three bytes and 9F40 as five
    String tlv = GPMethods.bytesToHexString(config.packVariable()).toUpperCase();
    // Upper-casing keeps the check independent of the hex case that bytesToHexString produces.
    assertTrue(tlv, tlv.contains("9F3303E0F8C8") && tlv.contains("9F4005F000F0A001"));
  }
}
