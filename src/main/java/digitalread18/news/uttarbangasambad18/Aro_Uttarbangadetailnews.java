package digitalread18.news.uttarbangasambad18;

import android.support.v4.app.Fragment;

/**
 * The pager of related stories, opened from an article's "আরও খবর" list.
 */
public class Aro_Uttarbangadetailnews extends Uttarbangadetailnews {
    @Override
    Fragment newPage() {
        return new Aro_DetailnewsFragment();
    }
}
