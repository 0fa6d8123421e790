/*
 * Encodes text as a one- or two-dimensional barcode through ZXing and paints the resulting module
 * matrix into an ARGB bitmap, with each set module black and every other pixel transparent.
 */
package com.cylalix.smartpos.tysmartposapi.modules.printer.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 二维码，条形码生成处理类
 *
 */
public class EncodingHandler {

	private static final int BLACK = 0xff000000;


	/**
	 *
	 * @param codeType 待生成条码的类型
	 * @param content 条码的参数内容
	 * @param codeWidth 条码的宽度（对于QRcode来讲这个参数无效）
	 * @param codeHeight 条码的高度（对于QRcode来讲这个参数无效）
	 * @return 条码图片，类型为1时返回null
	 * @throws WriterException
	 */
	public static Bitmap createQRCode(int codeType, String content, int codeWidth, int codeHeight) throws WriterException {
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();

		// The UTF-8 character set hint lets ZXing encode non-ASCII content.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BarcodeFormat format = BarcodeFormat.QR_CODE;

		switch (codeType) {
		case 0:
			format = BarcodeFormat.UPC_A;
			break;
		case 1:
			// Type 1 maps to no format and yields null.
			return null;
		case 2:
			format = BarcodeFormat.EAN_13;
			break;
		case 3:
			format = BarcodeFormat.EAN_8;
			break;
		case 4:
			format = BarcodeFormat.CODE_39;
			break;
		case 5:
			format = BarcodeFormat.ITF;
			break;
		case 6:
			format = BarcodeFormat.CODABAR;
			break;
		case 7:
			format = BarcodeFormat.CODE_93;
			break;
		case 8:
			format = BarcodeFormat.CODE_128;
			break;
		default:
			format = BarcodeFormat.QR_CODE;
			// Codes outside 0 to 8 produce a QR code at a fixed 250x250, overriding the caller's
			// width and height.
			codeWidth = 250;
			codeHeight = 250;

			break;
		}

		BitMatrix result;

		// Content the chosen format cannot encode makes ZXing throw instead of returning a matrix.
		result = new MultiFormatWriter().encode(content, format, codeWidth, codeHeight);

		// The array starts as zeros, which is fully transparent, so only modules are painted and
		// the background stays transparent.
		int[] pixels = new int[codeWidth * codeHeight];

		for (int y = 0; y < codeHeight; y++) {
			for (int x = 0; x < codeWidth; x++) {
				if (result.get(x, y)) {
					pixels[y * codeWidth + x] = BLACK;
				}

			}
		}

		Bitmap bitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, codeWidth, 0, 0, codeWidth, codeHeight);
		return bitmap;
	}

}
