/*
 * Tests the Splash launch screen and the privacy policy screen. Splash scrapes the front page and
 * starts MainActivity with parallel text and url0 arrays. The tests cover a normal launch, offline
 * with and without an earlier cached launch, a stopped site, a config file that demands an update,
 * and the options-menu path to the policy. The dialog, message, click and next helpers read
 * Splash's dialog and the activity it started.
 */
package digitalread18.news.uttarbangasambad18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;

/**
 * The launch from Splash and the privacy policy.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppRun {

    @Test
    public void splashScrapesTheFrontPageAndOpensMainActivity() {
        MainActivity main = launch();
        String[] texts = main.getIntent().getStringArrayExtra("text");
        String[] urls = main.getIntent().getStringArrayExtra("url0");
        // Both arrays hold one entry per front-page row, 46 in all.
        assertEquals(46, texts.length);
        assertEquals(46, urls.length);
        // Row 8 is the first header and carries a category name. Row 10 is the first article.
        assertEquals("উত্তরবঙ্গ", texts[8]);
        assertEquals("খবর 1 নমুনা", texts[10]);
        assertEquals("http://uttarbangasambad.com/2026/12/news-1/", urls[10]);
        // Row 14 is a header, and header rows carry the literal "NULL" in place of an article URL.
        assertEquals("NULL", urls[14]);
    }

    @Test
    public void offlineWithNoCacheOffersRetryAndCancelFinishes() {
        offline();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        String date = ((TextView) splash.findViewById(R.id.calender)).getText().toString();
        // The date line must read as a capitalised weekday, a comma, today's day of the month, two
        // spaces, then a capitalised month name.
        assertTrue(date, date.matches("[A-Z][a-z]+day, " + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "  [A-Z][a-z]+"));
        AlertDialog dialog = dialog(splash);
        assertEquals("No internet connection", message(dialog));
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineWithACacheOpensTheCachedFrontPage() {
        // The first online launch leaves a cached copy, which Splash then opens offline with the
        // same number of rows.
        String[] texts = launch().getIntent().getStringArrayExtra("text");
        offline();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(splash::isFinishing);
        assertEquals(texts.length, next(splash, MainActivity.class).getIntent().getStringArrayExtra("text").length);
    }

    @Test
    public void siteDownGivesNoDataDialogWhoseOkScrapesAgain() throws IOException {
        site.stop();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        AlertDialog dialog = dialog(splash);
        assertEquals("No data downloaded", message(dialog));
        // The site is restarted before OK is pressed, so the retry that OK starts can succeed and
        // open MainActivity.
        site.start();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        waitFor(splash::isFinishing);
        next(splash, MainActivity.class);
    }

    @Test
    public void aNewerVersionAsksForTheUpdate() throws IOException {
        File config = File.createTempFile("config", ".properties");
        Files.write(config.toPath(), "Version_Code=4.1\nPlay_Store_Url=http://uttarbangasambad.com/app/\n".getBytes());
        // Points the remote.config property at the temporary file, whose Version_Code 4.1 this
        // test expects Splash to treat as newer.
        System.setProperty("remote.config", config.getPath());
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        AlertDialog dialog = dialog(splash);
        assertEquals("New version is available.This version can not be used anymore", message(dialog));
        // The update dialog holds Splash open until a button is pressed. The positive button opens
        // the Play_Store_Url with ACTION_VIEW and then finishes Splash.
        assertFalse(splash.isFinishing());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://uttarbangasambad.com/app/", store.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyPolicyOpensFromTheOptionsMenu() {
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(7);
        Privacy_Policy policy = next(main, Privacy_Policy.class);
        // The policy's content root holds a scrolling container whose first child is the policy
        // text.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) scroll.getChildAt(0)).getText().toString();
        assertTrue(text.startsWith("Privacy Policy"));
        assertTrue(text.contains("advertisements"));
    }
}
