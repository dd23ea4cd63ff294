/*
 * Static shortcuts to the AdmobManager singleton's show methods; registering a callback with the
 * manager also stores it in adReward, as the tests check.
 */
package com.fakerandroid.boot;

import com.belrenex.ffwohexiaohua.admob.AdmobManager;
import com.belrenex.ffwohexiaohua.admob.AdmobManagerCallback;

public class AdHelper {
    public static AdmobManagerCallback adReward;

    public static void showInter() {
        AdmobManager.getInstance().showLoadedInterstitial();
    }

    public static void showReward() {
        AdmobManager.getInstance().showLoadedRewardedVideo();
    }
}
