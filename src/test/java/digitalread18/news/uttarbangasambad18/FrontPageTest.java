/*
 * Tests the front-page list and the category drawer of MainActivity against the sample site that
 * the base class serves. Each test launches MainActivity, usually through launch() and sometimes
 * with a Notification_Int extra. It waits in frontPage until the list has an adapter, then drives
 * rows, the fragment's onRefresh, drawer items or the back key, and checks the Intent the activity
 * starts next. All tests share one 46-row layout: HEADERS lists the category header rows, rows 0
 * and 9 use the large layout, and every other row is an article. CROWDED is spliced into the page
 * to show that surplus items never shift these rows.
 */
package digitalread18.news.uttarbangasambad18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The front page and the category drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class FrontPageTest extends AppRun {
    /**
     * Row indices of the seven category headers in the 46-row page. These rows open a category,
     * not the pager, so 46 - 7 = 39 article rows remain, which matches the 39 URLs the pager
     * receives.
     */
    static final List<Integer> HEADERS = Arrays.asList(8, 14, 19, 24, 29, 34, 39);
    /** A fifth slide, a fifth panel link and a second boxed item, after the usual ones. */
    static final String CROWDED = "<ul class=\"slides\"><li><a href=\"http://uttarbangasambad.com/2026/12/news-5/\">"
            + "<img title=\"স্লাইড 5\" src=\"\"></a></li></ul><div class=\"banner_right_bluepanel\">"
            + "<a href=\"http://uttarbangasambad.com/2026/12/news-9/\"><p><strong>প্যানেল 5</strong></p></a></div>"
            + "<div class=\"whiteborderbox_matter\"><a href=\"http://uttarbangasambad.com/2026/12/news-10/\" title=\"প্রধান 10\"></a></div></body>";

    /**
     * Blocks until the list has an adapter, because rows only arrive once the scrape has finished.
     * After that, getCount() is meaningful. NotificationTest calls this as well.
     */
    static ListView frontPage(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.listView2);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Builds a fresh view for the row and clicks it, with the row as both position and id.
     * getNextStartedActivity removes the Intent it returns, so each call sees only the Intent
     * started by its own click.
     */
    static Intent click(MainActivity main, ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachArticleRowOpensThePagerAtItsArticle() {
        MainActivity main = launch();
        String[] texts = main.getIntent().getStringArrayExtra("text");
        String[] urls = main.getIntent().getStringArrayExtra("url0");
        ListView list = frontPage(main);
        // Row 46 lines up with the 46-entry text and url0 arrays that Splash put on the launch
        // Intent.
        assertEquals(46, list.getCount());
        // Frames are stepped as a phone draws them: the ad banner must leave the list its room.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Confirms the list was laid out with visible children before any clicking starts.
        assertTrue(list.getHeight() > 0 && list.getChildCount() > 0);
        for (int row = 0; row < 46; row++) {
            if (HEADERS.contains(row)) {
                continue;
            }
            Intent pager = click(main, list, row);
            assertEquals(Uttarbangadetailnews.class.getName(), pager.getComponent().getClassName());
            int position = pager.getIntExtra("position", -1);
            assertEquals(39, pager.getStringArrayExtra("url").length);
            // Row indices map to pager positions by skipping the headers before them. For example,
            // row 40 has all seven headers before it, so it becomes position 33.
            assertEquals(urls[row], pager.getStringArrayExtra("url")[position]);
            assertEquals(texts[row], pager.getStringArrayExtra("headline")[position]);
        }
    }

    @Test
    public void aPageWithMoreItemsThanItsRowsKeepsTheFirstOnes() throws IOException {
        // Inserts CROWDED before the closing body tag, so the extra slide, panel link and boxed
        // item come after the four usual ones.
        change(HOME, "</body>", CROWDED);
        MainActivity main = launch();
        ListView list = frontPage(main);
        ListAdapter first = list.getAdapter();
        ((Fragment_Uttarbanga) main.getSupportFragmentManager().findFragmentByTag("null")).onRefresh();
        waitFor(() -> list.getAdapter() != first);
        for (ListAdapter rows : Arrays.asList(first, list.getAdapter())) {
            // Each row keeps its slot even with the surplus items present: row 3 is still slide 4,
            // row 7 panel 4, row 9 main item 9, and row 10 the first news item.
            assertEquals(46, rows.getCount());
            assertEquals("স্লাইড 4 সংবাদ 4", ((Singlerow) rows.getItem(3)).title);
            assertEquals("প্যানেল 4 সংবাদ 8", ((Singlerow) rows.getItem(7)).title);
            assertEquals("প্রধান সংবাদ 9", ((Singlerow) rows.getItem(9)).title);
            assertEquals("খবর 1 নমুনা", ((Singlerow) rows.getItem(10)).title);
        }
    }

    @Test
    public void rowsShowSecureImagesAndARecycledTopRowDropsItsImage() throws IOException {
        httpsFromTheSite();
        change(HOME, "http://uttarbangasambad.com/images/", "https://uttarbangasambad.com/images/");
        // Removes the image tag that sits just before the first indexnews block, leaving one item
        // without an image.
        change(HOME, "<img src=\"https://uttarbangasambad.com/images/img1.png\"></a></div>\n<div class=\"indexnews", "</a></div>\n<div class=\"indexnews");
        ListView list = frontPage(launch());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ImageView top = (ImageView) list.getChildAt(0).findViewById(R.id.imageView2);
        waitFor(() -> top.getDrawable() != null && !showsPlaceholder(top));
        // Reuses the top row's view for row 9, which has the same large kind as row 0. The next
        // line checks that the old row-0 picture was replaced by the placeholder.
        list.getAdapter().getView(9, list.getChildAt(0), list);
        assertTrue(showsPlaceholder(top));

        // Row 10 uses the list layout, whose image sits in a different view; its picture is loaded
        // over https.
        ImageView row = (ImageView) list.getAdapter().getView(10, null, list).findViewById(R.id.uttarbanga_list_image);
        waitFor(() -> row.getDrawable() != null && !showsPlaceholder(row));
        assertEquals(140, row.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void startedWithoutTheArraysItScrapesThePageAndKeepsOneListWhenRecreated() {
        // Uses Notification_Int 0 without the text and url0 arrays, so MainActivity has to scrape
        // the page itself.
        Intent intent = new Intent().putExtra("Notification_Int", 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals(46, frontPage(controller.get()).getCount());
        controller.recreate();
        MainActivity main = controller.get();
        assertEquals(46, frontPage(main).getCount());
        // After recreation, exactly one Fragment_Uttarbanga must exist, so a second list is not
        // stacked over the restored one.
        long lists = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Fragment_Uttarbanga).count();
        assertEquals(1, lists);
    }

    @Test
    public void rowsTakeTheLargeHeaderOrListLayout() {
        ListAdapter adapter = frontPage(launch()).getAdapter();
        for (int row = 0; row < 46; row++) {
            // Expected view types: rows 0 and 9 give 0, header rows such as 8 give 1, and article
            // rows such as 10 give 2.
            int kind = row == 0 || row == 9 ? 0 : HEADERS.contains(row) ? 1 : 2;
            assertEquals("row " + row, kind, adapter.getItemViewType(row));
        }
    }

    @Test
    public void headerRowsOpenTheirCategories() {
        MainActivity main = launch();
        ListView list = frontPage(main);
        String[] texts = main.getIntent().getStringArrayExtra("text");
        Set<String> urls = new HashSet<>();
        for (int row : HEADERS) {
            Intent category = click(main, list, row);
            assertEquals(Uttarbanga_activity.class.getName(), category.getComponent().getClassName());
            assertEquals(texts[row], category.getStringExtra("name"));
            // add returns false for a URL already seen, so each header must open a distinct
            // category address.
            assertTrue(urls.add(category.getStringExtra("ananda_urls")));
        }
        assertTrue(urls.contains("http://uttarbangasambad.com/category/international/"));
    }

    @Test
    public void fromTheNotificationTheFragmentScrapesThePageAndRefreshes() {
        // Notification_Int 1 sends MainActivity down the path where the fragment scrapes the page.
        Intent intent = new Intent().putExtra("Notification_Int", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ListView list = frontPage(main);
        assertEquals(46, list.getCount());
        // Row 40 has all seven headers before it, so it opens the pager at position 33.
        Intent pager = click(main, list, 40);
        assertEquals(33, pager.getIntExtra("position", -1));
        assertEquals("http://uttarbangasambad.com/2026/12/news-1/", pager.getStringArrayExtra("url")[33]);

        ListAdapter first = list.getAdapter();
        ((Fragment_Uttarbanga) main.getSupportFragmentManager().findFragmentByTag("null")).onRefresh();
        waitFor(() -> list.getAdapter() != first);
        assertEquals(46, list.getCount());
    }

    @Test
    public void fromTheNotificationOfflineSaysSo() {
        // On this path, going offline gives a toast rather than the retry dialog that Splash
        // shows.
        offline();
        Intent intent = new Intent().putExtra("Notification_Int", 1);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachDrawerItemOpensItsCategory() {
        MainActivity main = launch();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertEquals(18, menu.size());
        Set<String> urls = new HashSet<>();
        for (int i = 0; i < menu.size(); i++) {
            main.onNavigationItemSelected(menu.getItem(i));
            Intent category = shadowOf(main).getNextStartedActivity();
            assertEquals(Uttarbanga_activity.class.getName(), category.getComponent().getClassName());
            assertEquals(menu.getItem(i).getTitle(), category.getStringExtra("name"));
            assertTrue(urls.add(category.getStringExtra("ananda_urls")));
            // The -1 default catches a missing extra. The flag is 1 only for the bindubisogo item
            // and 0 for the other 17 items.
            assertEquals(menu.getItem(i).getItemId() == R.id.bindubisogo ? 1 : 0, category.getIntExtra("isBindubisorgo", -1));
        }
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        MainActivity main = launch();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation, so it is fully open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // No frames are drawn here, so the closing slide is stepped as drawing would step it.
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the drawer; the second one finishes the activity.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
