// Stand-in for the ad SDK's reward listener.
package com.android.boot.ad;

public interface RewardCallback {
    void onReward();

    void onFailed();
}
