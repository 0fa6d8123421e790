package cz.calnora.elio.vrpdriver;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What the printer driver tests share: the device setup and the objects PdfPrinter hands the drivers. */
public final class DriverFixture {
  public static final String TEXT = "Káva 2,50 €\nSpolu 2,50 €\n";
  public static final String QR = "QR: https://example.sk/?id=1";

  /** Detects the hardware afresh from Build (set it first) and seeds the defaults, as the app's start does. */
  public static Context initDevice() {
    // Configuration keeps the detected hardware in a static field. Setting it back to -1 makes
    // init detect it again from the Build values the test set, instead of keeping an earlier
    // test's result.
    ReflectionHelpers.setStaticField(Configuration.class, "hardware", -1);
    Context context = RuntimeEnvironment.getApplication();
    Configuration.init(context);
    return context;
  }

  /** Drops a driver's process-wide instance, so that each test starts like a fresh process. */
  public static void resetInstance(Class<?> driver) {
    ReflectionHelpers.setStaticField(driver, "instance", null);
  }

  /** Text, a logo bitmap (not a QR code) and a "QR: " string, as PdfPrinter passes them on. */
  public static List<Object> receipt() {
    // The logo is 16 pixels wide, so each row packs into exactly 2 raster bytes. Only the first 8
    // pixels of the top row are black, which gives a distinct pattern to look for.
    Bitmap logo = Bitmap.createBitmap(16, 4, Bitmap.Config.ARGB_8888);
    logo.eraseColor(Color.WHITE);
    for (int x = 0; x < 8; x++)
      logo.setPixel(x, 0, Color.BLACK);
    // This is copied into an ArrayList because Arrays.asList has a fixed size and some tests
    // append to the list.
    return new ArrayList<>(Arrays.asList(TEXT, logo, QR));
  }

  /** The ESC/POS bytes PdfPrinter.print builds for the byte-stream printers, from the settings. */
  public static byte[] epsonData(Context c, List<Object> objects) {
    return new EpsonDataCreator().createData(Configuration.isNarrowFont(c), false, Configuration.isQrAsBitmap(c),
        Configuration.isOpenCash(c), Configuration.isCutPaper(c), Configuration.getLineHeightNormal(c),
        Configuration.getLineHeightNarrow(c), Configuration.getHardware(), objects);
  }

  /**
   * The service's binder as another process's would look to the app: it has no local interface, so
   * the app talks to it through the AIDL proxy and every call arrives as a transaction.
   */
  public static IBinder remote(IBinder service) {
    return new Binder() {
      @Override
      protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Every call is forwarded as a raw transaction. Even in-process calls are marshalled
        // through parcels, just as they are across processes.
        return service.transact(code, data, reply, flags);
      }
    };
  }

  /** Reads what a device received until expected bytes came or the time is up. */
  public static byte[] read(InputStream in, int expected, long timeoutMs) throws Exception {
    ByteArrayOutputStream received = new ByteArrayOutputStream();
    long end = System.currentTimeMillis() + timeoutMs;
    byte[] buffer = new byte[4096];
    // The loop stops once the expected bytes arrive or the deadline passes. A short result is
    // returned as is, so callers comparing arrays see a mismatch instead of a hang.
    while (received.size() < expected && System.currentTimeMillis() < end) {
      // Reading only what available() reports keeps read from blocking past the deadline.
      int available = in.available();
      if (available > 0)
        received.write(buffer, 0, in.read(buffer, 0, Math.min(available, buffer.length)));
      else
        Thread.sleep(10);
    }
    return received.toByteArray();
  }
}
