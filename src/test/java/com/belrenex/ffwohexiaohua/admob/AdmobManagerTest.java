/*
 * Robolectric tests that drive AdmobManager through MainActivity against the stubbed ads SDK. That
 * SDK posts its load answers and ad dismissals to the main looper, so they run only when a test
 * idles it. The network state, switched through the shadow ConnectivityManager, decides whether
 * each load succeeds or fails with a network error. Assertions read MainActivity's callback
 * history from ShadowLog and inspect the manager's package-visible fields directly. Most tests
 * must call start first because the helpers need the activity, and the singleton is cleared after
 * each test.
 */
package com.belrenex.ffwohexiaohua.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.FrameLayout;

import com.belrenex.ffwohexiaohua.MainActivity;
import com.belrenex.ffwohexiaohua.R;
import com.fakerandroid.boot.AdHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobManagerTest {
    /**
     * The leading space lets this follow a callback name directly; code 2 is the stubbed
     * AdRequest's ERROR_CODE_NETWORK_ERROR, followed by its offline message.
     */
    private static final String NETWORK_ERROR = " 2 Network error: no active connection.";

    private MainActivity activity;
    private AdmobManager manager;
    private FrameLayout webFrame;
    private NetworkInfo connected;

    @After
    public void resetInstance() {
        // Drops the shared manager, so that its registered activity, loaded ads and retry counters
        // do not carry into the next test.
        AdmobManager._instance = null;
    }

    private void start(boolean online) {
        // The activity is built but not yet created, so the network state is set before onCreate
        // runs initialization and the loads. The connected NetworkInfo is saved first so that
        // setOnline can put it back later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.get();
        connected = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        setOnline(online);
        controller.create();
        manager = AdmobManager.getInstance();
        webFrame = activity.findViewById(R.id.web_frame);
    }

    private void setOnline(boolean online) {
        // A null active network makes every stubbed request fail with a network error, and the
        // saved info makes it succeed. The stub reads this when a request is sent, not when it is
        // answered.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online ? connected : null);
    }

    private static void idleFor(Duration duration) {
        // Runs the main-looper work that falls due within the duration and advances the clock;
        // Duration.ZERO runs only what is due now, such as pending load answers.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** What MainActivity, the registered callback, has logged. */
    private static List<String> calls() {
        List<String> messages = new ArrayList<>();
        // Entries keep log order, so the last one is the most recent callback, which lastCall
        // relies on.
        ShadowLog.getLogsForTag("MainActivity").forEach(item -> messages.add(item.msg));
        return messages;
    }

    private static String lastCall() {
        List<String> calls = calls();
        // Throws IndexOutOfBoundsException if nothing has been logged yet.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void start() {
        start(true);
        assertNotNull(webFrame);
        assertSame(activity, manager._admobManagerCallback);
        assertSame(activity, AdHelper.adReward);
        // Completion is reported during onCreate, but no ad exists until the looper runs the
        // posted load answers.
        assertEquals(List.of("onInitializationComplete"), calls());
        assertNull(manager._interstitialAd);
        idleFor(Duration.ZERO);
        assertNotNull(manager._interstitialAd);
        assertNotNull(manager._rewardedAd);
        assertTrue(ShadowLog.getLogsForTag(manager.TAG).stream().anyMatch(item -> item.msg.equals("bannerAd onAdLoaded")));
    }

    @Test
    public void bannerShowsAndHides() {
        start(true);
        idleFor(Duration.ZERO);
        manager.showBanner();
        assertTrue(webFrame.getChildAt(0) instanceof AdView);
        assertTrue(manager.getIsBannerShow());
        manager.hideBanner();
        assertEquals(0, webFrame.getChildCount());
        assertFalse(manager.getIsBannerShow());
    }

    @Test
    public void bannerAskedForBeforeItExistsAppearsOnceLoaded() {
        // The manager is created here, before any activity exists, and start reuses this instance;
        // the pending show must then take effect once the banner's load lands.
        AdmobManager.getInstance().showBanner();
        start(true);
        assertEquals(0, webFrame.getChildCount());
        idleFor(Duration.ZERO);
        assertTrue(webFrame.getChildAt(0) instanceof AdView);
    }

    @Test
    public void bannerHiddenBeforeLoadStaysOut() {
        start(true);
        manager.showBanner();
        // Hiding before the load lands must cancel the pending show, so the late onAdLoaded adds
        // nothing.
        manager.hideBanner();
        idleFor(Duration.ZERO);
        assertEquals(0, webFrame.getChildCount());
        assertFalse(manager.getIsBannerShow());
    }

    @Test
    public void interstitialIsShownThenReloadedAtOnce() {
        start(true);
        idleFor(Duration.ZERO);
        InterstitialAd shown = manager._interstitialAd;
        manager.showInterstitial();
        // The stub reports the show synchronously inside showInterstitial, so this entry exists
        // before any idling.
        assertEquals("interstitialAd The ad was shown.", ShadowLog.getLogsForTag("TAG").get(0).msg);
        idleFor(Duration.ZERO);
        assertNotNull(manager._interstitialAd);
        // After one idle, the field holds a newly loaded ad, not the one just shown.
        assertNotSame(shown, manager._interstitialAd);
    }

    @Test
    public void interstitialShownTwiceReportsAndBacksOff() {
        start(true);
        idleFor(Duration.ZERO);
        manager.showInterstitial();
        // The second call shows the same ad again, which the stub refuses with code 1; the manager
        // then drops the ad and counts one retry.
        manager.showInterstitial();
        assertEquals("onInterstitialFailedToShowFullScreenContent 1 The ad has already been shown.", lastCall());
        assertNull(manager._interstitialAd);
        assertEquals(1, manager._interstitialRetryCounter);
    }

    @Test
    public void rewardedVideoRewardsThenReloads() {
        start(true);
        idleFor(Duration.ZERO);
        RewardedAd shown = manager._rewardedAd;
        RewardItem reward = shown.getRewardItem();
        manager.showRewardedVideo();
        // The reward arrives synchronously inside show, before the dismissal that the stub posts
        // to the looper.
        assertEquals("onUserEarnedReward " + reward.getAmount() + " " + reward.getType(), lastCall());
        idleFor(Duration.ZERO);
        assertEquals("onRewardedDismissedFullScreenContent", lastCall());
        assertNotNull(manager._rewardedAd);
        assertNotSame(shown, manager._rewardedAd);
    }

    @Test
    public void rewardedVideoNotReadyIsReportedShortlyAfter() throws InterruptedException {
        start(true);
        // Nothing is loaded yet, because the looper has not been idled.
        manager.showRewardedVideo();
        String notReady = "onRewardedFailedToShowFullScreenContent 1001 The rewarded ad wasn't ready yet. true";
        // The not-ready report does not come from idling the main looper, so the test polls with
        // real sleeps for at most 50 × 100 ms = 5 s.
        for (int i = 0; i < 50 && !calls().contains(notReady); i++) {
            Thread.sleep(100);
        }
        assertEquals(notReady, lastCall());
    }

    @Test
    public void loadFailuresRetryWithBackoffThenStop() {
        start(false);
        // Offline, showBanner adds the AdView at once, and the failed load removes it on the first
        // idle.
        manager.showBanner();
        assertEquals(1, webFrame.getChildCount());
        idleFor(Duration.ZERO);
        assertEquals(0, webFrame.getChildCount());
        assertEquals(List.of("onInitializationComplete", "onBannerFailedToLoad" + NETWORK_ERROR,
                "onInterstitialFailedToLoad" + NETWORK_ERROR, "onRewardedFailedToLoad" + NETWORK_ERROR), calls());
        // In each round nothing happens one millisecond before the delay ends, and then all three
        // ad kinds fail again together. The delays double from 2 s up to a cap of 64 s, which
        // repeats three more times, for nine retries in all.
        for (long seconds : new long[] {2, 4, 8, 16, 32, 64, 64, 64, 64}) {
            int failures = calls().size();
            idleFor(Duration.ofSeconds(seconds).minusMillis(1));
            assertEquals(failures, calls().size());
            idleFor(Duration.ofMillis(1));
            assertEquals(failures + 3, calls().size());
        }
        idleFor(Duration.ofHours(1));
        // This is 1 initialization entry plus 3 failures × 10 attempts (the first load plus nine
        // retries), which makes 31. An extra hour adds nothing, so retrying stops after the ninth
        // retry.
        assertEquals(1 + 3 * 10, calls().size());
    }

    @Test
    public void loadSuccessResetsBackoff() {
        start(false);
        idleFor(Duration.ofSeconds(2));
        // The failure at 0 s and the retry at 2 s both fail, so the counter stands at 2.
        assertEquals(2, manager._interstitialRetryCounter);
        setOnline(true);
        // Back online, the next retry falls due 4 s later and succeeds, which resets both counters
        // to 0.
        idleFor(Duration.ofSeconds(4));
        assertEquals(0, manager._interstitialRetryCounter);
        assertEquals(0, manager._rewardedRetryCounter);
    }
}
