/*
 * Tests the ESC/POS byte stream that EpsonDataCreator builds from receipt objects, by searching
 * the output for known command sequences. The create helper fixes every createData argument except
 * diacritic removal, cash drawer and paper cut. Each test therefore varies only those flags and
 * the list of text, QR strings or bitmaps. Comparing the positions that indexOf finds also checks
 * command order, such as alignment before an image and the drawer kick after it.
 */
package cz.calnora.elio.vrpdriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EpsonDataCreatorTest {

  static int indexOf(byte[] data, byte[] part) {
    // A naive search that returns the first start of part in data, or -1. The labelled continue
    // moves to the next start at the first mismatch, and an empty part matches at 0.
    outer:
    for (int i = 0; i + part.length <= data.length; i++) {
      for (int j = 0; j < part.length; j++)
        if (data[i + j] != part[j]) continue outer;
      return i;
    }
    return -1;
  }

  static byte[] bytes(int... b) {
    byte[] r = new byte[b.length];
    // The cast keeps the low eight bits, so values above 127, such as 0xd5, can be written as
    // plain ints.
    for (int i = 0; i < b.length; i++) r[i] = (byte) b[i];
    return r;
  }

  private static byte[] create(boolean removeDiacritics, boolean openCash, boolean cutPaper, List<Object> data) {
    return new EpsonDataCreator().createData(false, removeDiacritics, false, openCash, cutPaper, 32, 24,
        EpsonDataCreator.HARDWARE_GENERIC, data);
  }

  @Test
  public void textWithDiacriticsAndEuroIsEncodedInTheirCodePages() throws Exception {
    byte[] data = create(false, false, false, Arrays.asList("Káva 2,50 €\n", "\n"));

    assertEquals("ESC @ first", 0, indexOf(data, bytes(0x1b, 0x40)));
    // text in PC852 (ESC t 18), euro sign in PC858 (ESC t 19) as 0xD5
    assertTrue(indexOf(data, bytes(0x1b, 't', 18)) >= 0);
    assertTrue(indexOf(data, "K".getBytes()) >= 0);
    assertTrue("á in CP852", indexOf(data, "Káva 2,50 ".getBytes("IBM852")) >= 0);
    assertTrue(indexOf(data, bytes(0x1b, 't', 19, 0x1d, '!', 0, 0x1b, 'M', 0, 0xd5)) >= 0);
    // a one-character string is plain text, not a QR code
    assertEquals(-1, indexOf(data, bytes(0x1d, 0x28, 0x6b)));
    // cut and drawer only when asked
    assertEquals(-1, indexOf(data, bytes(0x1d, 0x56)));
    assertEquals(-1, indexOf(data, bytes(0x1b, 0x70)));
  }

  @Test
  public void removeDiacriticsSendsPlainAscii() {
    byte[] data = create(true, false, false, Arrays.asList("Čaj ľadový 2× 2,50 €"));
    assertTrue(indexOf(data, "Caj ladovy 2x 2,50 EUR".getBytes()) >= 0);
  }

  @Test
  public void qrStringIsStoredAndPrinted() {
    byte[] data = create(false, false, false, Arrays.asList("QR: https://example.sk/\n?id=1"));
    String payload = "https://example.sk/?id=1";
    // In the GS ( k store command, pL is the payload length plus 3 for the bytes 31 50 30: 24 + 3
    // = 27 here. The "QR: " prefix and the line break are not part of the stored data.
    int store = indexOf(data, bytes(0x1d, 0x28, 0x6b, payload.length() + 3, 0, 0x31, 0x50, 0x30));
    assertTrue("store command", store >= 0);
    // The payload follows the eight command bytes directly.
    assertTrue(indexOf(data, payload.getBytes()) == store + 8);
    assertTrue("model 2", indexOf(data, bytes(0x1d, 0x28, 0x6b, 4, 0, 0x31, 0x41, 0x32)) >= 0);
    assertTrue("print", indexOf(data, bytes(0x1d, 0x28, 0x6b, 3, 0, 0x31, 0x51, 0x30)) > store);
  }

  @Test
  public void qrLengthCountsTheEncodedBytes() {
    String payload = "https://example.sk/?q=čaj";
    byte[] data = create(false, false, false, Arrays.asList("QR: " + payload));
    // The length comes from getBytes(), so a character that encodes to several bytes is counted
    // once per byte.
    int store = indexOf(data, bytes(0x1d, 0x28, 0x6b, payload.getBytes().length + 3, 0, 0x31, 0x50, 0x30));
    assertTrue("store command", store >= 0);
  }

  @Test
  public void bitmapBecomesRasterImageAndCutAndDrawerFollowWhenAsked() {
    Bitmap bmp = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
    bmp.eraseColor(Color.WHITE);
    for (int x = 0; x < 8; x++) bmp.setPixel(x, 0, Color.BLACK);

    byte[] data = create(false, true, true, Arrays.asList(bmp));

    // This is a GS v 0 header with mode 0, then two bytes per row (16 pixels / 8) and two rows,
    // each count given as a low and a high byte.
    int raster = indexOf(data, bytes(0x1d, 0x76, 0x30, 0, 2, 0, 2, 0));
    assertTrue("GS v 0 with 2 bytes x 2 rows", raster >= 0);
    // In the first row, eight black pixels give 0xff and eight white pixels give 0x00. The second
    // row is all white.
    assertArrayEquals(bytes(0xff, 0x00, 0x00, 0x00), Arrays.copyOfRange(data, raster + 8, raster + 12));
    assertTrue("centred", indexOf(data, bytes(0x1b, 0x61, 1)) < raster);
    assertTrue("drawer kick", indexOf(data, bytes(0x1b, 0x70, 0)) > raster);
    assertTrue("cut", indexOf(data, bytes(0x1d, 0x56, 1)) > raster);
    assertFalse(indexOf(data, bytes(0x1d, 0x28, 0x6b)) >= 0);
  }
}
