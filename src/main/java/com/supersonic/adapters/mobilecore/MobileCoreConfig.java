/*
 * Holds and checks MobileCore's provider settings as one process-wide instance, read by the
 * adapter through getConfigObj. developerHashcode is the only mandatory key and must be a
 * non-empty string. Of the optional keys, only trigger gets its own check here. The getters read
 * both values from the interstitial section of the provider settings.
 */
package com.supersonic.adapters.mobilecore;

import com.supersonic.mediationsdk.config.AbstractAdapterConfig;
import com.supersonic.mediationsdk.config.ConfigValidationResult;
import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public class MobileCoreConfig extends AbstractAdapterConfig {

    /**
     * Name used in invalid-key errors built by the validation methods.
     */
    private final String PROVIDER_NAME = "MobileCore";

    private final String DEVELOPER_HASHCODE = "developerHashcode";
    private final String TRIGGER = "trigger";

    private static MobileCoreConfig mInstance;

    private MobileCoreConfig() {
        super();
    }

    /**
     * Synchronized, so concurrent first calls still create only one config object.
     */
    public synchronized static MobileCoreConfig getConfigObj() {
        if (mInstance == null) {
            mInstance = new MobileCoreConfig();
        }
        return mInstance;
    }

    protected String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    protected ArrayList<String> initializeMandatoryFields() {
        ArrayList<String> result = new ArrayList<>();
        result.add(DEVELOPER_HASHCODE);
        return result;
    }

    @Override
    protected ArrayList<String> initializeOptionalFields() {
        ArrayList<String> result = new ArrayList<>();
        result.add(TRIGGER);
        // These keys are accepted as optional, but validateOptionalField gives them no checks of
        // its own here.
        result.add("maxAdsPerSession");
        result.add("maxAdsPerIteration");
        result.add("requestUrl");
        return result;
    }

    @Override
    protected void validateOptionalField(JSONObject config, String key, ConfigValidationResult validationResult) {
        try {
            // optString returns an empty string for an absent key, so the checks below never get
            // null.
            String value = config.optString(key);
            if (TRIGGER.equals(key)) {
                // the trigger is checked with the same non-empty rule as the developer hashcode
                validateNonEmptyString(TRIGGER, value, validationResult);
            }
        } catch (Throwable e) {
            // Any exception while reading or checking a key marks that key invalid for this
            // provider; it is not thrown to the caller.
            validationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(), null));
        }
    }

    @Override
    protected void validateMandatoryField(JSONObject config, String key, ConfigValidationResult validationResult) {
        try {
            String value = config.optString(key);
            // Keys other than developerHashcode pass without a check in this method.
            if (DEVELOPER_HASHCODE.equals(key)) {
                validateDeveloperHashcode(value, validationResult);
            }
        } catch (Throwable e) {
            validationResult.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(), null));
        }
    }

    @Override
    protected void adapterPostValidation(JSONObject config, ConfigValidationResult validationResult) {
        // not needed
    }

    private void validateDeveloperHashcode(String developerHashcode, ConfigValidationResult validationResult) {
        validateNonEmptyString(DEVELOPER_HASHCODE, developerHashcode, validationResult);
    }

    int getMaxISAdsPerIteration() {
        // Lets the adapter in this package read the per-iteration interstitial limit through this
        // config.
        return getMaxISAdsPerIterationToPresent();
    }
    public String getDeveloperHashcode() {
        // Read from the interstitial settings, so a hashcode placed only in other sections is not
        // seen. An absent key gives an empty string.
        return mProviderSettings.getInterstitialSettings().optString(DEVELOPER_HASHCODE);
    }

    public String getTrigger() {
        // An empty result makes showInterstitial use the SDK's DEFAULT trigger.
        return mProviderSettings.getInterstitialSettings().optString(TRIGGER);
    }
}
