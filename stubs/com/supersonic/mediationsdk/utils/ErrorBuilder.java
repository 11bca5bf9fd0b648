// Stand-in for the mediation SDK's error builder, which no registry serves: one message per failure.
package com.supersonic.mediationsdk.utils;

import com.supersonic.mediationsdk.logger.SupersonicError;

public class ErrorBuilder {

    public static SupersonicError buildInitFailedError(String errorMessage, String adUnit) {
        return new SupersonicError(adUnit + " init failed" + (errorMessage == null ? "" : ": " + errorMessage));
    }

    public static SupersonicError buildLoadFailedError(String errorMessage) {
        return new SupersonicError("Load failed: " + errorMessage);
    }

    public static SupersonicError buildShowFailedError(String adUnit, String errorMessage) {
        return new SupersonicError(adUnit + " show failed: " + errorMessage);
    }

    public static SupersonicError buildNoAdsToShowError(String adUnit) {
        return buildShowFailedError(adUnit, "no ads to show");
    }

    public static SupersonicError buildInvalidKeyValueError(String key, String providerName, String reason) {
        return new SupersonicError(providerName + ": " + key + " value is not valid" + (reason == null ? "" : ", " + reason));
    }
}
