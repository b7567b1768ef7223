/*
 * Shows the news front page as a list, either from arrays passed in the launching intent or by
 * downloading and parsing the page with Jsoup in a background task. Both paths produce one
 * combined list in which seven rows are section headers at indices 8, 14, 19, 24, 29, 34 and 39.
 * Tapping a header opens that section; tapping any other row opens the article reader with url and
 * headline arrays that have the seven header rows removed. An interstitial ad is loaded when the
 * view is created and is shown at most once per created view, before an article opens.
 * Swipe-to-refresh starts a fresh download, and each successful download stores the combined
 * arrays in a disk-backed cache.
 */
package digitalread18.news.uttarbangasambad18;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Acts as its own refresh listener, so a swipe calls onRefresh. The view, ad and task fields are
 * shared between onCreateView, both click handlers and the background task's callbacks.
 */
public class Fragment_Uttarbanga extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The task for the first load, created in onCreateView and kept so onDestroyView can cancel
     * it.
     */
    AsyncTask asyncTask;
    /**
     * The task for the latest swipe refresh; each refresh replaces it with a new instance.
     */
    AsyncTask task;
    ListView listView;
    CacheManager cacheManager;
    NetworkInfo networkInfo;
    ConnectivityManager connectivityManager;
    private InterstitialAd mInterstitialAd;


    /**
     * Intent extra keys for the three arrays a launching activity may pass; the url array is read
     * under the key url0.
     */
    private final String text = "text";
    String[] text_final;
    private final String url = "url0";
    String[] url_final;
    private final String img = "img";
    /**
     * Cache keys under which onPostExecute stores the combined text, url and image arrays.
     */
    private final String text_array="text_array";
    private final String url_array="url_array";
    private final String img_array="img_array";

    String img_arrays[], url_arrays[], text_arrays[];
    private final String headlinekey = "headline";
    private final String urlkey = "url";
    /**
     * Intent extra key for the flag that decides whether the page is downloaded or taken from the
     * intent.
     */
    private final String Notification_Int = "Notification_Int";
    /**
     * Zero selects the intent arrays; any other value forces a download.
     */
    int Check_isNotification;
    /**
     * 0 until the interstitial has been shown in this view. A tap tries to show the ad only while
     * this is 0.
     */
    int ads=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_uttarbanga, container, false);
        listView = (ListView) rootview.findViewById(R.id.listView2);
        progressBar = (ProgressBar) rootview.findViewById(R.id.p1);
        swipeRefreshLayout = (SwipeRefreshLayout) rootview.findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        Bundle bundle = getActivity().getIntent().getExtras();
        // The ad starts loading here so that it may be ready by the first article tap.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        ads = 0;

        // Created here but executed only when the page must be downloaded. An AsyncTask instance
        // can run only once, so onRefresh builds a new one each time.
        asyncTask = new Ananda();

        // Bundle.getInt returns 0 for a missing key, so a launch without this extra takes the
        // intent-array path.
        Check_isNotification = bundle.getInt(Notification_Int);

        String cachePath=getActivity().getCacheDir().getPath();
        // The cache files live in their own subdirectory of the app's cache directory.
        File Cachefile=new File(cachePath+File.separator+"1.0.3");
        try{
            DiskCache diskCache=new DiskCache(Cachefile,4,10*1024*1024);
            cacheManager=CacheManager.getInstance(diskCache);
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        // On the zero path the launching activity is expected to supply the page's arrays, so no
        // download is needed when they are present.
        if (Check_isNotification == 0) {
            url_arrays = bundle.getStringArray(url);
            img_arrays = bundle.getStringArray(img);
            text_arrays = bundle.getStringArray(text);

            // Without the url array there is nothing to trim; Adapter() fetches the page instead.
            if (url_arrays != null) Final();
            Adapter();
        } else {

            // On the nonzero path the page is always downloaded, provided an active network is
            // available.
            connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                asyncTask.execute();
            } else {
                Toast.makeText(getContext(), "No internet connection", Toast.LENGTH_LONG).show();
            }
        }

        return rootview;
    }

    /**
     * Builds the ad with a listener that requests a new ad whenever a load fails, so a failed load
     * is followed at once by another request.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                loadInterstitial();
            }

        });
        return interstitialAd;
    }

    /**
     * Sends a default request; isLoaded in the click handlers reports whether it has finished.
     */
    private void loadInterstitial() {

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Strips the seven header rows from the intent arrays, so that url_final and text_final list
     * articles only, as the reader expects. The url array needs at least 40 entries: after six
     * removals the list must still hold more than 33, or the last remove throws
     * IndexOutOfBoundsException.
     */
    public void Final() {
        ArrayList<String> arrayList_url = new ArrayList<>(Arrays.asList(url_arrays));
        // Each removal shifts later entries one place left, so these indices hit original indices
        // 8, 14, 19, 24, 29, 34 and 39. After 8 goes, original 14 sits at 13; after that goes,
        // original 19 sits at 17, and so on.
        arrayList_url.remove(8);
        arrayList_url.remove(13);
        arrayList_url.remove(17);
        arrayList_url.remove(21);
        arrayList_url.remove(25);
        arrayList_url.remove(29);
        arrayList_url.remove(33);

        // Articles only, indexed by the shifted positions computed in the click handler.
        url_final = arrayList_url.toArray(new String[arrayList_url.size()]);

        ArrayList<String> arrayList_text = new ArrayList<>(Arrays.asList(text_arrays));
        arrayList_text.remove(8);
        arrayList_text.remove(13);
        arrayList_text.remove(17);
        arrayList_text.remove(21);
        arrayList_text.remove(25);
        arrayList_text.remove(29);
        arrayList_text.remove(33);

        // Headlines with the same seven rows removed, index-aligned with url_final.
        text_final = arrayList_text.toArray(new String[arrayList_url.size()]);
    }

    @SuppressWarnings("ResourceType")
    public void Adapter() {
        if (url_arrays != null) {
            // The adapter gets the full arrays, header rows included, so list indices match the
            // header indices tested below.
            CustomAdapter customAdapter = new CustomAdapter(getActivity(), text_arrays, img_arrays);
            listView.setAdapter(customAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A header row opens the section list for that header, passing its category
                    // address, its Bengali title and isBindubisorgo 0.
                    if (i == 8) {

                        Bundle bundle = new Bundle();
                        bundle.putString("ananda_urls", "http://uttarbangasambad.com/category/uttarbanga/");
                        bundle.putString("name", "উত্তরবঙ্গ");
                        bundle.putInt("isBindubisorgo", 0);
                        Intent intent = new Intent(getActivity(), Uttarbanga_activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    } else if (i == 14) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ananda_urls", "http://uttarbangasambad.com/category/international/");
                        bundle.putString("name", "আন্তর্জাতিক");
                        bundle.putInt("isBindubisorgo", 0);
                        Intent intent = new Intent(getActivity(), Uttarbanga_activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    } else if (i == 19) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ananda_urls", "http://uttarbangasambad.com/category/country/");
                        bundle.putString("name", "দেশ");
                        bundle.putInt("isBindubisorgo", 0);
                        Intent intent = new Intent(getActivity(), Uttarbanga_activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    } else if (i == 24) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ananda_urls", "http://uttarbangasambad.com/category/play/");
                        bundle.putString("name", "খেলা");
                        bundle.putInt("isBindubisorgo", 0);
                        Intent intent = new Intent(getActivity(), Uttarbanga_activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    } else if (i == 29) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ananda_urls", "http://uttarbangasambad.com/category/dakshinbanga/");
                        bundle.putString("name", "দক্ষিণবঙ্গ");
                        bundle.putInt("isBindubisorgo", 0);
                        Intent intent = new Intent(getActivity(), Uttarbanga_activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    } else if (i == 34) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ananda_urls", "http://uttarbangasambad.com/category/other/");
                        bundle.putString("name", "অন্যান্য");
                        bundle.putInt("isBindubisorgo", 0);
                        Intent intent = new Intent(getActivity(), Uttarbanga_activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    } else if (i == 39) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ananda_urls", "http://uttarbangasambad.com/category/film-entertainment/");
                        bundle.putString("name", "সিনেমা ও বিনোদন");
                        bundle.putInt("isBindubisorgo", 0);
                        Intent intent = new Intent(getActivity(), Uttarbanga_activity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    } else {
                        // Converts the list index to an index in url_final by subtracting the
                        // number of headers before it. For example, i = 20 has headers 8, 14 and
                        // 19 before it, so position = 17, and original row 20 sits at index 17
                        // after those three removals.
                        int position = 0;
                        if (i < 8)
                            position = i;
                        else if (i > 8 && i < 14)
                            position = i - 1;
                        else if (i > 14 && i < 19)
                            position = i - 2;
                        else if (i > 19 && i < 24)
                            position = i - 3;
                        else if (i > 24 && i < 29)
                            position = i - 4;
                        else if (i > 29 && i < 34)
                            position = i - 5;
                        else if (i > 34 && i < 39)
                            position = i - 6;
                        else if (i > 39)
                            position = i - 7;

                       // The reader gets the header-free arrays plus the position, so it can page
                       // through the articles from the tapped one.
                       final Bundle bd = new Bundle();
                        bd.putStringArray("url", url_final);
                        bd.putStringArray("headline", text_final);
                        bd.putInt("position", position);
                        bd.putString("Toolbar", "শীর্ষ খবর");
                       final Intent ii = new Intent(getActivity(), Uttarbangadetailnews.class);
                        ii.putExtras(bd);

                        // Only the first article tap after the ad has loaded shows the ad; every
                        // later tap opens the reader directly.
                        if(ads==0){
                            if (mInterstitialAd.isLoaded()) {
                                 mInterstitialAd.show();
                                ads=1;
                                // This listener replaces the reload-on-failure one set in
                                // newInterstitialAd, and it opens the reader only when the user
                                // closes the ad.
                                mInterstitialAd.setAdListener(new AdListener(){
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        startActivity(ii);
                                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                    }
                                });

                            }
                            else{
                                // With no ad ready, the reader opens at once and ads stays 0, so
                                // the next tap checks for an ad again.
                                ads=0;
                                startActivity(ii);
                                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }

                        }
                        else {

                            // The ad has already been shown in this view.
                            startActivity(ii);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }
                    }
                }
            });
        } else {
            // Reached when the intent carried no url array, including on the zero path.
            connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                asyncTask.execute();
            } else {
                Toast.makeText(getContext(), "No internet connection", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onRefresh() {
        task = new Ananda();
        task.execute();
        Toast.makeText(getContext(), "Refreshing", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroyView() {
        // A refresh may have started while the first fetch was still running, so both stop.
        if(swipeRefreshLayout.isRefreshing())
        {
            task.cancel(true);
        }
        asyncTask.cancel(true);

        // The tasks are cancelled before the view goes, because their callbacks touch the list,
        // spinner and progress bar.
        super.onDestroyView();
    }

    /**
     * Builds the combined list in a fixed order: four slides (0-3), four side-panel items (4-7),
     * the "উত্তরবঙ্গ" header (8), one boxed item (9), then the main news with six more headers,
     * starting at 10. The fixed array sizes keep the header indices stable even when the page has
     * fewer items, because the empty slots stay null, or more, because the extra ones are left out.
     */
    public class Ananda extends AsyncTask{

        /**
         * Matched blocks of the downloaded page: slides, small index boxes, side-panel links and
         * boxed items. These feed the main list, slides, side panel and boxed section in that
         * order.
         */
        Elements elements1, elements2, elements3, elements4;
        Document document;
        String[] imgs, urls, texts;
        String[] texts1, urls1, imgs1;
        String[] texts2, imgs2, urls2;
        String[] texts3, urls3, imgs3;
        String[] texts4, urls4, imgs4;
        String[] urls_preli, texts_preli;

        /**
         * Write cursors for the slides (i), main news (j), side panel (k) and boxed item (l). Each
         * trio advances together, one step per array.
         */
        int i1 = 0, i2 = 0, i3 = 0;
        int j1 = 0, j2 = 0, j3 = 0;
        int k1 = 0, k2 = 0, k3 = 0;
        int l1 = 0, l2 = 0, l3 = 0;

        @Override
        protected void onPreExecute() {
            // During a swipe refresh the swipe spinner already shows progress, so the progress bar
            // appears only for the other loads.
            if (!swipeRefreshLayout.isRefreshing()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            URL url = null;
            try {
                url = new URL("http://uttarbangasambad.com/");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // Fetches and parses the page with a 90-second timeout. If this throws, document
                // stays null, and onPostExecute takes that as a failed download.
                document = Jsoup.parse(url, 90000);
                elements1 = document.getElementsByClass("slides").select("li");
                elements2 = document.getElementsByClass("indexnews_whitebox_small");
                elements3 = document.getElementsByClass("banner_right_bluepanel").select("a");
                elements4 = document.getElementsByClass("whiteborderbox_matter");

                // Sized for four slides; each loop writes one slot per element and stops when the
                // slots are full.
                urls1 = new String[4];
                texts1 = new String[4];
                imgs1 = new String[4];


                for (Element e1 : elements1) {
                    // Stops after four slides so that the side-panel rows always start at combined
                    // index 4.
                    if (i1 == urls1.length) break;
                    urls1[i1++] = e1.select("a").first().attr("href");
                    texts1[i2++] = e1.select("img").first().attr("title");
                    imgs1[i3++] = e1.select("img").first().attr("src");
                }

                // Four side-panel slots fill combined indices 4 to 7.
                urls3 = new String[4];
                texts3 = new String[4];
                imgs3 = new String[4];
                for (Element e3 : elements3) {
                    if (k1 == urls3.length) break;
                    urls3[k1++] = e3.attr("href");
                    // Jsoup's text() and attr() on an empty selection return an empty string, so a
                    // link without these parts yields blank entries instead of an exception.
                    texts3[k2++] = e3.select("p").select("strong").text();
                    imgs3[k3++] = e3.select("img").attr("src");
                }
                // Two slots: the "উত্তরবঙ্গ" header at combined index 8, then only the first boxed
                // item at index 9. On the next pass l1 equals 2 and the loop stops.
                urls4 = new String[2];
                texts4 = new String[2];
                imgs4 = new String[2];
                for (Element e4 : elements4) {
                    if (l1 == urls4.length) break;
                    // On the first pass the header is written before the item, so the same pass
                    // fills both slots.
                    if (l1 == 0) {
                        texts4[l2++] = "উত্তরবঙ্গ";
                        urls4[l1++] = "NULL";
                        imgs4[l3++] = "NULL";
                    }
                    urls4[l1++] = e4.select("a").first().attr("href");
                    texts4[l2++] = e4.select("a").first().attr("title");
                    imgs4[l3++] = e4.select("a").select("img").attr("src");
                }
                // Six extra slots make room for the six section headers inserted among the main
                // items.
                urls2 = new String[elements2.size() + 6];
                texts2 = new String[elements2.size() + 6];
                imgs2 = new String[elements2.size() + 6];

                for (Element e2 : elements2) {
                    // Inserts a header before the item whenever the cursor reaches 4, 9, 14, 19,
                    // 24 or 29; the item then lands in the next slot. The main rows begin at
                    // combined index 10, so these become rows 14, 19, 24, 29, 34 and 39, the
                    // indices the click handler treats as headers.
                    if (j1 == 4) {
                        texts2[j1++] = "আন্তর্জাতিক";
                        urls2[j2++] = "NULL";
                        imgs2[j3++] = "NULL";
                    } else if (j1 == 9) {
                        texts2[j1++] = "দেশ";
                        urls2[j2++] = "NULL";
                        imgs2[j3++] = "NULL";
                    } else if (j1 == 14) {
                        texts2[j1++] = "খেলা";
                        urls2[j2++] = "NULL";
                        imgs2[j3++] = "NULL";
                    } else if (j1 == 19) {
                        texts2[j1++] = "দক্ষিণবঙ্গ";
                        urls2[j2++] = "NULL";
                        imgs2[j3++] = "NULL";
                    } else if (j1 == 24) {
                        texts2[j1++] = "অন্যান্য";
                        urls2[j2++] = "NULL";
                        imgs2[j3++] = "NULL";
                    } else if (j1 == 29) {
                        texts2[j1++] = "সিনেমা ও বিনোদন";
                        urls2[j2++] = "NULL";
                        imgs2[j3++] = "NULL";
                    }

                    // The item is written after any header in the same pass, so each element still
                    // produces exactly one article row.
                    texts2[j1++] = e2.select("a").first().attr("title");
                    urls2[j2++] = e2.select("a").first().attr("href");
                    imgs2[j3++] = e2.select("a").first().select("img").attr("src");
                }

                // Concatenated as slides, side panel, boxed, then main, so the combined indices
                // match the layout in the class comment.
                List<String> allEles = new ArrayList<String>(Arrays.asList(urls1));
                allEles.addAll(Arrays.asList(urls3));
                allEles.addAll(Arrays.asList(urls4));
                allEles.addAll(Arrays.asList(urls2));

                Object[] object_array = allEles.toArray();
                // toArray returns Object[], and this copy turns it into the String[] that the
                // adapter and the bundles take.
                urls_preli = Arrays.copyOf(object_array, object_array.length, String[].class);

                List<String> allEles1 = new ArrayList<String>(Arrays.asList(texts1));
                allEles1.addAll(Arrays.asList(texts3));
                allEles1.addAll(Arrays.asList(texts4));
                allEles1.addAll(Arrays.asList(texts2));

                Object[] object_array1 = allEles1.toArray();
                texts_preli = Arrays.copyOf(object_array1, object_array1.length, String[].class);

                List<String> allEles2 = new ArrayList<String>(Arrays.asList(imgs1));
                allEles2.addAll(Arrays.asList(imgs3));
                allEles2.addAll(Arrays.asList(imgs4));
                allEles2.addAll(Arrays.asList(imgs2));

                Object[] object_array2 = allEles2.toArray();
                imgs = Arrays.copyOf(object_array2, object_array2.length, String[].class);

                // The same seven removals as in Final: the header rows at combined indices 8, 14,
                // 19, 24, 29, 34 and 39 go, leaving only article urls for the reader.
                ArrayList<String> arrayList_url = new ArrayList<>(Arrays.asList(urls_preli));
                arrayList_url.remove(8);
                arrayList_url.remove(13);
                arrayList_url.remove(17);
                arrayList_url.remove(21);
                arrayList_url.remove(25);
                arrayList_url.remove(29);
                arrayList_url.remove(33);

                urls = arrayList_url.toArray(new String[arrayList_url.size()]);

                ArrayList<String> arrayList_text = new ArrayList<>(Arrays.asList(texts_preli));
                arrayList_text.remove(8);
                arrayList_text.remove(13);
                arrayList_text.remove(17);
                arrayList_text.remove(21);
                arrayList_text.remove(25);
                arrayList_text.remove(29);
                arrayList_text.remove(33);

                // Headlines without header rows, index-aligned with urls.
                texts = arrayList_text.toArray(new String[arrayList_url.size()]);

            } catch (IOException e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Hides whichever indicator this run showed in onPreExecute.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);

            } else {
                progressBar.setVisibility(View.GONE);

            }
            // A null document means the fetch failed; the list keeps what it already had and only
            // a toast appears.
            if (document != null) {

                // The cache keeps the full arrays with header rows, in the same layout as the
                // arrays the intent path receives.
                cacheManager.put(text_array,texts_preli);
                cacheManager.put(url_array,urls_preli);
                cacheManager.put(img_array,imgs);

                // The list shows the full arrays, so header rows appear at their fixed indices.
                CustomAdapter customAdapter = new CustomAdapter(getActivity(), texts_preli, imgs);
                listView.setAdapter(customAdapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @SuppressWarnings("ResourceType")
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Handles taps the same way as Adapter's handler, but with the arrays of
                        // this download.
                        if (i == 8) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ananda_urls", "http://uttarbangasambad.com/category/uttarbanga/");
                            bundle.putString("name", "উত্তরবঙ্গ");
                            bundle.putInt("isBindubisorgo", 0);
                            Intent intent = new Intent(getActivity(), Uttarbanga_activity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        } else if (i == 14) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ananda_urls", "http://uttarbangasambad.com/category/international/");
                            bundle.putString("name", "আন্তর্জাতিক");
                            bundle.putInt("isBindubisorgo", 0);
                            Intent intent = new Intent(getActivity(), Uttarbanga_activity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        } else if (i == 19) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ananda_urls", "http://uttarbangasambad.com/category/country/");
                            bundle.putString("name", "দেশ");
                            bundle.putInt("isBindubisorgo", 0);
                            Intent intent = new Intent(getActivity(), Uttarbanga_activity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        } else if (i == 24) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ananda_urls", "http://uttarbangasambad.com/category/play/");
                            bundle.putString("name", "খেলা");
                            bundle.putInt("isBindubisorgo", 0);
                            Intent intent = new Intent(getActivity(), Uttarbanga_activity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        } else if (i == 29) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ananda_urls", "http://uttarbangasambad.com/category/dakshinbanga/");
                            bundle.putString("name", "দক্ষিণবঙ্গ");
                            bundle.putInt("isBindubisorgo", 0);
                            Intent intent = new Intent(getActivity(), Uttarbanga_activity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        } else if (i == 34) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ananda_urls", "http://uttarbangasambad.com/category/other/");
                            bundle.putString("name", "অন্যান্য");
                            bundle.putInt("isBindubisorgo", 0);
                            Intent intent = new Intent(getActivity(), Uttarbanga_activity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        } else if (i == 39) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ananda_urls", "http://uttarbangasambad.com/category/film-entertainment/");
                            bundle.putString("name", "সিনেমা ও বিনোদন");
                            bundle.putInt("isBindubisorgo", 0);
                            Intent intent = new Intent(getActivity(), Uttarbanga_activity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        } else {
                            // The same subtraction as in Adapter. For example, i = 40 lies past
                            // all seven headers, so position = 33 in urls.
                            int position = 0;
                            if (i < 8)
                                position = i;
                            else if (i > 8 && i < 14)
                                position = i - 1;
                            else if (i > 14 && i < 19)
                                position = i - 2;
                            else if (i > 19 && i < 24)
                                position = i - 3;
                            else if (i > 24 && i < 29)
                                position = i - 4;
                            else if (i > 29 && i < 34)
                                position = i - 5;
                            else if (i > 34 && i < 39)
                                position = i - 6;
                            else if (i > 39)
                                position = i - 7;

                            // Passes this download's header-free arrays, which the shifted
                            // position indexes into.
                            final Bundle bd = new Bundle();
                            bd.putStringArray("url", urls);
                            bd.putStringArray("headline", texts);
                            bd.putString("Toolbar", "শীর্ষ খবর");
                            bd.putInt("position", position);
                            final Intent ii = new Intent(getActivity(), Uttarbangadetailnews.class);
                            ii.putExtras(bd);

                            // Shares the ads flag with Adapter's handler, so the ad is still shown
                            // at most once per created view.
                            if(ads==0){
                                if (mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                    ads=1;
                                    mInterstitialAd.setAdListener(new AdListener(){
                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            startActivity(ii);
                                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                        }
                                    });

                                }
                                else{
                                    ads=0;
                                    startActivity(ii);
                                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                }

                            }
                            else {

                                startActivity(ii);
                                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }
                        }
                    }
                });
            } else {
                // Shown whenever the download failed, whether on first load or on refresh.
                Toast.makeText(getContext(), "Please try letter", Toast.LENGTH_LONG).show();
            }
        }
    }

}
