/*
 * Lets the user pick a scanner side. onCreate starts the ad SDK with the id saved by the splash
 * and loads one native ad into the nativeAdLayout placeholder. Each of the two images opens
 * Camerapreview with a "values" extra naming the side, then shows an interstitial ad.
 */
package com.torlelia.girlbodyscnner;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

public class scannert_MainActivity extends AppCompatActivity {

    ImageView frontImage,backImage;
    String startAppId;

    /**
     * Loaded in onCreate together with adListener. The listener reads the loaded ads from this
     * object.
     */
    private StartAppNativeAd nativeAd = new StartAppNativeAd(scannert_MainActivity.this);
    /**
     * Each callback appends a view to nativeAdLayout: the ad layout on success, or an error text
     * on failure.
     */
    private AdEventListener adListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {

            ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();
            NativeAdDetails currentNativeAd = null;

            // Only one ad is requested, and an empty result leaves the placeholder unchanged.
            if (ads.size() > 0) {
                currentNativeAd = ads.get(0);
            }
            if (currentNativeAd != null) {
                LinearLayout placeHolder = (LinearLayout) findViewById(R.id.nativeAdLayout);
                LinearLayout nativeAdLayout = (LinearLayout) LayoutInflater.from(scannert_MainActivity
                        .this).inflate(R.layout.scannert_adnative_startapp, placeHolder, false);
                placeHolder.addView(nativeAdLayout);
                TextView textTitle = (TextView) nativeAdLayout.findViewById(R.id.texttitle);
                TextView textRating = (TextView) nativeAdLayout.findViewById(R.id.textrating);
                ImageView imgView = nativeAdLayout.findViewById(R.id.imageView);
                textTitle.setText("Title: " + currentNativeAd.getTitle());
                textRating.setText("Rating: " + currentNativeAd.getRating());
                // Auto bitmap download was requested, so the bitmap is already fetched here.
                imgView.setImageBitmap(currentNativeAd.getImageBitmap());
                // register view for click events
                currentNativeAd.registerViewForInteraction(placeHolder);
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            // On failure a message is shown where the ad would have been.
            LinearLayout placeHolder = (LinearLayout) findViewById(R.id.nativeAdLayout);

            TextView textView = new TextView(scannert_MainActivity.this);
            textView.setText("Error while loading Native Ad");
            placeHolder.addView(textView);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scannert_activity_main);

        // Tint the navigation and status bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAccent));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }

        // Null if the splash never stored an id, for example when it started offline.
        startAppId = AppPreferences.getString(this, "StartAppId", null);
        // Must run before the native ad load below and before the showAd calls in the click
        // listeners.
        StartAppSDK.init(this, startAppId, false);
        nativeAd.loadAd(new NativeAdPreferences().setAdsNumber(1).setAutoBitmapDownload(true).setPrimaryImageSize(2), adListener);

        frontImage = (ImageView) findViewById(R.id.img_Frant);
        frontImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(scannert_MainActivity.this, Camerapreview.class);
                // Camerapreview receives the chosen side under the key "values".
                intent.putExtra("values", "Scanner_Frant_side");
                startActivity(intent);
                // The ad is requested right after the camera screen is launched, so unlike the
                // menu's start button, navigation does not wait for the ad to close.
                StartAppAd.showAd(scannert_MainActivity.this);
            }
        });

        backImage = (ImageView) findViewById(R.id.img_Back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(scannert_MainActivity.this, Camerapreview.class);
                // Same flow as the front image, passing "Scanner_Back_side" instead.
                intent.putExtra("values", "Scanner_Back_side");
                startActivity(intent);
                StartAppAd.showAd(scannert_MainActivity.this);

            }
        });
    }
}
