// Stand-in for the Unity engine's player view: it renders no game, it holds the game's surface
// and logs what the game would be sent.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.InputEvent;
import android.view.SurfaceView;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(0xFF263238);
        setFocusable(true);
        addView(new SurfaceView(context));
        Log.i("Unity", "player started");
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }

    /** The game takes every input event it is given. */
    public boolean injectEvent(InputEvent event) {
        Log.i("Unity", "input " + event);
        return true;
    }
}
