/*
 * Shows one news article, picked from arrays passed as fragment arguments. The article's body HTML
 * and lead image URL are read from a disk cache keyed by the article URL plus a suffix; on a miss,
 * AnandaDetails downloads the page and fills the cache. The returned view is a ListView whose
 * header holds the headline, body text, lead image, progress bar and ad container. The body is
 * rendered with Html.fromHtml and Imageget, which hands back a placeholder drawable while
 * Imageload fetches, scales and swaps in the real picture. onResume applies the text size from
 * preferences, and onDestroyView marks the view gone, cancels the page task and destroys the ad.
 */
package digitalread18.news.uttarbangasambad18;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

/**
 * A simple {@link Fragment} subclass.
 */

public class Aro_DetailnewsFragment extends Fragment {


    ListView listView;
    TextView textView,headline;
    Document document;
    ImageView imageView;
    LinearLayout admob_linear_layout;
    /**
     * asyncTask is the page download; imagegettertask only ever holds the most recently started
     * image load, since each inline image overwrites it.
     */
    AsyncTask   asyncTask,imagegettertask;
    String chanel,actionbar,Urls;
    TextView Ads;
    Bundle args;
    Fragment fragment;
    ProgressBar progressBar;
    boolean viewDestroyed;
    AdView admob_adview;
    String images;
    int position;
    String imagelink;
   /**
    * news_detail and image_detail are appended to the article URL to form cache keys, e.g. the URL
    * followed by "news_detail" holds the body HTML.
    */
   private final String news_detail ="news_detail";
    private final String image_detail="image";
   private final String headlinekey="headline";
    private final String urlkey="url";
    private final String photourl_photo="photourl_photo";
    private final String photodescription_photo="photodescription_photo";
    private final String photoimage_photo="photoimage_photo";

    String [] Title,url_photo,text_photo,Aro_text,Aro_url,Aro_image;
    /**
     * One-entry null arrays given to PhotoAdapter2 for the list beneath the header.
     */
    String emptyTexts[]={null};
    String emptyImages[]={null};
    CacheManager cacheManager;

    public Aro_DetailnewsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The arguments must hold a "headline" array and a "posi" index valid for it, because
        // Title[position] is read further down with no null or bounds check.
        args=this.getArguments();
        String [] links=args.getStringArray("url");
        Title=args.getStringArray("headline");
        actionbar=args.getString("Toolbar");
        position=args.getInt("posi");
        // When there is no "url" array, chanel stays null, and string concatenation later turns
        // the cache keys into "null" plus the suffix.
        if(links!=null) {
            chanel = links[position];
        }

        Urls=chanel;
        getActivity().setTitle(actionbar);
        // rootView1 is the view returned to the host. rootView is inflated with no parent and
        // added as the list header at the next step, so the article scrolls together with the
        // list.
        View rootView1=inflater.inflate(R.layout.fragment_photogallery_image_uttarbanga,container,false);
        View rootView = inflater.inflate(R.layout.photogallery_listview_header_uttarbanga,null);


        textView=(TextView)rootView.findViewById(R.id.newsdetails);
        headline=(TextView)rootView.findViewById(R.id.Headline);
        imageView=(ImageView)rootView.findViewById(R.id.imagenews);
        admob_linear_layout=(LinearLayout)rootView.findViewById(R.id.admob_banner);
        Ads=(TextView)rootView.findViewById(R.id.new_Item);
        listView=(ListView)rootView1.findViewById(R.id.listView6);
        listView.setVerticalScrollBarEnabled(false);
        progressBar=(ProgressBar)rootView.findViewById(R.id.progressbar);
        listView.addHeaderView(rootView);
        viewDestroyed=false;
        fragment=this;
        headline.setText(Title[position]);
//-------------------------------------------hyperlink change text colour-----------------------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setLinkTextColor(getResources().getColor(R.color.colorAccent, null));
        } else {
            textView.setLinkTextColor(getResources().getColor(R.color.colorAccent));
        }

        asyncTask=new AnandaDetails();
        // The cache lives in a "1.0.3" folder under the app cache directory, with a limit of 10 *
        // 1024 * 1024 = 10,485,760 bytes.
        String cachePath=getActivity().getCacheDir().getPath();
        File Cachefile=new File(cachePath+ File.separator+"1.0.3");

        try {
            DiskCache diskCache=new DiskCache(Cachefile,4,10 * 1024 * 1024);//10 * 1024 * 1024
            cacheManager=CacheManager.getInstance(diskCache);
        } catch (IOException e) {
            e.printStackTrace();
        }

