/*
 * Checks DeviceTelpo's USB output byte by byte. attach registers a device with one interface of
 * the given class. PrinterConnection collects every OUT transfer into received and answers each IN
 * read with paperStatus. The main test rebuilds the expected text runs with line, finds them with
 * indexOf, checks their order and decodes the QR raster with ZXing. The other two tests check that
 * a non-printer device gets nothing, and that a printer out of paper gets only the status request.
 */
package cz.calnora.telpo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

/** The Telpo inner printer (hardware 13): DeviceTelpo through the SDK's local USB printer driver. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceTelpoTest.PrinterConnection.class)
public class DeviceTelpoTest {

  /**
   * The printer's end of the USB connection: reads what bulkTransfer sent back through
   * getOutgoingDataStream() (its pipe holds 1024 bytes, so in pieces) and answers the paper sensor
   * request on the IN endpoint with paperStatus.
   */
  @Implements(UsbDeviceConnection.class)
  public static class PrinterConnection extends ShadowUsbDeviceConnection {
    /**
     * Static because Robolectric creates the shadow inside the driver's code, where the test
     * cannot reach it. setUp resets it before each test.
     */
    static final ByteArrayOutputStream received = new ByteArrayOutputStream();
    static int paperStatus;

    @Implementation
    @Override
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
      if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
        // Every IN read returns a single byte, the current paperStatus, whatever length was asked
        // for.
        buffer[offset] = (byte) paperStatus;
        return 1;
      }
      try {
        for (int done = 0; done < length; done += 1024) {
          // Full pieces of 1024 bytes and then the remainder, so a 2500-byte transfer goes out as
          // 1024, 1024 and 452 bytes. Each piece is drained from the outgoing stream before the
          // next one is written.
          int piece = Math.min(1024, length - done);
          super.bulkTransfer(endpoint, buffer, offset + done, piece, timeout);
          received.write(getOutgoingDataStream().readNBytes(piece));
        }
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      // The whole requested length is always reported as sent.
      return length;
    }
  }

  /**
   * The code page selected by ESC t 18 in line, used to encode the expected text the same way.
   */
  private static final Charset PC852 = Charset.forName("IBM852");
  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void setUp() {
    PrinterConnection.received.reset();
    PrinterConnection.paperStatus = 0x12; // paper present
  }

  private void attach(int interfaceClass) {
    // The interface class is the only thing that differs between the printer and the non-printer
    // device in these tests.
    UsbInterface usbInterface = new UsbInterface(0, 0, "interface", interfaceClass, 1, 2);
    usbInterface.setEndpoints(new Parcelable[]{
        new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
        new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
    UsbConfiguration configuration = new UsbConfiguration(1, "configuration", 0, 50);
    configuration.setInterfaces(new Parcelable[]{usbInterface});
    UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0,
        "maker", "device", "1.0", new UsbConfiguration[]{configuration}, "1",
        false, false, false, false, false).build(new IUsbSerialReader.Default());
    // true grants permission for the device, so it can be opened without a request.
    shadowOf(context.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
  }

  private static List<Object> receipt(Bitmap logo) {
    // The QR payload contains a newline that the decoded text lacks, so newlines are expected to
    // be dropped from the QR content.
    return Arrays.asList(logo, "{c}{w}Café U Lípy\n", "{h}Celkem{s} 125,00 €\n",
        "QR: https://example.com/\nreceipt/42");
  }

  static byte[] bytes(int... b) {
    byte[] r = new byte[b.length];
    // Each int is narrowed to a byte, so values up to 0xff can be written unsigned; 0xff becomes
    // -1.
    for (int i = 0; i < b.length; i++) r[i] = (byte) b[i];
    return r;
  }

  static int indexOf(byte[] data, byte[] part) {
    // A plain search returning the first match or -1. The order check below fails on any -1, since
    // logoAt must be above 0 and each position must exceed the one before.
    outer:
    for (int i = 0; i + part.length <= data.length; i++) {
      for (int j = 0; j < part.length; j++)
        if (data[i + j] != part[j]) continue outer;
      return i;
    }
    return -1;
  }

  /** A text line as DeviceTelpo sets it up: indent 10, font 12x24, no extra line space. */
  private static byte[] line(int align, int lineHeight, int size, String text) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The values that vary are ESC a alignment (0 left, 1 centre), ESC 3 line height in dots and
    // GS ! size. Everything else must match what DeviceTelpo sends before each text run.
    out.writeBytes(bytes(0x1b, 'a', align, 0x1d, 'L', 10, 0, 0x1b, '3', lineHeight, 0x1b, 'E', 0,
        0x1b, '-', 0, 0x1d, 'B', 0, 0x1b, 't', 18, 0x1b, 'M', 0, 0x1d, '!', size));
    out.writeBytes(text.getBytes(PC852));
    return out.toByteArray();
  }

  @Test
  public void receiptReachesThePrinterAsEscPosTextAndRasterImages() throws Exception {
    attach(UsbConstants.USB_CLASS_PRINTER);
    // A 16 by 2 logo, with the left half of row 0 and the right half of row 1 black, gives 2 bytes
    // per row: 0xff 0x00, then 0x00 0xff.
    Bitmap logo = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
    logo.eraseColor(Color.WHITE);
    for (int x = 0; x < 8; x++) {
      logo.setPixel(x, 0, Color.BLACK);
      logo.setPixel(x + 8, 1, Color.BLACK);
    }

    DeviceTelpo.getInstance().printObjects(context, 32, receipt(logo));
    byte[] data = PrinterConnection.received.toByteArray();

    // paper sensor asked on opening, then the printer initialised
    assertEquals(0, indexOf(data, bytes(0x10, 0x04, 0x04, 0x1b, '@')));
    // GS v 0 header: mode 0, then width 2 bytes (16 dots) and height 2 rows, each as low byte then
    // high byte. The four raster bytes and a line feed follow, all centred by ESC a 1.
    int logoAt = indexOf(data, bytes(0x1b, 'a', 1, 0x1d, 'v', '0', 0, 2, 0, 2, 0, 0xff, 0, 0, 0xff, '\n'));
    // {c}{w}: centred, double width; {h}: double height; {s}: normal size
    int titleAt = indexOf(data, line(1, 24, 0x10, "Café U Lípy\n"));
    // Celkem is double height with a 48-dot line height, and is expected to end with a line feed
    // before the {s} part starts a new, normal-size run.
    int totalAt = indexOf(data, line(0, 48, 0x01, "Celkem\n"));
    // The run stops before the euro sign, which goes out separately in another code page.
    byte[] amount = line(0, 24, 0x00, " 125,00 ");
    int amountAt = indexOf(data, amount);
    // PC852 has no euro sign: it goes out in PC858 (ESC t 19, 0xD5), then back to PC852
    assertEquals(amountAt + amount.length, indexOf(data, bytes(0x1b, 't', 19, 0xd5, 0x1b, 't', 18, '\n')));
    // The QR raster is centred, 36 bytes (288 dots) wide and 288 rows tall; 288 splits into low
    // byte 32 and high byte 1.
    int qrAt = indexOf(data, bytes(0x1b, 'a', 1, 0x1d, 'v', '0', 0, 36, 0, 288 & 0xff, 288 >> 8));
    assertTrue("logo, text, QR in receipt order: " + logoAt + " " + titleAt + " " + totalAt + " "
            + amountAt + " " + qrAt,
        0 < logoAt && logoAt < titleAt && titleAt < totalAt && totalAt < amountAt && amountAt < qrAt);

    int[] pixels = new int[288 * 288];
    // Eleven header bytes come before the raster: ESC a 1, GS v 0 with mode 0, and the two
    // two-byte sizes.
    int start = qrAt + 11;
    for (int y = 0; y < 288; y++)
      for (int x = 0; x < 288; x++)
        pixels[y * 288 + x] = (data[start + y * 36 + x / 8] & (0x80 >> (x % 8))) != 0 ? Color.BLACK : Color.WHITE;
    String qr = new QRCodeReader().decode(
        new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(288, 288, pixels)))).getText();
    assertEquals("https://example.com/receipt/42", qr);
    // After the 36 * 288 raster bytes exactly one byte is left, so nothing else follows the QR
    // image.
    assertEquals("the QR image ends the job", data.length, start + 36 * 288 + 1);
  }

  @Test
  public void withoutAPrinterNothingIsSentAndDeviceTelpoCarriesOn() {
    attach(UsbConstants.USB_CLASS_VENDOR_SPEC); // a USB device, but not a printer
    Bitmap logo = Bitmap.createBitmap(8, 1, Bitmap.Config.ARGB_8888);

    // The call has to return normally even though no printer interface exists.
    DeviceTelpo.getInstance().printObjects(context, 32, receipt(logo));

    // Nothing at all reaches the device, not even the paper status request.
    assertEquals(0, PrinterConnection.received.size());
  }

  @Test
  public void printerOutOfPaperGetsOnlyTheStatusRequest() {
    attach(UsbConstants.USB_CLASS_PRINTER);
    PrinterConnection.paperStatus = 0x12 | 0x60; // paper end

    DeviceTelpo.getInstance().printObjects(context, 32, receipt(Bitmap.createBitmap(8, 1, Bitmap.Config.ARGB_8888)));

    // Only the three status-request bytes go out; printer initialisation and the receipt are held
    // back.
    assertArrayEquals(bytes(0x10, 0x04, 0x04), PrinterConnection.received.toByteArray());
  }
}
