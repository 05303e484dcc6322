// Stand-in for the ad SDK's init callback: keeps the manager that init hands it.
package com.android.boot.ad;

import android.app.Activity;

public class AdInitCallback {

    public static AdManager adManagerInstance;
    public AdInitCallback(Activity activity) {
    }

    void onInitSuccess(AdManager manager) {
        adManagerInstance = manager;
    }
}
