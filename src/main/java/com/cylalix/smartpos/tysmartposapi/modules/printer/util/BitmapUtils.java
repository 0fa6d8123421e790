/*
 * Turns print content into bitmaps sized for a 384-pixel-wide printable area. Text is rendered in
 * one of two ways: StringtoBitmap splits it by GBK-weighted character widths, and buildText2Bitmap
 * wraps it through StaticLayout. Images are scaled and, unless left-aligned, pasted onto a white
 * 384-wide canvas by the private mergeBitmap. buildPrintBitmap walks a list of PrintElement, turns
 * each into a bitmap, stacks them vertically with a fixed gap and adds a white top margin.
 * StringtoBitmap keeps its drawing position in the static fields x and y, so every call shares
 * that state. Helpers also convert between Bitmap and Base64 PNG, save a bitmap to a file, and
 * threshold an image to two colours.
 */
package com.cylalix.smartpos.tysmartposapi.modules.printer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;

import com.cylalix.smartpos.tysmartposapi.modules.printer.PrintElement;
import com.cylalix.smartpos.tysmartposapi.utils.TYLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 图片工具类
 * 
 */
public class BitmapUtils {

	/**
	 * Printable width in pixels; alignment offsets and text line widths are computed against it,
	 * and buildPrintBitmap scales wider images down to it.
	 */
	private static final int WIDTH = 384;

	private static final int START_LEFT = 0;

	private static final int ALIGN_LEFT = 1;

	private static final int ALIGN_CENTER = 2;

	private static final int ALIGN_RIGHT = 3;

	/**
	 * Baseline y and start x of the line StringtoBitmap is drawing; y is reset at the start of
	 * each render and advanced by line heights as lines are drawn.
	 */
	private static float y, x; // 绘图Y，X轴

	/**
	 * 将Bitmap转换成字符串
	 *
	 * @param bitmap Bitmap对象
	 * @return 字符串结果
	 */
	public static String bitmapToString(Bitmap bitmap) {
		// Encodes losslessly as PNG, then as Base64 with the DEFAULT flag, which inserts line
		// breaks into long output.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] byteArray = baos.toByteArray();
		return Base64.encodeToString(byteArray, Base64.DEFAULT);
	}

