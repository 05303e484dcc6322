// Stand-in for the ad SDK's device-identifier collector: it collects nothing.
package com.android.boot.ad;

import android.util.Log;

public class IdentifierTool {
    public static void collectDeviceInfo() {
        Log.i("IdentifierTool", "collectDeviceInfo");
    }
}
