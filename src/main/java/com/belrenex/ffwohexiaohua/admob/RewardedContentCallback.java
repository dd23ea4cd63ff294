/*
 * Tracks one showing of the cached rewarded ad: it clears the cache when the showing ends or
 * fails, and starts the next load.
 */
package com.belrenex.ffwohexiaohua.admob;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class RewardedContentCallback extends FullScreenContentCallback {
    final AdmobManager manager;

    RewardedContentCallback(AdmobManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d(manager.TAG, "RewardedAd onAdShowedFullScreenContent onAdShowedFullScreenContent");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.d(manager.TAG, "RewardedAd onAdFailedToShowFullScreenContent onAdFailedToShowFullScreenContent");
        // A failed show clears the cache, reports with the not-ready flag false, and reloads with
        // backoff.
        manager._rewardedAd = null;
        if (manager._admobManagerCallback != null) {
            manager._admobManagerCallback.onRewardedFailedToShowFullScreenContent(adError.getCode(), adError.getMessage(), false);
        }

        manager.delayCallLoadRewarded();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Dismissal reloads at once, without backoff, and tells the callback only after that
        // reload has been requested.
        manager._rewardedAd = null;
        Log.d(manager.TAG, "RewardedAd onAdDismissedFullScreenContent onAdDismissedFullScreenContent");
        manager.loadRewarded();
        if (manager._admobManagerCallback != null) {
            manager._admobManagerCallback.onRewardedDismissedFullScreenContent();
        }

    }
}
