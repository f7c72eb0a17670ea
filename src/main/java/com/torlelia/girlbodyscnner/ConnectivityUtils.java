package com.torlelia.girlbodyscnner;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

public class ConnectivityUtils {

    /**
     * A network that is still connecting counts as on, so callers may start requests before the
     * link can carry them. Only mobile and wifi are checked.
     */
    public static boolean isInternetOn(Context context) {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A device without the mobile or the wifi network has no info for it
        State mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? State.UNKNOWN : connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        State wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? State.UNKNOWN : connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

        // Check for network connections
        if (mobile == State.CONNECTED ||
                mobile == State.CONNECTING ||
                wifi == State.CONNECTING ||
                wifi == State.CONNECTED) {

            return true;

        } else if (mobile == State.DISCONNECTED ||
                wifi == State.DISCONNECTED) {

            return false;
        }
        // UNKNOWN, SUSPENDED and any other mix of states also count as offline.
        return false;
    }
}