	/**
	 * 将String转换成Bitmap 静态工具方法
	 * 
	 * @param imgString
	 */
	public static Bitmap stringToBitmap(String imgString) {

		// Returns null in two cases: when the Base64 text is malformed, because decode throws, and
		// when the bytes are not a decodable image, because decodeByteArray returns null; callers
		// must check the result.
		try {
			byte[] byteArray = Base64.decode(imgString, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * 图片缩放方法
	 * 
	 * @param bitmap 对象
	 * @param w 要缩放的宽度
	 * @param h 要缩放的高度
	 * @return 新的bitmap对象
	 */
	public static Bitmap zoomImage(Bitmap bitmap, double w, double h) {

		int width = bitmap.getWidth();// bitmap的宽度
		int height = bitmap.getHeight();// bitmap的高度

		float newWidth = (float) w;// 希望宽度,根据传递的参数
		float newHeight = (float) h;// 希望高度

		Matrix matrix = new Matrix();
		// Scale factors are target size over source size, e.g. 768x200 to 384x100 gives 0.5 and
		// 0.5; the float division keeps fractions, and the output size comes from the matrix, so
		// it is w by h up to rounding.
		matrix.postScale(newWidth / width, newHeight / height);

		// 获得新的图片
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

	}

	/**
	 * A random UUID name means every save creates a new file instead of overwriting an earlier
	 * one.
	 */
	private static String generateFileName() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 保存图片到指定的路径
	 *
	 * @param context 上下文对象
	 * @param bm 要保存的bitmap
	 * @return 保存后的路径:null 表示失败
	 */
	public static String saveBitmap(Context context, Bitmap bm) {
		// Uses a fixed external-storage directory when media is mounted, otherwise a directory
		// under the app's private files dir.
		String pathStr = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				? "/sdcard/dskqxt/pict/" : context.getApplicationContext().getFilesDir().getAbsolutePath()
						+ "/dskqxt/pict/";
		File file;
		FileOutputStream out;
		
		try {

			file = new File(pathStr + generateFileName() + ".jpg");
			// Parent directories are created first because createNewFile throws an IOException
			// when the directory does not exist.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}

			out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			// Any I/O failure is logged and reported by returning null instead of a path.
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}

	/**
	 * 对传入的图片进行缩放,返回图片的Base64字符串
	 * 
	 * @param imgBase64Str 图片的Base64字符串
	 * @param w 要缩放的宽度
	 * @param h 要缩放的高度
	 * @param align 对齐方式 l 居左，c 居中， r 居右：只针对图片宽度小于打印纸的宽度时有效，如果对齐方式无效，则对齐默认为左对齐
	 * @return 处理后的图片Base64字符串
	 */
	public static String zoomBase64(String imgBase64Str, int w, int h, String align) {
		Bitmap bitmap = stringToBitmap(imgBase64Str);
		Bitmap newBitmap = zoomImage(bitmap, w, h);
		// Any align other than "l", including null or an unknown value, pastes the scaled image
		// onto a white WIDTH x h canvas, e.g. w=200 with "c" puts it at x=(384-200)/2=92.
		if (!"l".equals(align)) {
			newBitmap = mergeBitmap(createBitmap(WIDTH, h), newBitmap, align);
		}
		return bitmapToString(newBitmap);
	}

	/**
	 * 对传入的图片进行缩放,并返回Bitmap对象
	 * 
	 * @param imgBase64Str 图片的Base64字符串
	 * @param w 要缩放的宽度
	 * @param h 要缩放的高度
	 * @param align 对齐方式 l 居左，c 居中， r 居右：只针对图片宽度小于打印纸的宽度时有效，如果对齐方式无效，则对齐默认为左对齐
	 * @return 处理后的图片对象
	 */
	public static Bitmap zoomBmp(String imgBase64Str, int w, int h, String align) {
		// Same steps as zoomBase64 but returns the bitmap; with "l" the result stays w pixels wide
		// instead of WIDTH.
		Bitmap bitmap = stringToBitmap(imgBase64Str);
		Bitmap newBitmap = zoomImage(bitmap, w, h);
		if (!"l".equals(align)) {
			newBitmap = mergeBitmap(createBitmap(WIDTH, h), newBitmap, align);
		}
		return newBitmap;
	}

	/**
	 * 对传入的图片进行缩放,并返回Bitmap对象
	 *
	 * @param bitmap 图片Bitmap
	 * @param align 对齐方式 l 居左，c 居中， r 居右：只针对图片宽度小于打印纸的宽度时有效，如果对齐方式无效，则对齐默认为左对齐
	 * @return 处理后的图片对象
	 */
	public static Bitmap zoomBmp(Bitmap bitmap, String align) {
		// Only aligns, with no scaling: "l" returns the very same object, and any other value
		// returns a new white WIDTH-wide canvas of the same height with the image placed by
		// mergeBitmap.
		Bitmap newBitmap;
		if ("l".equals(align)) {
			newBitmap = bitmap;
		} else {
			newBitmap = mergeBitmap(createBitmap(WIDTH, bitmap.getHeight()), bitmap, align);
		}
		return newBitmap;
	}

	/**
	 * 调整亮度后处理为二值图片
	 * 
	 * @param bitmap bitmap对象
	 * @return 处理后结果
	 */
	public static Bitmap lineGrey(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// Pixels are read from the source and written to this mutable ARGB_8888 copy, so the input
		// bitmap is left unchanged.
		Bitmap bmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

		int grey = 0;

		for (int i = 0; i < width; ++i) {
			for (int j = 0; j < height; ++j) {
				// 得到每点的像素值
				int col = bitmap.getPixel(i, j);

				// 为了计算变化后的颜色值
				int alpha = col & 0xFF000000;
				int red = ((col & 0x00FF0000) >> 16);
				int green = ((col & 0x0000FF00) >> 8);
				int blue = (col & 0x000000FF);

				// 采用修正公式
				red = (int) (red * 1.1 + 30);
				green = (int) (green * 1.1 + 30);
				blue = (int) (blue * 1.1 + 30);

				if (red >= 255) {
					red = 255;
				}

				if (green >= 255) {
					green = 255;
				}

				if (blue >= 255) {
					blue = 255;
				}

				grey = alpha | (red << 16) | (green << 8) | blue;
				bmap.setPixel(i, j, grey);
			}
		}

		// Brightening raises every luminance first, so more pixels end up above the threshold in
		// gray2Binary.
		return gray2Binary(bmap);
	}

	private static Bitmap gray2Binary(Bitmap graymap) {
		// 二值化图像
		int width = graymap.getWidth();
		int height = graymap.getHeight();

		Bitmap binarymap = graymap.copy(Bitmap.Config.ARGB_8888, true);
		// Pixels whose weighted luminance exceeds 0x5F (95) become 0 in every channel and the rest
		// become 255; e.g. pure white gives 255 > 95 and is written as 0.
		int threshold = 0x5F;

		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				// 得到每点的像素值
				int col = binarymap.getPixel(i, j);
				int alpha = col & 0xFF000000;
				int red = (col & 0x00FF0000) >> 16;
				int green = (col & 0x0000FF00) >> 8;
				int blue = (col & 0x000000FF);

				// 用公式X = 0.3×R+0.59×G+0.11×B计算灰度
				int grayLevel = (int) (0.3 * red + 0.59 * green + 0.11 * blue);

				if (grayLevel > threshold) {
					grayLevel = 0;
				} else {
					grayLevel = 255;
				}

				// 新的ARGB
				int newPixels = alpha | (grayLevel << 16) | (grayLevel << 8) | grayLevel;

				binarymap.setPixel(i, j, newPixels);
			}
		}

		return binarymap;
	}

	/**
	 * Base64 text of the fixed-size PNG produced by bitmap2Bytes.
	 */
	private static String getPicture(Bitmap bitmap) {
		byte[] data = bitmap2Bytes(bitmap);
		String base64 = null;
		base64 = Base64.encodeToString(data, Base64.DEFAULT);
		return base64; // encode
	}

	/**
	 * Forces a fixed 300x130 size regardless of the source aspect ratio, compresses as PNG (the
	 * quality argument does not affect PNG) and recycles the scaled bitmap once its bytes are
	 * written.
	 */
	private static byte[] bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm = Bitmap.createScaledBitmap(bm, 300, 130, true);
		bm.compress(Bitmap.CompressFormat.PNG, 20, baos);
		bm.recycle();
		return baos.toByteArray();

	}

	/**
	 * 按照第一个Bitmap的大小新建一个Bitmap对象并绘制第一个Bitmap，再将第二个Bitmap按照指定的对齐方式放置到其中
	 *
	 * @param first 第一个bitmap对象
	 * @param second 第二个bitmap对象
	 * @param position 对齐方式
	 * @return bitmap 返回一个新的bitmap对象
	 */
	private static Bitmap mergeBitmap(Bitmap first, Bitmap second, String position) {
		// Offsets are measured against WIDTH, not against first's width, so first is expected to
		// be WIDTH wide, as createBitmap(WIDTH, ...) supplies in every caller here.
		Bitmap newb = Bitmap.createBitmap(first.getWidth(), first.getHeight(), first.getConfig());
		Canvas cv = new Canvas(newb);
		Matrix m = new Matrix();
		cv.drawBitmap(first, m, null);
		// The center offset uses integer division, e.g. a 101-pixel image lands at
		// x=(384-101)/2=141; a second image wider than WIDTH gets a negative offset and is
		// clipped.
		if ("c".equals(position)) {
			cv.drawBitmap(second, (WIDTH - second.getWidth()) / 2, 0, null);

		}
		// The else-if skips "c", which was already drawn above; "r" aligns the right edge to
		// WIDTH, and any other value, null included, draws at x=0.
		if ("r".equals(position)) {
			cv.drawBitmap(second, WIDTH - second.getWidth(), 0, null);
		} else if (!"c".equals(position)) {
			cv.drawBitmap(second, 0, 0, null);
		}
		return newb;
	}

	/**
	 * 根据传入的宽高新建纯白色的Bitmap对象
	 *
	 * @param width 宽
	 * @param height 高
	 * @return 返回根据宽高创建的对象
	 */
	private static Bitmap createBitmap(int width, int height) {
		// eraseColor fills opaque white, since a new ARGB_8888 bitmap starts fully transparent.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFFFFFFFF);
		return bitmap;
	}

	// ----------------文字转图片处理------------------------------------------
	/**
	 * 将字符串转换成指定的大小字体的Bitmap对象 字符串支持\n换行转义符
	 *
	 * @param context 上下文对象
	 * @param text 要转换的字符串
	 * @param type 文字大小
	 * @param textAlign 文字对其方式
	 * @return 返回bitmap对象
	 */
	public static Bitmap text2Bitmap(Context context, String text, int type, int textAlign, Typeface typeface) {

		// Single-line text goes straight to StringtoBitmap; text must be non-null because contains
		// throws on null.
		if (!text.contains("\n")) {
			return StringtoBitmap(context, text, type, textAlign, typeface);
		}
		// split drops trailing empty strings, so "a\n" yields one line and "\n" yields none, which
		// is handled by rendering an empty string; empty lines between text remain and become
		// 384x1 strips.
		String strings[] = text.split("\n");
		if (strings.length == 0) {
			return StringtoBitmap(context, "", type, textAlign, typeface);
		}

		List<Bitmap> bitList = new ArrayList<Bitmap>();
		for (String s : strings) {
			Bitmap b = StringtoBitmap(context, s, type, textAlign, typeface);
			bitList.add(b);
		}

		// Each line was rendered on its own with its own line height; stacking them top to bottom
		// gives the multi-line image.
		return BitmapUtils.addBitmapInHead(bitList);
	}

	/**
	 * 将文字转换成图片 注意:新建的Bitmap宽度为384 ，高度为文字行数乘以行高，背景为白色
	 *
	 * @param context 上下文环境对象
	 * @param text 文本
	 * @param type 文字大小
	 * @param textAlign 文字对齐方式
	 * @param typeface 指定的字体样式
	 * @return 文字图片，文本为空时返回高度为1的空白图片
	 */
	public static Bitmap StringtoBitmap(Context context, String text, int type, int textAlign, Typeface typeface) {

		// The empty-text bitmap is not erased, so it stays transparent rather than white.
		if (text == null || text.length() == 0) {
			return Bitmap.createBitmap(384, 1, Bitmap.Config.ARGB_8888);
		}

		int pos = 0;

		ArrayList<String> strList = new ArrayList<String>();

		Paint textPaint = new Paint();

		textPaint.setAntiAlias(false);

		// calculateLen uses these same sizes as its per-character width for types 1 to 6, so its
		// character counts match the painted size; for other types it assumes 20 while the paint
		// uses 16.
		switch (type) {
		case 1:
		case 2:
			textPaint.setTextSize(16);// 小号
			break;
		case 3:
			textPaint.setTextSize(24); // 中号
			break;

		case 4:
		case 5:
			textPaint.setTextSize(32);
			break;

		case 6:
			textPaint.setTextSize(48);
			break;

		default:
			textPaint.setTextSize(16);
			break;
		}
		textPaint.setTypeface(typeface);

		// realLineSize is the number of leading characters of the remaining text that fit in 384
		// px; it is recomputed from each new start.
		int realLineSize = calculateLen(text, type);
		int length = text.length();
		int end;

		// 按每行可容纳的字符数切分文本
		while (true) {
			// Trace for type 3 with 20 Chinese characters: each counts 24 px, so the first 16 fill
			// 384 exactly; end=16 < 20, so that piece is cut, and the remaining 4 give
			// realLineSize 4, end=20, which stops the loop.
			end = realLineSize + pos;
			if (length <= end) {
				break;
			}
			String temp = text.substring(pos, end);
			realLineSize = calculateLen(text.substring(end), type);
			strList.add(temp);
			pos = end;
		}
		// calculateLen never returns more than the remaining length, so end equals length after
		// the loop and the last piece is added here.
		if (length == end) {
			strList.add(text.substring(pos, end));
		}

		Paint.FontMetrics fm = textPaint.getFontMetrics();

		// Line height is leading+ascent+descent in whole pixels plus 8 px of spacing; the first
		// baseline sits at leading+|top| so the tallest glyphs are not cut off.
		int lineheight = (int) Math.abs(fm.leading) + (int) Math.abs(fm.ascent) + (int) Math.abs(fm.descent);
		lineheight += 8; // 添加个填充，使每个字符之间都有行间距的空隙

		y = (int) Math.abs(fm.leading) + (int) Math.abs(fm.top);

		// text is never empty at this point, so one extra blank line is reserved only when the
		// text contains a newline.
		int extraLine = (text.isEmpty() | text.contains("\n")) ? 1 : 0;
		// Height is (pieces + extra) * lineheight, e.g. 2 pieces and no newline give 2 lines;
		// width is always 384 and the background is filled white.
		Bitmap image = Bitmap.createBitmap(384, (strList.size() + extraLine) * lineheight, Bitmap.Config.ARGB_8888);
		image.eraseColor(0xFFFFFFFF);

		Canvas canvas = new Canvas(image);

		for (String str : strList) {
			// x follows the measured width of each piece: right puts its end at WIDTH, center
			// splits the leftover space equally, and left starts at START_LEFT.
			switch (textAlign) {
			case ALIGN_RIGHT:
				x = WIDTH - textPaint.measureText(str);
				break;

			case ALIGN_LEFT:
				x = START_LEFT;
				break;

			case ALIGN_CENTER:
				x = (WIDTH - textPaint.measureText(str)) / (float) 2.0;
				break;
			}
			// Empty pieces and pieces containing a newline are drawn half a line lower and advance
			// y by two line heights in total.
			if (str.isEmpty() | str.contains("\n")) // 如果是空就绘制一个空行出来
			{
				canvas.drawText(str, x, y + lineheight / 2, textPaint);
				y += lineheight;
			} else {
				canvas.drawText(str, x, y, textPaint);
			}
			y += lineheight;
		}
		canvas.save();
		canvas.restore();

		return image;
	}

	/**
	 * Stacks the bitmaps top to bottom at x=0 on a canvas as wide as the widest one and as tall as
	 * their sum; areas beside narrower parts stay transparent. An empty list gives width 384 but
	 * height 0, which Bitmap.createBitmap rejects, so callers pass at least one bitmap.
	 */
	public static Bitmap addBitmapInHead(List<Bitmap> listBitmap) {

		int width = MaxWidthOfBitmapList(listBitmap);
		int height = CaculateTotalHeight(listBitmap);

		Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newBitmap);

		int m = 0;
		for (int i = 0; i < listBitmap.size(); i++) {
			cv.drawBitmap(listBitmap.get(i), 0, m, null);
			m += listBitmap.get(i).getHeight();

		}
		return newBitmap;
	}

