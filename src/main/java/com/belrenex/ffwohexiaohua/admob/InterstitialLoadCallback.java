/*
 * Receives the result of one interstitial load request and keeps the manager's cached ad in step
 * with it, wiring the loaded ad so that closing it or failing to show it leads to the next load.
 */
package com.belrenex.ffwohexiaohua.admob;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final AdmobManager manager;

    InterstitialLoadCallback(AdmobManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // Storing the ad here is what lets showLoadedInterstitial show something.
        manager._interstitialAd = interstitialAd;
        Log.i(manager.TAG, "interstitialAd onAdLoaded");
        // A success ends the failure streak, so the next failure waits 2 seconds again.
        manager._interstitialRetryCounter = 0;
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The ad is cleared before the immediate reload, because an interstitial that has
                // been shown is not shown again.
                manager._interstitialAd = null;
                Log.d("TAG", "interstitialAd The ad was dismissed.");
                manager.loadInterstitial();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A show failure also clears the cache, then reloads with backoff instead of
                // immediately.
                manager._interstitialAd = null;
                Log.d("TAG", "interstitialAd The ad failed to show.");
                if (manager._admobManagerCallback != null) {
                    manager._admobManagerCallback.onInterstitialFailedToShowFullScreenContent(adError.getCode(), adError.getMessage());
                }

                manager.delayCallLoadInterstitial();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.d("TAG", "interstitialAd The ad was shown.");
            }
        });
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i(manager.TAG, "interstitialAd onAdFailedToLoad " + loadAdError.getMessage());
        // Clearing the cache makes showLoadedInterstitial only log until a retry succeeds.
        manager._interstitialAd = null;
        if (manager._admobManagerCallback != null) {
            manager._admobManagerCallback.onInterstitialFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
        }

        manager.delayCallLoadInterstitial();
    }
}
