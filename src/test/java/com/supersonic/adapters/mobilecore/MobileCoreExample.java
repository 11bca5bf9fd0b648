/*
 * Each step runs only when the step before it has reported success to the recording listener. Load
 * follows a recorded onInterstitialInitSuccess, and show follows a recorded onInterstitialReady.
 * Settings that fail validation therefore end the run after the printed init failure.
 */
package com.supersonic.adapters.mobilecore;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.supersonic.mediationsdk.config.ProviderSettings;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.InterstitialManagerListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the mediation SDK's part under Robolectric, with the interstitial settings JSON of the
 * system property "settings". It prints each callback, and the log lines of the adapter and the SDK stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileCoreExample {

    @Test
    public void run() throws Exception {
        // Without the property the settings are {}, which lacks developerHashcode, so init fails
        // and the run stops there.
        JSONObject settings = new JSONObject(System.getProperty("settings", "{}"));
        MobileCoreConfig.getConfigObj().setProviderSettings(new ProviderSettings(settings));
        MobileCoreAdapter adapter = MobileCoreAdapter.getInstance("MobileCore", null);
        List<String> callbacks = new ArrayList<>();
        adapter.setInterstitialListener((InterstitialManagerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {InterstitialManagerListener.class}, (proxy, method, args) -> {
                    callbacks.add(method.getName());
                    // Failure callbacks carry a SupersonicError first, and its message is printed
                    // after the method name.
                    System.out.println("callback " + method.getName() + (args[0] instanceof SupersonicError ? ": " + args[0] : ""));
                    // Every listener method returns void, so null is the answer.
                    return null;
                }));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before init, so the log lines print to stdout in order with the callbacks.
        ShadowLog.stream = System.out;
        adapter.initInterstitial(activity, "appKey", "userId");
        if (callbacks.contains("onInterstitialInitSuccess")) {
            adapter.loadInterstitial();
            // Runs the main-looper tasks already due, so that a ready callback from the load is
            // recorded before the check below.
            shadowOf(getMainLooper()).idle();
        }
        if (callbacks.contains("onInterstitialReady")) {
            adapter.showInterstitial("DefaultPlacement");
        }
    }
}