	// 根据Bitmap的集合计算出Bitmap集合中宽度最大的那个Bitmap的宽度,这是为了新建一个Bitmap,能够把集合中所有Bitmap放上去
	private static int MaxWidthOfBitmapList(List<Bitmap> bitList) {
		// A null or empty list falls back to the printable width.
		if (bitList == null || bitList.size() == 0) {
			return 384;
		}
		int maxWidth = 0;
		for (Bitmap b : bitList) {
			if (maxWidth < b.getWidth()) {
				maxWidth = b.getWidth();
			}
		}
		return maxWidth;
	}

	// 计算新Bitmap的高度
	private static int CaculateTotalHeight(List<Bitmap> bitList) {
		int totalHeight = 0;
		if (bitList == null || bitList.size() == 0) {
			return totalHeight;
		}
		for (Bitmap b : bitList) {
			totalHeight = totalHeight + b.getHeight();
		}
		return totalHeight;
	}

	/**
	 * Counts how many leading characters fit into 384 px. A character that encodes to one GBK byte
	 * costs half of WordLength and one that encodes to two bytes costs the full WordLength.
	 * Returns the whole length when everything fits and 0 for null or empty text.
	 */
	private static int calculateLen(String text, int type) {
		if (text == null || text.length() == 0) {
			return 0;
		}
		int mWidth = 384;
		int WordLength = 20;

		switch (type) {

		case 1:
		case 2:
			WordLength = 16;
			break;
		case 3:
			WordLength = 24; // 中号
			break;

		case 4:
		case 5:
			WordLength = 32;
			break;

		case 6:
			WordLength = 48;
			break;

		default:
			WordLength = 20;
			break;
		}
		int length = 0;

		int txtwidth = 0;
		byte[] bytes;
		try {
			for (int i = 0; i < text.length(); i++) {
				// Characters are encoded one at a time; a character GBK cannot map is replaced by
				// the encoder with a single byte, so it counts as narrow.
				bytes = (String.valueOf(text.charAt(i))).getBytes("gbk");
				if (bytes.length == 1) {
					txtwidth = WordLength / 2;
					mWidth -= txtwidth; // 一个一个的相减
					length++;
				}
				if (bytes.length == 2) {
					txtwidth = WordLength;
					mWidth -= txtwidth;
					length++;
				}

				// Landing exactly on 0 means the current character still fits and is counted;
				// going below 0 means it does not, so it is excluded, e.g. type 3 with 12 px left
				// and a 24 px character returns length-1.
				if (mWidth == 0) {
					return length;
				}
				if (mWidth < 0) {
					return length - 1;
				}
			}

			return text.length();
		} catch (Exception e) {
			// If the GBK encoding is unavailable, the whole text is treated as fitting on one
			// line.
			e.printStackTrace();
		}
		return text.length();
	}
	
	
	public static Bitmap buildPrintBitmap(List<PrintElement> printElements, Typeface typeface, int textVerticalInterval) {
		// Returns null for a null or empty list, and also when no element produced a bitmap.
		if (printElements == null || printElements.size() == 0) {
			return null;
		}
		List<Bitmap> result = new ArrayList<Bitmap>();
		for (PrintElement element : printElements) {
			// Text takes precedence: an element carrying both text and a bitmap is rendered as
			// text only.
			if (element.getText() != null) {
				Bitmap b = buildText2Bitmap(element, typeface, textVerticalInterval);
				if (b != null) {
					result.add(b);
				}
			} else if (element.getBitmap() != null) {
				Bitmap e = element.getBitmap();

				// Images wider than the printable width are scaled to 384 px while keeping their
				// height, and alignment is not applied to them.
				if (e.getWidth() > 384) {
					e = BitmapUtils.zoomImage(e, 384, e.getHeight());// 按照打印纸的打印宽度处理图片
				} else {
					// Alignment codes 1, 2 and 3 map to left, center and right; other codes keep
					// the image unchanged at its own width.
					switch (element.getAlign()) {
					case 1:
						e = BitmapUtils.zoomBmp(e, "l");
						break;
					case 2:
						e = BitmapUtils.zoomBmp(e, "c");
						break;
					case 3:
						e = BitmapUtils.zoomBmp(e, "r");
						break;
					}
				}
				result.add(e);
			} else {
				TYLog.d("BitmapUtils", "not support");
			}
		}
		if (result.size() > 0) {
			// Each part gets textVerticalInterval pixels of white below it, and then a 10 px white
			// strip is added on top of the whole stack.
			return setBitmapTopMargin(mergeBitmap(result, textVerticalInterval), 10);
		} else {
			return null;
		}
	}
	
