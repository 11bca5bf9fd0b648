// Stand-in for the mediation SDK's provider settings, which no registry serves: what the host hands an adapter's config.
package com.supersonic.mediationsdk.config;

import org.json.JSONObject;

public class ProviderSettings {

    private final JSONObject mInterstitialSettings;

    public ProviderSettings(JSONObject interstitialSettings) {
        mInterstitialSettings = interstitialSettings;
    }

    public JSONObject getInterstitialSettings() {
        return mInterstitialSettings;
    }
}
