/*
 * Checks that DeviceZ108 turns a receipt into one 1-bit raster as wide as the print head and
 * passes it on in chunks through ShadowSmartPosJni. That shadow's static status, bitmapResult,
 * bitmapChunks and raster are reset before each test. The first test finds the image by its exact
 * ink extent, groups the inked rows above it into text lines, and decodes the rows below it as a
 * QR code. The second test shows that a paper-out status, or a failed chunk, ends the job.
 */
package cz.calnora.zcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.fentavel.sdk.SdkResult;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceZ108Test {
    private static final int DOTS = ShadowSmartPosJni.HEAD_DOTS;
    /**
     * One bit per dot, so each raster row is DOTS / 8 bytes.
     */
    private static final int ROW_BYTES = DOTS / 8;

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowSmartPosJni.reset();
    }

    private static Bitmap solid(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        return bitmap;
    }

    private static boolean dot(byte[] raster, int row, int x) {
        // Bits run most significant first within a byte, so dot 10 of row 2 is mask 0x20 in byte 2
        // * ROW_BYTES + 1.
        return (raster[row * ROW_BYTES + x / 8] & (0x80 >> (x % 8))) != 0;
    }

    /** First and last inked column of a row, or null for a blank row. */
    private static int[] ink(byte[] raster, int row) {
        int first = -1, last = -1;
        for (int x = 0; x < DOTS; x++) {
            if (dot(raster, row, x)) {
                if (first < 0) first = x;
                last = x;
            }
        }
        // A row inked from dot 142 through dot 241 gives {142, 241}.
        return first < 0 ? null : new int[] {first, last};
    }

    @Test
    public void printsTextImageAndQrCodeAsOneRasterAsWideAsTheHead() throws Exception {
        // The same text appears plain and with {w} so that their widths can be compared; a black
        // bitmap and a QR string follow.
        List<Object> objects = new ArrayList<>(Arrays.asList(
                "TOTAL 9.90\n", "{w}TOTAL 9.90\n", solid(100, 60),
                "QR: https://example.com/receipt?id=\n42\n"));

        DeviceZ108.getInstance().printObjects(context, 32, objects);

        byte[] raster = ShadowSmartPosJni.raster();
        assertTrue(raster.length > 0);
        // The raster must hold whole rows only.
        assertEquals(0, raster.length % ROW_BYTES);
        int rows = raster.length / ROW_BYTES;

        // the image: 60 rows, centred on the head, black across its 100 dots and white beside them
        int imageTop = -1;
        for (int row = 0; row < rows && imageTop < 0; row++) {
            // The first row inked exactly from 142 to 241 is taken as the image top. Centring 100
            // dots there implies a 384-dot head, with 142 blank dots on each side.
            if (Arrays.equals(ink(raster, row), new int[] {142, 241})) imageTop = row;
        }
        // Above 0 because the text lines must come before the image.
        assertTrue("image rows", imageTop > 0);
        for (int row = imageTop; row < imageTop + 60; row++) {
            assertTrue(Arrays.equals(ink(raster, row), new int[] {142, 241}));
        }

        // above it the two text lines, separated by blank rows; the wide one twice as wide
        List<int[]> lines = new ArrayList<>();
        int[] line = null;
        // Consecutive inked rows merge into one line whose extent widens to cover them all. A
        // blank row closes the current line, so lines are told apart only by gaps of blank rows.
        for (int row = 0; row < imageTop; row++) {
            int[] extent = ink(raster, row);
            if (extent == null) {
                line = null;
            } else if (line == null) {
                line = extent.clone();
                lines.add(line);
            } else {
                line[0] = Math.min(line[0], extent[0]);
                line[1] = Math.max(line[1], extent[1]);
            }
        }
        assertEquals(2, lines.size());
        float ratio = (float) (lines.get(1)[1] - lines.get(1)[0])
                / (lines.get(0)[1] - lines.get(0)[0]);
        // Widths are last dot minus first dot. A plain line spanning 90 dots would give about 180
        // for the wide one, a ratio of 2.0, and the range leaves room for glyph edges.
        assertTrue("wide ratio " + ratio, ratio > 1.8f && ratio < 2.2f);

        // below it the QR code of the payload without its newlines
        int top = imageTop + 60;
        int[] pixels = new int[DOTS * (rows - top)];
        for (int row = top; row < rows; row++) {
            for (int x = 0; x < DOTS; x++) {
                // Set dots become opaque black and clear dots opaque white for ZXing's luminance
                // source.
                pixels[(row - top) * DOTS + x] = dot(raster, row, x) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        BinaryBitmap page = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(DOTS, rows - top, pixels)));
        // TRY_HARDER makes the reader search the head-wide area more thoroughly. The expected text
        // lacks both newlines of the payload.
        assertEquals("https://example.com/receipt?id=42", new QRCodeReader().decode(page,
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText());
    }

    @Test
    public void printerErrorsStopThePrint() {
        // a printer that reports paper out gets nothing
        ShadowSmartPosJni.status = SdkResult.SDK_PRN_STATUS_PAPEROUT;
        DeviceZ108.getInstance().printObjects(context, 32,
                new ArrayList<>(Arrays.asList("TOTAL 9.90\n")));
        // Nothing is passed on at all once the status reports paper out.
        assertEquals(0, ShadowSmartPosJni.bitmapChunks.size());

        // a failed chunk stops the rest of a long receipt (1024 rows a chunk)
        ShadowSmartPosJni.status = 0;
        ShadowSmartPosJni.bitmapResult = SdkResult.SDK_PRN_ERROR;
        DeviceZ108.getInstance().printObjects(context, 32,
                new ArrayList<>(Arrays.asList(solid(DOTS, 1500))));
        assertEquals(1, ShadowSmartPosJni.bitmapChunks.size());
    }
}
