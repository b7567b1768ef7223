// Stand-in for Firebase Cloud Messaging's service (com.google.firebase.messaging).
// There is no push server: a message is delivered by starting the service with an Intent whose
// extras are the message data. No token handling, no binding, no background delivery queue.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that passes the message it is started with to {@link #onMessageReceived}.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called with each delivered message; subclasses override it. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
