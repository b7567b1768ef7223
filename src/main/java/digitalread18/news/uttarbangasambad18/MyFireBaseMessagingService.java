/*
 * On each incoming push message, posts a notification titled "Anandabazar" whose text is the
 * message's notification body and whose tap opens Splash.
 */
package digitalread18.news.uttarbangasambad18;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFireBaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent(this, Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once, and request code 0 is reused for
        // every message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder noti = new NotificationCompat.Builder(this);
        noti.setSmallIcon(R.mipmap.ic_launcher);
        noti.setContentTitle("Anandabazar");
        noti.setContentText(remoteMessage.getNotification().getBody());
        noti.setAutoCancel(true);
        noti.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new message replace the previous notification rather than
        // stack; Notification_Service posts under id 1, so the two don't replace each other.
        manager.notify(0, noti.build());
    }
}
