// Stand-in for the Google Mobile Ads SDK, which no registry here serves (see README).
// The show logic that its interstitial and rewarded ads share: each ad shows once.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    // Runs whileShown between showing and the user's closing the ad, which comes later on the main looper.
    protected void present(Runnable whileShown) {
        if (shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
            return;
        }
        shown = true;
        callback.onAdShowedFullScreenContent();
        whileShown.run();
        // Dismissal is posted at once without any user action, so idling the main looper closes
        // the ad.
        new Handler(Looper.getMainLooper()).post(callback::onAdDismissedFullScreenContent);
    }
}
