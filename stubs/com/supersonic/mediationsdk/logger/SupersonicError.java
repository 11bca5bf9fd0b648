// Stand-in for the mediation SDK's error type, which no registry serves: the message handed to listeners.
package com.supersonic.mediationsdk.logger;

public class SupersonicError {

    private final String mErrorMessage;

    public SupersonicError(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return mErrorMessage;
    }
}
