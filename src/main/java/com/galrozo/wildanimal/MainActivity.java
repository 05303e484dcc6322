/*
 * Hosts the Unity game and connects it to the game-center login, ad SDKs and Unity callbacks.
 * onCreate overlays two icons on the Unity view, runs login, starts the mediation ad SDK, and
 * registers a receiver that maps an "AdTest" broadcast ID to ad calls made by reflection on
 * AdInitCallback.adManagerInstance. It then publishes this activity in TouchTools.mainActivity and
 * starts AdManager and the splash worker. Unity calls the public unity* methods, and unityShowAd
 * reports reward results back through UnitySendMessage. AdManager.isFront is shared static state:
 * set true in onCreate and onResume, false in onPause.
 */
package com.galrozo.wildanimal;

import a.b.c.MiddleOnCallBack;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ads.splash.SplashAdManager;
import com.android.boot.ad.AdInitCallback;
import com.android.boot.ad.AdManager;
import com.android.boot.ad.IdentifierTool;
import com.android.boot.ad.RewardCallback;
import com.android.boot.ad.TouchTools;
import com.android.boot.ad.ViewUtils;
import com.android.boot.ad.proxy.RefInvoke;
import com.by.bwlczsj.mi.R;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.Objects;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Both callbacks have empty bodies, so this instance reacts to neither ExitGame nor FiveOnSet.
     */
    MiddleOnCallBack onCallBack = new MiddleOnCallBack() {
        @Override
        public void ExitGame(boolean b) {

        }

        @Override
        public void FiveOnSet(String s, boolean b) {

        }
    };

    /**
     * Created and registered in onCreate and unregistered in onDestroy; the same instance must be
     * kept so unregisterReceiver can match it.
     */
    BroadcastReceiver TestBroadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate, before any SDK setup; the value is passed as the string
        // "1" because UnitySendMessage takes only strings.
        UnityPlayer.UnitySendMessage("PlatformSetting","SetAllGiftState", "1");

        ImageView v=new ImageView(this);
        v.setImageResource(R.drawable.shil);
        // The int constructor takes pixels, not dp, so the icon is 60 by 60 px on every screen
        // density; the 20 margins below are pixels too.
        FrameLayout.LayoutParams l=new FrameLayout.LayoutParams(60,60);

        l.gravity=Gravity.LEFT|Gravity.BOTTOM;
        l.leftMargin=20;
        l.bottomMargin=20;
        v.setLayoutParams(l);
        // Added to mUnityPlayer, so the icon is drawn over the game view.
        mUnityPlayer.addView(v);

        MiCommplatform.getInstance().onUserAgreed(MainActivity.this);
        MiCommplatform.getInstance().miLogin(MainActivity.this, new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {

                // 0 means the login succeeded
                if (code == 0) {

                    // Any other code ends the callback with no log and no retry.
                    Log.d("finishLoginProcess","finishLoginProcess:  登录成功");

                }

            }

        });

        // Nothing waits for onSuccess, so the rest of onCreate continues whether mediation setup
        // succeeds or fails; both outcomes only log.
        MiMoNewSdk.init(
                this.getApplicationContext(),
                "YOUR_MIMO_APP_ID", // appId
                "恐龙岛大冒险", // appName
                new MIMOAdSdkConfig.Builder()
                        .setDebug(false)
                        .build(),
                new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        // Mediation 配置初始化成功
                        MLog.d("TAG", "mediation config init success");
                    }

                    @Override
                    public void onFailed(int ret) {
                        // The ret code is neither logged nor checked.
                        MLog.d("TAG", "mediation config init failed");
                    }
                }
        );

        ImageView iv=new ImageView(this);
        iv.setImageResource(R.drawable.hx_privacy);
        FrameLayout.LayoutParams Layouts=new FrameLayout.LayoutParams(70,70);

        // Left edge, vertically centered, with no margins, so it sits higher than the bottom-left
        // icon.
        Layouts.gravity=Gravity.START|Gravity.CENTER_VERTICAL;

        iv.setLayoutParams(Layouts);
        mUnityPlayer.addView(iv);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands the page to whatever app handles ACTION_VIEW instead of showing it inside
                // this activity.
                openWebView("http://203.0.113.10:8080/index.html");
            }
        });

        TestBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // TouchTools.mainActivity is read only when a broadcast arrives, after onCreate
                // has assigned it; if no SurfaceView is found, requireNonNull throws and no ad
                // call runs. setZOrderOnTop(false) stops the game surface from drawing above the
                // window's other views.
                Objects.requireNonNull(ViewUtils.findSurfaceView((Activity) RefInvoke.getStaticFieldObj("com.android.boot.ad.TouchTools","mainActivity"))).setZOrderOnTop(false);
                // An intent without an "ID" extra throws here; an ID other than "0" through "7"
                // matches no case and does nothing.
                String ad_type = Objects.requireNonNull(intent.getStringExtra("ID"));
                switch (ad_type) {
                    case "0":
                        // Both callbacks are empty, so a reward shown from a broadcast grants and
                        // reports nothing.
                        RefInvoke.invokeMethod(AdInitCallback.adManagerInstance,"showReward",new RewardCallback() {
                            @Override
                            public void onReward() {
                            }

                            @Override
                            public void onFailed() {
                            }
                        });
                        break;
                    case "1":
                        // Each sendMessage case passes an int, false, and an AdManager static
                        // field looked up by name: "1", "6" and "7" pass 3000; "2", "3" and "5"
                        // pass 4000.
                        RefInvoke.invokeMethod(AdInitCallback.adManagerInstance,"sendMessage",3000,false, RefInvoke.getStaticFieldObj("com.android.boot.ad.AdManager","Interstitial"));
                        break;
                    case "2":
                        RefInvoke.invokeMethod(AdInitCallback.adManagerInstance,"sendMessage",4000,false,RefInvoke.getStaticFieldObj("com.android.boot.ad.AdManager","TemplateA"));
                        break;
                    case "3":
                        RefInvoke.invokeMethod(AdInitCallback.adManagerInstance,"sendMessage",4000,false,RefInvoke.getStaticFieldObj("com.android.boot.ad.AdManager","TemplateB"));
                        break;
                    case "4":
                        // Only template C goes through showNative with the manager's
                        // containerTemplateC field, and the call is posted to the main looper 300
                        // ms later instead of running at once.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> RefInvoke.invokeMethod(AdInitCallback.adManagerInstance,"showNative", RefInvoke.getFieldObj(AdInitCallback.adManagerInstance,"containerTemplateC"), RefInvoke.getStaticFieldObj("com.android.boot.ad.AdManager","TemplateC"), false), 300);
                        break;
                    case "5":
                        RefInvoke.invokeMethod(AdInitCallback.adManagerInstance,"sendMessage",4000, false,RefInvoke.getStaticFieldObj("com.android.boot.ad.AdManager", "TemplateD"));
                        break;
                    case "6":
                        RefInvoke.invokeMethod(AdInitCallback.adManagerInstance,"sendMessage",3000, false,RefInvoke.getStaticFieldObj("com.android.boot.ad.AdManager", "FullInterstitial"));
                        break;
                    case "7":
                        RefInvoke.invokeMethod(AdInitCallback.adManagerInstance,"sendMessage",3000, false, RefInvoke.getStaticFieldObj("com.android.boot.ad.AdManager", "Banner"));
                        break;
                }
            }
        };
        // From Android 13, RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent by this
        // app. Older versions take no flag, so a signature permission that only this app holds
        // does the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(TestBroadcastReceiver, new IntentFilter("AdTest"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(TestBroadcastReceiver, new IntentFilter("AdTest"), getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        // These statics are set after the receiver is registered, which is fine because the
        // receiver reads them only when a broadcast is handled.
        TouchTools.mainActivity = this;
        AdManager.isFront = true;
        IdentifierTool.collectDeviceInfo();
        // AdInitCallback receives this activity; the receiver above reaches the manager through
        // AdInitCallback.adManagerInstance.
        AdManager.init(this,new AdInitCallback(this));
        SplashAdManager.startWorker(getApplication());
        SplashAdManager.init(this, getApplicationContext());
    }

    private void openWebView(String urls) {
        // Uri.parse does not validate; if no app can handle the intent, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls));
        startActivity(intent);
    }
    @Override
    public void onResume() {
        // Set before super.onResume so the flag is already true while the activity resumes.
        AdManager.isFront = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        // Cleared whenever the activity leaves the foreground; onResume sets it back.
        AdManager.isFront = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(TestBroadcastReceiver);
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The exit prompt answers through the callback. The process is killed only when the
            // code is 10001; any other code leaves the game running.
            MiCommplatform.getInstance().miAppExit(MainActivity.this,new OnExitListner() {
                @Override
                public void onExit(int code) {
                    // 10001 means the user confirmed leaving the game
                    if (code==10001) {
                        android.os.Process.killProcess(android.os.Process.myPid());

                    }

                }

            });

        }

        // Every key, back included, still goes on to the default handling after the exit prompt is
        // requested.
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Returns true for every position, so each placement Unity asks about is reported as
     * available.
     */
    public boolean unityIsEnabledAd(String adPosition) {
        return true;
    }

    public void unityShowAd(String adPosition,String gameObject,String fuctionName) {
        Log.d("AdPosition","广告点 : "+adPosition);
        // Example: adPosition "Revive" gives "Revive|0" for a granted reward and "Revive|1" for a
        // failure, so the Unity handler must split on the bar.
        String myrews = String.format("%s|%d",adPosition, 0);
        String failstring = String.format("%s|%d",adPosition,1);
        // These positions return early: no ad is shown and no message goes back to Unity for them.
        if(adPosition.equals("MissionComplete") || adPosition.equals("RestartGame") ||
                adPosition.equals("ClicktMap") || adPosition.equals("ClickIcon") ||
                adPosition.equals("SkinBuy") || adPosition.equals("MainPage_Hide") ||
                adPosition.equals("MainPage") || adPosition.equals("PropertyPanelChangePage") ||
                adPosition.equals("SettingPanel_Show") || adPosition.equals("Banner_NotEnoughPropertyPoint_Hide") ||
                adPosition.equals("Banner_CoinTips_Hide") || adPosition.equals("Banner_NotEnoughPropertyPoint") ||
                adPosition.equals("GameEnd")
        ){
            return;
        }
        // Every other position is shown as a reward ad, and each callback replies to gameObject's
        // fuctionName with the matching string.
        RefInvoke.invokeMethod(AdInitCallback.adManagerInstance,"showReward",new RewardCallback() {
            @Override
            public void onReward() {
                UnityPlayer.UnitySendMessage(gameObject, fuctionName, myrews);
            }

            @Override
            public void onFailed() {
                UnityPlayer.UnitySendMessage(gameObject, fuctionName, failstring);
            }
        });
    }

    public void unityLogEvent(String type,String arr) {
        // Writes only to logcat.
        Log.d("EventLog",type + "  | " + arr);
    }

    /**
     * This overload discards both arguments.
     */
    public void unityLogEvent(String type,LogEventMap arr) {
    }


    public LogEventMap unityLogEventMap ()
    {
        // Returns a new empty LogEventMap on each call.
        return new LogEventMap(); //创建一个实体类

    }
    public void addBtn(){

        Button button = new Button(this);

        // The WRAP_CONTENT sizes are overwritten below with 80 px each.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        button.setBackgroundResource(R.drawable.kefu);
        layoutParams.gravity=Gravity.LEFT|Gravity.BOTTOM;
        layoutParams.leftMargin=20;
        layoutParams.bottomMargin=20;
        layoutParams.height=80;
        layoutParams.width=80;
        // addContentView adds the button to the activity's content, not to mUnityPlayer as the
        // icons in onCreate are.
        addContentView(button,layoutParams);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialog();
            }
        });
    }


 /**
  * The dialog can't be dismissed with back or an outside touch; the OK button, with its null
  * listener, simply closes it.
  */
 void setDialog(){
        new AlertDialog.Builder(this)

                .setTitle("客服联系")

                .setCancelable(false)

                .setPositiveButton("OK",null)

                .setMessage("尊敬的玩家，您好，如果您有任何疑问或者投诉，请致电联系我们，我们将竭诚为您解答和服务。\n 客服QQ：10000001\n 办公时间：08:00-19:00 (全年)")

                .create()

                .show();

    }

}
