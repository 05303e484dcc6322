package com.ads.splash;

/**
 * Tells a caller of showRewardAd or showInsertAdWithCallback that the ad was shown or dismissed.
 */
public interface SplashCallback {

    void onShown();

    void onDismissed();
}
