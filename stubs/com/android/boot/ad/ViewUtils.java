// Stand-in for the ad SDK's view helper: finds the first SurfaceView among the activity's views.
package com.android.boot.ad;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static SurfaceView findSurfaceView(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    private static SurfaceView find(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
