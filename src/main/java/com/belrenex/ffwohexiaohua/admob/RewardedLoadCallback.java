/*
 * Handles the result of one rewarded load request, storing the ad for showLoadedRewardedVideo or
 * scheduling a retry.
 */
package com.belrenex.ffwohexiaohua.admob;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

class RewardedLoadCallback extends RewardedAdLoadCallback {
    final AdmobManager manager;

    RewardedLoadCallback(AdmobManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d(manager.TAG, "RewardedAd onAdFailedToLoad " + loadAdError.getMessage());
        // A failed load leaves the cache null, so show requests in the meantime end in
        // RewardedNotReadyTask.
        manager._rewardedAd = null;
        if (manager._admobManagerCallback != null) {
            manager._admobManagerCallback.onRewardedFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());
        }

        manager.delayCallLoadRewarded();
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        manager._rewardedAd = rewardedAd;
        Log.d(manager.TAG, "RewardedAd onAdLoaded onAdLoaded");
        // A success resets the backoff, so a later failure waits 2 seconds again.
        manager._rewardedRetryCounter = 0;
    }
}
