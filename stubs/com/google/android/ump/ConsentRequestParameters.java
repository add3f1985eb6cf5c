// Stand-in for the User Messaging Platform SDK, which no registry serves. Answers come on the main looper.
package com.google.android.ump;

public final class ConsentRequestParameters {
    ConsentDebugSettings debugSettings;

    public static final class Builder {
        private final ConsentRequestParameters parameters = new ConsentRequestParameters();

        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            parameters.debugSettings = debugSettings;
            return this;
        }

        public ConsentRequestParameters build() {
            return parameters;
        }
    }
}
