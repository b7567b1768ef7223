// Stand-in for Firebase Remote Config settings (com.google.firebase.remoteconfig).
// It only holds the developer-mode flag, which the stand-in config ignores.
package com.google.firebase.remoteconfig;

/**
 * Settings for {@link FirebaseRemoteConfig}.
 */
public class FirebaseRemoteConfigSettings {

    private final boolean developerModeEnabled;

    private FirebaseRemoteConfigSettings(boolean developerModeEnabled) {
        this.developerModeEnabled = developerModeEnabled;
    }

    /**
     * Builds {@link FirebaseRemoteConfigSettings}.
     */
    public static class Builder {

        private boolean developerModeEnabled;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            this.developerModeEnabled = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(developerModeEnabled);
        }
    }
}
