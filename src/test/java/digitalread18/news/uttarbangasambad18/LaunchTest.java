package digitalread18.news.uttarbangasambad18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppRun {

    @Test
    public void splashScrapesTheFrontPageAndOpensMainActivity() {
        MainActivity main = launch();
        String[] texts = main.getIntent().getStringArrayExtra("text");
        assertEquals(46, texts.length);
        assertEquals("উত্তরবঙ্গ", texts[8]);
    }

    @Test
    public void offlineWithNoCacheOffersRetryAndCancelFinishes() {
        offline();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        String date = ((TextView) splash.findViewById(R.id.calender)).getText().toString();
        assertTrue(date, date.matches("[A-Z][a-z]+day, " + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "  [A-Z][a-z]+"));
        AlertDialog dialog = dialog(splash);
        assertEquals("No internet connection", message(dialog));
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
    }
}
