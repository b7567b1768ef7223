// Stand-in for Firebase Cloud Messaging's message (com.google.firebase.messaging.RemoteMessage).
// It wraps the Bundle the stand-in service is started with; only the notification body is read.
package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * A push message, backed by a Bundle of its data.
 */
public class RemoteMessage {

    private final Bundle data;

    public RemoteMessage(Bundle data) {
        this.data = data;
    }

    /** The notification part, or null when the bundle has no "body". */
    public Notification getNotification() {
        if (data == null) {
            return null;
        }
        String body = data.getString("body");
        return body == null ? null : new Notification(body);
    }

    /**
     * The notification part of a push message.
     */
    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