// The ad view is created before the cache check, but its container is only made visible once
// article content has been shown.
load_admob_ad();

        Type type1 = new TypeToken<String>() {}.getType();

        // A cache hit renders the stored HTML and image and starts no network task, so the
        // progress bar is never shown on this path.
        if (cacheManager.get(Urls+news_detail,String.class,type1)!=null) {
            Spanned spanned = Html.fromHtml(cacheManager.get(Urls+news_detail,String.class,type1), new Imageget(), null);
            textView.setText(spanned);
            imagelink = cacheManager.get(Urls+image_detail, String.class, type1);
            // A cached image value equal to the string "Null" means no image is loaded into
            // imageView.
            if(!imagelink.contentEquals("Null")){
                Glide.with(getActivity()).load(imagelink).into(imageView);
            }
            PhotoAdapter2 photoAdapter = new PhotoAdapter2(getActivity(), emptyTexts, emptyImages);
            listView.setAdapter(photoAdapter);
            // The 300 px bottom margin is set on the list's existing layout params once content is
            // shown, on both the cache and the network path.
            ViewGroup.MarginLayoutParams marginLayoutParams=(ViewGroup.MarginLayoutParams) listView.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, 300);//(left,top, right, bottom)
            admob_linear_layout.setVisibility(View.VISIBLE);
        }
        else
        {
        asyncTask.execute();
        }
        return rootView1;
    }
    /**
     * Started from onCreateView only on a cache miss. The fetched page is kept in the fragment
     * fields document and images and in the task's own elements field.
     */
    public class AnandaDetails extends AsyncTask {

        ConnectivityManager connectivityManager;
        NetworkInfo networkInfo;
        Element elements;


        @Override
        protected void onPreExecute() {
            PhotoAdapter2 photoAdapter = new PhotoAdapter2(getActivity(), emptyTexts, emptyImages);
            listView.setAdapter(photoAdapter);
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Connectivity is sampled here on the background thread but only checked in
            // onPostExecute.
            connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            URL url = null;
            try {
                url = new URL(Urls);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }


            try {
                // Jsoup fetches and parses the page with a 90000 ms (90 s) timeout; an IOException
                // leaves document and elements null.
                document=Jsoup.parse(url,90000);

                // These blocks are stripped before the body is extracted, so they never reach the
                // screen or the cache.
                document.getElementsByClass("addtoany_share_save_container").remove();
                document.getElementsByClass("gal").remove();
                document.getElementsByClass("entery-footer").remove();

               // Elements.attr returns the src of the first matched img that has one, or an empty
               // string when there is none.
               Elements image = document.getElementsByClass("subwhiteborderbox_matter").select("img");
                images = image.attr("src");

                // Every img in the article box is removed, so the body HTML carries none of them;
                // the first one is shown separately in imageView.
                document.getElementsByClass("subwhiteborderbox_matter").select("img").remove();

                // first() gives null when the page has no such box, which sends onPostExecute to
                // the "try later" toast.
                elements = document.getElementsByClass("subwhiteborderbox_matter").first();



            } catch (IOException e) {
                e.printStackTrace();

            }


            // The return value is not used. Success is judged in onPostExecute from networkInfo,
            // document and elements (null when the page has no article body).
            return true;
        }

        @Override
        protected void onPostExecute(Object o) {

            progressBar.setVisibility(View.GONE);

            // The network check comes first, so a missing connection shows its own toast even
            // before the parse result is looked at.
            if(networkInfo!=null&&networkInfo.isAvailable()) {
                if (document != null && elements != null) {
                    Spanned spanned = Html.fromHtml(elements.toString(), new Imageget(), null);
                    textView.setText(spanned);
                    // The cache is written only after a successful render, so the next open of the
                    // same URL takes the cache branch in onCreateView.
                    cacheManager.put(Urls + news_detail, elements.toString());
                    Glide.with(getActivity()).load(images).into(imageView);
                    cacheManager.put(Urls + image_detail, images);
                    PhotoAdapter2 photoAdapter = new PhotoAdapter2(getActivity(), emptyTexts, emptyImages);
                    listView.setAdapter(photoAdapter);
                    admob_linear_layout.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams marginLayoutParams=(ViewGroup.MarginLayoutParams) listView.getLayoutParams();
                    marginLayoutParams.setMargins(0, 0, 0, 300);//(left,top, right, bottom)

                } else {
                    Toast.makeText(getContext(), "Please try letter", Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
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
        // "medium" is the default; "big" selects the large sizes, and any other stored value falls
        // to the small sizes.
        String typed= PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("pref_ananda_textsize", "medium");
        if (typed.contentEquals("medium")){
            mediumTextSize();}
        else {
            if(typed.contentEquals("big")) {
                bigTextSize();
            }
            else{
                smallTextSize();
            }
        }
        super.onResume();
    }
    public void mediumTextSize()
    {
        // setTextSize(float) takes sp units. Headline/body pairs are 20/15 for small, 30/20 for
        // medium and 40/25 for big.
        headline.setTextSize(30);
        textView.setTextSize(20);
    }
    public void bigTextSize()
    {
        headline.setTextSize(40);
        textView.setTextSize(25);
    }
    public void smallTextSize()
    {
        headline.setTextSize(20);
        textView.setTextSize(15);
    }
    /**
     * Html.fromHtml calls this once per img tag. It returns a LevelListDrawable showing the app
     * drawable at level 0, sized to that drawable, and Imageload later adds the downloaded bitmap
     * at level 1.
     */
    public class Imageget implements Html.ImageGetter{

        @Override
        public Drawable getDrawable(String source) {
            LevelListDrawable d = new LevelListDrawable();
            Drawable empty =null;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                empty =getResources().getDrawable(R.drawable.uttarbanga_sambad,null);}
            else {
                empty =getResources().getDrawable(R.drawable.uttarbanga_sambad);
            }
            d.addLevel(0, 0, empty);
            d.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());

            imagegettertask = new Imageload();
            // onDestroyView cancels only asyncTask, so these loads run to completion and are
            // filtered by viewDestroyed instead.
            imagegettertask.execute(source, d);
            return d;
        }
    }
    class Imageload extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;
        String source;

        @Override
        protected Bitmap doInBackground(Object[] params) {
            source = (String) params[0];
            mDrawable = (LevelListDrawable) params[1];
            Bitmap bitmap=null;
            try {
                // Picasso's get() blocks until the image arrives, which is allowed here because
                // doInBackground runs off the main thread.
                Bitmap src = Picasso.with(getActivity()).load(source).get();
                // The new width is the screen width less 64 px, for example 1080 gives 1016. The
                // height is scaled with it, keeping the aspect ratio.
                int width=Resources.getSystem().getDisplayMetrics().widthPixels-64;
                bitmap= Bitmap.createScaledBitmap(src, width, src.getHeight() * width / src.getWidth(), false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // viewDestroyed is set in onDestroyView. Results arriving after that are dropped
            // instead of touching the destroyed views.
            if (bitmap != null && !viewDestroyed) {
                BitmapDrawable d = new BitmapDrawable(getResources(), bitmap);
                // The bitmap becomes level 1 and the bounds grow to its scaled size before
                // setLevel(1) switches to it.
                mDrawable.addLevel(1, 1, d);
                mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mDrawable.setLevel(1);
                // Setting the same text again makes the TextView re-measure its image spans, so
                // the larger bounds take effect.
                CharSequence t = textView.getText();
                textView.setText(t);

            }
        }
    }

    @Override
    public void onDestroyView() {
        viewDestroyed=true;
        asyncTask.cancel(true);
        // load_admob_ad makes a new ad view for each view, so this one goes with it.
        admob_adview.destroy();
        super.onDestroyView();
    }


    private void loadRectAd(){
        AdRequest adRequest=new AdRequest.Builder().build();
        admob_adview.loadAd(adRequest);
    }
    /**
     * Each call creates a fresh MEDIUM_RECTANGLE AdView and appends it to admob_linear_layout. The
     * listener reloads on every failure with no delay or retry limit.
     */
    public void load_admob_ad(){

        admob_adview=new AdView(getActivity());
        admob_adview.setAdSize(AdSize.MEDIUM_RECTANGLE);
        admob_adview.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        admob_linear_layout.addView(admob_adview);
        loadRectAd();
        admob_adview.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {

                loadRectAd();
            }
        });
    }

}
