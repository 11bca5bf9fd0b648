/*
 * Bridges the MobileCore SDK's interstitial ads into the Supersonic mediation layer through one
 * shared adapter instance. initInterstitial validates the MobileCoreConfig settings, registers
 * this object for SDK events, keeps the activity and starts the SDK on the UI thread.
 * loadInterstitial and showInterstitial then drive the SDK, while onAdUnitEvent turns its
 * callbacks into InterstitialManagerListener calls and cancels the init and load timers. The
 * listener must be set before init, because validation and every callback report through it.
 * Rewarded video is not offered: its methods do nothing and it allows zero ads per iteration.
 */
package com.supersonic.adapters.mobilecore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;
import com.supersonic.mediationsdk.AbstractAdapter;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.sdk.InterstitialManagerListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.lang.ref.WeakReference;

public class MobileCoreAdapter extends AbstractAdapter implements
        AdUnitEventListener {

    /**
     * Shared by every caller of getInstance, so the provider name comes from whichever call
     * created it first.
     */
    private static MobileCoreAdapter mInstance = null;
    private final String  VERSION = "1.1.1";
    private final String  CORE_SDK_VERSION = "2.1";

    /**
     * Held weakly so the adapter does not keep a finished activity alive; replaced on init and on
     * every onResume.
     */
    private WeakReference<Activity> mWeakActivity;


    private InterstitialManagerListener mInterstitialManager;

    private MobileCoreAdapter(String providerName) {
        super(providerName, null);
    }

    //Get the shared instance of the MobileCore adapter
    public static MobileCoreAdapter getInstance(String providerName,String providerUrl)
    {
            // Later calls return the existing instance unchanged, and providerUrl is never read.
            if (null == mInstance) {
                mInstance = new MobileCoreAdapter(providerName);
            }

        return mInstance;
    }

    @Override
    public int getMaxRVAdsPerIteration()
    {
        // Zero rewarded-video ads per iteration, which matches the empty rewarded-video methods
        // below.
        return 0;
    }

    @Override
    public int getMaxISAdsPerIteration()
    {
        return MobileCoreConfig.getConfigObj().getMaxISAdsPerIteration();
    }

    /**
     * Direct Calls Methods
     */
    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public String getCoreSDKVersion() {
        return CORE_SDK_VERSION;
    }

    @Override
    public void setAge(int age) {
        // noOp
    }

    @Override
    public void setGender(String gender) {
        // noOp

    }

    @Override
    public void setMediationSegment(String segment) {
        // noOp
    }



    /**
     *
     * Interstitial Listeners
     */

    @Override
    public void setInterstitialListener(InterstitialManagerListener listener) {
        mInterstitialManager = listener;
    }

    @Override
    public void onAdUnitEvent(MobileCore.AD_UNITS adUnitType, AdUnitEventListener.EVENT_TYPE eventType, MobileCore.AD_UNIT_TRIGGER trigger) {
        // Events for other ad units, and any event that arrives before a listener is set, are
        // dropped.
        if (mInterstitialManager != null && adUnitType == MobileCore.AD_UNITS.INTERSTITIAL) {
            switch (eventType) {

                // ==============================INTERSTITIAL=======================

                case AD_UNIT_CLICK:
                    mInterstitialManager.onInterstitialClick(this);
                    break;
                case AD_UNIT_ALREADY_LOADING:
                    // Duplicate load or show requests are only logged and are not reported to the
                    // manager as failures.
                    log(SupersonicLogger.SupersonicTag.ADAPTER_API,getProviderName() + ":already loading",1);
                    break;
                case AD_UNIT_ALREADY_SHOWING:
                    log(SupersonicLogger.SupersonicTag.ADAPTER_API,getProviderName() + ":already showing", 1);
                    break;
                case AD_UNIT_DISMISSED:
                    mInterstitialManager.onInterstitialClose(this);
                    break;
                case AD_UNIT_READY:
                    // The load timer is cancelled before the manager is told, so a late timeout
                    // cannot also report this load.
                    cancelISLoadTimer();
                    mInterstitialManager.onInterstitialReady(this);
                    break;
                case AD_UNIT_INIT_SUCCEEDED:
                    cancelISInitTimer();
                    mInterstitialManager.onInterstitialInitSuccess(this);
                    break;
                case AD_UNIT_INIT_FAILED:
                    cancelISInitTimer();
                    // The SDK gives no failure detail here, so a generic interstitial init error
                    // is built.
                    mInterstitialManager.onInterstitialInitFailed(ErrorBuilder.buildInitFailedError(null, "Interstitial"), this);
                    break;
                case AD_UNIT_LOAD_ERROR:
                    cancelISLoadTimer();
                    mInterstitialManager.onInterstitialLoadFailed(ErrorBuilder.buildLoadFailedError("AD_UNIT_LOAD_ERROR"), this);
                    break;
                case AD_UNIT_NOT_READY:
                    mInterstitialManager.onInterstitialShowFailed(ErrorBuilder.buildShowFailedError("Interstitial", "AD_UNIT_NOT_READY"), this);
                    break;
                case AD_UNIT_SHOW:
                    // One SDK show event produces two manager callbacks, open and then show
                    // success, in that order.
                    mInterstitialManager.onInterstitialOpen(this);
                    mInterstitialManager.onInterstitialShowSuccess(this);
                    break;
                case AD_UNIT_SHOW_ERROR:
                    mInterstitialManager.onInterstitialShowFailed(ErrorBuilder.buildShowFailedError("Interstitial", "AD_UNIT_SHOW_ERROR"), this);
                    break;
            }
        }
    }

 // =================Abstract Interstitial Implementation========================

    @Override
    public void initInterstitial(final Activity activity, String appKey, String userId) {
        // When the config is invalid, this helper reports the init failure to the manager itself,
        // so nothing else happens here.
        ConfigValidationResult validationResult = validateConfigBeforeInitAndCallInitFailForInvalid(MobileCoreConfig.getConfigObj(), mInterstitialManager);
        if (validationResult.isValid()) {
            final String developerHashcode = MobileCoreConfig.getConfigObj().getDeveloperHashcode();
            log(SupersonicLogger.SupersonicTag.ADAPTER_API,getProviderName() + ":init(developerHashcode:" + developerHashcode + ")",1);
            //set timer
            startISInitTimer(mInterstitialManager);
            // Registered before MobileCore.init is queued, so the SDK's init success or failure
            // event reaches onAdUnitEvent.
            MobileCore.registerAdUnitEventListener(this);
            mWeakActivity = new WeakReference<Activity>(activity);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {//Init interstitial ad and preload
                    // Init is queued on the activity's UI thread and may finish after
                    // initInterstitial returns; its result arrives as an AD_UNIT_INIT event.
                    MobileCore.init(activity, developerHashcode, MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
                }
            });
        }
    }

    @Override
    public void loadInterstitial() {
        //Set Timer
        startISLoadTimer(mInterstitialManager);

        // The load request is posted to the main looper, so this method can be called from any
        // thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL);
            }
        });
    }

    @Override
    public boolean isInterstitialReady() {
        // Asks the SDK directly, so the answer does not depend on which events have been seen.
        return MobileCore.isReady(MobileCore.AD_UNITS.INTERSTITIAL);
    }

    @Override
    public void showInterstitial() {
        // don't use.
    }

    @Override
    public void showInterstitial(String placementName) {
            //If Ad Is Not Ready
        if (!MobileCore.isReady(MobileCore.AD_UNITS.INTERSTITIAL)) {
            log(SupersonicLogger.SupersonicTag.ADAPTER_API,getProviderName() + ":showInterstitial(placement:" + placementName + ") : failed",0);
            // No ad is reported as a "no ads to show" error, which is kept apart from the SDK's
            // own show errors.
            mInterstitialManager.onInterstitialShowFailed(ErrorBuilder.buildNoAdsToShowError("Interstitial"), this);
        }
          else //If Ad Is Ready
          {
            // Uses the activity from init or the latest onResume, whichever came last.
            Activity activity = mWeakActivity.get();
              //Activity is Null
              if (activity == null) {
                  log(SupersonicLogger.SupersonicTag.ADAPTER_API,getProviderName() + ":showInterstitial(placement:" + placementName + ") : failed",0);
                  mInterstitialManager.onInterstitialShowFailed(ErrorBuilder.buildShowFailedError("Interstitial", "Activity is null"), this);
              }
              else { //Then Show Add Form This Activity
                  String trigger = MobileCoreConfig.getConfigObj().getTrigger();
                  // An empty or absent configured trigger falls back to the SDK's DEFAULT trigger.
                  // A successful show is confirmed later through the AD_UNIT_SHOW event, not here.
                  if(!TextUtils.isEmpty(trigger))
                      MobileCore.showInterstitial(activity, trigger);
                  else
                      MobileCore.showInterstitial(activity, MobileCore.AD_UNIT_TRIGGER.DEFAULT);
              }
        }
    }

    public void release(Activity activity) {
        // not implemented
    }

    @Override
    public void onResume(final Activity activity) {
        // Keeps the most recent resumed activity so later shows attach to the screen in front.
        mWeakActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void onPause(final Activity activity) {
      // not implemented
    }


    // ================End Of Interstitial Implementation=============================

    @Override
    public void setRewardedVideoListener(RewardedVideoManagerListener rvListener) {
    }
    @Override
    public void initRewardedVideo(Activity activity, String appKey, String userId) {
    }
    @Override
    public boolean isRewardedVideoAvailable() {return false;}
    @Override
    public void showRewardedVideo() {
    }

    @Override
    public void showRewardedVideo(String placementName) {
    }
}
