/*
 * Reads a config response delivered on the worker looper, stores its status in
 * SplashAdManager.splashStatus and then retries, shows the splash or falls back. A missing status
 * (-2) makes the handler run the loader again through delayHandler after 2 s, up to two times.
 * After the second retry it forces -1 and reports a flag to Guda. The splash or fallback is shown
 * here only once SplashAdManager.initDone is set; before that, init reads splashStatus itself.
 * When the status is settled, the worker's looper quits.
 */
package com.ads.splash;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.support.sdk.Guda;
import com.gu.GuSdk;

import org.json.JSONObject;

final class ConfigHandler extends android.os.Handler {

    final ConfigLoader loader;
    /**
     * Counts reschedules made by this handler; the check against 2 allows two retries before
     * giving up.
     */
    int retryCount;

    ConfigHandler(ConfigLoader loader) {
        this.retryCount = 0;
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // A null obj becomes the text "null", not an empty string, so it skips the fallback
            // branch and fails in the JSONObject parse, landing in the catch as -1.
            String json = "" + msg.obj;
            String jsonStr;

            if (TextUtils.isEmpty(json)) {
                // Empty response - use fallback JSON
                jsonStr = com.xiaomi.aaaOaaaaaOo.aaaaOaaaaaao("d990");
            } else {
                jsonStr = json;
            }

            JSONObject obj = new JSONObject(jsonStr);
            // -2: no status yet, -1: failed, >= 0: show the splash
            int status = obj.optInt(com.xiaomi.aaaOaaaaaOo.aaaaOaaaaaao("c081c812f1"), -2);
            // Written before the retry decision, so readers on other threads see -2 while a retry
            // is pending.
            SplashAdManager.splashStatus = status;

            if (status == -2) {
                // Status not yet set - retry up to 2 times
                if (retryCount != 2) {
                    retryCount++;
                    // Retry after 2 seconds
                    SplashAdManager.delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loader.run();
                        }
                    }, 2000);
                    // Returns without quitting the looper, so the delayed loader run can still be
                    // processed on this thread.
                    return;
                } else {
                    // Max retries exceeded - treat as failed
                    SplashAdManager.splashStatus = -1;
                    if (SplashAdManager.initDone) {
                        // Followed by the same check at the end of this method; the second
                        // showFallback call does nothing because of its fallbackShown guard.
                        SplashAdManager.showFallback();
                    }
                    // Report to the SDK
                    JSONObject otherAdJson = new JSONObject();
                    otherAdJson.put(com.xiaomi.aaaOaaaaaOo.aaaaOaaaaaao("ce8b"), 1);
                    Guda.setOtherAdJsonObect(otherAdJson, GuSdk.mClassLoader);
                }
            }

            if (SplashAdManager.initDone) {
                if (SplashAdManager.splashStatus >= 0) {
                    SplashAdManager.showSplashIfNeeded();
                } else {
                    SplashAdManager.showFallback();
                }
            }

            // Ends the Looper.loop started in startWorker, which lets the worker thread finish.
            Looper.myLooper().quitSafely();

        } catch (Exception e) {
            e.printStackTrace();
            SplashAdManager.splashStatus = -1;
            if (SplashAdManager.initDone) {
                SplashAdManager.showFallback();
            }
            Looper.myLooper().quitSafely();
        }
    }
}
