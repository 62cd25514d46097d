/*
 * Builds and loads one interstitial ad and hands it to callers. createAd replaces the class-wide
 * interstitialAd with a new ad for the given context, attaches a listener whose callbacks do
 * nothing, and starts loading. getAd returns that shared field, so any Advertisemennt object, even
 * a fresh one, sees the ad from the latest createAd call, or null before the first.
 */
package com.pelnotra.ajay.musicplayer;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class Advertisemennt {
    static InterstitialAd interstitialAd;
    public Context context;

    public void createAd(Context context){
        interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");


        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }


            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });


        interstitialAd.loadAd();

    }

 public InterstitialAd getAd(){

     return interstitialAd;

 }
}
