// Stand-in for the game service's SDK (sign-in and exit). No account server is reached: sign-in
// answers "not signed in" unless a test sets loginCode; the exit dialog is a plain two-button one
// (exit gives 10001, cancel 10003).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class MiCommplatform {

    /** The code that miLogin answers with; -102 is "not signed in". */
    public static int loginCode = -102;
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
        Log.i("MiCommplatform", "user agreed");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Log.i("MiCommplatform", "login: " + loginCode);
        listener.finishLoginProcess(loginCode, null);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", (dialog, which) -> listener.onExit(10001))
                .setNegativeButton("取消", (dialog, which) -> listener.onExit(10003))
                .show();
    }
}
