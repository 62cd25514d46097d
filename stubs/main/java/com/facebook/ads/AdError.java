// Stand-in for the ad service's client (com.facebook.ads): the error handed to onError.
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }
}
