/*
 * Shows one news article. It reads the chosen article's URL and headline from the fragment
 * arguments, then renders the article body from the disk cache or, when nothing is cached under
 * that URL, by downloading and parsing the page in the AnandaDetails task. The parsed body HTML,
 * lead image link and related-story arrays are stored in the cache under keys made of the article
 * URL plus a fixed suffix, and the cached path reads back those same keys. Inline body images go
 * through Imageget, which returns a placeholder at once and hands the image to an Imageload task
 * that later swaps in the scaled bitmap. Related stories appear as rows below the article, which
 * is the list's header view, and tapping a row opens another detail screen. An ad view is created
 * with each view and destroyed with it, and onResume applies the text size from a shared
 * preference.
 */
package digitalread18.news.uttarbangasambad18;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class DetailnewsFragment extends Fragment {

    /**
     * Index into the "url" and "headline" argument arrays that selects this article; it comes from
     * the "posi" argument.
     */
    int position;
    TextView textView;
    ImageView imageView;
    ProgressBar progressBar;
    /**
     * The AnandaDetails fetch; a new instance is made in each onCreateView and cancelled in
     * onDestroyView.
     */
    AsyncTask asyncTask;
    /**
     * Source of the lead image taken from the article body; it is shown in imageView and cached
     * under the image key.
     */
    String images;
    String [] Title;
    Fragment fragment;
    Bundle args;
    TextView headline ;
    Document document ;
    String chanel;
    ListView listView;
    TextView Aro_Text_View ;
    /**
     * Related-story links, thumbnails and captions, filled in parallel so that index i of each
     * array describes the same story.
     */
    String [] Aro_url;
    String [] Aro_image;
    String [] Aro_text;
    TextView Ads ;
    String Adurl , Adtext;
    String imagelink ;
    /**
     * Cached copies of the related arrays, read back only on the cached path.
     */
    String [] url_photo;
    String [] image_photo;
    String [] text_photo;
    CacheManager cacheManager;
    LinearLayout admob_linear_layout ;
    AdView admob_adview ;
    /**
     * Ad flag read from the cache; only the exact string "true" enables the text ad and its link.
     */
    String Isad ;
    AsyncTask imagegettertask;
    /**
     * Set in onDestroyView and checked by Imageload so that late image results do not touch a
     * destroyed view.
     */
    boolean viewDestroyed ;
    /**
     * Article URL, which is also the prefix of every cache key this fragment reads or writes.
     */
    String Urls ;
    /**
     * One-element arrays holding null, given to PhotoAdapter2 as a placeholder adapter while
     * loading or when there are no related stories.
     */
    String [] emptyTexts = new String[]{null};
    String[] emptyImages   = new String[]{null};
    /**
     * Key suffixes appended to Urls; the writes in onPostExecute and the reads in onCreateView
     * must use the same suffixes, or the cached path misses.
     */
    private final String news_detail = "news_detail";
    String actionbar ;
    private final String image_detail = "image" ;
    private final String headlinekey = "headline";
    private final String urlkey = "url";
    private final String photourl_photo = "photourl_photo";
    private final String photodescription_photo = "photodescription_photo";
    private final String photoimage_photo = "photoimage_photo";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


            // Inflate the layout for this fragment
            args = getArguments();
            String[] links = args.getStringArray(urlkey);
            Title = args.getStringArray(headlinekey);
            actionbar = args.getString("Toolbar");
            // The same index picks both the URL and the headline, so the two argument arrays must
            // be parallel.
            position = args.getInt("posi");

            if (links != null) {
                chanel = links[position];
            }
            Urls = chanel ;
            getActivity().setTitle(actionbar);
            // rootView1 is the returned view holding the list, while rootView holds the headline,
            // image, body and ad slot and becomes the list header, so the article scrolls together
            // with the related rows.
            View rootView1 = inflater.inflate(R.layout.fragment_photogallery_image_uttarbanga, container, false);
            View rootView = inflater.inflate(R.layout.photogallery_listview_header_uttarbanga, null);
            textView = (TextView) rootView.findViewById(R.id.newsdetails);
            headline = (TextView) rootView.findViewById(R.id.Headline);
            imageView = (ImageView) rootView.findViewById(R.id.imagenews);
            Aro_Text_View = (TextView) rootView.findViewById(R.id.Aro_khobor);
            admob_linear_layout = (LinearLayout) rootView.findViewById(R.id.admob_banner);
            Ads = (TextView) rootView.findViewById(R.id.new_Item);
            listView = (ListView) rootView1.findViewById(R.id.listView6);
            listView.setVerticalScrollBarEnabled(false);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
            // The header takes list position 0, which is why the click handlers below subtract one
            // to reach an array index.
            listView.addHeaderView(rootView);
            viewDestroyed = false;
            fragment = this;

            headline.setText(Title[position]);
            // The getColor overload with a theme argument exists from API 23; older versions use
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                textView.setLinkTextColor(getResources().getColor(R.color.colorAccent, null));


            } else {
                textView.setLinkTextColor(getResources().getColor(R.color.colorAccent));
            }




            // Created here but executed only when the cache has no body for this URL.
            asyncTask = new AnandaDetails();

            String cachePath = getActivity().getCacheDir().getPath();
            // 10MB cache
            File Cachefile = new File(cachePath + File.separator + "1.0.3");
            DiskCache diskCache;
            try {
                diskCache = new DiskCache(Cachefile, 4, 10 * 1024 * 1024);
                cacheManager = CacheManager.getInstance(diskCache);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The ad view is created before the cache branch, so it exists on both paths and
            // onDestroyView can destroy it.
            load_admob_ad();
            // These Gson TypeTokens tell the cache which type to rebuild stored values into: a
            // single String or a String array.
            Type string = new TypeToken<String>(){}.getType();
            Type stringArray = new TypeToken<String[]>(){}.getType();
            // "Isad" is null when Splash's config fetch failed; then no ad is shown.
            Isad = cacheManager.get("Isad", String.class, string);

            if("true".equals(Isad)){
                Adtext = cacheManager.get("Adtext", String.class, string);
                Adurl = cacheManager.get("Adurl",String.class,string);
            }

            // A stored body under Urls plus "news_detail" means an earlier fetch succeeded, so the
            // whole page is rebuilt from the cache without using the network.
            if(cacheManager.get(Urls + news_detail,String.class,string) != null){

                    // Html.fromHtml calls Imageget once for each img tag left in the body, and
                    // each call starts its own image task.
                    Spanned spanned = Html.fromHtml(cacheManager.get(Urls + news_detail,String.class,string), new Imageget(), null);
                    textView.setText(spanned);
                    if("true".equals(Isad)){
                        Ads.setVisibility(View.VISIBLE);
                        Ads.setText(Adtext);
                        Ads.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(Adurl));
                                startActivity(intent);
                            }
                        });
                    }
                    imagelink = cacheManager.get(Urls + image_detail, String.class, string);
                    // Loading is skipped when the stored value is the literal text "Null".
                    if(!imagelink.contentEquals("Null"))
                    Glide.with(getActivity()).load(imagelink).into(imageView);
                    url_photo = cacheManager.get(Urls+photourl_photo ,String[].class ,stringArray);
                    image_photo = cacheManager.get(Urls+photoimage_photo ,String[].class ,stringArray);
                    text_photo = cacheManager.get(Urls+photodescription_photo ,String[].class ,stringArray);


                    // The related arrays are stored only after a fetch that found at least two
                    // related items, so null here means the page is shown without the related
                    // list.
                    if(url_photo != null){

                        Aro_Text_View.setText("আরও খবর");
                        Aro_Text_View.setTextSize(25);
                        PhotoAdapter photoAdapter = new PhotoAdapter(getActivity(), text_photo , image_photo);
                        listView.setAdapter(photoAdapter);
                        ColorDrawable divider = new ColorDrawable(getResources().getColor(R.color.black));
                        listView.setDivider(divider);
                        listView.setDividerHeight(5);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)listView.getLayoutParams() ;
                        layoutParams.setMargins(0 , 0 , 0 , 280);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 is the article header and is ignored; tapping the
                                // first related row gives position 1, which maps to index 0.
                                if(position >0) {
                                    Bundle bd = new Bundle();
                                    bd.putStringArray("url", url_photo);
                                    bd.putStringArray("headline", text_photo);
                                    bd.putInt("position", position - 1);
                                    bd.putString("Toolbar", "আরও খবর");
                                    Intent ii = new Intent(getActivity(), Aro_Uttarbangadetailnews.class);
                                    ii.putExtras(bd);
                                    startActivity(ii);
                                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                }
                            }
                        });

                    }
                    else{
                        // Without related stories the list keeps only the placeholder adapter and
                        // a smaller bottom margin.
                        PhotoAdapter2 photoAdapter = new PhotoAdapter2(getActivity(), emptyTexts, emptyImages);
                        listView.setAdapter(photoAdapter);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)listView.getLayoutParams() ;
                        layoutParams.setMargins(0 , 0 , 0 , 150);



                    }


                // On the cached path the ad slot is always made visible, while the fetch path
                // shows it only when there are at least two related items.
                admob_linear_layout.setVisibility(View.VISIBLE);


            }

            else{
                // onPostExecute fills the same views and writes the cache, so the next time this
                // URL is opened it takes the cached path.
                asyncTask.execute();

            }

        return rootView1;
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {

        // The preference defaults to "medium"; "big" picks the large sizes and any other value
        // falls back to small. Doing this in onResume means a change in settings shows on return.
        String string = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("pref_ananda_textsize", "medium");

        if(string.contentEquals("medium"))mediumTextSize();
        else if(string.contentEquals("big"))bigTextSize();
        else smallTextSize();
        super.onResume();
    }

    /**
     * A bare number in setTextSize is in sp, so medium gives a 30 sp headline and a 20 sp body.
     */
    public void mediumTextSize() {

        headline.setTextSize(30);

        textView.setTextSize(20);
    }

    public void bigTextSize() {

        headline.setTextSize(40);

        textView.setTextSize(25);

    }

    public void smallTextSize() {
        headline.setTextSize(20);

        textView.setTextSize(15);

    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true ;
        // A task cancelled with cancel(true) does not reach onPostExecute, so a fetch that
        // finishes later neither fills old views nor writes the cache.
        asyncTask.cancel(true);
        // load_admob_ad makes a new ad view for each view, so this one goes with it.
        admob_adview.destroy();
        super.onDestroyView();
    }

    /**
     * Sends a plain ad request; it is used for the first load and again after each failure.
     */
    private void loadRectAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        admob_adview.loadAd(adRequest);
    }

    public void load_admob_ad() {
        admob_adview = new AdView(getActivity());
        admob_adview.setAdSize(AdSize.MEDIUM_RECTANGLE);
        admob_adview.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // The ad view sits inside the header's ad slot, whose visibility is set elsewhere.
        admob_linear_layout.addView(admob_adview);

        loadRectAd();
        // Each reported failure triggers another request, so retries go on for as long as failures
        // keep arriving.
        admob_adview.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                loadRectAd();
            }
        });

    }

