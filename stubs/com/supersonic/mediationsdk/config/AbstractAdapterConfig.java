// Stand-in for the mediation SDK's adapter config base, which no registry serves: it holds the settings that
// the host hands in and runs the validation that each adapter's config fills in.
package com.supersonic.mediationsdk.config;

import android.text.TextUtils;

import com.supersonic.mediationsdk.utils.ErrorBuilder;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public abstract class AbstractAdapterConfig {

    protected ProviderSettings mProviderSettings = new ProviderSettings(new JSONObject());

    public void setProviderSettings(ProviderSettings providerSettings) {
        mProviderSettings = providerSettings;
    }

    /**
     * Mandatory fields, then the optional fields that are present, then post-validation; a key that is neither is
     * not accepted. The first error stops it.
     */
    public ConfigValidationResult isConfigValid() {
        ConfigValidationResult result = new ConfigValidationResult();
        JSONObject config = mProviderSettings.getInterstitialSettings();
        ArrayList<String> mandatoryFields = initializeMandatoryFields();
        ArrayList<String> optionalFields = initializeOptionalFields();
        for (String key : mandatoryFields) {
            if (result.isValid()) validateMandatoryField(config, key, result);
        }
        for (Iterator<String> keys = config.keys(); keys.hasNext() && result.isValid(); ) {
            String key = keys.next();
            if (optionalFields.contains(key)) {
                validateOptionalField(config, key, result);
            } else if (!mandatoryFields.contains(key)) {
                result.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(), "it is not a known key"));
            }
        }
        if (result.isValid()) adapterPostValidation(config, result);
        return result;
    }

    protected void validateNonEmptyString(String key, String value, ConfigValidationResult result) {
        if (TextUtils.isEmpty(value)) {
            result.setInvalid(ErrorBuilder.buildInvalidKeyValueError(key, getProviderName(), "it is empty"));
        }
    }

    protected int getMaxISAdsPerIterationToPresent() {
        return mProviderSettings.getInterstitialSettings().optInt("maxAdsPerIteration");
    }

    protected abstract String getProviderName();

    protected abstract ArrayList<String> initializeMandatoryFields();

    protected abstract ArrayList<String> initializeOptionalFields();

    protected abstract void validateMandatoryField(JSONObject config, String key, ConfigValidationResult result);

    protected abstract void validateOptionalField(JSONObject config, String key, ConfigValidationResult result);

    protected abstract void adapterPostValidation(JSONObject config, ConfigValidationResult result);
}
