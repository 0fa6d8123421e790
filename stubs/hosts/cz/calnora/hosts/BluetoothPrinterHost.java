// Stand-in for a Bluetooth ESC/POS receipt printer: a bonded device (Robolectric's Bluetooth
// shadows) whose serial-port socket keeps what the app sent; render() shows it as the printer would
// print it (text, images and QR codes), which is also how StartApp reports it.
package cz.calnora.hosts;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.UUID;

public class BluetoothPrinterHost {
  private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

  private final BluetoothDevice device;
  private final ByteArrayOutputStream received = new ByteArrayOutputStream();

  /** Switches Bluetooth on and pairs a printer with the given name and address. */
  public BluetoothPrinterHost(Application app, String name, String address) {
    shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
    shadowOf(adapter).setEnabled(true);
    device = adapter.getRemoteDevice(address);
    shadowOf(device).setName(name);
    shadowOf(adapter).setBondedDevices(Collections.singleton(device));
  }

  /** All bytes received so far, after waiting until the printer has been quiet for quietMs. */
  public byte[] received(long quietMs, long timeoutMs) throws Exception {
    InputStream in = shadowOf(device.createRfcommSocketToServiceRecord(SERIAL_PORT)).getOutputStreamSink();
    long end = System.currentTimeMillis() + timeoutMs;
    long lastData = System.currentTimeMillis();
    byte[] buffer = new byte[4096];
    while (System.currentTimeMillis() < end && System.currentTimeMillis() - lastData < quietMs) {
      int available = in.available();
      if (available > 0) {
        received.write(buffer, 0, in.read(buffer, 0, Math.min(available, buffer.length)));
        lastData = System.currentTimeMillis();
      } else {
        Thread.sleep(20);
      }
    }
    return received.toByteArray();
  }

  /** All bytes received so far, once there are at least count of them or the time is up. */
  public byte[] receivedAtLeast(int count, long timeoutMs) throws Exception {
    long end = System.currentTimeMillis() + timeoutMs;
    byte[] bytes = received(100, timeoutMs);
    while (bytes.length < count && System.currentTimeMillis() < end)
      bytes = received(100, timeoutMs);
    return bytes;
  }

  /** What has been printed, once it contains the given text or the time is up. */
  public String printedUntil(String text, long timeoutMs) throws Exception {
    long end = System.currentTimeMillis() + timeoutMs;
    String printed = render(received(100, timeoutMs));
    while (!printed.contains(text) && System.currentTimeMillis() < end)
      printed = render(received(100, timeoutMs));
    return printed;
  }

  /** The received ESC/POS stream as printed: text lines, "[image WxH]" and "[QR data]". */
  public static String render(byte[] data) throws IOException {
    StringBuilder out = new StringBuilder();
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    String charset = "IBM852";
    int i = 0;
    while (i < data.length) {
      int b = data[i] & 0xff;
      if (b == 0x10) {
        i += 3; // DLE EOT n: a status request
      } else if (b == 0x1b || b == 0x1d) {
        out.append(new String(text.toByteArray(), Charset.forName(charset)));
        text.reset();
        int command = i + 1 < data.length ? data[i + 1] & 0xff : 0;
        if (b == 0x1b && command == '@') {
          i += 2;
        } else if (b == 0x1b && command == 't') {
          // Any n but 19 renders as IBM852, whereas a printer switches to whatever table n
          // selects.
          charset = (data[i + 2] & 0xff) == 19 ? "IBM00858" : "IBM852";
          i += 3;
        } else if (b == 0x1b && command == 'p') {
          out.append("[cash drawer]");
          i += 5;
        } else if (b == 0x1d && command == 'L') {
          i += 4; // GS L nL nH: left margin
        } else if (b == 0x1d && command == 'V') {
          out.append("[cut]\n");
          // GS V 65 and 66 carry a feed byte, four bytes on a printer; this skips three.
          i += 3;
        } else if (b == 0x1d && command == 'v') {
          int widthBytes = (data[i + 4] & 0xff) + 256 * (data[i + 5] & 0xff);
          int height = (data[i + 6] & 0xff) + 256 * (data[i + 7] & 0xff);
          out.append("[image ").append(widthBytes * 8).append('x').append(height).append("]\n");
          i += 8 + widthBytes * height;
        } else if (b == 0x1d && command == '(') {
          int length = (data[i + 3] & 0xff) + 256 * (data[i + 4] & 0xff);
          if ((data[i + 6] & 0xff) == 0x50)
            out.append("[QR ").append(new String(data, i + 8, length - 3, "ISO-8859-1")).append("]\n");
          i += 5 + length;
        } else {
          // Other commands are all skipped as three bytes, though on a printer their lengths
          // differ.
          i += 3; // ESC 3 n, ESC ! n, ESC M n, ESC a n, GS ! n
        }
      } else {
        text.write(b);
        i++;
      }
    }
    out.append(new String(text.toByteArray(), Charset.forName(charset)));
    return out.toString();
  }
}
