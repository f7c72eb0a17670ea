/*
 * Main menu screen: it loads one StartApp native ad into a layout slot, may show a horizontal
 * strip of other apps from the remote catalog, and leads on to the next screen through its button.
 * The StartApp SDK is set up in onCreate with the stored "StartAppId" before the native ad is
 * requested. The ad's callbacks then fill the "nativeAdLayout" container or add an error notice to
 * it. The catalog request asks for "trads" with keys prefixed "tapp_", and it runs only when the
 * device is online and "Ad_Status" equals "1". Back goes to the exit screen, shows an interstitial
 * and finishes this screen. The next button opens the second screen with an interstitial and
 * leaves this screen on the stack.
 */
package com.torlelia.girlbodyscnner;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class Scratch_FirstActivity extends AppCompatActivity {
    String adStatus;
    Button nextButton;
    String startAppId;
    ArrayList<AppAdItem> appList = new ArrayList<AppAdItem>();
    RecyclerView gridView;
    /**
     * Created with this activity as context during field setup. onCreate loads into it, and the
     * listener below reads the results back from it.
     */
    private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
    private AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            // Only the first received ad is shown; an empty list leaves the slot unchanged.
            ArrayList<NativeAdDetails> ads = nativeAd.getNativeAds();
            NativeAdDetails currentNativeAd = null;
            if (ads.size() > 0) {
                currentNativeAd = ads.get(0);
            }

            // If ad is received, load it to layout.
            if (currentNativeAd != null) {
                LinearLayout listLayout = (LinearLayout) findViewById(R.id.nativeAdLayout);
                // Inflated with the container as parent for its layout params, but attached only
                // by the explicit addView that follows.
                LinearLayout nativeLayout = (LinearLayout) LayoutInflater.from(Scratch_FirstActivity.this).inflate(R.layout.scannert_adnative_startapp,
                        listLayout, false);
                listLayout.addView(nativeLayout);

                // Bind title textview
                TextView txtTitle = (TextView) nativeLayout.findViewById(R.id.texttitle);
                txtTitle.setText("Title: " + currentNativeAd.getTitle());

                // Bind rating textview
                TextView txtRating = (TextView) nativeLayout.findViewById(R.id.textrating);
                txtRating.setText("Rating: " + currentNativeAd.getRating());

                ImageView imgThumbnail = (ImageView) nativeLayout.findViewById(R.id.imageView);

                // Bind thumbnail image
                imgThumbnail.setImageBitmap(currentNativeAd.getImageBitmap());

                // Registers the whole container, not just the inflated card, for the ad's
                // interaction handling.
                currentNativeAd.registerViewForInteraction(listLayout);
            }
        }

        @Override
        public void onFailedToReceiveAd(Ad ad) {
            // A plain text notice is added to the same container in place of the ad.
            LinearLayout listLayout = (LinearLayout) findViewById(R.id.nativeAdLayout);
            TextView errorText = new TextView(Scratch_FirstActivity.this);
            errorText.setText("Error while loading Native Ad");
            listLayout.addView(errorText);
        }
    };

    private void openBackActivity() {
        Intent intent = new Intent(getApplicationContext(), Scratch_BackActivity.class);
        startActivity(intent);
        StartAppAd.showAd(this);
        // finish drops this screen from the stack; the exit screen's "no" button later starts a
        // fresh copy of it.
        finish();
    }

    public void myFullDetails() {
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "trads");
        params.put("app_package", getPackageName());
        client.get("https://appcatalog.example/api.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                Log.e("Response", jsonObject.toString());
                // As in the exit screen, the keys must run from "0" to length()-1 without gaps.
                // Each entry needs tapp_name, tapp_package and tapp_icon, and a missing field
                // skips only that entry.
                for (int l = 0; l < jsonObject.length(); l++) {
                    try {
                        AppAdItem obj = new AppAdItem();

                        obj.setApp_name(jsonObject.getJSONObject(String.valueOf(l)).getString("tapp_name"));
                        obj.setPackage_name(jsonObject.getJSONObject(String.valueOf(l)).getString("tapp_package"));
                        obj.setApp_icon(jsonObject.getJSONObject(String.valueOf(l)).getString("tapp_icon"));
                        appList.add(obj);

                        AppAdItem.setArrAdDataExit(appList);

                        // The strip is set up again after every parsed entry, each time with a new
                        // adapter over the whole list.
                        gridView = (RecyclerView) findViewById(R.id.gridView1);
                        gridView.setHasFixedSize(true);
                        gridView.setLayoutFrozen(true);
                        gridView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));

                        AppListAdapter adapter = new AppListAdapter(getApplicationContext(), appList);
                        gridView.setAdapter(adapter);
                        ItemClickSupport.addTo(gridView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                            @Override
                            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                                openStorePage(appList.get(position).getApp_name(), appList.get(position).getPackage_name());

                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);
                Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the exit screen instead of the default close.
        openBackActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scratch_firstact);
        getSupportActionBar().hide();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAccent));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }

        // If the preference is missing, null is passed as the app id to init.
        startAppId = AppPreferences.getString(this, "StartAppId", null);

        // Init comes before loadAd below, which requests one ad with its images downloaded
        // automatically.
        StartAppSDK.init(this, startAppId, false);
        nativeAd.loadAd(new NativeAdPreferences()
                        .setAdsNumber(1)
                        .setAutoBitmapDownload(true)
                        .setPrimaryImageSize(2),
                nativeAdListener);

        nextButton = findViewById(R.id.nextBtn);
        adStatus = AppPreferences.getString(this, "Ad_Status", null);
        // Same gate as on the exit screen: the device must be online and Ad_Status must be exactly
        // "1".
        if (ConnectivityUtils.isInternetOn(getApplicationContext()) && "1".equals(adStatus)) {
            myFullDetails();
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Scratch_SecondActivity.class);
                // This screen is not finished here, so pressing back on the second screen returns
                // to it.
                startActivity(intent);
                StartAppAd.showAd(getApplicationContext());
            }
        });
    }

    private void openStorePage(String appname, String appPackageName) {
        try {
            // Uses the store app link first, and the web page if no activity handles market:
            // links.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

}
