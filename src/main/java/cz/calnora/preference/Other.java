package cz.calnora.preference;

import android.graphics.Bitmap;

class Other {

    /**
     * Scales the bitmap to exactly width × height, filtered.
     */
    static Bitmap resizeImage(Bitmap src, int width, int height) {
        // Aspect ratio is not kept unless the caller's width and height keep it.
        return Bitmap.createScaledBitmap(src, width, height, true);
    }
}
