// Stand-in for the ad SDK's unit: it shows no ads. An activity's unit loads one second after it is made;
// until then every ad reports UN_INIT. A shown ad reports what a watched one does (a reward only
// while the game is in front), and stays the one on screen, so a tap on it can still be reported.
package com.example.mi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.boot.ad.AdManager;

public class AdUnite {

    private static AdUnite instance;
    private final Activity activity;
    public Object adUnit;
    /** The callback of the ad on screen. */
    public UniteCallBack showing;

    private AdUnite(Activity activity) {
        this.activity = activity;
        new Handler(Looper.getMainLooper()).postDelayed(() -> adUnit = activity.getPackageName(), 1000);
    }

    public static synchronized AdUnite getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new AdUnite(activity);
        }
        return instance;
    }

    public void showAdForInsert(UniteCallBack callBack) {
        show("insert", callBack, UnitAdResult.OPEN, UnitAdResult.CLOSE);
    }

    public void showAdForReward(UniteCallBack callBack) {
        if (AdManager.isFront) {
            show("reward", callBack, UnitAdResult.OPEN, UnitAdResult.REWARD, UnitAdResult.CLOSE);
        } else {
            show("reward", callBack, UnitAdResult.OPEN, UnitAdResult.CLOSE);
        }
    }

    public void showSplash(UniteCallBack callBack) {
        show("splash", callBack, UnitAdResult.OPEN, UnitAdResult.CLOSE);
    }

    public void showAdByLoop(UniteCallBack callBack) {
        Log.i("AdUnite", "loop ads started");
    }

    private void show(String kind, UniteCallBack callBack, UnitAdResult... watched) {
        if (adUnit == null) {
            Log.i("AdUnite", kind + ": not loaded");
            callBack.callResult(UnitAdResult.UN_INIT);
            return;
        }
        Log.i("AdUnite", "show " + kind);
        showing = callBack;
        for (UnitAdResult result : watched) {
            callBack.callResult(result);
        }
    }
}
