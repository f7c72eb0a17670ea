/*
 * Runs the menu screen that follows the first screen. onCreate reads the ad id, privacy URL and
 * developer id that SplashAppActivity saved, then starts the ad SDK and begins loading native ads.
 * On the first launch after install it reports the install on a background task, and when online
 * it fetches a promotional image. Each menu item then gets its action: rating, more apps, share,
 * privacy policy, or start. The start item shows an interstitial and opens scannert_MainActivity
 * once the ad closes or fails to show. Back hands control to the ad SDK and then returns to
 * Scratch_FirstActivity.
 */
package com.torlelia.girlbodyscnner;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpClient;
import androidx.core.content.ContextCompat;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.client.methods.HttpEntityEnclosingRequestBase;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.util.EntityUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.Header;

public class Scratch_SecondActivity extends AppCompatActivity {

    /**
     * Built during field initialisation, but used only from the start button's listener, which
     * runs after onCreate has initialised the SDK.
     */
    public StartAppAd startAppAd = new StartAppAd(Scratch_SecondActivity.this);
    String startAppId;
    LinearLayout moreLayout, rateLayout, startLayout, shareLayout, privacyLayout;
    ImageView serverImage;
    String moreAppsUrl, privacyPolicyUrl;

    /**
     * Loaded in onCreate with adListener, whose callbacks read nativeAd's results and add views to
     * the nativeAdLayout placeholder.
     */
    private StartAppNativeAd nativeAd = new StartAppNativeAd(Scratch_SecondActivity.this);
    private AdEventListener adListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {

            ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();
            NativeAdDetails currentNativeAd = null;

            // Five ads are requested, but only the first one returned is shown. An empty list
            // leaves the placeholder untouched.
            if (ads.size() > 0) {
                currentNativeAd = ads.get(0);
            }
            if (currentNativeAd != null) {
                LinearLayout placeHolder = (LinearLayout) findViewById(R.id.nativeAdLayout);
                // Inflating with the placeholder as parent and attachToRoot false gives the ad
                // layout the placeholder's layout params. The addView below then attaches it
                // exactly once.
                LinearLayout nativeAdLayout = (LinearLayout) LayoutInflater.from(Scratch_SecondActivity
                        .this).inflate(R.layout.scannert_adnative_startapp, placeHolder, false);
                placeHolder.addView(nativeAdLayout);
                TextView textTitle = (TextView) nativeAdLayout.findViewById(R.id.texttitle);
                TextView textRating = (TextView) nativeAdLayout.findViewById(R.id.textrating);
                ImageView imgView = nativeAdLayout.findViewById(R.id.imageView);
                textTitle.setText("Title: " + currentNativeAd.getTitle());
                textRating.setText("Rating: " + currentNativeAd.getRating());
                // The load requested auto bitmap download, so the image bitmap is already fetched
                // when this callback runs.
                imgView.setImageBitmap(currentNativeAd.getImageBitmap());
                // register view for click events
                currentNativeAd.registerViewForInteraction(placeHolder);
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            // On failure a plain text message goes into the same placeholder where the ad would
            // have appeared.
            LinearLayout placeHolder = (LinearLayout) findViewById(R.id.nativeAdLayout);

            TextView textView = new TextView(Scratch_SecondActivity.this);
            textView.setText("Error while loading Native Ad");
            placeHolder.addView(textView);
        }
    };

