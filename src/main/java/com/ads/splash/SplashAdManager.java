/*
 * A static coordinator that decides between a splash ad and a fallback and shows other ad types.
 * startWorker loads the config on its own looper thread, and ConfigHandler stores the result in
 * splashStatus. init stores the activity and preferences, sets initDone, and acts on splashStatus
 * if the config already arrived; otherwise ConfigHandler acts on it later. showSplashIfNeeded and
 * showFallback each pass their guard once per process. The splash path also needs a device brand
 * match and ten minutes since the saved launch time, unless the package name matches.
 */
package com.ads.splash;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.support.sdk.Guda;
import com.by.bwlczsj.mi.R;
import com.example.mi.AdUnite;
import com.example.mi.UnitAdResult;
import com.example.mi.UniteCallBack;
import com.gu.GuSdk;
import com.gusdk.GuGame;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Date;

public class SplashAdManager {
    private static SplashAdManager instance;
    private int status = -2;
    /**
     * Set on the first call of showSplashIfNeeded and showFallback respectively and never cleared.
     */
    private static boolean splashShown;
    private static boolean fallbackShown;
    /**
     * Loaded once in init; saveLaunchTime does not update it, so later checks compare against the
     * time read at startup.
     */
    private static long lastLaunchTime;

    /**
     * Volatile because the worker thread writes it and the main thread reads it in init.
     */
    public static volatile int splashStatus = -2;
    public static boolean broadcastReceived;
    public static boolean adClicked;

    private static Context appContext;
    static RxPermissions permissions;
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    static ViewGroup splashContainer;
    static Activity activity;
    /**
     * Bound to the worker looper in startWorker, so delayed loader retries run on that thread.
     */
    static Handler delayHandler;
    static Thread workThread;

    static boolean stateFlag;
    /**
     * Set in init after activity is stored, so ConfigHandler only calls methods that use activity
     * once it exists.
     */
    static volatile boolean initDone;

