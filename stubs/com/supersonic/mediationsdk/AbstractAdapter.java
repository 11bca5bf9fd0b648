// Stand-in for the mediation SDK's adapter base, which no registry serves: it logs, checks an adapter's config
// before init and runs the interstitial init and load timers on the main looper.
package com.supersonic.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.logger.SupersonicLogger;
import com.supersonic.mediationsdk.sdk.InterstitialManagerListener;
import com.supersonic.mediationsdk.sdk.RewardedVideoManagerListener;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

public abstract class AbstractAdapter {

    private static final long TIMEOUT_MILLIS = 30000;

    private final String mProviderName;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mISInitTimer;
    private Runnable mISLoadTimer;

    public AbstractAdapter(String providerName, String providerUrl) {
        mProviderName = providerName;
    }

    public String getProviderName() {
        return mProviderName;
    }

    protected void log(SupersonicLogger.SupersonicTag tag, String message, int logLevel) {
        Log.i(tag.name(), message);
    }

    /** Reports an invalid config to the listener as an init failure. */
    protected ConfigValidationResult validateConfigBeforeInitAndCallInitFailForInvalid(AbstractAdapterConfig config,
            InterstitialManagerListener listener) {
        ConfigValidationResult result = config.isConfigValid();
        if (!result.isValid()) {
            log(SupersonicLogger.SupersonicTag.ADAPTER_API, result.getSupersonicError().toString(), 0);
            listener.onInterstitialInitFailed(result.getSupersonicError(), this);
        }
        return result;
    }

    protected void startISInitTimer(final InterstitialManagerListener listener) {
        cancelISInitTimer();
        mISInitTimer = () -> listener.onInterstitialInitFailed(ErrorBuilder.buildInitFailedError("timeout", "Interstitial"), this);
        mHandler.postDelayed(mISInitTimer, TIMEOUT_MILLIS);
    }

    protected void cancelISInitTimer() {
        mHandler.removeCallbacks(mISInitTimer);
    }

    protected void startISLoadTimer(final InterstitialManagerListener listener) {
        cancelISLoadTimer();
        mISLoadTimer = () -> listener.onInterstitialLoadFailed(ErrorBuilder.buildLoadFailedError("timeout"), this);
        mHandler.postDelayed(mISLoadTimer, TIMEOUT_MILLIS);
    }

    protected void cancelISLoadTimer() {
        mHandler.removeCallbacks(mISLoadTimer);
    }

    public abstract int getMaxRVAdsPerIteration();

    public abstract int getMaxISAdsPerIteration();

    public abstract String getVersion();

    public abstract String getCoreSDKVersion();

    public abstract void setAge(int age);

    public abstract void setGender(String gender);

    public abstract void setMediationSegment(String segment);

    public abstract void setInterstitialListener(InterstitialManagerListener listener);

    public abstract void initInterstitial(Activity activity, String appKey, String userId);

    public abstract void loadInterstitial();

    public abstract boolean isInterstitialReady();

    public abstract void showInterstitial();

    public abstract void showInterstitial(String placementName);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void setRewardedVideoListener(RewardedVideoManagerListener listener);

    public abstract void initRewardedVideo(Activity activity, String appKey, String userId);

    public abstract boolean isRewardedVideoAvailable();

    public abstract void showRewardedVideo();

    public abstract void showRewardedVideo(String placementName);
}
