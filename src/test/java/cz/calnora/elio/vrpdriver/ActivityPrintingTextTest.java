package cz.calnora.elio.vrpdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.robolectric.util.ReflectionHelpers;

import cz.calnora.hosts.BluetoothPrinterHost;
import cz.calnora.p502a.PrinterP502a;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivityPrintingTextTest.ClaimedUsbConnection.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityPrintingTextTest {

  /** Keeps the USB connection whose interface the printer driver claimed, to read what it sent. */
  @Implements(UsbDeviceConnection.class)
  public static class ClaimedUsbConnection extends ShadowUsbDeviceConnection {
    static volatile ClaimedUsbConnection claimed;

    @Implementation
    @Override
    protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
      claimed = this;
      return super.claimInterface(usbInterface, force);
    }
  }

  private final Application app = RuntimeEnvironment.getApplication();

  @Before
  public void freshInstall() {
    ReflectionHelpers.setStaticField(Configuration.class, "hardware", -1);
    ReflectionHelpers.setStaticField(PrinterP502a.class, "instance", null);
    ReflectionHelpers.setStaticField(PrinterP502a.class, "lastPrintTime", 0L);
    ClaimedUsbConnection.claimed = null;
  }

  @Test
  public void sharedTextPrintsOnTheChosenUsbPrinterOnAFreshInstall() throws Exception {
    UsbEndpoint out = new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
    UsbInterface printerInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
    printerInterface.setEndpoints(new Parcelable[]{out});
    UsbConfiguration configuration = new UsbConfiguration(1, "default", 0, 0);
    configuration.setInterfaces(new Parcelable[]{printerInterface});
    UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/005", 0x0483, 0x5720, 0, 0, 0, "maker", "POS58",
        "1.0", new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
        .build(new IUsbSerialReader.Default());
    shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
    // Only the printer choice is stored, as ListUsbDevicesPreference stores it.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("usbPrinter", "POS58\n0483:5720").apply();

    Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Objednávka 42\nKáva 2,50 €\n");
    ActivityPrintingText activity = Robolectric.buildActivity(ActivityPrintingText.class, share).setup().get();

    ActivitySettingsTest.waitFor(activity::isFinishing);
    ActivitySettingsTest.waitFor(() -> ClaimedUsbConnection.claimed != null);
    byte[] sent = DriverFixture.read(ClaimedUsbConnection.claimed.getOutgoingDataStream(), 1 << 20, 3000);
    String printed = BluetoothPrinterHost.render(sent);
    assertTrue(printed, printed.contains("Objednavka 42\nKava 2,50"));
  }

  @Test
  public void withoutTextTheActivityEndsWithItsMessage() {
    ActivityPrintingText activity = Robolectric.buildActivity(ActivityPrintingText.class,
        new Intent(Intent.ACTION_SEND).setType("text/plain")).setup().get();
    assertTrue(activity.isFinishing());
    assertEquals("TEXT not found.", ShadowToast.getTextOfLatestToast());
  }
}
