/* Stand-in for the StartApp ad SDK, which no registry serves: no network, no real ad. */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/** An interstitial that shows nothing; its listener hears that it was shown and closed. */
public class StartAppAd extends Ad {

    public StartAppAd(Context context) {
    }

    public static void showAd(Context context) {
    }

    public static void onBackPressed(Activity activity) {
    }

    public boolean showAd(AdDisplayListener listener) {
        if (!StartAppSDK.hasAppId()) {
            listener.adNotDisplayed(this);
            return false;
        }
        listener.adDisplayed(this);
        // Hidden at once; StartApp waits for close.
        listener.adHidden(this);
        return true;
    }
}
