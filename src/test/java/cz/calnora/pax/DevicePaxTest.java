/*
 * Checks that DevicePax, on a PAX device Configuration reports as hardware 14, renders receipt
 * text into page-wide bitmaps. It hands those, together with the logo bitmap, to the printer taken
 * from NeptuneLiteUser's DAL, whose printed list records each bitmap in order. NATIVE graphics
 * mode makes drawn pixels readable, and hasDarkPixel depends on that.
 */
package cz.calnora.pax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.pax.dal.DalStandIn;
import com.pax.neptunelite.api.NeptuneLiteUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

import cz.calnora.elio.vrpdriver.Configuration;
import cz.calnora.elio.vrpdriver.DriverFixture;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DevicePaxTest {
  private Context context;
  private DalStandIn.Printer printer;

  @Before
  public void setUp() throws Exception {
    ShadowBuild.setManufacturer("PAX");
    context = DriverFixture.initDevice();
    DriverFixture.resetInstance(DevicePax.class);
    printer = (DalStandIn.Printer) NeptuneLiteUser.getInstance().getDal(context).getPrinter();
    // Cleared so that the counts below cover only this test's print.
    printer.printed.clear();
  }

  /**
   * Scans every row across columns fromX inclusive to toX exclusive. A red channel below 128
   * counts as dark, which covers black and dark grey on a white page.
   */
  private static boolean hasDarkPixel(Bitmap bitmap, int fromX, int toX) {
    for (int y = 0; y < bitmap.getHeight(); y++)
      for (int x = fromX; x < toX; x++)
        if (Color.red(bitmap.getPixel(x, y)) < 128)
          return true;
    return false;
  }

  @Test
  public void textIsRenderedIntoPageBitmapsPrintedWithTheLogo() {
    assertEquals(14, Configuration.getHardware());
    assertTrue(Configuration.isInnerPrinter(context));
    List<Object> objects = DriverFixture.receipt();
    // Five lines holding one space each add a blank tail that is expected to come out as its own
    // bitmap.
    objects.add("\n \n \n \n \n");

    DevicePax.getInstance().printObjects(context, Configuration.getLineLength(context), objects);

    // text, logo and feed lines; the "QR: " string is not printed
    assertEquals(3, printer.printed.size());
    Bitmap text = printer.printed.get(0);
    // The text page is rendered 384 pixels wide, and the column ranges below are checked against
    // that width.
    assertEquals(384, text.getWidth());
    assertTrue("text drawn at the left", hasDarkPixel(text, 0, 100));
    assertFalse("short lines leave the right side blank", hasDarkPixel(text, 300, 384));
    // The logo is passed on as the very same Bitmap object, not as a copy or a re-rendering.
    assertSame(objects.get(1), printer.printed.get(1));
    Bitmap feed = printer.printed.get(2);
    // Compared by height with the text bitmap, which the assertion treats as two lines tall.
    assertTrue("five lines are taller than two", feed.getHeight() > 2 * text.getHeight());
    assertFalse(hasDarkPixel(feed, 0, 384));
  }
}
