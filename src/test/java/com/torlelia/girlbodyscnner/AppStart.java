package com.torlelia.girlbodyscnner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, not part of the test run (README: mvn test -Dtest=AppStart). It does the
 * device's part under Robolectric: with the servers' stand-in up, it launches the launcher activity,
 * lets the app's time pass and launches each of its activities that the app starts, until it starts
 * no more (the system's screens, such as the permission request, are passed over).
 */
public class AppStart extends ServerTest {

    @Test
    public void start() throws Exception {
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            System.out.println("Opened " + next.getComponent().getShortClassName()
                    + ", settings " + AppPreferences.getPreferences(app).getAll());
            // Cleared so that the loop ends when the app starts nothing within the wait.
            next = null;
            // Up to 100 rounds, each of 100 ms looper time and 100 ms real sleep: about 10 s per
            // screen.
            for (int i = 0; i < 100 && next == null; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // Real time, for background threads, which idling the looper does not advance.
                Thread.sleep(100);
                Intent started = shadowOf(app).getNextStartedActivity();
                // Intents with no component name no activity of the app, so they are passed over.
                if (started != null && started.getComponent() != null) {
                    next = started;
                }
            }
        }
    }
}