/**
 * Fetches and parses the article page off the main thread, then on the main thread fills the body,
 * lead image and related list and writes each of them to the cache.
 */
public class AnandaDetails extends AsyncTask {
    Elements Aro_Elements;
    Element elements;
    /**
     * These counters are fields that start at 0; each task instance runs once, so they index the
     * arrays from zero in a single pass.
     */
    int urlIndex = 0;
    int imageIndex = 0;
    int textIndex = 0 ;
    ConnectivityManager connectivityManager ;
    NetworkInfo networkInfo ;

    @Override
    protected void onPreExecute() {

            /* Set an empty adapter before the task starts */
        PhotoAdapter2 photoAdapter = new PhotoAdapter2(getActivity(), emptyTexts, emptyImages);
        listView.setAdapter(photoAdapter);
        // The progress bar stays visible until onPostExecute hides it, whatever the outcome.
        progressBar.setVisibility(View.VISIBLE);


    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Network state is captured here but judged only in onPostExecute.
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        URL url = null;
        try {
            url = new URL(Urls);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            // Jsoup.parse with a URL downloads the page using a timeout in milliseconds: 900 * 100
            // = 90000 ms, or 90 seconds. An IOException skips the rest of the parsing.
            document = Jsoup.parse(url, 900 * 100);
            // The share buttons, gallery and footer blocks are removed before the body is taken,
            // so they are neither rendered nor cached.
            document.getElementsByClass("addtoany_share_save_container").remove();
            document.getElementsByClass("gal").remove();
            document.getElementsByClass("entery-footer").remove();
            // Elements.attr returns the value from the first matched element that has it, so only
            // the first body image becomes the lead image; all body images are then removed so the
            // body text holds no copy of them.
            images = document.getElementsByClass("subwhiteborderbox_matter").select("img").attr("src");
            document.getElementsByClass("subwhiteborderbox_matter").select("img").remove();
            elements = document.getElementsByClass("subwhiteborderbox_matter").first();
            // Each li in the related block is one related story, and the three arrays are sized to
            // that count.
            Aro_Elements = document.getElementsByClass("wp_rp_wrap").select("li");

            Aro_url = new String[Aro_Elements.size()];
            Aro_text = new String[Aro_Elements.size()];
            Aro_image = new String[Aro_Elements.size()];
            for (Element e : Aro_Elements) {

                // Link, thumbnail and caption all come from the entry's first anchor; the caption
                // is the thumbnail's alt text.
                Aro_url[urlIndex ++ ] = e.select("a").first().attr("href");
                Aro_image[imageIndex ++ ] = e.select("a").first().select("img").attr("src");
                Aro_text[textIndex ++ ] = e.select("a").first().select("img").attr("alt");

            }

        } catch (IOException e) {
            e.printStackTrace();

        }
        // The return value is ignored; onPostExecute decides from networkInfo, document and
        // elements (null when the page has no article body).
        return true;
    }
    @Override
    protected void onPostExecute(Object o) {
        progressBar.setVisibility(View.GONE);
        // Without an active network the "No Internet Connection" toast is shown, whatever the
        // parse produced.
        if(networkInfo != null && networkInfo.isAvailable()) {
            if(document != null && elements != null) {
                Spanned spanned = Html.fromHtml(elements.toString(), new Imageget(), null);
                textView.setText(spanned);
                // The body is cached as an HTML string, so the cached path renders it through
                // Html.fromHtml exactly as this line does.
                cacheManager.put(Urls + news_detail, elements.toString());
                if ("true".equals(Isad)) {
                    Ads.setVisibility(View.VISIBLE);
                    Ads.setText(Adtext);
                    Ads.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(Adurl));
                            startActivity(intent);
                        }
                    });
                }
                Glide.with(DetailnewsFragment.this.getActivity()).load(images).into(imageView);

                DetailnewsFragment.this.cacheManager.put(Urls + image_detail, images);

                // At least two related entries are needed; with one or none the placeholder
                // adapter is used and nothing related is cached, so the cached path later finds
                // null arrays.
                if(Aro_url.length >1){

                    Aro_Text_View.setText("আরও খবর");
                    Aro_Text_View.setTextSize(25);
                    PhotoAdapter photoAdapter = new PhotoAdapter(getActivity(), Aro_text , Aro_image);
                    listView.setAdapter(photoAdapter);
                    ColorDrawable divider = new ColorDrawable(getActivity().getResources().getColor(R.color.black));
                    listView.setDivider(divider);
                    listView.setDividerHeight(5);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)listView.getLayoutParams() ;
                    layoutParams.setMargins(0 , 0 , 0 , 280);
                    admob_linear_layout.setVisibility(View.VISIBLE);
                    DetailnewsFragment.this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if(position >0) {
                                Bundle bd = new Bundle();
                                bd.putStringArray("url", Aro_url);
                                bd.putStringArray("headline", Aro_text);
                                bd.putInt("position", position - 1);
                                bd.putString("Toolbar", "আরও খবর");
                                Intent ii = new Intent(DetailnewsFragment.this.getActivity(), Aro_Uttarbangadetailnews.class);
                                ii.putExtras(bd);
                                startActivity(ii);
                                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                            }
                        }
                    });

                    // Stored under the same suffixes that onCreateView reads on the cached path.
                    DetailnewsFragment.this.cacheManager.put(Urls + photodescription_photo, Aro_text);
                    DetailnewsFragment.this.cacheManager.put(Urls + photoimage_photo, Aro_image);
                    DetailnewsFragment.this.cacheManager.put(Urls + photourl_photo, Aro_url);

                }

                else {
                    PhotoAdapter2 photoAdapter = new PhotoAdapter2(getActivity(), emptyTexts, emptyImages);
                    listView.setAdapter(photoAdapter);

                }

            }
            else{
                // Reached when there is a network but the page could not be fetched or had no
                // article body.
                Toast.makeText(DetailnewsFragment.this.getContext(), "Please try letter", Toast.LENGTH_LONG).show();
            }
        }
        else{
            Toast.makeText(DetailnewsFragment.this.getContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }
}

    /**
     * Downloads one inline image with Picasso in the background, scales it to the screen width and
     * then places it into the LevelListDrawable that Imageget returned for the text.
     */
    class Imageload extends AsyncTask<Object, Void, Bitmap> {
        private LevelListDrawable mDrawable;
        String source;

        @Override
        protected Bitmap doInBackground(Object... objects) {

            // objects[0] is the image source and objects[1] the drawable, the order in which
            // Imageget passes them.
            source = (String) objects[0];

            Bitmap bitmap = null;
                mDrawable = (LevelListDrawable) objects[1];
                try {
                    bitmap = Picasso.with(getActivity()).load(source).get();
                    // The width becomes the screen width minus 64 px and the height keeps the
                    // aspect ratio. For example, a 1080 px screen gives 1016 px wide.
                    int width = Resources.getSystem().getDisplayMetrics().widthPixels - 64;
                    // Multiplying before dividing keeps the integer result close: a 500 x 300
                    // image at width 1016 gets height 300 * 1016 / 500 = 609.
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), false);

                } catch (IOException e) {
                    // On an IOException the bitmap stays null and onPostExecute leaves the
                    // placeholder in place.
                    e.printStackTrace();
                }
            return bitmap ;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null && !viewDestroyed) {
                Drawable d = new BitmapDrawable(getResources(), bitmap);
                // Level 1 holds the bitmap, and switching from level 0 shows it instead of the
                // placeholder; the new bounds make the text reserve the image's real size.
                mDrawable.addLevel(1, 1, d);
                mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mDrawable.setLevel(1);
                CharSequence t = textView.getText();
                // Setting the same text again makes the TextView lay itself out again with the new
                // drawable bounds.
                textView.setText(t);
            }
        }

    }

    /**
     * Html image getter that returns a drawable at once, at level 0 showing the app drawable, and
     * starts a task that later fills level 1.
     */
    public class Imageget implements Html.ImageGetter {
        @Override
        public Drawable getDrawable(String s){
            Drawable empty ;
            LevelListDrawable d = new LevelListDrawable();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The getDrawable overload that takes a theme exists from Lollipop; older versions
                // use the one-argument form.
                empty = getResources().getDrawable(R.drawable.uttarbanga_sambad, null);
            } else {
                empty = getResources().getDrawable(R.drawable.uttarbanga_sambad);
            }
            d.addLevel(0, 0, empty);
            // Bounds taken from the placeholder's intrinsic size keep that space reserved in the
            // text until the real image arrives.
            d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

            // Each image gets its own task. The field keeps only the latest one, so earlier tasks
            // depend on viewDestroyed rather than cancellation.
            imagegettertask = new Imageload();
            imagegettertask.execute(s,d) ;

            return d;
        }

    }
}
