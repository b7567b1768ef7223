/*
 * Tests the polling service that announces a new lead article as notification 1, the Notification
 * screen that the announcement opens, and push messages posted as notification 0. startedBySplash
 * runs Splash and starts the service with the exact Intent Splash requested. The tests then run
 * the service's timer tasks directly and watch asyncTask, timer1 and timer2. Going by the
 * assertions, timer1 is set while the regular poll runs and timer2 while the three-minute retry
 * check is pending. Only one of the two is set at each checked point.
 */
package digitalread18.news.uttarbangasambad18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * The new-article notification and push messages.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppRun {
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of this manager exposes posted notifications by id.
     */
    final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** The service that Splash starts, started as the system would start it. */
    Notification_Service startedBySplash() {
        // Setting up Splash makes it request the service; the next lines take that request and
        // check its target.
        Robolectric.buildActivity(Splash.class).setup();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Notification_Service.class.getName(), start.getComponent().getClassName());
        // Creates the service and delivers one start command, which is the order the system
        // follows.
        return Robolectric.buildService(Notification_Service.class, start).create().startCommand(0, 1).get();
    }

    @Test
    public void aNewLeadArticleIsAnnouncedAndOpensItsScreen() {
        startedBySplash();
        waitFor(() -> shadowOf(manager).getNotification(1) != null);
        android.app.Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("স্লাইড 1 সংবাদ 1", shadowOf(notification).getContentTitle());
        assertEquals("সংবাদ 1 এটি নমুনা খবর 1। This is sample article 1.", shadowOf(notification).getBigText());

        // Rebuilds the Intent stored in the notification's content PendingIntent, as tapping the
        // notification would.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Notification screen = Robolectric.buildActivity(Notification.class, tap).setup().get();
        assertEquals("স্লাইড 1 সংবাদ 1", screen.headline.getText().toString());
        // The screen separates the headline line from the body with a blank line, where the
        // notification's big text uses a single space.
        assertEquals("সংবাদ 1\n\nএটি নমুনা খবর 1। This is sample article 1.", screen.textView.getText().toString().trim());
        assertEquals("http://uttarbangasambad.com/images/img1.png", screen.Image_Url);

        Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's only ImageButton is treated as its navigation button; pressing it is
            // expected to open MainActivity.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        MainActivity main = next(screen, MainActivity.class);
        assertEquals(46, FrontPageTest.frontPage(main).getCount());
        Notification again = Robolectric.buildActivity(Notification.class, tap).setup().get();
        // Clears earlier starts so that only starts caused by the back key are counted below.
        shadowOf(again).clearNextStartedActivities();
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Splash's own start of MainActivity may come in late; it carries Notification_Int 0.
        int backStarts = 0;
        for (Intent started; (started = shadowOf(again).getNextStartedActivity()) != null; ) {
            // Splash's own starts add 0, so a total of exactly 1 means back started MainActivity
            // once with Notification_Int 1.
            backStarts += started.getIntExtra("Notification_Int", 0);
        }
        assertEquals(1, backStarts);
    }

    @Test
    public void theSameLeadArticleIsNotAnnouncedAgain() {
        Notification_Service service = startedBySplash();
        waitFor(() -> shadowOf(manager).getNotification(1) != null);
        // Clears notification 1, so any re-announcement from the next poll would show up as a new
        // notification.
        manager.cancelAll();
        AsyncTask first = service.asyncTask;
        // Runs one poll by hand, then waits for a new task to finish. The unchanged lead article
        // must post nothing.
        service.new Timertaskdo().run();
        waitFor(() -> service.asyncTask != first && service.asyncTask.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(shadowOf(manager).getNotification(1));
    }

    @Test
    public void afterAFailedScrapeTheThreeMinuteCheckRestartsThePollWhenTheNetworkReturns() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the live network so it can be restored after going offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        offline();
        site.stop();
        Notification_Service service = startedBySplash();
        waitFor(() -> service.timer2 != null);
        assertNull(service.timer1);

        // The network is back and the site is still down: the scrape fails again, and no further
        // one comes before the next three-minute check.
        shadowOf(cm).setActiveNetworkInfo(network);
        AsyncTask offlineTask = service.asyncTask;
        service.new Timertaskdo1().run();
        waitFor(() -> service.asyncTask != offlineTask && service.timer2 != null);
        AsyncTask failed = service.asyncTask;
        // The main looper is idled for one second of wall time, and asyncTask must still be the
        // failed task. This shows that a failure starts no immediate further scrape.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(failed, service.asyncTask);
        assertNull(service.timer1);

        site.start();
        // With the site back, the check succeeds: the poll moves to timer1, timer2 is cleared, and
        // the lead article is announced.
        service.new Timertaskdo1().run();
        waitFor(() -> shadowOf(manager).getNotification(1) != null);
        assertNotNull(service.timer1);
        assertNull(service.timer2);
    }

    @Test
    public void aPageWithMoreSlidesThanItsSlotsStillAnnouncesTheFirst() throws IOException {
        change(HOME, "</body>", FrontPageTest.CROWDED);
        startedBySplash();
        waitFor(() -> shadowOf(manager).getNotification(1) != null);
        // Surplus slides from CROWDED do not change which slide counts as the lead.
        assertEquals("স্লাইড 1 সংবাদ 1", shadowOf(shadowOf(manager).getNotification(1)).getContentTitle());
    }

    @Test
    public void aLeadArticleThatCannotBeReadIsTriedAgainInThreeMinutes() throws IOException {
        // Points the lead slide at news-0, which this test expects to be unreadable, so the
        // service falls back to the three-minute check.
        change(HOME, "news-1/\"><img title", "news-0/\"><img title");
        Notification_Service service = startedBySplash();
        waitFor(() -> service.timer2 != null);
        assertNull(service.timer1);

        // A slide whose link is not a full address leaves no article to read either.
        change(HOME, "http://uttarbangasambad.com/2026/12/news-0/", "2026/12/news-1/");
        AsyncTask missing = service.asyncTask;
        service.new Timertaskdo1().run();
        waitFor(() -> service.asyncTask != missing && service.asyncTask.getStatus() == AsyncTask.Status.FINISHED);
        assertNotNull(service.timer2);
        assertNull(service.timer1);
        assertNull(shadowOf(manager).getNotification(1));
    }

    @Test
    public void aPushMessageIsPostedAndOpensSplash() {
        // Push messages arrive by starting the service with the message data as extras; here the
        // data is only a body.
        Intent message = new Intent(app, MyFireBaseMessagingService.class).putExtra("body", "নতুন খবর এসেছে");
        Robolectric.buildService(MyFireBaseMessagingService.class, message).create().startCommand(0, 1);
        android.app.Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("নতুন খবর এসেছে", shadowOf(notification).getContentText());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        assertEquals(Splash.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
