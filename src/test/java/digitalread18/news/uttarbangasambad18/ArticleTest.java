/*
 * Tests the article pager end to end against the served site. A front-page row opens the pager,
 * and pages are looked up by their "posi" argument, then waited on until both the body and the
 * related list have arrived. The tests check the ad link, swiping, reopening offline after one
 * read, the failure and offline toasts, the related-story pager, and text size applied on resume.
 * The helpers openRow, page and loaded are shared by the tests. openRow goes through launch first,
 * so start-up work and remote config are in place before any pager opens.
 */
package digitalread18.news.uttarbangasambad18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The article pager, the related-article pager and the text size.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends AppRun {

    /** The pager that a front-page row opens, built from the app's own start. */
    static ActivityController<Uttarbangadetailnews> openRow(int row) {
        // The pager is built from the very intent a front-page tap produces, so the extras are the
        // ones the app really sends.
        MainActivity main = launch();
        ListView list = FrontPageTest.frontPage(main);
        Intent intent = FrontPageTest.click(main, list, row);
        return Robolectric.buildActivity(Uttarbangadetailnews.class, intent).setup();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FragmentActivity pager, int posi) {
        // The fragment manager can hold the current page and its neighbours, so the wanted page is
        // matched by its argument rather than by order. A page the pager has not created gives the
        // AssertionError.
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("posi") == posi) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no page " + posi);
    }

    static DetailnewsFragment loaded(FragmentActivity pager, int posi) {
        DetailnewsFragment page = page(pager, posi);
        // The body text and the related-list adapter fill in asynchronously, so both must be
        // present before the assertions run.
        waitFor(() -> page.textView.getText().length() > 0 && page.listView.getAdapter() != null);
        return page;
    }

    @Test
    public void anArticleShowsItsPageAndSwipesToTheNext() {
        Uttarbangadetailnews pager = openRow(10).get();
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
        // List row 10 opens at pager item 9, so the position passed on is one below the list row
        // clicked.
        assertEquals(9, viewPager.getCurrentItem());
        DetailnewsFragment page = loaded(pager, 9);
        assertEquals("খবর 1 নমুনা", page.headline.getText().toString());
        assertTrue(page.textView.getText().toString().contains("This is sample article 1."));
        // The page's footer text must be stripped from the article body.
        assertTrue(!page.textView.getText().toString().contains("Footer"));
        assertEquals("আরও খবর", page.Aro_Text_View.getText().toString());
        assertEquals(4, page.listView.getCount());
        assertEquals(View.VISIBLE, page.Ads.getVisibility());
        assertEquals("নতুন অফারের জন্য এখানে ক্লিক করুন", page.Ads.getText().toString());
        // Tapping the ad starts an activity whose data string is the ad's address.
        page.Ads.performClick();
        assertEquals("http://uttarbangasambad.com/advert/", shadowOf(pager).getNextStartedActivity().getDataString());

        // Idling the main looper lets the newly shown page start its load before loaded waits on
        // it.
        viewPager.setCurrentItem(10);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded(pager, 10).textView.getText().toString().contains("sample article 2."));
    }

    @Test
    public void afterALaunchWithoutRemoteConfigArticlesOpenWithoutTheAd() {
        // Pointing the property at a missing file before launch means no remote config, so the ad
        // stays GONE while the article still loads.
        System.setProperty("remote.config", "no-such-config.properties");
        DetailnewsFragment page = loaded(openRow(10).get(), 9);
        assertEquals("খবর 1 নমুনা", page.headline.getText().toString());
        assertTrue(page.textView.getText().toString().contains("This is sample article 1."));
        assertEquals(View.GONE, page.Ads.getVisibility());
    }

    @Test
    public void anArticleReadOnceOpensAgainOffline() {
        // The first, online load stores the article. Offline, a new pager on that address shows
        // the body and the four related rows with no waitFor, so they must be there once setup
        // returns.
        loaded(openRow(10).get(), 9);
        offline();
        Intent intent = new Intent().putExtra("url", new String[]{"http://uttarbangasambad.com/2026/12/news-1/"})
                .putExtra("headline", new String[]{"সংবাদ 1"}).putExtra("position", 0);
        DetailnewsFragment page = page(Robolectric.buildActivity(Uttarbangadetailnews.class, intent).setup().get(), 0);
        assertTrue(page.textView.getText().toString().contains("This is sample article 1."));
        assertEquals(4, page.listView.getCount());
    }

    @Test
    public void aPageThatFailsOrIsOfflineSaysSo() {
        // launch runs first so the app's start-up work has finished before the pagers are built by
        // hand.
        launch();
        // The front page has no article body.
        Intent noBody = new Intent().putExtra("url", new String[]{"http://uttarbangasambad.com/"})
                .putExtra("headline", new String[]{"front"}).putExtra("position", 0);
        DetailnewsFragment front = page(Robolectric.buildActivity(Uttarbangadetailnews.class, noBody).setup().get(), 0);
        // A GONE progress bar marks the end of a load, whether it succeeded or failed, so the
        // toast can be checked after it.
        waitFor(() -> front.progressBar.getVisibility() == View.GONE);
        assertEquals("Please try letter", ShadowToast.getTextOfLatestToast());
        // Clears the earlier toast so the next check sees only the related pager's message.
        ShadowToast.reset();
        Aro_DetailnewsFragment related = page(Robolectric.buildActivity(Aro_Uttarbangadetailnews.class, noBody).setup().get(), 0);
        waitFor(() -> related.progressBar.getVisibility() == View.GONE);
        assertEquals("Please try letter", ShadowToast.getTextOfLatestToast());

        // An address the server does not have gives the same failure toast as a page with no body.
        Intent intent = new Intent().putExtra("url", new String[]{"http://uttarbangasambad.com/2026/12/gone/"})
                .putExtra("headline", new String[]{"gone"}).putExtra("position", 0);
        DetailnewsFragment page = page(Robolectric.buildActivity(Uttarbangadetailnews.class, intent).setup().get(), 0);
        waitFor(() -> page.progressBar.getVisibility() == View.GONE);
        assertEquals("Please try letter", ShadowToast.getTextOfLatestToast());
        // Offline, the same address gives a different message, which tells a lost connection apart
        // from a failed page.
        offline();
        DetailnewsFragment offlinePage = page(Robolectric.buildActivity(Uttarbangadetailnews.class, intent).setup().get(), 0);
        waitFor(() -> offlinePage.progressBar.getVisibility() == View.GONE);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRelatedStoryOpensInItsOwnPager() {
        Uttarbangadetailnews pager = openRow(10).get();
        DetailnewsFragment page = loaded(pager, 9);
        // Tapping related-list position 2 starts the related pager at position 1, one lower, as
        // the next assertions show.
        page.listView.performItemClick(null, 2, 2);
        Intent intent = shadowOf(pager).getNextStartedActivity();
        assertEquals(Aro_Uttarbangadetailnews.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("position", -1));
        Aro_Uttarbangadetailnews related = Robolectric.buildActivity(Aro_Uttarbangadetailnews.class, intent).setup().get();
        Aro_DetailnewsFragment aro = page(related, 1);
        waitFor(() -> aro.textView.getText().length() > 0);
        assertEquals("সংবাদ 3", aro.headline.getText().toString());
        assertTrue(aro.textView.getText().toString().contains("This is sample article 3."));

        // The article has already been loaded online, so offline the same intent shows article 3
        // straight away.
        offline();
        Aro_DetailnewsFragment cached = page(Robolectric.buildActivity(Aro_Uttarbangadetailnews.class, intent).setup().get(), 1);
        assertTrue(cached.textView.getText().toString().contains("This is sample article 3."));
    }

    @Test
    public void theChosenTextSizeAppliesWhenAPageResumes() {
        MainActivity main = launch();
        // Menu item 0 opens Settings.
        shadowOf(main).clickMenuItem(0);
        Settings settings = next(main, Settings.class);
        ListPreference size = (ListPreference) settings.findPreference("pref_ananda_textsize");
        // Starts from the default "medium" before switching to "big".
        assertEquals("medium", size.getValue());
        size.setValue("big");
        assertEquals("big", PreferenceManager.getDefaultSharedPreferences(main).getString("pref_ananda_textsize", null));

        ActivityController<Uttarbangadetailnews> pager = openRow(10);
        // With "big" the headline is 40 sp and the body 25 sp. After the pause and resume with
        // "small" they become 20 and 15, so the size is read on resume, not only at creation.
        assertSizes(page(pager.get(), 9), 40, 25);
        size.setValue("small");
        pager.pause().resume();
        assertSizes(page(pager.get(), 9), 20, 15);
        // Reusing the first pager's intent gives the related pager the same arrays and position 9,
        // and it picks up the current "small" setting.
        Aro_DetailnewsFragment related = page(Robolectric.buildActivity(Aro_Uttarbangadetailnews.class, pager.get().getIntent()).setup().get(), 9);
        assertSizes(related.headline, related.textView, 20, 15);
    }

    static void assertSizes(DetailnewsFragment page, int headline, int body) {
        assertSizes(page.headline, page.textView, headline, body);
    }

    static void assertSizes(TextView headline, TextView body, int headlineSp, int bodySp) {
        // getTextSize returns pixels, so the expected sp values are converted with the view's
        // display metrics. The 0.01 tolerance absorbs float rounding.
        assertEquals(sp(headline, headlineSp), headline.getTextSize(), 0.01);
        assertEquals(sp(body, bodySp), body.getTextSize(), 0.01);
    }

    static float sp(TextView view, int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, view.getResources().getDisplayMetrics());
    }
}
