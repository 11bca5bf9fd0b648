// Stand-in for the mediation SDK's logger types, which no registry serves: the tag that log lines carry.
package com.supersonic.mediationsdk.logger;

public class SupersonicLogger {

    public enum SupersonicTag {
        ADAPTER_API
    }
}
