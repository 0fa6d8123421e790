package cz.calnora.epson;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * ESC/POS command sequences for the receipt printers.
 */
public class PrinterCommand {

  private static final byte ESC = 0x1B;
  private static final byte GS = 0x1D;

  /** ESC @: initializes the printer. */
  public static byte[] POS_Set_PrtInit() {
    return new byte[]{ESC, '@'};
  }

  /** ESC 3 n: line spacing in dots. */
  public static byte[] POS_Set_LineSpace(int dots) {
    // dots is cast to a byte, so only 0-255 keep their value.
    return new byte[]{ESC, '3', (byte) dots};
  }

  /**
   * Code page (ESC t), character size (GS !), font (ESC M) and the text encoded with the given
   * encoding, or with the code page's own charset when the encoding is empty.
   */
  public static byte[] POS_Print_Text2(String text, String encoding, int codepage, int widthTimes, int heightTimes, int fontType) {
    return POS_Print_Text3(encode(text, encoding, codepage), codepage, widthTimes, heightTimes, fontType);
  }

  /**
   * The same text for printers that take the font and size only from the print mode (ESC !):
   * font B in bit 0, double height in bit 4 and double width in bit 5.
   */
  public static byte[] POS_Print_Text4(String text, String encoding, int codepage, int widthTimes, int heightTimes, int fontType) {
    // For example, fontType 1, heightTimes 1 and widthTimes 0 give 0x11. Any nonzero times means
    // double.
    int mode = (fontType & 1) | (heightTimes > 0 ? 0x10 : 0) | (widthTimes > 0 ? 0x20 : 0);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(new byte[]{ESC, 't', (byte) codepage, ESC, '!', (byte) mode}, 0, 6);
    byte[] data = encode(text, encoding, codepage);
    out.write(data, 0, data.length);
    return out.toByteArray();
  }

  /** Code page (ESC t), character size (GS !), font (ESC M) and the already encoded text. */
  public static byte[] POS_Print_Text3(byte[] encodedText, int codepage, int widthTimes, int heightTimes, int fontType) {
    // GS ! takes the width multiple in the high nibble and the height in the low one, each 0-7
    // with 0 meaning normal. For example, width 1 and height 1 give 0x11.
    int size = ((widthTimes & 7) << 4) | (heightTimes & 7);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.write(new byte[]{ESC, 't', (byte) codepage, GS, '!', (byte) size, ESC, 'M', (byte) fontType}, 0, 9);
    out.write(encodedText, 0, encodedText.length);
    return out.toByteArray();
  }

  private static byte[] encode(String text, String encoding, int codepage) {
    if (encoding == null || encoding.isEmpty()) {
      // Code page 18 maps to 852 and 19 to 858. Any other number falls back to 437.
      switch (codepage) {
        case 18: encoding = "IBM852"; break;
        case 19: encoding = "IBM00858"; break;
        default: encoding = "IBM437";
      }
    }
    // An unknown encoding name makes Charset.forName throw.
    return text.getBytes(Charset.forName(encoding));
  }
}
