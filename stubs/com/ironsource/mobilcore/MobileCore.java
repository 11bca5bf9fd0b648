// Stand-in for the ad SDK, which no registry serves: it serves no ads and reaches no network. It keeps the
// registered listener, answers init, load, isReady and show with the events that an adapter handles, and logs each call.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import static com.ironsource.mobilcore.AdUnitEventListener.EVENT_TYPE.*;

public class MobileCore {

    public enum AD_UNITS { INTERSTITIAL }

    public enum AD_UNIT_TRIGGER { DEFAULT }

    public enum LOG_TYPE { DEBUG }

    private static final String TAG = "MobileCore";

    private static AdUnitEventListener sListener;
    private static boolean sInitialized;
    private static boolean sReady;

    public static void registerAdUnitEventListener(AdUnitEventListener listener) {
        Log.d(TAG, "registerAdUnitEventListener");
        sListener = listener;
    }

    /** Starts over: the units are initialized when a developer hashcode is given, and none is loaded. */
    public static void init(Activity activity, String developerHashcode, LOG_TYPE logType, AD_UNITS... adUnits) {
        Log.d(TAG, "init(developerHashcode: " + developerHashcode + ")");
        sInitialized = !TextUtils.isEmpty(developerHashcode);
        sReady = false;
        for (AD_UNITS adUnit : adUnits) {
            send(adUnit, sInitialized ? AD_UNIT_INIT_SUCCEEDED : AD_UNIT_INIT_FAILED, null);
        }
    }

    public static void loadAdUnit(AD_UNITS adUnit) {
        Log.d(TAG, "loadAdUnit(" + adUnit + ")");
        sReady = sInitialized;
        send(adUnit, sReady ? AD_UNIT_READY : AD_UNIT_LOAD_ERROR, null);
    }

    public static boolean isReady(AD_UNITS adUnit) {
        Log.d(TAG, "isReady(" + adUnit + "): " + sReady);
        return sReady;
    }

    public static void showInterstitial(Activity activity, String trigger) {
        show(trigger, null);
    }

    public static void showInterstitial(Activity activity, AD_UNIT_TRIGGER trigger) {
        show(trigger.name(), trigger);
    }

    private static void show(String triggerName, AD_UNIT_TRIGGER trigger) {
        Log.d(TAG, "showInterstitial(trigger: " + triggerName + ")");
        AdUnitEventListener.EVENT_TYPE event = sReady ? AD_UNIT_SHOW : AD_UNIT_NOT_READY;
        sReady = false;
        send(AD_UNITS.INTERSTITIAL, event, trigger);
    }

    private static void send(AD_UNITS adUnit, AdUnitEventListener.EVENT_TYPE event, AD_UNIT_TRIGGER trigger) {
        if (sListener != null) {
            sListener.onAdUnitEvent(adUnit, event, trigger);
        }
    }
}
