// Stand-in for the Gu SDK's game entry: logs what it is handed.
package com.gusdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class GuGame {
    public static void init(Activity activity, ClassLoader classLoader, Handler handler) {
        Log.i("GuGame", "init " + activity.getClass().getSimpleName() + " " + handler);
    }
}