    /**
     * Posts the package name as a form field and logs the reply body. The call blocks on the
     * network, so it is invoked only from InstallReportTask's background method. An IOException is
     * swallowed, and because checkFirstRun has already set its flag, a failed report is not
     * attempted again on a later launch.
     */
    private void reportInstall() {
        HttpClient httpclient = new DefaultHttpClient();
        HttpEntityEnclosingRequestBase httppost = new HttpPost("http://appbackend.example/reward_data/appinstall_count.php");

        try {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));
            // UrlEncodedFormEntity encodes the pair as packagename=<package> in an
            // application/x-www-form-urlencoded body.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            // EntityUtils.toString reads the whole response body into one string for the log.
            Log.i("Response : ", "" + EntityUtils.toString(httpclient.execute(httppost).getEntity()));
        } catch (IOException e) {
        }
    }

    /**
     * Returns whether the app has launched before, recording the launch on the first call. On a
     * fresh install getBoolean falls back to false, the flag is then written as true, and false is
     * returned, so onCreate reports the install. Every later launch returns true. The flag lives
     * in a preferences file named after the package, separate from the AppPreferences file.
     */
    private boolean checkFirstRun() {
        SharedPreferences sharedPref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        boolean launchedBefore = sharedPref.getBoolean("install_pref_infius", false);
        if (!launchedBefore)
            sharedPref.edit().putBoolean("install_pref_infius", true).apply();
        return launchedBefore;
    }

    /**
     * Sends an asynchronous GET with app_package as a query parameter. The handler's callbacks
     * update serverImage directly.
     */
    public void myServerImgLoad() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("app_package", getPackageName());
        client.get("http://appbackend.example/nativeapi.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The reply is expected to be an object keyed "0", "1", and so on, each entry
                // holding ad_image and ad_link. Every entry loads into the same ImageView and
                // replaces its click listener. For example, with keys "0" and "1", the image and
                // link of "1" are what remain.
                Log.e("Response", response.toString());
                for (int i = 0; i < response.length(); i++) {
                    try {
                        // A missing key or field throws JSONException, which the catch handles, so
                        // only that entry is skipped.
                        String imageUrl = response.getJSONObject(String.valueOf(i)).getString("ad_image");
                        // Declared final so the anonymous click listener below can capture it.
                        final String adLink = response.getJSONObject(String.valueOf(i)).getString("ad_link");
                        Glide.with(getApplicationContext()).load(imageUrl).into(serverImage);
                        serverImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The server's ad_link serves as the package id in a market
                                // details URI.
                                intent.setData(Uri.parse("market://details?id=" + adLink));
                                startActivity(intent);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The ad SDK sees the back press first. super is not called, so goToFirstActivity replaces
        // the default back behaviour.
        StartAppAd.onBackPressed(this);
        goToFirstActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scratch_main);
        // getSupportActionBar() returns null when the theme has no action bar, so this line relies
        // on the theme providing one.
        getSupportActionBar().hide();
        // Tint the navigation and status bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These Window colour setters exist only from API 21, which is why the version check
            // surrounds them.
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAccent));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }

        // The literal keys match the AppPreferences constants. Each value is null if
        // SplashAppActivity never stored it, for example when the splash ran offline or its
        // request failed.
        startAppId = AppPreferences.getString(this, "StartAppId", null);
        // The SDK is initialised here, before the native ad load below and before any showAd from
        // the start button.
        StartAppSDK.init(Scratch_SecondActivity.this, startAppId, false);
        privacyPolicyUrl = AppPreferences.getString(this, "PrivacyPolicy", null);
        moreAppsUrl = AppPreferences.getString(this, "More_Apps", null);
        shareLayout = (LinearLayout) findViewById(R.id.li_share);
        rateLayout = (LinearLayout) findViewById(R.id.li_rate);
        moreLayout = (LinearLayout) findViewById(R.id.li_more);
        startLayout = (LinearLayout) findViewById(R.id.li_start);
        privacyLayout = (LinearLayout) findViewById(R.id.li_privacy);
        serverImage = (ImageView) findViewById(R.id.imgserver);
        TextView textView = (TextView) findViewById(R.id.imgserverbaner);
        // Auto bitmap download makes getImageBitmap usable inside onReceiveAd. The result arrives
        // through adListener.
        nativeAd.loadAd(new NativeAdPreferences().setAdsNumber(5).setAutoBitmapDownload(true).setPrimaryImageSize(2), adListener);
        // Check if this is the very first run after install and report
        if (!checkFirstRun()) {
            // Android rejects network calls on the main thread, so reportInstall runs in
            // doInBackground. The pre- and post-execute overrides only call super.
            class InstallReportTask extends AsyncTask<Void, Void, Void> {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    reportInstall();
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                }
            }

            // Runs only on the first launch, when checkFirstRun has just returned false.
            new InstallReportTask().execute();
        }
        // Offline, no request is made, and serverImage keeps its layout image with no click
        // listener.
        if ((ConnectivityUtils.isInternetOn(getApplicationContext()))) {
            myServerImgLoad();
        }
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // moreAppsUrl is used as the developer id. If the splash stored nothing, the
                // string "null" ends up in the URI.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=" + moreAppsUrl)));
            }
        });
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adHidden and adNotDisplayed both open the scanner screen, so the user moves on
                // whether or not an ad appears. adDisplayed and adClicked do nothing, so
                // navigation waits for the ad to close.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        Intent intent = new Intent(Scratch_SecondActivity.this, scannert_MainActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        Intent intent = new Intent(Scratch_SecondActivity.this, scannert_MainActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }

                });
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends an implicit ACTION_SEND with plain text. The system resolves the target
                // app, and the store link uses a fixed package id rather than getPackageName().
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: "
                        + "https://play.google.com/store/apps/details?id=com.torlelia.girlbodyscnner");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);

            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (privacyPolicyUrl == null) {
                    return;
                }
                Uri privacyUri = Uri.parse(privacyPolicyUrl);
                String scheme = privacyUri.getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(privacyUri);
                startActivity(intent);
            }
        });
    }

    /**
     * finish() removes this screen, so back from Scratch_FirstActivity does not come here again.
     */
    private void goToFirstActivity() {
        Intent i = new Intent(getApplicationContext(), Scratch_FirstActivity.class);
        startActivity(i);
        finish();
    }
}
