/*
 * Drives ConnectivityUtils.isInternetOn through Robolectric's connectivity shadow, with both
 * networks set by setNetworks.
 */
package com.torlelia.girlbodyscnner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

import org.junit.Test;

public class ConnectivityUtilsTest extends ServerTest {

    @Test
    public void internetIsOnWhenConnectedOrConnecting() {
        // The two arrays pair up by index: CONNECTED and CONNECTING must count as online and
        // DISCONNECTED as offline. The state's name labels a failing assertion.
        State[] states = {State.CONNECTED, State.CONNECTING, State.DISCONNECTED};
        boolean[] expected = {true, true, false};
        for (int i = 0; i < states.length; i++) {
            setNetworks(states[i]);
            assertEquals(states[i].name(), expected[i], ConnectivityUtils.isInternetOn(app));
        }
    }

    @Test
    public void wifiOnlyDeviceIsOnlineOnItsWifi() {
        setNetworks(State.CONNECTED);
        // Type 0 is the mobile network, so nulling it leaves only the connected wifi, which must
        // still count as online.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(0, null);
        assertTrue(ConnectivityUtils.isInternetOn(app));
    }
}
