/* Stand-in for the StartApp ad SDK, which no registry serves: no network, no real ad. */
package com.startapp.android.publish.ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

/** Answers on the main looper: as many plain ads as asked for once an app id is set, else a failure. */
public class StartAppNativeAd extends Ad {

    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    public boolean loadAd(final NativeAdPreferences preferences, final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!StartAppSDK.hasAppId()) {
                    listener.onFailedToReceiveAd(StartAppNativeAd.this);
                    return;
                }
                nativeAds.clear();
                for (int i = 1; i <= preferences.adsNumber; i++) {
                    Bitmap bitmap = null;
                    if (preferences.autoBitmapDownload) {
                        // Gray placeholder, where StartApp downloads the ad's real image.
                        bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.GRAY);
                    }
                    nativeAds.add(new NativeAdDetails("Ad " + i, 4.5f, bitmap));
                }
                listener.onReceiveAd(StartAppNativeAd.this);
            }
        });
        return true;
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
