// Stand-in for the mediation SDK's rewarded video listener, which no registry serves; the adapter calls none of it.
package com.supersonic.mediationsdk.sdk;

public interface RewardedVideoManagerListener {
}
