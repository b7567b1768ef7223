/*
 * Hosts a ViewPager of article fragments built from the launching intent. Every page receives the
 * full "url" and "headline" arrays, the "Toolbar" string and its own index as "posi", so a
 * fragment finds its article by index. Subclasses change the fragment type through newPage while
 * keeping the same arguments.
 */
package digitalread18.news.uttarbangasambad18;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * The article pager: page i shows article i of the "url" and "headline" extras, and it opens at
 * "position".
 */
public class Uttarbangadetailnews extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getIntent().getExtras();
        ViewPager viewPager = new ViewPager(this);
        // FragmentStatePagerAdapter needs the pager to have an id to save and restore its page
        // fragments.
        viewPager.setId(R.id.pager);
        setContentView(viewPager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                Bundle args = new Bundle();
                args.putStringArray("url", bundle.getStringArray("url"));
                args.putStringArray("headline", bundle.getStringArray("headline"));
                args.putString("Toolbar", bundle.getString("Toolbar"));
                // Each fragment finds its own article through this index, and the tests find pages
                // by it.
                args.putInt("posi", i);
                Fragment fragment = newPage();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                // The page count follows the url array. A missing "url" extra throws
                // NullPointerException here.
                return bundle.getStringArray("url").length;
            }
        });
        // Called after setAdapter so the requested index can be checked against the page count.
        // ViewPager clamps an index that is out of range.
        viewPager.setCurrentItem(bundle.getInt("position"));
    }

    /**
     * Overridden by subclasses to put a different fragment type under the same arguments.
     */
    Fragment newPage() {
        return new DetailnewsFragment();
    }
}
