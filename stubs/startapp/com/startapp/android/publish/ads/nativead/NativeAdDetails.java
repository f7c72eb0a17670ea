/* Stand-in for the StartApp ad SDK, which no registry serves: no network, no real ad. */
package com.startapp.android.publish.ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

public class NativeAdDetails {

    private final String title;
    private final float rating;
    private final Bitmap imageBitmap;
    private View registeredView;

    NativeAdDetails(String title, float rating, Bitmap imageBitmap) {
        this.title = title;
        this.rating = rating;
        this.imageBitmap = imageBitmap;
    }

    public String getTitle() {
        return title;
    }

    public float getRating() {
        return rating;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    /**
     * Only stored; StartApp tracks clicks on it.
     */
    public void registerViewForInteraction(View view) {
        registeredView = view;
    }
}
