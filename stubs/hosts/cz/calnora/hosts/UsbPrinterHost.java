// Stand-in for a USB receipt printer (the Telpo terminal's inner printer is one): a Robolectric
// shadow of the USB connection that keeps what is sent to the printer's OUT endpoint and answers the
// paper status request on its IN endpoint with "paper present". Register it with @Config(shadows=).
package cz.calnora.hosts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;

@Implements(UsbDeviceConnection.class)
public class UsbPrinterHost extends ShadowUsbDeviceConnection {
  public static final ByteArrayOutputStream received = new ByteArrayOutputStream();

  /** Plugs a printer-class USB device in. */
  public static void attach(Context context) {
    UsbInterface printer = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
    printer.setEndpoints(new Parcelable[]{
        new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
        new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
    UsbConfiguration configuration = new UsbConfiguration(1, "default", 0, 50);
    configuration.setInterfaces(new Parcelable[]{printer});
    UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0fe6, 0x811e, 0, 0, 0, "maker",
        "Thermal printer", "1.0", new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
        .build(new IUsbSerialReader.Default());
    shadowOf(context.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
  }

  @Implementation
  @Override
  protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
    // IN transfers always yield the one byte 0x12, and OUT ones always accept every byte; a real
    // device may send less or fail.
    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
      buffer[offset] = 0x12;
      return 1;
    }
    synchronized (received) {
      received.write(buffer, offset, length);
    }
    return length;
  }

  @Implementation
  @Override
  protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
    return bulkTransfer(endpoint, buffer, 0, length, timeout);
  }
}
