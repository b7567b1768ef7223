/*
 * Runs the app on the sample site the way the device host would and prints each screen it reaches,
 * asserting nothing itself. Splash is built from the package's launcher Intent, and its date line
 * is printed. The service Splash requested is then started by hand. Once Splash finishes,
 * MainActivity's rows are printed with their layout kind. The run ends after printing the title of
 * the first new-article notification.
 */
package digitalread18.news.uttarbangasambad18;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: the app in its host here, Robolectric, on the sample site. It plays
 * the host's part, starting what the app asks to start, and prints each screen that it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppRun {

    @Test
    public void start() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Splash splash = Robolectric.buildActivity(Splash.class, launcher).setup().get();
        print(splash, "date line: " + ((TextView) splash.findViewById(R.id.calender)).getText());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records the service request, so the service is created and started here
        // as the system would do.
        Robolectric.buildService(Notification_Service.class, service).create().startCommand(0, 1);

        waitFor(splash::isFinishing);
        MainActivity main = next(splash, MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.listView2);
        waitFor(() -> list.getAdapter() != null);
        print(main, list.getCount() + " rows");
        for (int i = 0; i < list.getCount(); i++) {
            int kind = list.getAdapter().getItemViewType(i);
            // View type 0 is printed as [large], type 1 as [header], and any other type as a plain
            // list row.
            System.out.println("  " + i + (kind == 0 ? " [large] " : kind == 1 ? " [header] " : " ") + ((Singlerow) list.getItemAtPosition(i)).title);
        }

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(1) != null);
        System.out.println("== notification 1: " + shadowOf(shadowOf(manager).getNotification(1)).getContentTitle());
    }

    static void print(Activity activity, String what) {
        // Prints the activity's class name and title before the detail, for example ==
        // MainActivity "title": 46 rows.
        System.out.println("== " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\": " + what);
    }
}
