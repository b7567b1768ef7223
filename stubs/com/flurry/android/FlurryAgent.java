// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent).
// It records and sends nothing; the builder only accepts its settings.
package com.flurry.android;

import android.content.Context;

/**
 * Analytics agent that does nothing.
 */
public final class FlurryAgent {

    private FlurryAgent() {
    }

    /**
     * Accepts the agent's settings and starts nothing.
     */
    public static class Builder {

        private boolean logEnabled;

        public Builder withLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
