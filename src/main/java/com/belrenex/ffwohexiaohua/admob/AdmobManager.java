/*
 * Manages Google Mobile Ads banner, interstitial and rewarded ads for one activity through a
 * single shared instance. Callers are expected to call registerCallback, then initialize (which
 * stores the activity every load uses), then loadAll. Loads run asynchronously, and the separate
 * listener classes write back through this object's package-visible fields: they store or clear
 * the cached ad and reset or raise the retry counters. A failed load or failed show schedules a
 * reload after a backoff delay on the main thread, while a dismissed ad reloads at once. The
 * banner is attached to or removed from the web_frame layout according to a show flag that
 * outlives reloads.
 */
package com.belrenex.ffwohexiaohua.admob;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.fakerandroid.boot.AdHelper;
import com.belrenex.ffwohexiaohua.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class AdmobManager {
    /**
     * Filled lazily by getInstance so that every caller shares the same activity, cached ads and
     * counters.
     */
    public static AdmobManager _instance;
    private Activity _activity;
    private AdView _adView;

    InterstitialAd _interstitialAd;
    RewardedAd _rewardedAd;

    /**
     * Ad unit IDs passed to each load request; loadAll skips any type whose key is null or empty.
     */
    private String _bannerKey = "ca-app-pub-0000000000000000/0000000001";
    private String _interstitialKey = "ca-app-pub-0000000000000000/0000000002";
    private String _rewardedKey = "ca-app-pub-0000000000000000/0000000003";

    /**
     * Count consecutive failures per ad type; each successful load sets its counter back to 0, so
     * the backoff starts again from 2 seconds.
     */
    private int _bannerRetryCounter = 0;
    int _interstitialRetryCounter = 0;
    int _rewardedRetryCounter = 0;

    /**
     * A counter reaching this value stops further retries until something else triggers a load.
     */
    private int _bannerRetryMaxCount = 10;
    private int _interstitialRetryMaxCount = 10;
    private int _rewardedRetryMaxCount = 10;

    /**
     * Records what the caller last asked for, not whether the banner is on screen, so a banner
     * that finishes loading later can still be shown.
     */
    private boolean _isBannerShow = false;

    String TAG = "MainAdmob-AdmobManager";

    /**
     * Read directly by the listener classes; most of them check it for null before use.
     */
    AdmobManagerCallback _admobManagerCallback = null;

    /**
     * Creates the instance on the first call and returns the same object after that.
     */
    public static AdmobManager getInstance(){
        if (AdmobManager._instance == null) {
            AdmobManager._instance = new AdmobManager();
        }
        return AdmobManager._instance;
    }

    /**
     * Also hands the callback to AdHelper, so calls that go through AdHelper reach the same
     * receiver.
     */
    public void registerCallback(AdmobManagerCallback callback){
        AdHelper.adReward = callback;
        _admobManagerCallback = callback;
    }

    /**
     * The activity must be stored before any load, because every AdView and every full-screen load
     * is built from it.
     */
    public void initialize(final Activity activity){
        _activity = activity;
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // This fires straight after MobileAds.initialize is called, not from the empty completion
        // listener, so it does not wait for the SDK to finish starting.
        if (_admobManagerCallback != null) {
            _admobManagerCallback.onInitializationComplete();
        }
    }

    /**
     * Starts the three load chains independently; each one then keeps itself going through its own
     * listeners and retries.
     */
    public void loadAll(){
        if (_bannerKey != null && !"".equals(_bannerKey)) {
            loadBanner();
        }
        if (_interstitialKey != null && !"".equals(_interstitialKey)) {
            loadInterstitial();
        }
        if (_rewardedKey != null && !"".equals(_rewardedKey)) {
            loadRewarded();
        }
    }

    //加載廣告橫幅
    private void loadBanner() {
        Log.i(TAG , "loadBanner");
        if (_bannerKey == null || "".equals(_bannerKey)) {
            Log.i(TAG, "loadBanner _bannerKey = null");
            return;
        }

        // Each attempt builds a fresh AdView, because the failure path destroys the previous one
        // and sets it to null.
        _adView = new AdView(_activity);
        _adView.setAdSize(AdSize.BANNER);
        _adView.setAdUnitId(_bannerKey);
        _adView.setBackgroundColor(Color.TRANSPARENT);

        _adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.i(TAG, "bannerAd onAdLoaded");
                // A showBanner call made while the banner was still loading, or after a failed
                // attempt, takes effect here.
                if (_isBannerShow) {
                    showBanner();
                }
                _bannerRetryCounter = 0;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                Log.i(TAG, "bannerAd onAdFailedToLoad " + adError.getMessage());
                // The view must be detached from web_frame before destroy, since showBanner may
                // already have added it.
                if (_adView.getParent() != null) {
                    ((FrameLayout) _activity.findViewById(R.id.web_frame)).removeView(_adView);
                }
                _adView.destroy();
                _adView = null;
                if (_admobManagerCallback != null) {
                    _admobManagerCallback.onBannerFailedToLoad(adError.getCode(), adError.getMessage());
                }
                // After this, _adView stays null until the retry builds a new view, so showBanner
                // returns without effect during that gap.
                delayCallLoadBanner();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        // Load a new ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        _adView.loadAd(adRequest);
    }

    // Retries with exponential backoff, capped at 64 seconds
    private void delayCallLoadBanner() {
        // The counter goes up before the cap check: failure 1 waits 2 s, failure 5 waits 32 s, and
        // failures 6 to 9 each wait 64 s. At failure 10 the method returns, so at most nine
        // retries are scheduled.
        _bannerRetryCounter++;
        if (_bannerRetryCounter >= _bannerRetryMaxCount) return;
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(
                2,
                Math.min(6, _bannerRetryCounter)));
        Log.i(TAG, "delayCallLoadBanner " + delayMillis);
        // The retry is posted to the main looper, so the new AdView is created on the UI thread
        // even if this method was reached from elsewhere.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        }, delayMillis);
    }

    public void showBanner() {
        _isBannerShow = true;
        // Android refuses to add a view that already has a parent, so a second call while the
        // banner is attached just returns.
        if (_adView == null || _adView.getParent() != null) {
            return;
        }
        ((FrameLayout) _activity.findViewById(R.id.web_frame)).addView(_adView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }
    /**
     * Removes the view but keeps it loaded, so a later showBanner can attach it again without a
     * new request.
     */
    public void hideBanner() {
            _isBannerShow = false;
            if (_adView == null) {
                return;
            }
            if (_adView.getParent() != null) {
                ((FrameLayout) _activity.findViewById(R.id.web_frame)).removeView(_adView);
            }
    }
    public boolean getIsBannerShow() {
        return _isBannerShow;
    }

    final void loadInterstitial() {
        // The result arrives in InterstitialLoadCallback, which stores the ad in _interstitialAd
        // or schedules a retry.
        InterstitialAd.load(_activity, _interstitialKey, new AdRequest.Builder().build(), new InterstitialLoadCallback(this));
    }

    final void delayCallLoadInterstitial() {
        // Uses the same backoff as the banner: 2, 4, 8, 16, 32 s, then 64 s, and no retry once the
        // counter reaches 10.
        _interstitialRetryCounter++;
        if (_interstitialRetryCounter >= _interstitialRetryMaxCount) return;
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(
                2,
                Math.min(6, _interstitialRetryCounter)));
        Log.i(TAG, "delayCallLoadInterstitial " + delayMillis);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInterstitial();
            }
        }, delayMillis);
    }

    //顯示插頁式廣告
    public void showInterstitial() {
        // Only delegates to AdHelper; the ad itself is shown by showLoadedInterstitial.
        AdHelper.showInter();
    }

    public void showLoadedInterstitial() {
        // If no interstitial has loaded, or the last one was dismissed and its reload is still
        // pending, this only logs.
        if (_interstitialAd != null) {
            _interstitialAd.show(_activity);
        } else {
            Log.i(TAG, "showInterstitial no interstitialAd loaded");
        }
    }

    final void loadRewarded() {
        // The result arrives in RewardedLoadCallback.
        RewardedAd.load(_activity, _rewardedKey, new AdRequest.Builder().build(), new RewardedLoadCallback(this));
    }

    final void delayCallLoadRewarded() {
        // Same schedule as the other two retry methods, using the rewarded counter.
        _rewardedRetryCounter++;
        if (_rewardedRetryCounter >= _rewardedRetryMaxCount) return;
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(
                2,
                Math.min(6, _rewardedRetryCounter)));
        Log.i(TAG, "delayCallLoadRewarded " + delayMillis);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRewarded();
            }
        }, delayMillis);
    }

    //顯示激勵式廣告
    public void showRewardedVideo() {
        // Only delegates to AdHelper; the cached ad is shown by showLoadedRewardedVideo.
        AdHelper.showReward();
    }

    public void showLoadedRewardedVideo() {
        if (_rewardedAd != null) {
            // A new content callback is set on every show, so dismissals and show failures reach
            // RewardedContentCallback.
            _rewardedAd.setFullScreenContentCallback(new RewardedContentCallback(this));
            _rewardedAd.show(_activity, new RewardEarnedListener(this));
        } else {
            // With no ad ready, failure is reported after one second on the Timer's background
            // thread, not on the main thread.
            new Timer().schedule(new RewardedNotReadyTask(this), 1000);
        }
    }
}
