package com.torlelia.girlbodyscnner;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

public class ConnectivityUtils {

    public static boolean isInternetOn(Context ai_Context) {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) ai_Context.getSystemService(ai_Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if (connec.getNetworkInfo(0).getState() == State.CONNECTED ||
                connec.getNetworkInfo(0).getState() == State.CONNECTING ||
                connec.getNetworkInfo(1).getState() == State.CONNECTING ||
                connec.getNetworkInfo(1).getState() == State.CONNECTED) {

            return true;

        } else if (connec.getNetworkInfo(0).getState() == State.DISCONNECTED ||
                connec.getNetworkInfo(1).getState() == State.DISCONNECTED) {

            return false;
        }
        return false;
    }
}
