/*
 * Exit screen reached from the first screen. On create it may load a list of other apps from a
 * remote catalog into a 4-column grid, and a back press asks through a bottom sheet whether to
 * quit. The catalog is requested only when the device is online and the stored "Ad_Status"
 * preference is exactly "1". Tapping a grid item opens that app's store page. In the sheet, "no"
 * returns to the first screen with a full-screen ad, and "yes" closes this activity and those
 * below it in the task.
 */
package com.torlelia.girlbodyscnner;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class Scratch_BackActivity extends AppCompatActivity {
    String adStatus;
    /**
     * Filled from the catalog response and read again on item clicks, so a click position maps to
     * the same entry the adapter drew.
     */
    ArrayList<AppAdItem> appList = new ArrayList<AppAdItem>();
    RecyclerView gridView;

    public void myFullDetails() {
        final AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "details");
        params.put("app_package", getPackageName());
        client.get("https://appcatalog.example/api.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                Log.e("Response", jsonObject.toString());
                // The response is an object whose keys are "0", "1" and so on, and length() counts
                // its keys, so the keys must run without gaps. For example, keys 0, 1 and 2 give 3
                // items, but keys 0 and 2 give a length of 2, so key 1 fails and key 2 is never
                // read.
                for (int l = 0; l < jsonObject.length(); l++) {
                    // A malformed or missing entry is skipped by the catch, and the loop goes on
                    // with the next index.
                    try {
                        AppAdItem obj = new AppAdItem();
                        obj.setApp_name(jsonObject.getJSONObject(String.valueOf(l)).getString("app_name"));
                        obj.setPackage_name(jsonObject.getJSONObject(String.valueOf(l)).getString("app_package"));
                        obj.setApp_icon(jsonObject.getJSONObject(String.valueOf(l)).getString("app_icon"));
                        appList.add(obj);

                        // The grid and its adapter are rebuilt after each added item, so the grid
                        // shows whatever has been parsed so far.
                        AppAdItem.setArrAdDataExit(appList);
                        gridView = (RecyclerView) findViewById(R.id.gridView1);
                        GridLayoutManager mlayoutmanager = new GridLayoutManager(getApplicationContext(), 4, GridLayoutManager.VERTICAL, false);
                        gridView.setLayoutManager(mlayoutmanager);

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
        // Back does not call super, so the activity stays until a choice is made. The sheet is not
        // cancelable, so touching outside it or pressing back cannot dismiss it.
        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(Scratch_BackActivity.this, R.style.SheetDialog);
        View sheetView = this.getLayoutInflater().inflate(R.layout.scratch_bottomdaolig, null);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.show();
        ImageView exityes = (ImageView) sheetView.findViewById(R.id.exit_yes);
        ImageView exitno = (ImageView) sheetView.findViewById(R.id.exit_no);
        exitno.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                Intent menuIntent = new Intent(getApplicationContext(), Scratch_FirstActivity.class);
                startActivity(menuIntent);
                StartAppAd.showAd(getApplicationContext());

            }
        });
        exityes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scratch_backact);
        getSupportActionBar().hide();

        // A missing preference reads as null, which fails the "1" check below and skips the
        // catalog request.
        adStatus = AppPreferences.getString(this, "Ad_Status", null);

        if (ConnectivityUtils.isInternetOn(getApplicationContext()) && "1".equals(adStatus)) {
            myFullDetails();
        }
    }


    private void openStorePage(String appname, String appPackageName) {
        try {
            // Tries the store app's market: link first and falls back to the web page when no app
            // handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
