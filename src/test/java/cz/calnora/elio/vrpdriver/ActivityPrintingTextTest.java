/*
 * Tests the activity that receives shared plain text: with a USB printer chosen in the settings,
 * the text reaches the printer with its diacritics stripped, and without text the activity ends
 * with a message. UsbPrinterHost is registered as a Robolectric shadow and records every byte
 * written to the printer, and each test starts from a reset static state.
 */
package cz.calnora.elio.vrpdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import cz.calnora.hosts.BluetoothPrinterHost;
import cz.calnora.hosts.UsbPrinterHost;
import cz.calnora.p502a.PrinterP502a;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbPrinterHost.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityPrintingTextTest {

  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void freshInstall() {
    // Clears the static state an earlier test in the same JVM can leave behind: the stored
    // hardware value, the PrinterP502a instance with its last print time, and the bytes the USB
    // shadow recorded.
    ReflectionHelpers.setStaticField(Configuration.class, "hardware", -1);
    ReflectionHelpers.setStaticField(PrinterP502a.class, "instance", null);
    ReflectionHelpers.setStaticField(PrinterP502a.class, "lastPrintTime", 0L);
    UsbPrinterHost.received.reset();
  }

  @Test
  public void sharedTextPrintsOnTheChosenUsbPrinterOnAFreshInstall() throws Exception {
    // Makes the USB printer attached before the activity starts, so its device can be found when
    // the stored choice is resolved.
    UsbPrinterHost.attach(app);
    // Only the printer choice is stored, as ListUsbDevicesPreference stores it.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("usbPrinter", "Thermal printer\n0fe6:811e").apply();

    Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Objednávka 42\nKáva 2,50 €\n");
    ActivityPrintingText activity = Robolectric.buildActivity(ActivityPrintingText.class, share).setup().get();

    // Printing runs off the main thread, so the test polls: first until the activity finishes,
    // then until the text shows up in the recorded bytes.
    ActivitySettingsTest.waitFor(activity::isFinishing);
    ActivitySettingsTest.waitFor(() -> printed().contains("Kava 2,50"));
    String printed = printed();
    assertTrue(printed, printed.contains("Objednavka 42\nKava 2,50"));
  }

  /** What the USB printer stand-in has printed so far. */
  private static String printed() {
    try {
      // The recorded ESC/POS bytes go through the same renderer as the Bluetooth tests, so the
      // assertions compare readable text.
      return BluetoothPrinterHost.render(UsbPrinterHost.received.toByteArray());
    } catch (IOException e) {
      // Wrapped unchecked so that printed() can be called inside the BooleanSupplier lambda given
      // to waitFor.
      throw new RuntimeException(e);
    }
  }

  @Test
  public void withoutTextTheActivityEndsWithItsMessage() {
    // The intent has no EXTRA_TEXT, so the activity finishes during setup itself, with no waiting
    // needed.
    ActivityPrintingText activity = Robolectric.buildActivity(ActivityPrintingText.class,
        new Intent(Intent.ACTION_SEND).setType("text/plain")).setup().get();
    assertTrue(activity.isFinishing());
    assertEquals("TEXT not found.", ShadowToast.getTextOfLatestToast());
  }
}
