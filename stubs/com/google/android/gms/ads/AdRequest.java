/*
 * Stand-in for the ad service's AdRequest (no registry here serves the ads library, and the ad
 * service can't be had): only the members the app calls. It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
