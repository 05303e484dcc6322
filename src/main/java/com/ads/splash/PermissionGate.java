package com.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.by.bwlczsj.mi.R;

/**
 * Puts the permission prompt over the activity and asks for the permission that
 * PermissionConsumer checks; the consumer removes the prompt and acts on the answer.
 */
final class PermissionGate {

    final Activity activity;

    PermissionGate(Activity activity) {
        this.activity = activity;
    }

    void start() {
        TextView view = new TextView(activity);
        view.setText(R.string.permission_prompt);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SplashAdManager.permissions.request(com.xiaomi.aaaOaaaaaOo.aaaaOaaaaaao("c383cd03f5fa459e3a4892c73b7531a8fdf59cbfaa887296b7b62ee2d6965a269f36ea33945e7e"))
                .subscribe(new PermissionConsumer(this, view));
    }
}
