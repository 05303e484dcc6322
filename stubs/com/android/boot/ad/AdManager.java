// Stand-in for the ad SDK's manager: it shows no ads, it logs what it would show. A reward ad is
// earned only while the game is in front.
package com.android.boot.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdManager {

    public static boolean isFront;
    public static String Interstitial = "Interstitial";
    public static String TemplateA = "TemplateA";
    public static String TemplateB = "TemplateB";
    public static String TemplateC = "TemplateC";
    public static String TemplateD = "TemplateD";
    public static String FullInterstitial = "FullInterstitial";
    public static String Banner = "Banner";

    public ViewGroup containerTemplateC;

    AdManager(Activity activity) {
        containerTemplateC = new FrameLayout(activity);
    }

    public static void init(Activity activity, AdInitCallback callback) {
        callback.onInitSuccess(new AdManager(activity));
    }

    public void showReward(RewardCallback callback) {
        Log.i("AdManager", "show reward, front=" + isFront);
        if (isFront) {
            callback.onReward();
        } else {
            callback.onFailed();
        }
    }

    public void sendMessage(int time, boolean loop, String type) {
        Log.i("AdManager", "show " + type + " (" + time + ")");
    }

    public void showNative(ViewGroup container, String type, boolean loop) {
        Log.i("AdManager", "show " + type + " in " + (container == containerTemplateC ? "containerTemplateC" : container));
    }
}
