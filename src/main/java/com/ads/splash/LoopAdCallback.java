package com.ads.splash;

import com.example.mi.UnitAdResult;
import com.example.mi.UniteCallBack;

/**
 * The callback that init hands to the loop ads. Like showSplashAd's, it acts on no result.
 */
final class LoopAdCallback implements UniteCallBack {

    @Override
    public void callResult(UnitAdResult unitAdResult) {
    }
}
