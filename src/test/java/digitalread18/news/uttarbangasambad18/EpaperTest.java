/*
 * Tests the e-paper activity, which loads the edition page named by the "getUrl" extra, lists that
 * edition's pages in a spinner, and shows the chosen page's PDF in a WebView through an embedded
 * viewer address. When there is no connection or no data, it shows the dialog tagged "ok". Its
 * positive button scrapes again, and its negative button shows a toast and leaves the spinner
 * without an adapter.
 */
package digitalread18.news.uttarbangasambad18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * The e-paper editions.
 */
@RunWith(RobolectricTestRunner.class)
public class EpaperTest extends AppRun {

    static Spinner pages(Epaper epaper) {
        Spinner spinner = (Spinner) epaper.findViewById(R.id.spinner);
        // The adapter is set only after the edition page has been scraped, so it marks the end of
        // loading.
        waitFor(() -> spinner.getAdapter() != null);
        return spinner;
    }

    @Test
    public void anEditionListsItsPagesAndLoadsTheOneChosen() {
        MainActivity main = launch();
        // Menu item 2 opens Epaper.
        shadowOf(main).clickMenuItem(2);
        Epaper epaper = next(main, Epaper.class);
        Spinner spinner = pages(epaper);
        assertEquals(2, spinner.getCount());
        assertEquals("Page 1", spinner.getItemAtPosition(0));
        assertEquals("Page 2", spinner.getItemAtPosition(1));
        WebView webView = (WebView) epaper.findViewById(R.id.webView_epaper);
        // Choosing page 2 loads the viewer address with the PDF address URL-encoded as its url
        // parameter.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=http%3A%2F%2Futtarbangasambad.in%2Fepaper%2Fcoochbehar-p2.pdf",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aTabBlockWithoutItsPageLinkStillListsEveryPage() throws IOException {
        // Adding an empty "tab-content" block to the home page must not drop any page: four are
        // still listed. After the looper idles, the first page loads on its own.
        change("uttarbangasambad.in/index.html", "</body>", "<div class=\"tab-content\"></div></body>");
        Epaper epaper = Robolectric.buildActivity(Epaper.class, new Intent().putExtra("getUrl", "http://uttarbangasambad.in/")).setup().get();
        Spinner spinner = pages(epaper);
        assertEquals(4, spinner.getCount());
        assertEquals("Page 4", spinner.getItemAtPosition(3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=http%3A%2F%2Futtarbangasambad.in%2Fepaper%2Fmain-p1.pdf",
                shadowOf((WebView) epaper.findViewById(R.id.webView_epaper)).getLastLoadedUrl());
    }

    @Test
    public void offlineItOffersRetryWhoseOkScrapesAgain() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before going offline so that restoring it brings the
        // connection back for the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        offline();
        Epaper epaper = Robolectric.buildActivity(Epaper.class, new Intent().putExtra("getUrl", "http://uttarbangasambad.in/")).setup().get();
        AlertDialog dialog = dialog(epaper);
        assertEquals("No internet connection", message(dialog));
        shadowOf(cm).setActiveNetworkInfo(network);
        // OK scrapes again now that the network is back, and the three pages arrive.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, pages(epaper).getCount());
    }

    @Test
    public void nothingDownloadedOffersRetryWhoseCancelSaysTryLater() {
        // A page the server does not have gives "No data downloaded" rather than the offline
        // message.
        Epaper epaper = Robolectric.buildActivity(Epaper.class, new Intent().putExtra("getUrl", "http://uttarbangasambad.in/gone.php")).setup().get();
        AlertDialog dialog = dialog(epaper);
        assertEquals("No data downloaded", message(dialog));
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Try again later", ShadowToast.getTextOfLatestToast());
        // Cancelling ends the attempt without filling the spinner.
        assertNull(((Spinner) epaper.findViewById(R.id.spinner)).getAdapter());
    }
}
