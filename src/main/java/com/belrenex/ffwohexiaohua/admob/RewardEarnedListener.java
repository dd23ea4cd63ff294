/*
 * Passes the reward's amount and type from a shown rewarded ad to the registered callback.
 */
package com.belrenex.ffwohexiaohua.admob;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

class RewardEarnedListener implements OnUserEarnedRewardListener {
    final AdmobManager manager;

    RewardEarnedListener(AdmobManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        Log.d(manager.TAG, "The user earned the reward.");
        // Both values come from the ad's reward item, so this class fixes no amount of its own.
        int rewardAmount = rewardItem.getAmount();
        String rewardType = rewardItem.getType();
        if (manager._admobManagerCallback != null) {
            manager._admobManagerCallback.onUserEarnedReward(rewardAmount, rewardType);
        }
    }
}
