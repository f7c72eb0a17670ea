/*
 * Each test stores the settings the splash would have fetched, opens one screen with Robolectric,
 * waits for the rows the server's data fills, then taps views and reads back the intent each tap
 * started. The helpers rows and row work on the grid with id gridView1, which both the first
 * screen and the exit screen use. tap reports an activity's class when the intent names one and
 * otherwise its data URI.
 */
package com.torlelia.girlbodyscnner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.AppServers;

/** The first screen, the exit screen and the menu, against the servers' and the ads' stand-ins. */
public class MenuScreensTest extends ServerTest {

    /**
     * These values are the ones SplashAppActivityTest expects the splash to store from the server
     * for this package, so each screen starts as it would after a normal launch.
     */
    @Before
    public void storeTheServedSettings() {
        AppPreferences.setString(app, AppPreferences.StartAppId, "201384756");
        AppPreferences.setString(app, AppPreferences.More_Apps, "Torlelia");
        AppPreferences.setString(app, AppPreferences.PrivacyPolicy, "https://appcatalog.example/privacy.html");
        AppPreferences.setString(app, AppPreferences.Ad_Status, "1");
        // The install report runs at once, so that no report is left running into another test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Waits for the rows with their icons, and gives the rows' names. */
    private static String[] rows(Activity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.gridView1);
        // Waiting for the last row's icon as well as the row count makes sure every row is bound
        // before its name is read; await fails the test after 200 rounds.
        await(() -> list.getChildCount() == count
                && ((ImageView) list.getChildAt(count - 1).findViewById(R.id.appicon)).getDrawable() != null);
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.appname)).getText().toString();
        }
        return names;
    }

    /** Taps the view and tells what it opened: the activity's class, else the intent's data. */
    private static String tap(Activity activity, View view) {
        view.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString();
    }

    private static View row(Activity activity, int index) {
        return ((RecyclerView) activity.findViewById(R.id.gridView1)).getChildAt(index);
    }

    @Test
    public void firstScreenListsTrendingAppsAndOpensTheStoreTheMenuAndTheExit() throws Exception {
        Scratch_FirstActivity first = Robolectric.setupActivity(Scratch_FirstActivity.class);
        // The names come, in order, from the trending list served for this package.
        assertEquals("Face Swap,Age Scanner", String.join(",", rows(first, 2)));
        assertEquals("Title: Ad 1", ((TextView) first.findViewById(R.id.texttitle)).getText().toString());
        assertEquals("Rating: 4.5", ((TextView) first.findViewById(R.id.textrating)).getText().toString());
        assertTrue(((ImageView) first.findViewById(R.id.imageView)).getDrawable() != null);

        assertEquals("market://details?id=com.example.agescanner", tap(first, row(first, 1)));
        assertEquals(Scratch_SecondActivity.class.getName(), tap(first, first.findViewById(R.id.nextBtn)));
        // Back on the first screen opens the exit screen and finishes the first one.
        first.onBackPressed();
        assertEquals(Scratch_BackActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void rowTapFallsBackToTheHttpsStorePageWithoutAMarketApp() throws Exception {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.faceswap"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);

        Scratch_FirstActivity first = Robolectric.setupActivity(Scratch_FirstActivity.class);
        // Called here only to wait until the rows are loaded; their names are not checked.
        rows(first, 2);
        assertEquals(web.getDataString(), tap(first, row(first, 0)));
    }

    @Test
    public void exitScreenGridsTheCatalogAppsAndOpensTheirStorePage() throws Exception {
        Scratch_BackActivity back = Robolectric.setupActivity(Scratch_BackActivity.class);
        assertEquals("Photo Frames,Voice Changer", String.join(",", rows(back, 2)));
        RecyclerView grid = back.findViewById(R.id.gridView1);
        // The exit screen lays its grid out four columns wide, unlike the list on the first
        // screen.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("market://details?id=com.example.voicechanger", tap(back, row(back, 1)));
    }

    @Test
    public void firstAndExitScreensOpenOnlineWithNoStoredAdStatus() {
        // Removing the key tests the screens' default when Ad_Status was never stored: neither may
        // finish during setup.
        AppPreferences.getPreferences(app).edit().remove(AppPreferences.Ad_Status).commit();
        assertFalse(Robolectric.setupActivity(Scratch_FirstActivity.class).isFinishing());
        assertFalse(Robolectric.setupActivity(Scratch_BackActivity.class).isFinishing());
    }

    @Test
    public void exitSheetStaysOnBackThenNoOpensTheFirstScreenAndYesClosesTheTask() {
        // With Ad_Status "0", back on the exit screen shows a dialog, read as the latest one
        // Robolectric recorded.
        AppPreferences.setString(app, AppPreferences.Ad_Status, "0");
        Scratch_BackActivity back = Robolectric.setupActivity(Scratch_BackActivity.class);
        back.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Back pressed on the sheet itself must leave it showing.
        sheet.onBackPressed();
        assertTrue(sheet.isShowing());

        // No starts the first screen but keeps the exit screen open; only Yes finishes it.
        assertEquals(Scratch_FirstActivity.class.getName(), tap(back, sheet.findViewById(R.id.exit_no)));
        assertFalse(back.isFinishing());
        sheet.findViewById(R.id.exit_yes).performClick();
        assertTrue(back.isFinishing());
    }

    @Test
    public void menuShowsTheBannerAndOpensEachPage() throws Exception {
        Scratch_SecondActivity menu = Robolectric.setupActivity(Scratch_SecondActivity.class);
        ImageView banner = menu.findViewById(R.id.imgserver);
        // The banner image loads asynchronously from the served banner list, so the taps wait
        // until it is drawn.
        await(() -> banner.getDrawable() != null);

        assertEquals("market://details?id=com.example.photoframes", tap(menu, banner));
        assertEquals("https://play.google.com/store/apps/details?id=com.torlelia.girlbodyscnner", tap(menu, menu.findViewById(R.id.li_rate)));
        assertEquals("https://play.google.com/store/apps/developer?id=Torlelia", tap(menu, menu.findViewById(R.id.li_more)));
        assertEquals("https://appcatalog.example/privacy.html", tap(menu, menu.findViewById(R.id.li_privacy)));
        assertEquals(scannert_MainActivity.class.getName(), tap(menu, menu.findViewById(R.id.li_start)));
        menu.findViewById(R.id.li_share).performClick();
        Intent share = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the share text is fixed; whatever comes before the link is not checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.torlelia.girlbodyscnner"));
        menu.onBackPressed();
        assertEquals(Scratch_FirstActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void privacyOpensNothingForAUrlThatIsNotHttpOrHttps() {
        // A file: URL is refused, so the tap below must start nothing at all.
        AppPreferences.setString(app, AppPreferences.PrivacyPolicy, "file:///sdcard/privacy.html");
        Scratch_SecondActivity menu = Robolectric.setupActivity(Scratch_SecondActivity.class);
        menu.findViewById(R.id.li_privacy).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void installIsReportedOnTheFirstRunOnly() throws Exception {
        // Install counts persist in the server's data across tests, so the test compares with the
        // count before it rather than with zero. The executor set in the setup makes the report
        // finish before the next line reads the count.
        int before = AppServers.installs(app.getPackageName());
        Robolectric.setupActivity(Scratch_SecondActivity.class);
        assertEquals(before + 1, AppServers.installs(app.getPackageName()));
        Robolectric.setupActivity(Scratch_SecondActivity.class);
        assertEquals(before + 1, AppServers.installs(app.getPackageName()));
    }
}
