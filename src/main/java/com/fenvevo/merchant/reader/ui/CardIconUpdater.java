/*
 * Shows a card-brand icon next to a card number field, choosing it from a server-supplied
 * accessory list. At construction, decodeDrawable maps each accessory that has images to a URL
 * suited to the screen, and remembers an accessory without a regex as the default. The default's
 * icon is shown at once. Later, each call to updateDrawableForInput picks the accessory whose
 * pattern matches the typed text and loads its icon into the ImageView through the injected
 * ImageLoader.
 */
package com.fenvevo.merchant.reader.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler;
import com.fenvevo.merchant.reader.serverdriven.model.Accessory;
import com.fenvevo.merchant.reader.util.BitmapUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class CardIconUpdater {

    private final Context mContext;
    private final ImageView mImageView;
    private Map<Accessory, String> mAccessoryIcons;
    private final List<Accessory> mAccessories;
    private Accessory mDefaultAccessory;

    @Inject
    public ImageLoader mImageLoader;

    public CardIconUpdater(Context context, ImageView imageView, List<Accessory> accessories) {
        // Injection runs first so mImageLoader is set before populateIconView may call
        // displayImage.
        DaggerHandler.INSTANCE.getReaderComponent().inject(this);
        mAccessories = accessories;
        mContext = context;
        mImageView = imageView;
        populateIconView();
    }

    private void decodeDrawable() {
        mAccessoryIcons = new HashMap<>();

        for (Accessory accessory : mAccessories) {
            if (accessory.getImageMultiRes() == null) {
                continue;
            }
            mAccessoryIcons.put(accessory, getIconUrl(accessory.getImageMultiRes()));
            // When several accessories lack a regex, the last one in list order becomes the
            // default.
            if (accessory.getRegex() == null) {
                mDefaultAccessory = accessory;
            }
        }

    }

    private String getIconUrl(Map<String, String> resMap) {
        return BitmapUtils.getImageUrlForScreenConfiguration(mContext, resMap);
    }

    private void populateIconView() {
        decodeDrawable();
        setAccessoryIcon(mDefaultAccessory);
    }

    private void setAccessoryIcon(Accessory accessory) {
        if (accessory == null || !mAccessoryIcons.containsKey(accessory)) {
            return;
        }

        mImageView.setVisibility(View.VISIBLE);
        String iconUrl = mAccessoryIcons.get(accessory);
        // A URL that does not start with http leaves the view visible but does not load a new
        // image.
        if (iconUrl != null && iconUrl.startsWith("http")) {
            mImageLoader.displayImage(iconUrl, mImageView);
        }
    }

    public void updateDrawableForInput(String input) {
        Accessory accessory = mDefaultAccessory;
        for (Accessory acc : mAccessories) {
            if (acc.getRegexPattern() == null) {
                continue;
            }

            // find() matches anywhere in the input, and a later matching accessory overrides an
            // earlier one. For example, input 4111 matches both ^4 and ^41, so whichever of those
            // comes last in the list is kept.
            if (acc.getRegexPattern().matcher(input).find()) {
                accessory = acc;
            }
        }

        setAccessoryIcon(accessory);
    }
}
