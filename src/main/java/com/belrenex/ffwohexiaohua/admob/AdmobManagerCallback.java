/*
 * Interface through which AdmobManager reports to its registered receiver: the end of
 * initialization, load and show failures as an SDK code and message, the rewarded ad's dismissal,
 * and earned rewards.
 */
package com.belrenex.ffwohexiaohua.admob;

public interface AdmobManagerCallback {
    void onInitializationComplete();

    void onBannerFailedToLoad(int code, String message);

    void onInterstitialFailedToLoad(int code, String message);

    void onInterstitialFailedToShowFullScreenContent(int code, String message);

    void onRewardedFailedToLoad(int code, String message);

    void onRewardedFailedToShowFullScreenContent(int code, String message, boolean notReady);

    void onRewardedDismissedFullScreenContent();

    void onUserEarnedReward(int rewardAmount, String rewardType);
}