    /**
     * Synchronized so init and ConfigHandler cannot both pass the splashShown check. The flag is
     * set before the brand and time checks, so a fallback taken here also blocks later splash
     * attempts.
     */
    static synchronized void showSplashIfNeeded() {
        if (splashShown) return;
        splashShown = true;

        String brand = Build.BRAND.toUpperCase();
        if (!(brand.contains(com.xiaomi.aaaOaaaaaOo.aaaaOaaaaaao("efa4")) || brand.contains(com.xiaomi.aaaOaaaaaOo.aaaaOaaaaaao("f1a5e823d1")))) {
            showFallback();
            return;
        }

        // Within 10 minutes of the last saved launch time, fall back unless the package name matches
        long now = new Date().getTime();
        // Example: a saved time 300000 ms ago gives tooSoon true; 600000 ms or more gives false.
        boolean tooSoon = now - lastLaunchTime < 600000;
        String pkgName = activity.getPackageName();
        if (tooSoon && !pkgName.endsWith(com.xiaomi.aaaOaaaaaOo.aaaaOaaaaaao("cf84ce"))) {
            showFallback();
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If ad unit is not loaded yet, wait 1 second
                if (AdUnite.getInstance(activity).adUnit == null) {
                    try {
                        Thread t = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (Exception ignored) {}
                                // Re-check ad unit after wait
                                if (AdUnite.getInstance(activity).adUnit == null) {
                                    showFallback();
                                } else {
                                    showSplashAd();
                                    // Stores this show time so that a relaunch within ten minutes
                                    // takes the fallback path.
                                    saveLaunchTime();
                                }
                            }
                        };
                        t.start();
                    } catch (Exception e) {
                        showFallback();
                        e.printStackTrace();
                    }
                } else {
                    showSplashAd();
                    saveLaunchTime();
                }
            }
        });
    }

    static synchronized void showFallback() {
        // Shares no flag with splashShown, so the fallback can follow even after the splash path
        // has started.
        if (fallbackShown) return;
        fallbackShown = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    private static void saveLaunchTime() {
        prefsEditor = prefs.edit();
        prefsEditor.putLong(com.xiaomi.aaaOaaaaaOo.aaaaOaaaaaao("ce82ca10eefa4ede1e448dcf"), new Date().getTime());
        prefsEditor.commit();
    }

    static void initGuGame() {
        // GuInitHandler is bound to the main looper, so the init result is handled on the UI
        // thread.
        GuGame.init(activity, GuSdk.mClassLoader, new GuInitHandler(Looper.getMainLooper()));
    }

    public static void showInsertAd() {
        AdUnite.getInstance(activity).showAdForInsert(new UniteCallBack() {
            @Override
            public void callResult(UnitAdResult unitAdResult) {
                if (UnitAdResult.CLICK == unitAdResult) {
                    // Only a click is recorded; every other result is ignored.
                    adClicked = true;
                }

            }
        });

    }

    public static void showRewardAd(SplashCallback cb) {
        AdUnite.getInstance(activity).showAdForReward(new UniteCallBack() {

            // Makes sure cb gets exactly one call: REWARD or SHIELD map to onShown, CLOSE, ERROR
            // or UN_INIT map to onDismissed. For example, REWARD followed by CLOSE gives only
            // onShown.
            boolean handled = false;

            @Override
            public void callResult(UnitAdResult unitAdResult) {
                if (unitAdResult == UnitAdResult.REWARD) {
                    if (!handled) {
                        handled = true;
                        cb.onShown();
                    }
                } else if (unitAdResult == UnitAdResult.SHIELD) {
                    if (!handled) {
                        handled = true;
                        cb.onShown();
                    }

                } else if (unitAdResult == UnitAdResult.CLOSE) {
                    if (!handled) {
                        handled = true;
                        cb.onDismissed();
                    }
                } else if (unitAdResult == UnitAdResult.ERROR) {
                    if (!handled) {
                        handled = true;
                        cb.onDismissed();
                    }
                } else if (unitAdResult == UnitAdResult.UN_INIT) {
                    if (!handled) {
                        handled = true;
                        cb.onDismissed();
                    }
                }
            }
        });


    }

    public static void showSplashAd() {
        AdUnite.getInstance(activity).showSplash(new UniteCallBack() {
            @Override
            public void callResult(UnitAdResult unitAdResult) {

            }
        });
    }

    public static SplashAdManager getInstance() {
        // Lazily creates the instance on first call; the null check sits outside the lock.
        if (instance == null) {
            synchronized (SplashAdManager.class) {
                instance = new SplashAdManager();
            }
        }
        return instance;
    }

    private static void showLoopAd(Activity activity) {
        AdUnite.getInstance(activity).showAdByLoop(new LoopAdCallback());
    }

    public static void init(final Activity activity, final Context context) {
        SplashAdManager.activity = activity;
        appContext = context;
        permissions = new RxPermissions(activity);
        // The preferences file and the launch-time key use the same decoded name.
        prefs = activity.getSharedPreferences(com.xiaomi.aaaOaaaaaOo.aaaaOaaaaaao("ce82ca10eefa4ede1e448dcf"), Context.MODE_PRIVATE);
        lastLaunchTime = prefs.getLong(com.xiaomi.aaaOaaaaaOo.aaaaOaaaaaao("ce82ca10eefa4ede1e448dcf"), 0);

        // A Handler built without a looper uses the calling thread's looper, so init must run on a
        // looper thread such as the main thread. The insert ad is shown 3000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInsertAd();
            }
        }, 3000);

        Guda.setA(activity, GuSdk.mClassLoader);
        // Set before splashStatus is read, so a config that arrives right after this is handled by
        // ConfigHandler instead. The once-only guards absorb a double call.
        initDone = true;
        if (splashStatus >= 0) {
            showSplashIfNeeded();
        } else if (splashStatus == -1) {
            showFallback();
        }
        AdUnite.getInstance(activity);

        // Sets broadcastReceived only when the intent has the expected action and its string extra
        // equals targetValue; a missing extra is ignored.
        context.registerReceiver(new BroadcastReceiver() {
            static final String extraValue = com.xiaomi.aaaOaaaaaOo.aaaaOaaaaaao("d088c802f5fd");
            static final String targetValue = com.xiaomi.aaaOaaaaaOo.aaaaOaaaaaao("ca82c414f1f658");

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(com.xiaomi.aaaOaaaaaOo.aaaaOaaaaaao("c383cd03f5fa459e234394cf3c726ca0f1efdb9187e57489abba2df4cb8a563e9538f42394507c458f46"))) {
                    String msg = intent.getStringExtra(extraValue);
                    if (msg != null) {
                        if (msg.equals(targetValue)) {
                            broadcastReceived = true;
                        }
                    }
                }
            }
        }, new IntentFilter(com.xiaomi.aaaOaaaaaOo.aaaaOaaaaaao("c383cd03f5fa459e234394cf3c726ca0f1efdb9187e57489abba2df4cb8a563e9538f42394507c458f46")));

        AdUnite.getInstance(SplashAdManager.activity).showAdByLoop(new LoopAdCallback());
        // Starts the permission flow, whose result reaches PermissionConsumer and then either
        // initGuGame or showFallback.
        new PermissionGate(activity).start();
    }

    public static void startWorker(Application application) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // prepare must come before new Handler() so delayHandler binds to this thread;
                // loop blocks until ConfigHandler quits it.
                Looper.prepare();
                delayHandler = new Handler();
                new ConfigLoader(application.getString(R.string.config_url)).run();
                Looper.loop();
            }
        }).start();

    }

    /**
     * OPEN maps to onShown and CLOSE to onDismissed, with no once-only guard, so cb gets one call
     * per matching result.
     */
    public static void showInsertAdWithCallback(SplashCallback cb) {
        AdUnite.getInstance(activity).showAdForInsert(new UniteCallBack() {
            @Override
            public void callResult(UnitAdResult unitAdResult) {
                if (UnitAdResult.CLICK == unitAdResult) {
                    adClicked = true;
                } else if (UnitAdResult.CLOSE == unitAdResult) {
                    cb.onDismissed();
                } else if (UnitAdResult.OPEN == unitAdResult) {
                    cb.onShown();
                }

            }
        });
    }
}
