/* Stand-in for the StartApp ad SDK, which no registry serves: no network, no real ad. */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