	/**
	 * 将文字元素转换成图片
	 *
	 * @param element 待打印的数据元素
	 * @return 返回处理后的bitmap对象
	 */
	private static Bitmap buildText2Bitmap(PrintElement element, Typeface typeface, int textVerticalInterval) {
		// Text is drawn black onto a transparent ARGB bitmap, and the StaticLayout wraps at a
		// fixed 384 px width.
		TextPaint paintText = new TextPaint();
		paintText.setColor(Color.BLACK);
		paintText.setAntiAlias(true);
		paintText.setTypeface(typeface);
		
		float textSize = 24;
		Layout.Alignment align = null;
		paintText.setFakeBoldText(element.isBold());// 是否加粗
		paintText.setStrikeThruText(element.isStrikeout());// 是否删除线
		paintText.setUnderlineText(element.isUnderline());// 下划线
		
		boolean isItalic = element.isItalic();
		// Sizes 11 to 18 pair a horizontal scale with a font size, e.g. 11 draws 32 px glyphs at
		// half width and 12 draws 16 px glyphs at double width; unlisted codes, including 2 and 4,
		// fall back to 24.
		switch (element.getTextSize()) {// 设置文字大小
		case 1:
			textSize = 16;// 小号
			break;
		case 3:
			textSize = 23.5f;
			break;
		case 5:
			textSize = 32;
			break;
		case 6:
			textSize = 48;
			break;
		case 11:// 0.5倍ASCⅡ字符（小号点阵）
			paintText.setTextScaleX(0.5f);
			textSize = 32;
			break;
		case 12:// 2倍ASCⅡ字符（小号点阵）
			paintText.setTextScaleX(2.0f);
			textSize = 16;
			break;
		case 13:// 0.5倍ASCⅡ字符（中号点阵）
			paintText.setTextScaleX(0.5f);
			textSize = 48;
			break;
		case 14:// 2倍ASCⅡ字符（中号点阵）
			paintText.setTextScaleX(2.0f);
			textSize = 24;
			break;
		case 15:// 0.5倍ASCⅡ字符（大号点阵）
			paintText.setTextScaleX(0.5f);
			textSize = 64;
			break;
		case 16:// 2倍ASCⅡ字符（大号点阵）
			paintText.setTextScaleX(2.0f);
			textSize = 32;
			break;
		case 17:// 0.5倍ASCⅡ字符(加大号点阵)
			paintText.setTextScaleX(0.5f);
			textSize = 96;
			break;
		case 18:// 2倍ASCⅡ字符(加大号点阵)
			paintText.setTextScaleX(2.0f);
			textSize = 48;
			break;
		default:
			textSize = 24;
			break;
		}
		switch (element.getAlign()) {// 设置对齐方式
		case 2:
			align = Layout.Alignment.ALIGN_CENTER;
			break;
		case 3:
			// ALIGN_OPPOSITE places lines on the right for left-to-right text.
			align = Layout.Alignment.ALIGN_OPPOSITE;
			break;
		default:
			align = Layout.Alignment.ALIGN_NORMAL;
			break;
		}
		paintText.setTextSize(textSize);
		// handleText breaks over-wide text with newlines before layout, in addition to
		// StaticLayout's own wrapping.
		String text = handleText(paintText, element.getText());
		Bitmap bitmap = null;

		if (isItalic) {

			// In italic mode each line is laid out, cropped and skewed separately, then stacked
			// with textVerticalInterval between lines, so the skew never spans line breaks.
			String strings[] = text.split("\n");

			List<Bitmap> bitList = new ArrayList<Bitmap>();
			for (String s : strings) {

				// With spacing multiplier 0 and added spacing textSize+textVerticalInterval, each
				// line is exactly that tall, e.g. size 24 with interval 4 gives 28 px lines;
				// includepad true adds font padding that is cropped off afterwards.
				StaticLayout mSyaticLayout = new StaticLayout(s, paintText, 384, align, 0.0f, textSize + textVerticalInterval,
						true);
				final int bottomPadding = mSyaticLayout.getBottomPadding();
				final int topPadding = mSyaticLayout.getTopPadding();
				bitmap = Bitmap.createBitmap(mSyaticLayout.getWidth(), mSyaticLayout.getHeight(),
						Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(bitmap);
				mSyaticLayout.draw(canvas);
				// The top padding value is negated to get the number of rows cut from the top, and
				// the bottom padding gives the rows cut from the bottom.
				Bitmap b = deleteMarginSpace(bitmap, -topPadding, bottomPadding);
				Bitmap e = setBitmapItalic(b);
				bitList.add(e);

			}
			bitmap = mergeBitmap(bitList, textVerticalInterval);

		} else {

			// Non-italic text uses one layout for the whole string, so the spacing between its
			// lines comes only from the layout.
			StaticLayout mSyaticLayout = new StaticLayout(text, paintText, 384, align, 0.0f, textSize + textVerticalInterval,
					true);
			final int bottomPadding = mSyaticLayout.getBottomPadding();
			final int topPadding = mSyaticLayout.getTopPadding();
			bitmap = Bitmap.createBitmap(mSyaticLayout.getWidth(), mSyaticLayout.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			mSyaticLayout.draw(canvas);

			bitmap = deleteMarginSpace(bitmap, -topPadding, bottomPadding);
		}
		return bitmap;

	}

	/**
	 * 多个bitmap按顺序纵向合并成一个，左对齐
	 * 
	 * @param bitmapList 要合并的bitmap集合
	 * @param textVerticalInterval 每个bitmap下方的间距
	 * @return 合并后的bitmap，集合为空时返回null
	 */
	public static Bitmap mergeBitmap(List<Bitmap> bitmapList, int textVerticalInterval) {
		if (bitmapList == null || bitmapList.size() == 0) {
			return null;
		}
		int width = 0;
		int height = 0;
		for (Bitmap e : bitmapList) {
			// Each bitmap reserves its height plus the interval, e.g. heights 30 and 40 with
			// interval 5 give 85 px in total and the second is drawn at y=35; the width is that of
			// the widest bitmap.
			height = height + e.getHeight() + textVerticalInterval;
			if (width < e.getWidth()) {
				width = e.getWidth();
			}
		}
		Bitmap newbmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newbmp);
		int pos = 0;
		for (int i = 0; i < bitmapList.size(); i++) {
			// The white strip added below each bitmap fills the gap after it, including the bottom
			// gap after the last one.
			Bitmap e = setBitmapButtomMargin(bitmapList.get(i), textVerticalInterval);
			if (bitmapList.size() == 1) {
				cv.drawBitmap(e, 0, 0, null);
			} else {
				if (i == 0) {
					cv.drawBitmap(e, 0, 0, null);
				} else {
					// pos advances by the previous bitmap's own height plus the interval, which is
					// that bitmap's height including its white strip.
					pos += bitmapList.get(i - 1).getHeight();
					pos += textVerticalInterval;
					cv.drawBitmap(e, 0, pos, null);
				}
			}
		}
		return newbmp;
	}
	

	/**
	 * 设置bitmap的下边距
	 *
	 * @param bitmap 原始的bitmap对象
	 * @param buttomMargin 下边距
	 * @return 带白色下边距的bitmap对象
	 */
	private static Bitmap setBitmapButtomMargin(Bitmap bitmap, int buttomMargin) {
		if (bitmap == null) {
			return null;
		}
		// A zero margin returns the same object rather than a copy.
		if (buttomMargin == 0) {
			return bitmap;
		}
		int width = bitmap.getWidth();
		Bitmap newbmp = Bitmap.createBitmap(width, bitmap.getHeight() + buttomMargin, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newbmp);
		Bitmap b = Bitmap.createBitmap(width, buttomMargin, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFFFFF);

		cv.drawBitmap(bitmap, 0, 0, null);
		cv.drawBitmap(b, 0, bitmap.getHeight(), null);
		return newbmp;
	}
	
	/**
	 * 文字宽度超出打印宽度时插入换行符
	 *
	 * @param textPaint 绘制文字的画笔
	 * @param text 原始文字
	 * @return 处理后的文字
	 */
	private static String handleText(TextPaint textPaint, String text) {
		// Only text wider than 384 px, as measured by the paint, is changed: when the growing
		// prefix first exceeds the width, the copy in source gets a newline inserted at index i
		// and measuring restarts from an empty prefix.
		float mWidth = 384;
		StringBuilder source = new StringBuilder(text);
		float textWidth = textPaint.measureText(text);
		if (textWidth > mWidth) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < text.length(); i++) {
				char w = text.charAt(i);
				sb.append(w);
				String temp = sb.toString();
				float temtext = textPaint.measureText(temp);
				if (temtext <= mWidth) {
				} else {
					source.insert(i, "\n");
					sb.setLength(0);
				}
			}
			text = source.toString();
		}
		return text;
	}
	
	
	/**
	 * 按指定的顶部和底部偏移裁剪Bitmap
	 *
	 * @param bitmap 原始的bitmap对象
	 * @param topoffset 顶部裁掉的高度
	 * @param bottomOffset 底部裁掉的高度
	 * @return 裁剪后的bitmap对象
	 */
	private static Bitmap deleteMarginSpace(Bitmap bitmap, int topoffset, int bottomOffset) {
		if (bitmap == null) {
			return null;
		}
		// topoffset + bottomOffset must be less than the height, otherwise createBitmap throws;
		// the full width is kept.
		return Bitmap.createBitmap(bitmap, 0, topoffset, bitmap.getWidth(),
				bitmap.getHeight() - topoffset - bottomOffset);
	}

	// 删除Bitmap顶部和底部全透明的像素行
	private static Bitmap deleteMarginSpace(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The flag is set once a row contains a non-transparent pixel, so topOffset ends as the
		// count of fully transparent rows at the top.
		int topOffset = 0;
		boolean isTransparent = false;
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				if (bitmap.getPixel(col, row) != Color.TRANSPARENT) {
					isTransparent = true;
					break;
				}
			}
			if (isTransparent) {
				break;
			}
			topOffset++;
		}
		// A fully transparent bitmap is returned unchanged, which also avoids a zero-height crop.
		if (topOffset == height) {
			return bitmap;
		}
		int bottomOffset = 0;
		isTransparent = false;
		// Scans upward from the last row, e.g. a 10-row bitmap with content only in rows 3 to 6
		// gives offsets 3 and 3 and a 4-row result; row 0 is not checked here because the top scan
		// already found content.
		for (int row = height - 1; row > 0; row--) {
			for (int col = 0; col < width; col++) {
				if (bitmap.getPixel(col, row) != Color.TRANSPARENT) {
					isTransparent = true;
					break;
				}
			}
			if (isTransparent) {
				break;
			}
			bottomOffset++;
		}
		return Bitmap.createBitmap(bitmap, 0, topOffset, bitmap.getWidth(),
				bitmap.getHeight() - topOffset - bottomOffset);
	}

	/**
	 * 设置bitmap的上边距
	 *
	 * @param bitmap 原始的bitmap对象
	 * @param topMargin 上边距
	 * @return 带白色上边距的bitmap对象
	 */
	private static Bitmap setBitmapTopMargin(Bitmap bitmap, int topMargin) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		// topMargin must be positive, since the white strip is created with that height;
		// buildPrintBitmap passes 10.
		Bitmap newbmp = Bitmap.createBitmap(width, bitmap.getHeight() + topMargin, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newbmp);
		Bitmap b = Bitmap.createBitmap(width, topMargin, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFFFFF);

		cv.drawBitmap(b, 0, 0, null);
		cv.drawBitmap(bitmap, 0, b.getHeight(), null);
		return newbmp;
	}
	

	/**
	 * 设置bitmap的斜体效果
	 *
	 * @param bitmap 原始的bitmap对象
	 * @return 斜体效果的bitmap对象
	 */
	public static Bitmap setBitmapItalic(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		// The skew shifts each row horizontally by -0.2 times its y, widening the result by about
		// a fifth of the height.
		matrix.setSkew(-0.2f, 0f);// 设置倾斜率
		Bitmap skewBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		Matrix m = new Matrix();
		// Scaling uniformly by original width over skewed width brings the width back to the
		// original and shrinks the height by the same factor, e.g. 384x50 skews to about 394 wide
		// and is scaled by about 0.975 to roughly 384x49.
		float scale = (float) bitmap.getWidth() / skewBitmap.getWidth();
		m.postScale(scale, scale);
		return Bitmap.createBitmap(skewBitmap, 0, 0, skewBitmap.getWidth(), skewBitmap.getHeight(), m, true);
	}


}
