/*
 * Exercises PrinterP502a over the two kinds of target printData accepts: a Bluetooth address that
 * must belong to a bonded device, and a USB device name known to UsbManager. setUp resets the
 * singleton, grants Bluetooth permission, enables the adapter and stores the printer in
 * preferences. It also wraps the driver's connect listener so that every connection status code
 * lands in connectCodes. Each test waits for a code with nextConnectCode, then reads the sent
 * bytes from the Robolectric Bluetooth socket or from the USB connection captured by
 * ClaimedUsbConnection.
 */
package cz.calnora.p502a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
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
import android.preference.PreferenceManager;

import net.posprinter.IConnectListener;
import net.posprinter.POSConnect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.IOException;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cz.calnora.elio.vrpdriver.Configuration;
import cz.calnora.elio.vrpdriver.DriverFixture;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrinterP502aTest.ClaimedUsbConnection.class)
public class PrinterP502aTest {
  private static final String MAC = "00:11:22:33:AA:BB";
  private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

  /** Keeps the USB connection whose interface the driver claimed, so that its sent bytes can be read. */
  @Implements(UsbDeviceConnection.class)
  public static class ClaimedUsbConnection extends ShadowUsbDeviceConnection {
    /**
     * Static because Robolectric creates the shadow inside the driver's code, where the test
     * cannot reach it. Volatile because it may be written on a different thread from the test that
     * reads it. Each claim overwrites it, and setUp clears it to null.
     */
    static volatile ClaimedUsbConnection claimed;

    @Implementation
    @Override
    protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
      // The base claim still runs, so the driver gets the usual result.
      boolean result = super.claimInterface(usbInterface, force);
      claimed = this;
      return result;
    }
  }

  /**
   * Filled by the wrapped listener, possibly from another thread, and drained one code per
   * connection attempt.
   */
  private final BlockingQueue<Integer> connectCodes = new LinkedBlockingQueue<>();
  private Context context;
  private BluetoothAdapter adapter;
  private BluetoothDevice printer;

  @Before
  public void setUp() {
    ClaimedUsbConnection.claimed = null;
    DriverFixture.resetInstance(PrinterP502a.class);
    context = DriverFixture.initDevice();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    adapter = context.getSystemService(BluetoothManager.class).getAdapter();
    shadowOf(adapter).setEnabled(true);
    printer = adapter.getRemoteDevice(MAC);
    // The value is stored as name, newline, address. The first test passes on the address that
    // Configuration.getBtAddress derives from it, and expects the bytes on the socket for MAC.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("bluetoothPrinter", "Printer\n" + MAC).apply();

    // Lets the test wait for the outcome of the driver's connection attempt.
    PrinterP502a driver = PrinterP502a.getInstance();
    // This must follow resetInstance so that the wrapper sits on the instance the tests will get
    // from getInstance.
    IConnectListener appListener = driver.connectListener;
    driver.connectListener = (code, info, message) -> {
      // The driver's own handler returns before the code is queued. So once a test has taken a
      // code, that handling has finished, which the isConnected check after CONNECT_FAIL relies
      // on.
      appListener.onStatus(code, info, message);
      connectCodes.add(code);
    };
  }

  private int nextConnectCode() throws InterruptedException {
    Integer code = connectCodes.poll(5, TimeUnit.SECONDS);
    // A timeout yields -1, which fails the next assertEquals with a readable value instead of
    // throwing a NullPointerException on unboxing.
    return code == null ? -1 : code;
  }

  private BluetoothSocket printerSocket() throws IOException {
    // Same device and UUID as the printer. The tests read what reached the printer from the output
    // sink of this socket's shadow.
    return printer.createRfcommSocketToServiceRecord(SERIAL_PORT);
  }

  @Test
  public void bluetoothPrinterReceivesTheReceipt() throws Exception {
    // Bonding the printer is what lets this connection succeed; the third test shows the failure
    // without it.
    shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
    byte[] data = DriverFixture.epsonData(context, DriverFixture.receipt());

    PrinterP502a.getInstance().printData(context, Configuration.getBtAddress(context), data);

    assertArrayEquals(data, DriverFixture.read(shadowOf(printerSocket()).getOutputStreamSink(), data.length, 5000));
    assertEquals(POSConnect.CONNECT_SUCCESS, nextConnectCode());
  }

  @Test
  public void usbPrinterReceivesTheReceiptOnItsBulkOutEndpoint() throws Exception {
    // Bit 7 of a USB endpoint address marks direction, so 0x81 is an IN endpoint and 0x02 an OUT
    // endpoint, both bulk with 64-byte packets.
    UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
    UsbEndpoint out = new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
    UsbInterface printerInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
    printerInterface.setEndpoints(new Parcelable[]{in, out});
    UsbConfiguration configuration = new UsbConfiguration(1, "default", 0, 0);
    configuration.setInterfaces(new Parcelable[]{printerInterface});
    UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0483, 0x5720, 0, 0, 0, "maker", "printer",
        "1.0", new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
        .build(new IUsbSerialReader.Default());
    // The true argument grants permission for the device, so the driver can open it without a
    // permission request.
    shadowOf(context.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
    byte[] data = DriverFixture.epsonData(context, DriverFixture.receipt());

    // The USB device name is passed where the first test passes a Bluetooth address.
    PrinterP502a.getInstance().printData(context, device.getDeviceName(), data);

    // The connect code is awaited first because claimed is only set once the driver claims the
    // interface, and reading it earlier could find null.
    assertEquals(POSConnect.CONNECT_SUCCESS, nextConnectCode());
    assertArrayEquals(data, DriverFixture.read(ClaimedUsbConnection.claimed.getOutgoingDataStream(), data.length, 5000));
  }

  @Test
  public void withoutBondedPrinterTheConnectionFailsAndTheNextPrintConnectsAgain() throws Exception {
    PrinterP502a driver = PrinterP502a.getInstance();
    // No device is bonded yet, so this connection attempt fails.
    driver.printData(context, MAC, new byte[]{'f', 'i', 'r', 's', 't'});
    assertEquals(POSConnect.CONNECT_FAIL, nextConnectCode());
    assertFalse(driver.isConnected);

    shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
    byte[] second = {'s', 'e', 'c', 'o', 'n', 'd'};
    // The same driver instance is reused, so this printData has to start a fresh connection after
    // the failed one.
    driver.printData(context, MAC, second);

    assertEquals(POSConnect.CONNECT_SUCCESS, nextConnectCode());
    // Only the second job's six bytes are expected, so none of the failed first job may reach the
    // socket.
    assertArrayEquals(second, DriverFixture.read(shadowOf(printerSocket()).getOutputStreamSink(), 100, 500));
  }
}
