/*
 * Robolectric tests of SplashAdManager that launch MainActivity, optionally against a local HTTP
 * server bound to the port in the app's config_url string, and then read the manager's static
 * fields, ShadowLog entries and the ad stub. Before each test, reset clears the static flags by
 * reflection. After each test, stopWorker ends the config worker's looper and the server. Between
 * launch and the assertions, waitFor advances the main looper's clock in steps while sleeping in
 * real time, so answers from the worker thread can be posted back and run.
 */
package com.ads.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.by.bwlczsj.mi.R;
import com.example.mi.AdUnite;
import com.example.mi.UnitAdResult;
import com.galrozo.wildanimal.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashAdManagerTest {

    /** The permission name as the code gives it. */
    static final String PERMISSION = "c383cd03f5fa459e3a4892c73b7531a8fdf59cbfaa887296b7b62ee2d6965a269f36ea33945e7e";
    /**
     * Key under which the launch time lands in SplashAdManager.prefs; the tests only check that
     * the stored value is nonzero.
     */
    static final String LAUNCH_TIME_KEY = "ce82ca10eefa4ede1e448dcf";

    private HttpServer server;
    /**
     * Atomic because the server's handler runs on HttpServer's own thread while the test thread
     * reads the count.
     */
    private final AtomicInteger fetches = new AtomicInteger();
    private MainActivity activity;
    private int shown;
    private int dismissed;
    private final SplashCallback callback = new SplashCallback() {
        @Override
        public void onShown() {
            shown++;
        }

        @Override
        public void onDismissed() {
            dismissed++;
        }
    };

    /** The manager's state lives in statics, which outlast one test. */
    @Before
    public void reset() throws ReflectiveOperationException {
        // These names must match SplashAdManager's static boolean fields; a renamed field makes
        // getDeclaredField throw, so every test fails in setup.
        for (String name : new String[]{"splashShown", "fallbackShown", "initDone", "broadcastReceived", "adClicked"}) {
            flagField(name).setBoolean(null, false);
        }
        // -2 differs from both the -1 and the 0 that tests wait for, so a value left over from an
        // earlier test cannot satisfy a waitFor.
        SplashAdManager.splashStatus = -2;
    }

    /** Ends this test's config worker, so that no retry of it reaches a later test. */
    @After
    public void stopWorker() {
        // The null check keeps tests that never set delayHandler from failing here; quitting its
        // looper ends the worker thread.
        if (SplashAdManager.delayHandler != null) {
            SplashAdManager.delayHandler.getLooper().quit();
        }
        if (server != null) {
            // Stops at once with no grace period, which frees the port for the next test's serve,
            // since that binds the same port.
            server.stop(0);
        }
    }

    private static Field flagField(String name) throws ReflectiveOperationException {
        Field field = SplashAdManager.class.getDeclaredField(name);
        // setAccessible lets the reflection reach the fields even if they are private; callers
        // pass null as the instance because the fields are static.
        field.setAccessible(true);
        return field;
    }

    private static boolean flag(String name) {
        try {
            return flagField(name).getBoolean(null);
        } catch (ReflectiveOperationException e) {
            // Rethrown unchecked so that flag can be called inside a BooleanSupplier lambda, which
            // cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** Serves body at the app's config_url. */
    private void serve(String body) throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.config_url);
        // The regex keeps the digits between the last colon and a following slash, so a URL ending
        // in ":9000/config" gives port 9000. A URL with no explicit port does not match, and
        // parseInt then throws. The server listens only on loopback.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(url.replaceAll(".*:(\\d+)/.*", "$1"))), 0);
        server.createContext("/", exchange -> {
            // Counts every request, including retries, which the first test expects to total
            // three.
            fetches.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    private void launch(boolean granted) {
        if (granted) {
            // Must come before the activity is built, because setup() already runs the permission
            // request that PermissionGate starts.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        }
        // setup() runs create, start and resume, and then leaves the main looper idle.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the app's clock until done holds, letting the worker thread answer in between. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 100 ms of looper time each, which is 30 s of app time. The 10 ms
        // real sleep gives the worker thread time to fetch and post its message.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The check after the loop turns a timeout into a failed assertion instead of letting the
        // test go on.
        assertTrue(done.getAsBoolean());
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void configWithoutStatusIsFetchedThreeTimesThenReported() throws Exception {
        serve("{}");
        launch(true);
        // Expects the report only after three fetches of a config that lacks the status key.
        waitFor(() -> logged("Guda", "setOtherAdJsonObect {\"ce8b\":1}"));
        assertEquals(3, fetches.get());
        assertEquals(-1, SplashAdManager.splashStatus);
        assertTrue(flag("fallbackShown"));
    }

    @Test
    public void statusFromTheConfigReachesTheSplashCheck() throws Exception {
        serve("{\"c081c812f1\":0}");
        launch(true);
        waitFor(() -> SplashAdManager.splashStatus == 0);
        // This is a separate wait because splashShown can follow later than the status.
        waitFor(() -> flag("splashShown"));
    }

    @Test
    public void unparsableConfigFallsBack() throws Exception {
        serve("not json");
        launch(true);
        waitFor(() -> SplashAdManager.splashStatus == -1);
        assertTrue(flag("fallbackShown"));
        assertFalse(flag("splashShown"));
    }

    @Test
    public void initShowsTheInsertAdThreeSecondsLater() {
        launch(true);
        // setA is already logged right after launch, so init runs during setup itself.
        assertTrue(logged("Guda", "setA MainActivity"));
        // Together the two steps pin the insert ad to exactly 3000 ms after launch: it is not
        // shown at 2900 ms and is shown at 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(logged("AdUnite", "show insert"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(logged("AdUnite", "show insert"));
    }

    @Test
    public void hiddenBroadcastCountsOnlyWithTheMatchingExtra() throws Exception {
        launch(true);
        String action = "c383cd03f5fa459e234394cf3c726ca0f1efdb9187e57489abba2df4cb8a563e9538f42394507c458f46";
        // An extra with another value must not count.
        activity.sendBroadcast(new Intent(action).putExtra("d088c802f5fd", "other"));
        // Robolectric delivers sendBroadcast through the main looper, so the broadcast takes
        // effect only after idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SplashAdManager.broadcastReceived);
        activity.sendBroadcast(new Intent(action).putExtra("d088c802f5fd", "ca82c414f1f658"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SplashAdManager.broadcastReceived);
    }

    @Test
    public void grantedPermissionSavesTheTimeRemovesThePromptAndStartsGuGame() throws Exception {
        serve("{}"); // no status yet, so only the permission decides
        launch(true);
        // The time is saved whatever the answer is, as the denied test also checks.
        assertNotEquals(0, SplashAdManager.prefs.getLong(LAUNCH_TIME_KEY, 0));
        assertNull(findPrompt());
        // Exactly one GuGame log entry is expected, meaning GuGame was started once.
        assertEquals(1, ShadowLog.getLogsForTag("GuGame").size());
        assertFalse(flag("fallbackShown"));
    }

    @Test
    public void deniedPermissionFallsBackWithoutGuGame() throws Exception {
        serve("{}"); // no status yet, so only the permission decides
        launch(false);
        assertNotEquals(0, SplashAdManager.prefs.getLong(LAUNCH_TIME_KEY, 0));
        assertNull(findPrompt());
        assertTrue(ShadowLog.getLogsForTag("GuGame").isEmpty());
        assertTrue(flag("fallbackShown"));
    }

    private View findPrompt() {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole decor view by the prompt's text; if nothing is found, the prompt was
        // removed.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.permission_prompt), View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private void loaded() {
        launch(true);
        // One second lets the stub AdUnite load, since it sets adUnit in a task posted 1000 ms
        // after it is created.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void rewardAdReportsOnlyItsFirstResult() {
        loaded();
        // Here the stub reports OPEN, REWARD and CLOSE, because AdManager.isFront is true after
        // resume. Only one shown and no dismissed are expected.
        SplashAdManager.showRewardAd(callback);
        assertEquals(1, shown);
        assertEquals(0, dismissed);
    }

    @Test
    public void rewardAdNotLoadedIsDismissed() {
        loaded();
        // With no adUnit the stub reports UN_INIT, which the test expects to reach the caller as a
        // dismissal.
        AdUnite.getInstance(activity).adUnit = null;
        SplashAdManager.showRewardAd(callback);
        assertEquals(0, shown);
        assertEquals(1, dismissed);
    }

    @Test
    public void insertAdWithCallbackReportsEveryOpenAndClose() {
        loaded();
        SplashAdManager.showInsertAdWithCallback(callback);
        // Each call gets OPEN then CLOSE from the stub, so two calls give two of each.
        SplashAdManager.showInsertAdWithCallback(callback);
        assertEquals(2, shown);
        assertEquals(2, dismissed);
    }

    @Test
    public void clickOnTheInsertAdIsRecorded() {
        loaded();
        SplashAdManager.showInsertAd();
        assertFalse(SplashAdManager.adClicked);
        // The stub keeps the last shown callback in showing, so a CLICK can still be delivered
        // after the show has finished.
        AdUnite.getInstance(activity).showing.callResult(UnitAdResult.CLICK);
        assertTrue(SplashAdManager.adClicked);
    }
}
