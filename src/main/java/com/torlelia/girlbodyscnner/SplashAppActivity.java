/*
 * Shows the splash layout for five seconds. During that time, on API levels above 21, it asks for
 * storage and camera permission if they are not granted yet. When the delay ends and the device is
 * online, it fetches app settings from the server, stores them in AppPreferences for the later
 * screens, and opens Scratch_FirstActivity. Offline, or after a failed request, it opens that
 * screen straight away. The permission result only produces a toast, and navigation does not wait
 * for it.
 */
package com.torlelia.girlbodyscnner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpClient;
import androidx.core.content.ContextCompat;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.Header;

public class SplashAppActivity extends AppCompatActivity {

    /**
     * Both fields are set to this activity in onCreate, and hasPermissions and the toasts depend
     * on them being set first.
     */
    private Context context;
    private Activity activity;

    /**
     * Returns false at the first permission not granted, and true only if both are granted.
     */
    private boolean hasPermissions() {

        /*  Check Permission    */
        int res;

        // array of permissions
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        for (String perms : permissions) {
            res = ContextCompat.checkSelfPermission(context, perms);
            if (res != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.scratch_activity_main);

        getSupportActionBar().hide();

        context = this;
        activity = this;

        // Tint the navigation and status bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorAccent));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }

        // new Handler() binds to the main thread's looper here, so the runnable runs on the UI
        // thread 5000 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Actions to do after 5 seconds, unless back has closed the splash
                if (isFinishing()) {
                    // Stops the timer from navigating if the splash is already finishing, for
                    // example after back was pressed.
                    return;
                }
                if ((ConnectivityUtils.isInternetOn(context))) {
                    getappdetails();
                } else {
                    doFunc();
                }
            }
        }, 5000);

        // Runs only on API levels above 21.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

            if (!hasPermissions()) {
                askForPermissions();
            }
        }

    }

    private void askForPermissions() {
        // Request code 1 matches the case in onRequestPermissionsResult. The order, storage then
        // camera, fixes grantResults indexes 0 and 1.
        ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                },
                1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any request code other than 1 is ignored.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    // Both indexes 0 and 1 must be granted for the success toast. Either way, the
                    // result affects nothing but the toast.
                    Toast.makeText(context, "Permission Granted.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Permission Denied.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * finish() drops the splash from the back stack.
     */
    public void doFunc() {
        Intent intent = new Intent(this, Scratch_FirstActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sends a GET with request_for=details and app_package. Both overridden onFailure overloads
     * call doFunc, so a failed request still moves past the splash.
     */
    public void getappdetails() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("request_for", "details");
        params.put("app_package", getPackageName());
        client.get("http://appbackend.example/api.php?", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                doFunc();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                doFunc();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statuscode, Header[] headers, JSONObject response) {
                // The reply is an object keyed "0", "1", and so on, and every entry overwrites the
                // same four keys, so the last entry wins. All four reads come before any write. An
                // entry missing one field therefore throws before storing anything, and all four
                // values stay as they were.
                Log.e("Response", response.toString());
                for (int i = 0; i < response.length(); i++) {
                    try {
                        String startAppId = response.getJSONObject(String.valueOf(i)).getString("startapp_id");
                        String moreApps = response.getJSONObject(String.valueOf(i)).getString("more_apps");
                        String privacyPolicy = response.getJSONObject(String.valueOf(i)).getString("privacy_policy");
                        String status = response.getJSONObject(String.valueOf(i)).getString("status");
                        AppPreferences.setString(SplashAppActivity.this, "StartAppId", startAppId);
                        AppPreferences.setString(SplashAppActivity.this, "More_Apps", moreApps);
                        AppPreferences.setString(SplashAppActivity.this, "PrivacyPolicy", privacyPolicy);
                        AppPreferences.setString(SplashAppActivity.this, "Ad_Status", status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Called after the loop whatever the entries held, so navigation happens even if
                // every entry was skipped.
                doFunc();
            }
        });
    }
}
