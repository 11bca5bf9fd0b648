/*
 * Tests the interstitial path of MobileCoreAdapter under Robolectric, against the MobileCore class
 * that logs each call under the tag "MobileCore". Each test passes settings to the shared
 * MobileCoreConfig and puts a recording proxy in place as the adapter's listener. It then drives
 * init, load and show, or feeds SDK events straight into onAdUnitEvent. Timers and posted work run
 * only when a test advances the main looper with idle or idleFor. Assertions are made on the
 * recorded callback names and on the logged SDK calls.
 */
package com.supersonic.adapters.mobilecore;

import static android.os.Looper.getMainLooper;
import static com.ironsource.mobilcore.AdUnitEventListener.EVENT_TYPE.*;
import static com.ironsource.mobilcore.MobileCore.AD_UNITS.INTERSTITIAL;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;
import com.supersonic.mediationsdk.config.ProviderSettings;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.InterstitialManagerListener;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MobileCoreAdapterTest {

    private static final String VALID = "{\"developerHashcode\":\"abc\"}";

    private final List<String> calls = new ArrayList<>();
    /**
     * getInstance returns the same object whatever its arguments, as sharedAdapterAndFigures
     * checks. Each test therefore calls init to replace the settings and listener left by an
     * earlier test.
     */
    private final MobileCoreAdapter adapter = MobileCoreAdapter.getInstance("MobileCore", null);

    private void init(String settings, Activity activity) throws Exception {
        MobileCoreConfig.getConfigObj().setProviderSettings(new ProviderSettings(new JSONObject(settings)));
        // Every listener method takes at least one argument, so args[0] exists. Failure callbacks
        // carry a SupersonicError first, and its message is appended after a space. An example
        // entry is "onInterstitialInitFailed Interstitial init failed: timeout".
        adapter.setInterstitialListener((InterstitialManagerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {InterstitialManagerListener.class},
                (proxy, method, args) -> calls.add(method.getName() + (args[0] instanceof SupersonicError ? " " + args[0] : ""))));
        adapter.initInterstitial(activity, "appKey", "userId");
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Brings the adapter to a loaded state and then clears calls, so a test sees only the
     * callbacks of its own later steps.
     */
    private void initAndLoad(String settings) throws Exception {
        init(settings, activity());
        adapter.loadInterstitial();
        // idle runs only tasks that are already due, so a 30-second timer still pending is not
        // fired here.
        shadowOf(getMainLooper()).idle();
        calls.clear();
    }

    private void passTimeouts() {
        // Five minutes is past the 30000 ms init and load timers, so any timer left uncancelled
        // fires and is recorded as a timeout failure.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
    }

    /** The SDK's answers go elsewhere: the adapter hears none. */
    private void muteSdk() {
        // Later SDK answers go to a no-op listener. Only a timer or an event handed by hand to
        // onAdUnitEvent can then end a pending init or load.
        MobileCore.registerAdUnitEventListener((adUnit, eventType, trigger) -> { });
    }

    private boolean sdkShowed(String trigger) {
        // Matches the exact line MobileCore logs on show, for example "showInterstitial(trigger:
        // level_end)".
        return ShadowLog.getLogsForTag("MobileCore").stream().anyMatch(l -> l.msg.equals("showInterstitial(trigger: " + trigger + ")"));
    }

    @Test
    public void sharedAdapterAndFigures() throws Exception {
        // With maxAdsPerIteration 3 in the settings, getMaxISAdsPerIteration reports 3 and the
        // rewarded-video figure stays 0.
        init("{\"developerHashcode\":\"abc\",\"maxAdsPerIteration\":3}", new Activity());
        assertSame(adapter, MobileCoreAdapter.getInstance("Other", "url"));
        assertEquals("MobileCore", adapter.getProviderName());
        assertEquals("1.1.1", adapter.getVersion());
        assertEquals("2.1", adapter.getCoreSDKVersion());
        assertEquals(0, adapter.getMaxRVAdsPerIteration());
        assertEquals(3, adapter.getMaxISAdsPerIteration());
    }

    @Test
    public void settingsCheck() throws Exception {
        MobileCoreConfig config = MobileCoreConfig.getConfigObj();
        config.setProviderSettings(new ProviderSettings(new JSONObject("{\"developerHashcode\":\"abc\",\"trigger\":\"t\","
                + "\"maxAdsPerSession\":1,\"maxAdsPerIteration\":2,\"requestUrl\":\"u\"}")));
        // All five keys are accepted. A key that is neither mandatory nor optional would make the
        // config invalid.
        assertTrue(config.isConfigValid().isValid());
        assertEquals("abc", config.getDeveloperHashcode());
        assertEquals("t", config.getTrigger());
    }

    @Test
    public void invalidSettingsOnlyFailInit() throws Exception {
        // The three cases are a missing developerHashcode, an empty one and an empty trigger. Each
        // must give exactly one init failure, even after the timers have passed.
        for (String settings : asList("{}", "{\"developerHashcode\":\"\"}", "{\"developerHashcode\":\"abc\",\"trigger\":\"\"}")) {
            calls.clear();
            init(settings, activity());
            passTimeouts();
            assertEquals(1, calls.size());
            assertTrue(calls.get(0), calls.get(0).startsWith("onInterstitialInitFailed"));
        }
        // calls was cleared at the top of each pass, so this checks the message of the last case,
        // the empty trigger.
        assertTrue(calls.get(0), calls.get(0).contains(": trigger value is not valid"));
        // No "init" line is logged, so invalid settings stop the adapter before it calls the SDK.
        assertFalse(ShadowLog.getLogsForTag("MobileCore").stream().anyMatch(l -> l.msg.startsWith("init")));
    }

    @Test
    public void initSucceedsAndEndsItsTimer() throws Exception {
        init(VALID, activity());
        passTimeouts();
        // Nothing arrives after the success even after five minutes, so the init timer was
        // cancelled.
        assertEquals(asList("onInterstitialInitSuccess"), calls);
    }

    @Test
    public void loadGetsReadyAndEndsItsTimer() throws Exception {
        init(VALID, activity());
        assertFalse(adapter.isInterstitialReady());
        adapter.loadInterstitial();
        passTimeouts();
        assertEquals(asList("onInterstitialInitSuccess", "onInterstitialReady"), calls);
        assertTrue(adapter.isInterstitialReady());
    }

    @Test
    public void sdkErrorsAndTimeoutsFailInitAndLoad() throws Exception {
        // The expected list has no success callback, so the SDK's own init answers never reach the
        // adapter here. Only the hand-fed events and the timers do.
        init(VALID, new Activity());
        muteSdk();
        adapter.onAdUnitEvent(INTERSTITIAL, AD_UNIT_INIT_FAILED, null);
        passTimeouts();
        init(VALID, new Activity());
        muteSdk();
        passTimeouts();
        adapter.loadInterstitial();
        shadowOf(getMainLooper()).idle();
        adapter.onAdUnitEvent(INTERSTITIAL, AD_UNIT_LOAD_ERROR, null);
        passTimeouts();
        adapter.loadInterstitial();
        passTimeouts();
        // Each expected entry has one source. The hand-fed AD_UNIT_INIT_FAILED gives a message
        // with no detail. The unanswered second init times out. The hand-fed load error names its
        // event. The last, unanswered load times out.
        assertEquals(asList("onInterstitialInitFailed Interstitial init failed",
                "onInterstitialInitFailed Interstitial init failed: timeout",
                "onInterstitialLoadFailed Load failed: AD_UNIT_LOAD_ERROR",
                "onInterstitialLoadFailed Load failed: timeout"), calls);
    }

    @Test
    public void showUsesTheSettingsTrigger() throws Exception {
        initAndLoad("{\"developerHashcode\":\"abc\",\"trigger\":\"level_end\"}");
        adapter.showInterstitial("placement");
        // The string trigger from the settings is passed to the SDK as is.
        assertTrue(sdkShowed("level_end"));
        adapter.onAdUnitEvent(INTERSTITIAL, AD_UNIT_SHOW_ERROR, null);
        adapter.onAdUnitEvent(INTERSTITIAL, AD_UNIT_NOT_READY, null);
        // AD_UNIT_SHOW yields open, then show success. Both SHOW_ERROR and NOT_READY yield a show
        // failure that names the event.
        assertEquals(asList("onInterstitialOpen", "onInterstitialShowSuccess",
                "onInterstitialShowFailed Interstitial show failed: AD_UNIT_SHOW_ERROR",
                "onInterstitialShowFailed Interstitial show failed: AD_UNIT_NOT_READY"), calls);
    }

    @Test
    public void showWithoutTriggerUsesDefault() throws Exception {
        initAndLoad(VALID);
        adapter.showInterstitial("placement");
        // Without a trigger setting, the adapter uses the SDK's DEFAULT trigger.
        assertTrue(sdkShowed("DEFAULT"));
    }

    @Test
    public void showWhenNotReadyFailsWithoutTheSdk() throws Exception {
        init(VALID, activity());
        calls.clear();
        adapter.showInterstitial("placement");
        assertFalse(sdkShowed("DEFAULT"));
        // Nothing is loaded, so the adapter fails the show itself with the no-ads message and
        // never reaches the SDK.
        assertEquals(asList("onInterstitialShowFailed Interstitial show failed: no ads to show"), calls);
    }

    @Test
    public void otherEventsAndDroppedOnes() throws Exception {
        initAndLoad(VALID);
        // Each event is sent once for INTERSTITIAL and once with a null ad unit. Only the
        // INTERSTITIAL ones produce callbacks or log lines.
        for (AdUnitEventListener.EVENT_TYPE event : asList(AD_UNIT_CLICK, AD_UNIT_ALREADY_LOADING, AD_UNIT_ALREADY_SHOWING, AD_UNIT_DISMISSED)) {
            adapter.onAdUnitEvent(INTERSTITIAL, event, null);
            adapter.onAdUnitEvent(null, event, null);
        }
        assertEquals(asList("onInterstitialClick", "onInterstitialClose"), calls);
        // The two "already" events are only logged, not passed on. They give exactly two lines
        // because the null-unit copies are dropped.
        assertEquals(2, ShadowLog.getLogsForTag("ADAPTER_API").stream().filter(l -> l.msg.contains(":already")).count());
        adapter.setInterstitialListener(null);
        // With the listener set to null, a READY event is dropped without a callback or an
        // exception.
        adapter.onAdUnitEvent(INTERSTITIAL, AD_UNIT_READY, null);
        assertEquals(2, calls.size());
    }

    @Test
    public void showUsesTheResumedActivity() throws Exception {
        initAndLoad(VALID);
        adapter.onResume(null);
        adapter.showInterstitial("placement");
        // After onResume(null) the show fails on a null activity, so showing uses the activity
        // from the latest onResume.
        assertEquals(asList("onInterstitialShowFailed Interstitial show failed: Activity is null"), calls);
        adapter.onResume(activity());
        adapter.onPause(null);
        adapter.release(null);
        adapter.showInterstitial("placement");
        // onPause(null) and release(null) leave the resumed activity in place, so this show
        // succeeds.
        assertEquals("onInterstitialShowSuccess", calls.get(calls.size() - 1));
    }

    @Test
    public void unservedCallsDoNothing() throws Exception {
        initAndLoad(VALID);
        adapter.initRewardedVideo(null, "appKey", "userId");
        adapter.showRewardedVideo("placement");
        adapter.setAge(30);
        adapter.setGender("female");
        adapter.setMediationSegment("segment");
        // The overload without a placement shows nothing, just like the rewarded-video and
        // targeting calls above.
        adapter.showInterstitial();
        assertFalse(adapter.isRewardedVideoAvailable());
        assertTrue(calls.isEmpty());
        assertFalse(sdkShowed("DEFAULT"));
    }
}
