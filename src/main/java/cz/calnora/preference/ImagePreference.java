/*
 * Stores a picked image in the preference's persisted string as a Base64-encoded PNG of a pure
 * black-and-white bitmap 384 pixels wide, and shows it under the standard preference row.
 * startPicker opens the system image picker with PICK_IMAGE. createBitmapInTask takes the picked
 * Uri and runs a background task that loads, scales, thresholds, persists and finally displays the
 * image. onCreateView builds the preview with a clear button; when no bitmap is cached yet, it
 * decodes the stored string in the background. The two tasks and the views share bitmapBW,
 * imageView and frame, and the XML summary is shown only while nothing is stored.
 */
package cz.calnora.preference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.Preference;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cz.calnora.elio.vrpdriver.R;

import java.io.ByteArrayOutputStream;

public class ImagePreference extends Preference {

    /**
     * Request code passed to startActivityForResult, so the activity can recognise the picker's
     * result.
     */
    public final static int PICK_IMAGE = 1;

    /**
     * Summary from the XML attributes, captured at construction. It is restored whenever the
     * stored image is cleared, because the summary is set to empty while an image is stored.
     */
    private CharSequence summary;

    private ImageView imageView;
    /**
     * Last decoded or generated bitmap, written by both background tasks on their worker threads.
     * It outlives view recreation, so onCreateView only starts a decode when this is still null.
     */
    private Bitmap bitmapBW;
    /**
     * Holds the preview and the clear button; its visibility signals whether an image is stored.
     */
    private FrameLayout frame;

    public ImagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        summary = getSummary();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        try {
            LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.VERTICAL);

            frame = new FrameLayout(getContext());
            frame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(bitmapBW);
            imageView.setPadding(dp2px(10), dp2px(0), dp2px(10), dp2px(5));
            // At this point imageView already exists, so DataProcessTask can push the decoded
            // bitmap into it when it finishes.
            if (bitmapBW == null) {
                decodeBitmapInTask(getPersistedString(""));
            }
            frame.addView(imageView);

