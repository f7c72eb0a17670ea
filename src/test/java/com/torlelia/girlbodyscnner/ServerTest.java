package com.torlelia.girlbodyscnner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.AppServers;

/**
 * Runs under Robolectric with the servers' stand-in up. The stand-in serves https with the JDK's
 * TLS, which fails to start while Conscrypt is the first security provider, so Conscrypt is off.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class ServerTest {

    /**
     * Robolectric gives each test a fresh application, so its preferences start empty.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs once per test class. AppServers.start() returns at once when already running, so the
     * servers stay up across classes.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        AppServers.start();
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 100 ms looper time and 50 ms real sleep: 20 s of looper time, about 10 s
        // of real time.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Checked once more after the last round, so a timeout fails the test here.
        assertTrue(condition.getAsBoolean());
    }

    /** Puts the mobile and the wifi network in this state. */
    void setNetworks(NetworkInfo.State state) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Types 0 and 1 are mobile and wifi. Both get the same state.
        for (int type = 0; type < 2; type++) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(DetailedState.IDLE, type, 0, true, state));
        }
    }
}
