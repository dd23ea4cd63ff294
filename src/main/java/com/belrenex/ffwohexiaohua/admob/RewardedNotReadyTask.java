/*
 * Reports one second after a show request that the rewarded ad was not ready.
 */
package com.belrenex.ffwohexiaohua.admob;

import java.util.TimerTask;

class RewardedNotReadyTask extends TimerTask {
    final AdmobManager manager;

    RewardedNotReadyTask(AdmobManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Sends code 1001 with the flag set to true, which marks this case apart from a real show
        // failure.
        manager._admobManagerCallback.onRewardedFailedToShowFullScreenContent(1001, "The rewarded ad wasn't ready yet.", true);
    }
}
