// Stand-in for the ad SDK's holder of the game's activity.
package com.android.boot.ad;

import android.app.Activity;

public class TouchTools {
    public static Activity mainActivity;
}
