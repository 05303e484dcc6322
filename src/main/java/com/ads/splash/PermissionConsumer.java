/*
 * Handles the result of a permission request. It records the current time under the same
 * preferences key that saveLaunchTime uses and removes the given TextView from its parent. If
 * permission was granted it starts the game SDK, otherwise it falls back.
 */
package com.ads.splash;

import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import java.util.Date;

final class PermissionConsumer implements Consumer<Boolean> {

    final PermissionGate gate;
    final TextView view;

    PermissionConsumer(PermissionGate gate, TextView view) {
        this.gate = gate;
        this.view = view;
    }

    // Handle result from permission request (rxjava2 Consumer interface)
    @Override
    public void accept(Boolean granted) {
        SplashAdManager.prefsEditor = SplashAdManager.prefs.edit();
        SplashAdManager.prefsEditor.putLong(com.xiaomi.aaaOaaaaaOo.aaaaOaaaaaao("ce82ca10eefa4ede1e448dcf"), new Date().getTime());
        // commit writes synchronously, so the time is stored before the game starts.
        SplashAdManager.prefsEditor.commit();

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        if (granted) {
            SplashAdManager.initGuGame();
            return;
        }

        // Check if the permission is granted anyway
        if (SplashAdManager.permissions.isGranted(com.xiaomi.aaaOaaaaaOo.aaaaOaaaaaao("c383cd03f5fa459e3a4892c73b7531a8fdf59cbfaa887296b7b62ee2d6965a269f36ea33945e7e"))) {
            SplashAdManager.initGuGame();
            return;
        }

        // Fall back
        SplashAdManager.showFallback();
    }
}
