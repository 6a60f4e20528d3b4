// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings and its Builder:
// accepted and dropped.
package com.google.firebase.remoteconfig;

/**
 * Remote Config settings; accepted and dropped.
 */
public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            // Developer mode is ignored here.
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
