/*
 * Stand-in for Facebook Audience Network's AudienceNetworkAds: the ad network is not rebuilt, so
 * initialize has nothing to set up.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
