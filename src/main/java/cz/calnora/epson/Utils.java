package cz.calnora.epson;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.text.Normalizer;

/**
 * Text encoding and image helpers for the ESC/POS printers.
 */
public class Utils {

  /** Widest image in dots that the receipt printers take. */
  private static final int MAX_WIDTH = 384;

  /**
   * Plain text for code page 437: letters without their accents, and the receipt signs that the
   * code page lacks (euro, times, typographic dashes and quotes) written out in ASCII.
   */
  public static String removeDiacritics(String s) {
    // NFD splits accented letters into a base letter plus marks, which \p{M} then removes. For
    // example, "č" becomes "c".
    return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
        .replace("\u20ac", "EUR").replace('\u00d7', 'x').replaceAll("[\u2013\u2014]", "-")
        .replaceAll("[\u201e\u201c\u201d]", "\"").replaceAll("[\u201a\u2018\u2019]", "'");
  }

  public static byte[] getBytesAsCP852(String s) {
    return s.getBytes(Charset.forName("IBM852"));
  }

  /** Code page 858 holds the euro sign (0xD5). */
  public static byte[] getBytesAsCP858(String s) {
    return s.getBytes(Charset.forName("IBM00858"));
  }

  /**
   * Enlarges an image by a whole factor (at most {@code scale}, and no wider than the printer head)
   * and turns it into opaque black and white, so QR codes stay sharp and readable.
   */
  public static Bitmap normalizeImage(Bitmap src, int scale) {
    int w = src.getWidth();
    int h = src.getHeight();
    // For example, a 100-pixel-wide image with scale 8 gets k = 3, because 384 / 100 = 3.
    int k = Math.max(1, Math.min(scale, MAX_WIDTH / Math.max(1, w)));
    int[] in = new int[w * h];
    src.getPixels(in, 0, w, 0, 0, w, h);
    // Each source pixel becomes a k x k block of the output.
    int[] out = new int[w * k * h * k];
    for (int y = 0; y < h * k; y++) {
      for (int x = 0; x < w * k; x++) {
        int c = in[(y / k) * w + x / k];
        int a = Color.alpha(c);
        // Transparent pixels count as paper; the rest is dark when its luminance is below half.
        int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
        // Output rows are w*k pixels wide, which gives the index y*w*k + x.
        out[y * w * k + x] = (a >= 128 && lum < 128) ? Color.BLACK : Color.WHITE;
      }
    }
    return Bitmap.createBitmap(out, w * k, h * k, Bitmap.Config.ARGB_8888);
  }
}
