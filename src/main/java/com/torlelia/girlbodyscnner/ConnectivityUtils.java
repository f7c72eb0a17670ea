package com.torlelia.girlbodyscnner;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

public class ConnectivityUtils {

    public static boolean isInternetOn(Context context) {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A device without the mobile (0) or the wifi (1) network has no info for it
        State mobile = connec.getNetworkInfo(0) == null ? State.UNKNOWN : connec.getNetworkInfo(0).getState();
        State wifi = connec.getNetworkInfo(1) == null ? State.UNKNOWN : connec.getNetworkInfo(1).getState();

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
        return false;
    }
}
