/*
 * Robolectric tests that build and resume MainActivity before each test. They check the Unity
 * player's layout and its two icons, the services started at launch, the exit dialog on the back
 * key, the Unity-facing ad and event methods, and the receiver for "AdTest" broadcasts. Because
 * the ad and SDK stubs only log, most results are read from ShadowLog. Other results come from
 * layout params, shadow dialogs, started intents and ShadowProcess's record of killed processes.
 * AdManager.isFront is static, so any test that pauses the activity resumes it again.
 */
package com.galrozo.wildanimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.boot.ad.AdInitCallback;
import com.android.boot.ad.AdManager;
import com.android.boot.ad.TouchTools;
import com.by.bwlczsj.mi.R;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so that tests can drive the lifecycle with pause, resume and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    private UnityPlayer player() {
        // Expects the player at index 0 of the content frame; the icon and surface checks all go
        // through this helper.
        return (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void assertPlaced(ImageView view, int drawable, int size, int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Compares the resource id that the drawable was created from.
        assertEquals(drawable, shadowOf(view.getDrawable()).getCreatedFromResId());
        assertEquals(size, params.width);
        assertEquals(size, params.height);
        assertEquals(gravity, params.gravity);
    }

    private void adTest(String id) {
        // setPackage makes the intent target this app.
        activity.sendBroadcast(new Intent("AdTest").setPackage(activity.getPackageName()).putExtra("ID", id));
        // idle runs only tasks that are already due; delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchSetsUpThePlayerTheIconsAndTheServices() {
        // The first two Unity log entries, in this order.
        assertEquals(List.of("player started", "PlatformSetting.SetAllGiftState(1)"),
                ShadowLog.getLogsForTag("Unity").stream().limit(2).map(item -> item.msg).collect(Collectors.toList()));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player().getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, player().getLayoutParams().height);
        // Player child 0 is the SurfaceView, so the icons sit at indexes 1 and 2, with sizes given
        // in layout params.
        assertPlaced((ImageView) player().getChildAt(1), R.drawable.shil, 60, Gravity.LEFT | Gravity.BOTTOM);
        assertPlaced((ImageView) player().getChildAt(2), R.drawable.hx_privacy, 70, Gravity.START | Gravity.CENTER_VERTICAL);
        assertTrue(logged("MiCommplatform", "user agreed"));
        assertTrue(logged("MiCommplatform", "login: -102"));
        assertTrue(logged("TAG", "mediation config init success"));
        // Receiver registration is checked by action alone.
        assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent("AdTest")));
        assertSame(activity, TouchTools.mainActivity);
        assertTrue(AdManager.isFront);
        assertNotNull(AdInitCallback.adManagerInstance);
        assertTrue(logged("AdUnite", "loop ads started"));
    }

    @Test
    public void privacyIconTapAsksToViewThePrivacyPage() {
        player().getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Expects this exact URL as the intent's data.
        assertEquals("http://203.0.113.10:8080/index.html", intent.getDataString());
    }

    private AlertDialog pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the down and the up event are sent; the result is null if no dialog was shown.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void backShowsTheExitDialogAndExitKillsTheProcess() {
        AlertDialog dialog = pressBack();
        // The activity does not finish, yet Unity still receives the back key.
        assertFalse(activity.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(item -> item.msg.contains("keyCode=" + KeyEvent.KEYCODE_BACK)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the positive button kills the process, which ShadowProcess records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void cancelledExitLeavesTheGameRunning() {
        pressBack().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void everyAdPositionIsEnabled() {
        // Still true for "GameEnd", even though listedPositionsShowNoAd expects no ad there.
        assertTrue(activity.unityIsEnabledAd("GameEnd"));
    }

    @Test
    public void rewardedAdTellsUnityTheReward() {
        activity.unityShowAd("Revive", "Player", "OnAd");
        // The suffix 0 tells Unity the reward was earned.
        assertTrue(logged("Unity", "Player.OnAd(Revive|0)"));
    }

    @Test
    public void listedPositionsShowNoAd() {
        activity.unityShowAd("GameEnd", "Player", "OnAd");
        // Not even an attempt is logged for this position.
        assertTrue(ShadowLog.getLogsForTag("AdManager").isEmpty());
    }

    @Test
    public void failedRewardTellsUnityTheFailure() {
        // Pausing clears isFront, and the AdManager stub fails a reward while isFront is false.
        controller.pause();
        assertFalse(AdManager.isFront);
        activity.unityShowAd("Revive", "Player", "OnAd");
        assertTrue(logged("AdManager", "show reward, front=false"));
        assertFalse(logged("Unity", "Player.OnAd(Revive|0)"));
        // The suffix 1 marks the failure.
        assertTrue(logged("Unity", "Player.OnAd(Revive|1)"));
        // Resuming restores the static isFront for later tests.
        controller.resume();
        assertTrue(AdManager.isFront);
    }

    @Test
    public void eventsAreLoggedAndEachMapIsNew() {
        activity.unityLogEvent("level", "3");
        // The message format has two spaces before the bar.
        assertTrue(logged("EventLog", "level  | 3"));
        assertNotSame(activity.unityLogEventMap(), activity.unityLogEventMap());
    }

    @Test
    public void customerServiceButtonOpensTheContactDialog() {
        activity.addBtn();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The added button is expected as the content frame's last child.
        Button button = (Button) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        assertEquals(80, params.width);
        assertEquals(80, params.height);
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, params.gravity);
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("客服联系", shadowOf(dialog).getTitle().toString());
        // Not cancelable, so only the dialog's own controls close it.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void adTestBroadcastShowsTheAdOfItsId() {
        SurfaceView surface = (SurfaceView) player().getChildAt(0);
        // Set on top first, so the test can see that showing ad 1 resets it.
        surface.setZOrderOnTop(true);
        adTest("1");
        assertFalse(surface.isZOrderedOnTop());
        // ID "1" maps to an interstitial with the value 3000.
        assertTrue(logged("AdManager", "show Interstitial (3000)"));
    }

    @Test
    public void beforeAndroid13AnotherAppCannotReachTheAdTestReceiver() throws Exception {
        // The first activity is destroyed so that its receiver no longer answers.
        controller.pause().stop().destroy();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is faked as API 32 only while the activity is set up; the finally block restores
        // it because the static field outlasts this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(activity.getPackageManager()).installPackage(other);
        // This broadcast comes from another package's context and sets no package.
        activity.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("AdTest").putExtra("ID", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(logged("AdManager", "show Interstitial (3000)"));
        // The app's own broadcast to its package still arrives.
        adTest("1");
        assertTrue(logged("AdManager", "show Interstitial (3000)"));
    }

    @Test
    public void templateCIsShown300msLaterInItsContainer() {
        adTest("4");
        // TemplateC is not shown until 300 ms have passed.
        assertFalse(logged("AdManager", "show TemplateC in containerTemplateC"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(logged("AdManager", "show TemplateC in containerTemplateC"));
    }

    @Test
    public void adTestIdOutsideTheListShowsNothing() {
        // ID "8" is expected to show nothing and log nothing.
        adTest("8");
        assertTrue(ShadowLog.getLogsForTag("AdManager").isEmpty());
    }
}
