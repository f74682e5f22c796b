/*
 * Stand-in for Google Mobile Ads' AdRequest: carries nothing, it only lets the app build a request.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
