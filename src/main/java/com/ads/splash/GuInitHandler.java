package com.ads.splash;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives GuGame's init result on the looper it is given (the main looper, from initGuGame).
 */
final class GuInitHandler extends Handler {

    GuInitHandler(Looper looper) {
        super(looper);
    }
}
