/*
 * Shows a headline list built by scraping the section page held in url_string and its "page/2/"
 * page, and keeps the results in a disk cache. onCreate reads the intent extras, sets up the cache
 * and ads, then runs an Ananda task when a network is available, or builds the list from cached
 * arrays when it is not. Each Ananda run scrapes both pages into parallel text, link and image
 * arrays and stores them under url_string-based keys. Those are the same keys the offline path
 * reads. Swipe-to-refresh starts a new Ananda. The Bindu extra decides whether rows can be tapped
 * to open Uttarbangadetailnews, and the ads field lets the interstitial appear only before the
 * first such opening.
 */
package digitalread18.news.uttarbangasambad18;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Uttarbanga_activity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * asyncTask holds the load started in onCreate and task holds the latest swipe refresh; both
     * are raw AsyncTasks with Object parameters and result.
     */
    AsyncTask asyncTask, task;
    ListView listView;
    /**
     * titles comes from the "name" extra and is shown in the toolbar and passed on to the detail
     * screen; url_string is the page to scrape and also the prefix of every cache key.
     */
    String titles, url_string;
    ProgressBar progressBar;
    Activity activity;
    AdView adView;
    private InterstitialAd mInterstitialAd;
    SwipeRefreshLayout refreshLayout;
    CacheManager cacheManager;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    /**
     * These suffixes are appended to url_string to form the three cache keys, so each section page
     * gets its own entry. For example, url_string + "Anandatext_array" holds the headlines, and
     * the other two keys hold links and image sources at the same indexes.
     */
    private final String text_array = "Anandatext_array";
    private final String url_array = "Anandaurl_array";
    private final String img_array = "Anandaimg_array";
    private final String headlinekey = "headline";
    private final String urlkey = "url";
    private final String is_Bindubisorgo = "isBindubisorgo";
    /**
     * A value of 0 selects PhotoAdapter with a tap listener that opens the detail screen; any
     * other value selects PhotoAdapter1, and no tap listener is set here.
     */
    int Bindu = 0;
    /**
     * Starts at 0 and becomes 1 once the interstitial has been shown, so later taps open the
     * detail screen directly.
     */
    int ads=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uttarbanga_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // The launching intent must carry extras; getExtras returns null when it has none.
        Bundle bundle = getIntent().getExtras();
        titles = bundle.getString("name");
        getSupportActionBar().setTitle(titles);
        url_string = bundle.getString("ananda_urls");
        // Bundle.getInt returns 0 when the key is absent, so the tappable PhotoAdapter layout is
        // the default.
        Bindu = bundle.getInt("isBindubisorgo");
        //creating cache
        String cachePath = getCacheDir().getPath();
        File Cachefile = new File(cachePath + File.separator+"1.0.3");
        // If the disk cache cannot be opened, the exception is only printed and cacheManager keeps
        // its previous value.
        try {
            DiskCache diskCache = new DiskCache(Cachefile, 4, 10485760);
            cacheManager = CacheManager.getInstance(diskCache);
        } catch (IOException e) {
            e.printStackTrace();
        }
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connectivity is sampled once here; a later swipe refresh scrapes without checking it
        // again.
        networkInfo = connectivityManager.getActiveNetworkInfo();
        ads = 0;

        adView = (AdView) findViewById(R.id.activity_uttarrbanga_ad);
        loadBannerad();
        // Every failed banner load immediately requests another banner.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                loadBannerad();
            }
        });
        // The interstitial is created before loadInterstitial runs, because loadInterstitial loads
        // into the mInterstitialAd field.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ananda_layout);
        refreshLayout.setOnRefreshListener(this);
        progressBar = (ProgressBar) findViewById(R.id.p3);
        listView = (ListView) findViewById(R.id.listView3);
        activity = this;
        asyncTask  = new Ananda();
         // The Gson Type for String[] is passed to cacheManager.get together with the class for
         // each cached array lookup.
         Type type = new TypeToken<String[]>() {}.getType();
        // When online, rows come only from a fresh scrape; when offline, they come only from the
        // cache.
        if (networkInfo != null && networkInfo.isAvailable()) {
                asyncTask.execute();
        } else {
            // Only the headline entry is checked, because onPostExecute always writes the
            // headline, link and image entries together.
            if(cacheManager.get(url_string+text_array,String[].class,type)!=null) {
                if (Bindu==0) {
                    PhotoAdapter customAdapter1 = new PhotoAdapter(activity, cacheManager.get(url_string+text_array, String[].class, type),
                            cacheManager.get(url_string+img_array, String[].class, type));
                    listView.setAdapter(customAdapter1);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Bundle bd = new Bundle();
                            // Links and headlines are read from the cache again at tap time, so
                            // the detail screen gets whatever arrays are currently stored.
                            bd.putStringArray("url", cacheManager.get(url_string+url_array, String[].class, type));
                            bd.putStringArray("headline", cacheManager.get(url_string+text_array, String[].class, type));
                            bd.putInt("position", i);
                            bd.putString("Toolbar", titles);
                            Intent ii = new Intent(activity, Uttarbangadetailnews.class);
                            ii.putExtras(bd);
                            // On the first tap while the ad is loaded, the ad is shown and the
                            // detail screen opens when it is closed. Setting this listener
                            // replaces the one from newInterstitialAd, so a later load failure no
                            // longer triggers a reload.
                            if (ads == 0) {
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                    ads = 1;
                                    mInterstitialAd.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            startActivity(ii);
                                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                        }
                                    });
                                } else {
                                    // The ad is not ready, so the detail screen opens at once; ads
                                    // stays 0 and the next tap tries the ad again.
                                    ads = 0;
                                    startActivity(ii);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                }
                            } else {
                                startActivity(ii);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }

                        }
                    });
                } else {
                    PhotoAdapter1 customAdapter1 = new PhotoAdapter1(activity, cacheManager.get(url_string+text_array, String[].class, type),
                            cacheManager.get(url_string+img_array, String[].class, type));
                    listView.setAdapter(customAdapter1);
                }
            }
            else{
                // There is no network and nothing is cached for this page, so the list stays
                // empty.
                Toast.makeText(getBaseContext(), "No internet connection", Toast.LENGTH_LONG).show();
            }

        }
    }

    private void loadBannerad() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Builds the interstitial with a listener that requests a new ad whenever a load fails.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadInterstitial();
            }
        });
        return mInterstitialAd;
    }


    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        // A swipe refresh runs in task and the first load runs in asyncTask. A refresh may have
        // started while the first load was still running, so both are cancelled.
        if (refreshLayout.isRefreshing())
            task.cancel(true);
        asyncTask.cancel(true);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
            super.onResume();
        // Plays the right-slide transition when coming back, the reverse of the left-slide used
        // when opening the detail screen.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onRefresh() {
        // A fresh Ananda is needed for each refresh because an AsyncTask instance can be executed
        // only once; task also lets onDestroy cancel it.
        task = new Ananda();
        task.execute();
        Toast.makeText(getBaseContext(), "Refreshing", Toast.LENGTH_SHORT).show();
    }


    /**
     * Scrapes the first two listing pages and builds index-aligned arrays: for each story i,
     * urls[i], texts[i] and imgs[i] describe the same story.
     */
    public class Ananda extends AsyncTask{
        URL url1, url2;
        Document document1, document2;
        Elements elements1, elements2;
        String[] urls, urls1, urls2, imgs, imgs1, imgs2, texts, texts1, texts2;
        /**
         * Each counter advances once per story element, keeping the three arrays of a page aligned
         * by position.
         */
        int imgIndex1 = 0, textIndex1 = 0, urlIndex1 = 0,imgIndex2 = 0, textIndex2 = 0, urlIndex2 = 0;
        @Override
        protected void onPreExecute() {
            // A swipe already shows its own spinner, so the progress bar appears only for the load
            // started in onCreate.
            if (!(refreshLayout.isRefreshing()))
                progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] params) {

            try {
                url1 = new URL(url_string);
                // The second page is addressed by appending "page/2/", so url_string is expected
                // to end with a slash.
                url2 = new URL(url_string + "page/2/");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {

                // Waits up to 90000 ms for the page; an IOException jumps to the catch and leaves
                // the later fields unset.
                document1 = Jsoup.parse(url1, 90000);
                // Each element with class subwhiteborderbox_matter is treated as one story: the
                // link and headline come from its h2 anchor, and the image comes from its first
                // img tag.
                elements1 = document1.getElementsByClass("subwhiteborderbox_matter");
                urls1 = new String[elements1.size()];
                imgs1 = new String[elements1.size()];
                texts1 = new String[elements1.size()];
                for (Element e : elements1) {
                    urls1[urlIndex1++] = e.select("h2").select("a").attr("href");
                    texts1[textIndex1++] = e.select("h2").select("a").text();
                    // Stories without an img tag still get an entry, the literal "NULL", so the
                    // image array stays the same length as the text array.
                    if (e.toString().contains("<img"))
                        imgs1[imgIndex1++] = e.select("img").first().attr("src");
                    else
                        imgs1[imgIndex1++] = "NULL";
                }
                // If fetching page 2 throws, document2 stays null and onPostExecute falls back to
                // the page-1 arrays.
                document2 = Jsoup.parse(url2, 90000);
                elements2 = document2.getElementsByClass("subwhiteborderbox_matter");
                if (document2 != null) {
                    urls2 = new String[elements2.size()];
                    imgs2=new String[elements2.size()];
                    texts2=new String[elements2.size()];
                    for (Element e : elements2) {
                        urls2[urlIndex2++] = e.select("h2").select("a").attr("href");
                        texts2[textIndex2++] = e.select("h2").select("a").text();
                        if (e.toString().contains("<img"))
                            imgs2[imgIndex2++] = e.select("img").first().attr("src");
                        else
                            imgs2[imgIndex2++]= "NULL";
                    }
                    // The pages are concatenated with page 1 first, so page-2 item j lands at
                    // index page1Count + j. For example, with 10 and 12 stories, the third page-2
                    // story is at index 12 of 22. Arrays.copyOf turns each Object[] back into a
                    // String[].
                    List list = new ArrayList<>(Arrays.asList(urls1));
                    list.addAll(Arrays.asList(urls2));
                    Object[] imgc = list.toArray();
                    urls = Arrays.copyOf(imgc, imgc.length, String[].class);
                    List list1 = new ArrayList<>(Arrays.asList(texts1));
                    list1.addAll(Arrays.asList(texts2));
                    Object[] text = list1.toArray();
                    texts = Arrays.copyOf(text, text.length, String[].class);
                    List list2 = new ArrayList<>(Arrays.asList(imgs1));
                    list2.addAll(Arrays.asList(imgs2));
                    Object[] img = list2.toArray();
                    imgs = Arrays.copyOf(img, img.length, String[].class);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The return value is not used; onPostExecute decides what to show from document1 and
            // document2.
            return true;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Hides whichever indicator onPreExecute chose, based on whether a swipe is in
            // progress.
            if (refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(false);
            else
                progressBar.setVisibility(View.GONE);
            if (document1 != null ) {
                if (document2 != null) {
                    // Both pages loaded, so the merged arrays overwrite the cache entries that the
                    // offline path in onCreate reads.
                    cacheManager.put(url_string+text_array, texts);
                    cacheManager.put(url_string+url_array, urls);
                    cacheManager.put(url_string+img_array, imgs);

                    // In this two-page branch the tap listener opens the detail screen directly,
                    // without the interstitial step.
                    if (Bindu == 0) {
                        PhotoAdapter customAdapter1 = new PhotoAdapter(activity, texts, imgs);
                        listView.setAdapter(customAdapter1);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Bundle bd = new Bundle();
                                // The detail screen receives the full link and headline arrays
                                // plus the tapped position, so it can index into them itself.
                                bd.putStringArray("url", urls);
                                bd.putStringArray("headline", texts);
                                bd.putInt("position", i);
                                bd.putString("Toolbar", titles);
                                Intent ii = new Intent(activity, Uttarbangadetailnews.class);
                                ii.putExtras(bd);
                                startActivity(ii);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }
                        });
                    } else {
                        PhotoAdapter1 customAdapter1 = new PhotoAdapter1(activity, texts, imgs);
                        listView.setAdapter(customAdapter1);
                    }

                } else {
                    // Only page 1 loaded, so the page-1 arrays replace the cached entries.
                    cacheManager.put(url_string+text_array, texts1);
                    cacheManager.put(url_string+url_array, urls1);
                    cacheManager.put(url_string+img_array, imgs1);

                    if (Bindu == 0) {
                        PhotoAdapter customAdapter1 = new PhotoAdapter(activity, texts1, imgs1);
                        listView.setAdapter(customAdapter1);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Bundle bd = new Bundle();
                                bd.putStringArray("url", urls1);
                                bd.putStringArray("headline", texts1);
                                bd.putInt("position", i);
                                bd.putString("Toolbar", titles);
                                Intent ii = new Intent(activity, Uttarbangadetailnews.class);
                                ii.putExtras(bd);
                                // Same interstitial flow as the offline list: the ad is shown once
                                // if loaded, and the detail screen opens when it is closed.
                                if (ads == 0) {
                                    if (mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                        ads = 1;
                                        mInterstitialAd.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdClosed() {
                                                super.onAdClosed();
                                                startActivity(ii);
                                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                            }
                                        });
                                    } else {
                                        ads = 0;
                                        startActivity(ii);
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                    }
                                } else {
                                    startActivity(ii);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                }

                            }
                        });
                    } else {
                        PhotoAdapter1 customAdapter1 = new PhotoAdapter1(activity, texts1, imgs1);
                        listView.setAdapter(customAdapter1);
                    }
                }
            }
                else {
                    // Page 1 could not be fetched, so the cache and the current list are left
                    // unchanged.
                    Toast.makeText(getBaseContext(), "please try letter", Toast.LENGTH_LONG).show();
            }

        }
    }
}
