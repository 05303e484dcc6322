// Stand-in for RxPermissions (not served by a registry here), on the real RxJava 2: it shows no
// system dialog and answers with the grant the system already holds.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits true only when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.fromArray(permissions).all(this::isGranted).toObservable();
    }
}
