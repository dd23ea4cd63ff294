/*
 * Hosts the ad layout and acts as the single receiver of AdmobManager's callbacks. onCreate
 * registers it and starts initialization, and initialization completion starts loading every ad.
 * Every other callback only writes a line to the log, and the tests read those lines back under
 * TAG and compare their exact wording.
 */
package com.belrenex.ffwohexiaohua;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.belrenex.ffwohexiaohua.admob.AdmobManager;
import com.belrenex.ffwohexiaohua.admob.AdmobManagerCallback;

public class MainActivity extends Activity implements AdmobManagerCallback {
    static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registration comes before initialize because completion can be reported before
        // initialize returns, as it is with the stubbed SDK, and it must already find this
        // activity.
        AdmobManager.getInstance().registerCallback(this);
        AdmobManager.getInstance().initialize(this);
    }

    @Override
    public void onInitializationComplete() {
        Log.i(TAG, "onInitializationComplete");
        // Loads start only here, once initialization is done; offline, each of the three ad kinds
        // answers with its own failure callback.
        AdmobManager.getInstance().loadAll();
    }

    @Override
    public void onBannerFailedToLoad(int code, String message) {
        Log.i(TAG, "onBannerFailedToLoad " + code + " " + message);
    }

    @Override
    public void onInterstitialFailedToLoad(int code, String message) {
        Log.i(TAG, "onInterstitialFailedToLoad " + code + " " + message);
    }

    @Override
    public void onInterstitialFailedToShowFullScreenContent(int code, String message) {
        Log.i(TAG, "onInterstitialFailedToShowFullScreenContent " + code + " " + message);
    }

    @Override
    public void onRewardedFailedToLoad(int code, String message) {
        Log.i(TAG, "onRewardedFailedToLoad " + code + " " + message);
    }

    @Override
    public void onRewardedFailedToShowFullScreenContent(int code, String message, boolean notReady) {
        // The tests see notReady as true, with code 1001, when showing is asked for before any
        // rewarded ad has loaded.
        Log.i(TAG, "onRewardedFailedToShowFullScreenContent " + code + " " + message + " " + notReady);
    }

    @Override
    public void onRewardedDismissedFullScreenContent() {
        Log.i(TAG, "onRewardedDismissedFullScreenContent");
    }

    @Override
    public void onUserEarnedReward(int rewardAmount, String rewardType) {
        Log.i(TAG, "onUserEarnedReward " + rewardAmount + " " + rewardType);
    }
}
