/*
 * Polls the news site in the background and raises a notification when the lead story changes.
 * onStartCommand starts an hourly timer whose first tick is immediate; each tick runs Ananda on
 * the main thread, which scrapes the homepage's first slide, fetches that article and notifies
 * only if its URL differs from the one last stored in the cache. If the network is down or no
 * article body is found, the hourly timer stops and a three-minute timer checks connectivity until
 * it can restart it.
 */
package digitalread18.news.uttarbangasambad18;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Notification_Service extends Service {
    /**
     * Cache key under which the URL of the last notified article is stored.
     */
    private final String Url_Key = "Url_Key";
    /**
     * Bundle keys read back by the Notification activity; both sets of strings must stay
     * identical.
     */
    private final String Notification_Title = "Notification_Title";
    private final String Notification_Date = "Notification_Date";
    private final String Notification_Extra = "Notification_Extra";
    private final String Notification_Image_Url = "Notification_Image_Url";
    private final String Notification_Text_Below_Image = "Notification_Text_Below_Image";
    private final String Notification_Article_Body = "Notification_Article_Body";
    private final String Notification_Yotube = "Notification_Yotube";
    /**
     * Both handlers are created in onStartCommand, which runs on the main thread, so the timer
     * tasks post their work there.
     */
    private Handler mHandler;
    private Handler mHandler2;
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour between scrapes.
     */
    public static final long NOTIFY_INTERVAL1 = 60 * 60 * 1000;
    /**
     * 3 * 60 * 1000 = 180,000 ms, three minutes between connectivity checks while retrying.
     */
    public static final long NOTIFY_INTERVAL2 = 3 * 60 * 1000;
    Timer timer1;
    Timer timer2;
    TimerTask timerTask;
    TimerTask timerTask1;
    AsyncTask asyncTask;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mHandler = new Handler();
        mHandler2 = new Handler();
        Initialize_Timer1();
        // START_STICKY asks the system to recreate the service after killing it; the intent is not
        // read, so this method works the same when the system passes null.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (timer2 != null) {
            timer2.cancel();
        }
        if (timer1 != null) {
            timer1.cancel();
        }
        // asyncTask is assigned on the first timer tick, which may not have come yet.
        if (asyncTask != null) asyncTask.cancel(true);
        super.onDestroy();
    }

    /**
     * Makes a new Timer and schedules Timertaskdo with no delay and then hourly, so a scrape runs
     * as soon as this is called.
     */
    private void Initialize_Timer1() {
        if (timer1 != null) {
            timer1 = null;
            timer1 = new Timer();
        } else {
            timer1 = new Timer();
        }
        timerTask = new Timertaskdo();
        timer1.scheduleAtFixedRate(timerTask, 0, NOTIFY_INTERVAL1);
    }

    /**
     * Checks the network three minutes from now, then every three minutes.
     */
    private void Initialize_Timer2() {
        if (timer2 != null) {
            timer2 = null;
            timer2 = new Timer();
        } else {
            timer2 = new Timer();
        }
        timerTask1 = new Timertaskdo1();
        timer2.scheduleAtFixedRate(timerTask1, NOTIFY_INTERVAL2, NOTIFY_INTERVAL2);
    }

    /**
     * Fields are written in doInBackground on a worker thread and read in onPostExecute on the
     * main thread; a new instance runs for each tick.
     */
    public class Ananda extends AsyncTask {
        NetworkInfo networkInfo;
        ConnectivityManager connectivityManager;
        String urls;
        String[] urls1;
        String[] texts1;
        String Title;
        String Imageurl;
        Element elements;
        Document document;
        int urlIndex = 0, textIndex = 0;
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the scrape, so the retry timer that just restarted
            // the hourly timer stops here instead of firing alongside it.
            if (timer2 != null) {
                timer2.cancel();
                timer2 = null;
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            URL url = null;
            try {
                url = new URL("http://uttarbangasambad.com/");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // Fetches and parses the homepage with a 90-second timeout; an IOException skips
                // to the catch below, leaving elements null.
                document = Jsoup.parse(url, 90 * 1000);
                Elements elements1 = document.getElementsByClass("slides").select("li");
                // Room for four slides; more are left out. Only index 0 is used below.
                urls1 = new String[4];
                texts1 = new String[4];
                for (Element el : elements1) {
                    if (urlIndex == urls1.length) break;
                    // Takes the last link's href and the first image's title from each slide;
                    // textIndex moves with urlIndex so both arrays stay aligned.
                    urls1[urlIndex++] = el.select("a").last().attr("href");
                    texts1[textIndex++] = el.select("img").first().attr("title");
                }
                Title = texts1[0];
                urls = urls1[0];
                URL url_parse = null;
                try {
                    url_parse = new URL(urls);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // No slide, or no full address: elements stays null, so the scrape has failed.
                    return null;
                }
                // This local Document shadows the field, so the field keeps the homepage and the
                // null check in onPostExecute tests the homepage, not the article.
                Document document = Jsoup.parse(url_parse, 90 * 1000);
                // Share buttons, gallery and footer blocks are dropped before the body is taken.
                document.getElementsByClass("addtoany_share_save_container").remove();
                document.getElementsByClass("gal").remove();
                document.getElementsByClass("entery-footer").remove();
                // Elements.attr returns the src of the first matching img, or an empty string when
                // there is none.
                Imageurl = document.getElementsByClass("subwhiteborderbox_matter").select("img").attr("src");
                // Images are removed so the body HTML carries no img tags; the Notification
                // activity shows Imageurl on its own.
                document.getElementsByClass("subwhiteborderbox_matter").select("img").remove();
                // first() is null when the container is missing, which onPostExecute treats as a
                // failed scrape.
                elements = document.getElementsByClass("subwhiteborderbox_matter").first();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            if (networkInfo != null && networkInfo.isAvailable()) {
                // Both a homepage and an article body are needed; either missing sends control to
                // the retry branch below.
                if (document !=null && elements != null) {
                    CacheManager cache = null;
                    String cachePath= getCacheDir().getPath();
                    File Cachefile = new File(cachePath+ File.separator+"1.0.3");
                    try {
                        DiskCache diskCache = new DiskCache(Cachefile,4,1024*1024*10);
                        cache = CacheManager.getInstance(diskCache);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Type type = new TypeToken<String>(){}.getType();
                    String Check = cache.get(Url_Key,String.class,type);
                    // Null means nothing has been notified yet. Example: ticks that keep finding
                    // the same first-slide URL post nothing; the first tick that finds a new URL
                    // notifies once.
                    if (Check==null || !Check.contentEquals(urls)) {
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // Notification channels exist from Android 8.0 on and must be registered
                        // before posting to them; creating one again with the same id is allowed.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            int importance = NotificationManager.IMPORTANCE_DEFAULT;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationChannel notificationChannel = new NotificationChannel("CHANNEL_ID", "channel_name", importance);
                                String description = "channel_description";
                                notificationChannel.setDescription(description);
                                notificationManager.createNotificationChannel(notificationChannel);
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString(Notification_Title,Title);
                        bundle.putString(Notification_Image_Url,Imageurl);
                        bundle.putString(Notification_Article_Body,elements.toString());

                        Intent intent = new Intent(Notification_Service.this.getBaseContext(),Notification.class);
                        intent.putExtras(bundle);
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and
                        // replaces its extras, so tapping opens the latest article.
                        PendingIntent pendingIntent = PendingIntent.getActivity(Notification_Service.this.getApplicationContext(),0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                        android.app.Notification notification = new NotificationCompat.Builder(getApplicationContext(),"CHANNEL_ID").setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(Title).setStyle(new NotificationCompat.BigTextStyle().bigText(elements.text())).setPriority(NotificationCompat.PRIORITY_DEFAULT).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setContentIntent(pendingIntent).setAutoCancel(true).build();
                        // Fixed id 1, so a new article replaces the previous notification.
                        notificationManager.notify(1,notification);
                        // Stored only after notifying, so the same URL is not announced again on
                        // later ticks.
                        cache.put(Url_Key,urls);
                    }
                } else {
                    // Scrape failed: switch to the three-minute connectivity check and drop the
                    // hourly timer; Timertaskdo1 rebuilds it later.
                    Initialize_Timer2();
                    if (timer1 != null) {
                        timer1.cancel();
                    }
                    timer1 = null;
                }
            } else {
                // No network: the same retry path as a failed scrape.
                Initialize_Timer2();
                if (timer1 != null) {
                    timer1.cancel();
                }
                timer1 = null;
            }
        }

    }

    /**
     * Timer-thread tick that hands work to the main thread; while the network is still unavailable
     * it does nothing and runs again three minutes later.
     */
    public class Timertaskdo1 extends TimerTask{

        @Override
        public void run() {
            mHandler2.post(new Runnable() {
                @Override
                public void run() {
                    ConnectivityManager connectivityManager1 = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo1 = connectivityManager1.getActiveNetworkInfo();
                    if (networkInfo1 != null && networkInfo1.isAvailable()) {
                        // Restarting the hourly timer triggers an immediate scrape, whose
                        // onPreExecute cancels this retry timer.
                        Initialize_Timer1();
                    }
                }
            });
        }
    }

    /**
     * Hourly tick; posting to mHandler creates and executes the AsyncTask on the main thread, as
     * AsyncTask requires.
     */
    public class Timertaskdo extends TimerTask{

        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A fresh Ananda each time, since an AsyncTask instance can execute only once.
                    asyncTask = new Ananda();
                    asyncTask.execute();
                }
            });

        }
    }
}
