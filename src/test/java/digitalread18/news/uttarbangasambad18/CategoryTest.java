/*
 * Tests the category list activity, opened either from the drawer or directly with an intent that
 * carries the category address, name and picture flag. The list helper waits for the list adapter
 * to be set and then hands the list back. The tests check the row count, which adapter is used,
 * the extras a tap sends to the pager, https images, offline reuse of a list already loaded, the
 * picture category, and swipe refresh.
 */
package digitalread18.news.uttarbangasambad18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/**
 * A category's list.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest extends AppRun {

    /**
     * Per thePictureCategoryTakesNoTaps, a value of 1 gives the PhotoAdapter1 picture list with no
     * tap handler, and 0 gives the PhotoAdapter list.
     */
    static Intent category(String slug, int bindu) {
        return new Intent().putExtra("ananda_urls", "http://uttarbangasambad.com/category/" + slug + "/")
                .putExtra("name", slug).putExtra("isBindubisorgo", bindu);
    }

    static ListView list(Uttarbanga_activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listView3);
        // The adapter appears only after the scrape has finished, so its presence marks a loaded
        // list.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void aDrawerCategoryListsBothPagesAndARowOpensThePager() {
        MainActivity main = launch();
        main.onNavigationItemSelected(((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.country));
        Uttarbanga_activity activity = next(main, Uttarbanga_activity.class);
        assertEquals("দেশ", activity.getSupportActionBar().getTitle());
        ListView list = list(activity);
        assertTrue(list.getAdapter() instanceof PhotoAdapter);
        // Six rows here, against three for a category that has no second page, as
        // withoutPageTwoPageOneIsShownAlone shows.
        assertEquals(6, list.getCount());
        // The row view is built first, so the click carries a real view as a user tap would.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uttarbangadetailnews.class.getName(), pager.getComponent().getClassName());
        assertEquals(4, pager.getIntExtra("position", -1));
        assertEquals(6, pager.getStringArrayExtra("url").length);
        // The headline array is indexed like the list rows, so row 4's title is headline[4].
        assertEquals(((Singlerows) list.getAdapter().getItem(4)).title, pager.getStringArrayExtra("headline")[4]);
    }

    @Test
    public void aRowShowsASecureImage() throws IOException {
        httpsFromTheSite();
        // The image addresses are switched to https, and httpsFromTheSite routes those fetches to
        // the local server. Waiting for a drawable that is not the placeholder shows the secure
        // image actually loaded.
        change("uttarbangasambad.com/category/country/index.html", "http://uttarbangasambad.com/images/", "https://uttarbangasambad.com/images/");
        ListView list = list(Robolectric.buildActivity(Uttarbanga_activity.class, category("country", 0)).setup().get());
        ImageView image = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.uttarbanga_list_image);
        waitFor(() -> image.getDrawable() != null && !showsPlaceholder(image));
    }

    @Test
    public void withoutPageTwoPageOneIsShownAlone() {
        ListView list = list(Robolectric.buildActivity(Uttarbanga_activity.class, category("play", 0)).setup().get());
        assertEquals(3, list.getCount());
        // The third row has no picture, and its img keeps the literal "NULL".
        assertEquals("NULL", ((Singlerows) list.getAdapter().getItem(2)).img);
    }

    @Test
    public void offlineTheCachedListIsShown() {
        list(Robolectric.buildActivity(Uttarbanga_activity.class, category("other", 0)).setup().get());
        // The first, online visit stores the list. Offline, the same category shows its six rows
        // straight away, while "malda", never loaded, gives the toast instead.
        offline();
        Uttarbanga_activity activity = Robolectric.buildActivity(Uttarbanga_activity.class, category("other", 0)).setup().get();
        assertEquals(6, ((ListView) activity.findViewById(R.id.listView3)).getCount());
        Robolectric.buildActivity(Uttarbanga_activity.class, category("malda", 0)).setup();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePictureCategoryTakesNoTaps() {
        ListView list = list(Robolectric.buildActivity(Uttarbanga_activity.class, category("bindu-bisorgo", 1)).setup().get());
        assertTrue(list.getAdapter() instanceof PhotoAdapter1);
        assertEquals(6, list.getCount());
        // No item click listener is set, so picture rows do not open the pager.
        assertNull(list.getOnItemClickListener());
    }

    @Test
    public void swipeRefreshScrapesAgain() {
        Uttarbanga_activity activity = Robolectric.buildActivity(Uttarbanga_activity.class, category("international", 0)).setup().get();
        ListView list = list(activity);
        ListAdapter first = list.getAdapter();
        activity.onRefresh();
        // A new adapter instance shows that the refresh scraped the list again rather than keeping
        // the old one.
        waitFor(() -> list.getAdapter() != first);
        assertEquals(6, list.getCount());
    }
}
