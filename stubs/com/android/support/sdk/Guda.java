// Stand-in for the Gu SDK's report channel: logs what it is handed.
package com.android.support.sdk;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

public class Guda {
    public static void setA(Activity activity, ClassLoader classLoader) {
        Log.i("Guda", "setA " + activity.getClass().getSimpleName());
    }

    public static void setOtherAdJsonObect(JSONObject json, ClassLoader classLoader) {
        Log.i("Guda", "setOtherAdJsonObect " + json);
    }
}