            ImageButton btn = new ImageButton(getContext());
            btn.setImageResource(R.mipmap.ic_content_clear_grey_36dp);
            btn.setColorFilter(0xfff44336);
            btn.setBackgroundResource(R.drawable.bg_transparent);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp2px(36), dp2px(36));
            params.gravity = Gravity.END;
            params.rightMargin = dp2px(16);
            frame.addView(btn, params);

            ll.addView(view);
            ll.addView(frame);

            // Clearing writes an empty string rather than removing the key, because onCreateView
            // and the tasks treat an empty persisted string as no image.
            btn.setOnClickListener(v -> {
                persistString("");
                setSummary(summary);
                frame.setVisibility(View.GONE);
            });

            // The persisted string, not bitmapBW, decides whether the frame is visible and which
            // summary is shown.
            String obrazek = getPersistedString("");
            if (obrazek.isEmpty()) {
                setSummary(summary);
                frame.setVisibility(View.GONE);
            } else {
                setSummary("");
            }

            return ll;
        } catch (Exception e) {
            return view;
        }
    }

    /**
     * Decodes the stored Base64 string off the main thread and sets the result on the main thread
     * in onPostExecute. The null check covers a task that finishes before any view was created.
     */
    private class DataProcessTask extends AsyncTask<String, Integer, Long> {
        protected Long doInBackground(String... params) {
            bitmapBW = decodeBase64(params[0]);
            return (long) 0;
        }
        protected void onPostExecute(Long result) {
            if (imageView != null) {
                imageView.setImageBitmap(bitmapBW);
            }
        }
    }

    private void decodeBitmapInTask(String data) {
        DataProcessTask dataProcessTask = new DataProcessTask();
        dataProcessTask.execute(data);
    }

    /**
     * Runs the whole createNormalizedBitmap pipeline, including persisting, in the background.
     * Only after that does it reveal the frame and blank the summary on the main thread.
     */
    private class BitmapProcessTask extends AsyncTask<Uri, Integer, Long> {
        protected Long doInBackground(Uri... params) {
            bitmapBW = createNormalizedBitmap(getContext(), params[0], 384);
            return (long) 0;
        }
        protected void onPostExecute(Long result) {
            if (imageView != null) {
                imageView.setImageBitmap(bitmapBW);
                frame.setVisibility(View.VISIBLE);
                setSummary("");
            }
        }
    }

    public void createBitmapInTask(Uri imageUri) {
        BitmapProcessTask bitmapProcessTask = new BitmapProcessTask();
        bitmapProcessTask.execute(imageUri);
    }

    /**
     * Pipeline order: load (downsampled), resize to 384 wide, desaturate, threshold to black and
     * white, then encode and persist. Resizing first keeps the per-pixel threshold loop small. Any
     * exception is swallowed: nothing is persisted, and whatever bitmap was reached so far
     * (possibly null) is returned.
     */
    private Bitmap createNormalizedBitmap(Context context, Uri imageUri, int requiredWidth) {

        Bitmap bitmap = null;
        try {
            bitmap = createBitmapByUri(context, imageUri);
            bitmap = resizeBitmap(bitmap, requiredWidth);
            bitmap = creteMonochromeBitmap(bitmap);
            monochromeToBW(bitmap);

            //zakoduj obrazek do persist
            String ocekavany = encodeToBase64(bitmap);
            persistString(ocekavany);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Converts dp using densityDpi/160 and truncates the result. For example, 10 dp on a 320 dpi
     * screen is 10 × 2.0 = 20 px.
     */
    private int dp2px(float dp) {
        float value = getContext().getResources().getDisplayMetrics().densityDpi / 160f;
        return (int) (dp * value);
    }

    private static Bitmap createBitmapByUri(Context context, Uri imageUri) {
        String imagePath = "";
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        // Resolves the content Uri to a file path through the MediaStore DATA column, reading only
        // the first row.
        Cursor cursor = context.getContentResolver().query(imageUri, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        imagePath = cursor.getString(columnIndex);
        cursor.close();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode with inJustDecodeBounds only fills outWidth and outHeight. inSampleSize
        // is the integer quotient, so a 3000-px-wide image gives 3000/1200 = 2, and the full
        // decode then reads roughly half the width.
        options.inJustDecodeBounds = true;
        Bitmap bitmap  = BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        if (options.outWidth > 1200) {
            options.inSampleSize = options.outWidth/1200;
        }
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        return bitmap;
    }

    private static Bitmap resizeBitmap(Bitmap src, int requiredWidth) {

        // Both sides are rounded up to multiples of 8, with the height kept proportional. For a
        // 1000×700 source: width 384, height 384·700/1000 = 268, and (268+7)/8·8 = 272.
        int width = (requiredWidth + 7) / 8 * 8;
        int height = (src.getHeight() * width / src.getWidth() + 7) / 8 * 8;

        // A source that is already 384 wide is returned unchanged, keeping its own height.
        if (src.getWidth() != width) {
            return Other.resizeImage(src, width, height);
        }
        return src;
    }

    /**
     * Draws the source through a saturation-0 colour matrix onto a new ARGB_8888 bitmap. The
     * result has equal red, green and blue values, so reading one channel later is enough.
     */
    private static Bitmap creteMonochromeBitmap(Bitmap bitmap) {
        Bitmap bmpMonochrome = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpMonochrome);
        ColorMatrix ma = new ColorMatrix();
        ma.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(ma));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return bmpMonochrome;
    }

    private static void monochromeToBW(Bitmap bmpMonochrome) {
        int width = bmpMonochrome.getWidth();
        int height = bmpMonochrome.getHeight();
        // Each pixel whose red value is below 128 becomes opaque black; all others become opaque
        // white. For example, gray 127 turns black and gray 128 turns white.
        int threshold = 128;

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int color = bmpMonochrome.getPixel(x, y);
                int oneChannel = Color.red(color);
                int newPixel = oneChannel < threshold ? 0xff000000 : 0xffffffff;
                bmpMonochrome.setPixel(x, y, newPixel);
            }
        }
    }

    /**
     * PNG is lossless, so the quality value 100 does not affect it. Base64.DEFAULT output contains
     * line breaks, which decodeBase64 accepts because it decodes with flag 0, the same default.
     */
    private static String encodeToBase64(Bitmap image) {
        Bitmap immagex = image;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        immagex.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, 0);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * If no activity can pick from external storage, it retries with the internal media store. If
     * that also fails, it shows a toast instead of throwing.
     */
    public void startPicker(Activity activity) {
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
        } catch (Exception e) {
            try {
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI), PICK_IMAGE);
            } catch (Exception e2) {
                Toast.makeText(activity, "Image manager not found.", Toast.LENGTH_LONG).show();
            }
        }
    }


}
