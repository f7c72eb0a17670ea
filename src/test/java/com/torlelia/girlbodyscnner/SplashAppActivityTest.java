/*
 * Covers the launcher screen: its look and its permission request, then its timed move to the
 * first screen under each network and server outcome. The online test checks the four settings the
 * splash stores from the server; the other tests check that nothing is stored yet the first screen
 * still opens.
 */
package com.torlelia.girlbodyscnner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.AppServers;

public class SplashAppActivityTest extends ServerTest {

    @Test
    public void launcherShowsItsLayoutHidesTheBarAndAsksForPermissions() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashAppActivity.class.getName(), launch.getComponent().getClassName());

        // Built with the real launcher intent, so the screen starts as the system would start it.
        SplashAppActivity splash = Robolectric.buildActivity(SplashAppActivity.class, launch).setup().get();

        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(ContextCompat.getColor(splash, R.color.colorAccent),
                ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertFalse(splash.getSupportActionBar().isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // One request with code 1 asks for storage and camera in this order; the results below are
        // fed back under that code.
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                request.requestedPermissions);

        // Results pair with the permissions by index, with 0 meaning granted: {0, DENIED} grants
        // storage, denies the camera and gives the denied toast, while {0, 0} grants both.
        splash.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
        splash.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, 0});
        assertEquals("Permission Granted.", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After storage is granted and a new splash starts, the last recorded request still
        // carries code 1.
        assertEquals(1, shadowOf(Robolectric.setupActivity(SplashAppActivity.class)).getLastRequestedPermission().requestCode);
    }

    /** Lets the splash wait and fetch, and checks that it opened the first screen. */
    private static void opensTheFirstScreen() throws InterruptedException {
        SplashAppActivity splash = Robolectric.setupActivity(SplashAppActivity.class);
        // Five seconds of looper time cover the splash's wait; await then runs the looper until
        // the fetch ends and the splash finishes.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        await(splash::isFinishing);
        assertEquals(Scratch_FirstActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlineStoresTheServedSettingsThenOpensTheFirstScreen() throws Exception {
        opensTheFirstScreen();
        assertEquals("201384756", AppPreferences.getString(app, AppPreferences.StartAppId, null));
        assertEquals("Torlelia", AppPreferences.getString(app, AppPreferences.More_Apps, null));
        assertEquals("https://appcatalog.example/privacy.html", AppPreferences.getString(app, AppPreferences.PrivacyPolicy, null));
        assertEquals("1", AppPreferences.getString(app, AppPreferences.Ad_Status, null));
    }

    @Test
    public void noSettingsForTheAppOrNoServerStillOpensTheFirstScreen() throws Exception {
        JSONObject settings = AppServers.data().getJSONObject("settings");
        // Without this package's settings the server answers {}; the finally block puts them back
        // so later tests see them again.
        Object records = settings.remove(app.getPackageName());
        try {
            opensTheFirstScreen();
        } finally {
            settings.put(app.getPackageName(), records);
        }
        // With both servers stopped the fetch fails outright; start() in the finally block brings
        // them back up with data.json read afresh.
        AppServers.stop();
        try {
            opensTheFirstScreen();
        } finally {
            AppServers.start();
        }
        // Neither run may store anything: an empty answer and a failed request both leave the
        // preferences empty.
        assertTrue(AppPreferences.getPreferences(app).getAll().isEmpty());
    }

    @Test
    public void offlineOpensTheFirstScreenWithNothingStored() {
        // With both networks disconnected, the splash still opens the first screen and stores
        // nothing.
        setNetworks(NetworkInfo.State.DISCONNECTED);
        ShadowActivity splash = shadowOf(Robolectric.setupActivity(SplashAppActivity.class));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Scratch_FirstActivity.class.getName(), splash.getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppPreferences.getPreferences(app).getAll().isEmpty());
    }
}
