/*
 * Shows one e-paper edition chosen by the caller. The activity reads a start page address from the
 * intent extra "getUrl". A background Getpdf task then downloads and parses that page with Jsoup,
 * filling the shared urls and pages arrays. When the task finishes on the UI thread, the page
 * labels go into the spinner through MyAdapter, and picking one loads that page's link in the
 * WebView through the Google Drive document viewer. If there was no active network or no document
 * was parsed, a retry dialog appears, and its positive button starts a fresh Getpdf through the
 * NoticeDialogListener callbacks.
 */
package digitalread18.news.uttarbangasambad18;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ThemedSpinnerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Receives the retry dialog's button callbacks. The page list is rebuilt by each Getpdf run.
 */
public class Epaper extends AppCompatActivity implements Dialog.NoticeDialogListener {

    WebView webView;
    Spinner spinner;
    /**
     * Start page address from the launching intent. Getpdf reads it on the background thread.
     */
    String get_url;
    /**
     * urls and pages are parallel arrays filled by Getpdf: urls[i] is the link loaded when spinner
     * row i, labelled "Page i+1", is picked.
     */
    String[] urls;
    String[] pages;
    /**
     * asyncTask is the first download, started in onCreate. task is assigned only when the user
     * retries from the dialog.
     */
    AsyncTask task,asyncTask;
    /**
     * Set to 1 once a retry task exists, so onDestroy knows task is non-null. It stays 1 on later
     * retries, and since each retry replaces task, only the latest retry is cancelled.
     */
    int retried=0;
    /**
     * Replaced by a new instance on each qualifying spinner pick. Its listener shows whatever this
     * field holds once loading completes.
     */
    private InterstitialAd mInterstitialAd;
    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epaper);
        // Status bar colouring needs the Lollipop window calls. Older versions keep the theme's
        // bar.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window =getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        spinner=(Spinner)findViewById(R.id.spinner);
        webView=(WebView)findViewById(R.id.webView_epaper);
        // The extras must carry "getUrl". MainActivity's options menu supplies one of six fixed
        // addresses.
        Bundle bundle= getIntent().getExtras();
        get_url=bundle.getString("getUrl");
        // The task is created here but started only at the end of onCreate, after the spinner and
        // WebView it later fills have been found and configured.
        asyncTask=new Getpdf();

        adView=(AdView)findViewById(R.id.epaper_ads);
        loadBannerad();

        // A failed banner load immediately requests another one, and it does so again on every
        // failure.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadBannerad();
            }

        });
        // Pinch zoom stays on while the on-screen zoom buttons are hidden. JavaScript is enabled
        // for the viewer page loaded on selection.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        asyncTask.execute();
    }

    private void loadBannerad() {
        AdRequest adRequest1=new AdRequest.Builder().build();
        adView.loadAd(adRequest1);
    }


    /**
     * Builds an interstitial whose listener shows it once loaded and requests again whenever
     * loading fails. The listener shows mInterstitialAd, not the local instance, so the caller
     * must store the result in mInterstitialAd before calling loadInterstitial.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000") ;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadInterstitial();
            }
        });
        return interstitialAd;
    }
    /**
     * Requires mInterstitialAd to have been set from newInterstitialAd first.
     */
    private void loadInterstitial() {
        AdRequest adRequest1=new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest1);
    }

    @Override
    protected void onDestroy() {
        // The first task always exists. The retry task exists only when retried is 1, which keeps
        // this from calling cancel on a null task.
        asyncTask.cancel(true);
        if(retried==1){
            task.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        task=new Getpdf();
        task.execute();
        retried=1;
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        Toast.makeText(getBaseContext(),"Try again later",Toast.LENGTH_LONG).show();
    }

    /**
     * Performs one download and parse of get_url. doInBackground runs off the UI thread and writes
     * the activity's urls and pages arrays. onPostExecute then builds the spinner or shows a retry
     * dialog. The index counters start at zero only in a new instance, which is one more reason a
     * retry creates a new Getpdf.
     */
    public class Getpdf extends AsyncTask{

        Document document;
        Elements elements;
        int urlIndex=0;
        int pageIndex=0;
        int pageNumber=1;
        NetworkInfo networkInfo;
        ConnectivityManager connectivityManager;
       @Override
        protected void onPreExecute() {
            Toast.makeText(getBaseContext(),"Loading..Please wait",Toast.LENGTH_LONG).show();

        }



        @Override
        protected Object doInBackground(Object[] params) {

            // Network state is captured here but checked only later, in onPostExecute.
            connectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo=connectivityManager.getActiveNetworkInfo();


            URL url=null;
            try {
              url=new URL(get_url);

            } catch (MalformedURLException e) {
                e.printStackTrace();

            }
            try {
                    // Waits up to 90000 ms, that is 90 s, for the fetch. On an IOException,
                    // document stays null in this instance, and onPostExecute reports "No data
                    // downloaded".
                    document= Jsoup.parse(url,90000);
                    elements=document.getElementsByClass("tab-content");
                    // The "tab-content" elements are used only to count pages. Each link comes
                    // from the element with id "tab"+n. With 3 matches it reads tab1..tab3 and
                    // labels them "Page 1".."Page 3". A page with no such element links to the
                    // site root.
                    urls=new String[elements.size()];
                    pages=new String[elements.size()];
                    for(Element element:elements){
                        // Jsoup's attr returns the href of the first matched anchor under #tabN,
                        // and that value is appended to the fixed site root.
                        urls[urlIndex++]="http://uttarbangasambad.in/"+document.select("#tab"+pageNumber).select("a").attr("href");
                        pages[pageIndex++]="Page "+pageNumber;
                        pageNumber++;

                }
            } catch (IOException e) {
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Without an active network, the body reads "No internet connection". With a network
            // but no parsed document, it reads "No data downloaded".
            if(networkInfo!=null&& networkInfo.isAvailable()) {
                if (document != null) {
                    // The spinner gets one row per tab-content element, and none when the page had
                    // zero.
                    spinner.setAdapter(new MyAdapter(getBaseContext(), pages));

                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The whole page link is URL-encoded so it travels as a single url
                            // parameter to the viewer. For example, picking "Page 2" loads
                            // urls[1].
                            webView.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(urls[position]));
                            // Interstitials are requested at positions 1, 4, 7 and so on. Position
                            // 0 is skipped, and (position-1)%3==0 holds for 1, 4 and 7, so "Page
                            // 2", "Page 5" and "Page 8" each trigger one.
                            if (position > 0) {


                                if ((position - 1) % 3 == 0) {
                                    mInterstitialAd = newInterstitialAd();
                                    loadInterstitial();
                                }
                            }


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                else {
                    // The dialog's buttons come back to onDialogPositiveClick or
                    // onDialogNegativeClick on this activity.
                    Dialog myDialog=new Dialog();
                    Bundle myBundle=new Bundle();
                    myBundle.putString("header","Do you want to retry");
                    myBundle.putString("body","No data downloaded");
                    myBundle.putString("positive","Ok");
                    myBundle.putString("negative","Cancel");
                    myDialog.setArguments(myBundle);
                    myDialog.show(getSupportFragmentManager(),"ok");
                }
            }
            else {
                // Same retry dialog, with the no-network message.
                Dialog myDialog=new Dialog();
                Bundle myBundle=new Bundle();
                myBundle.putString("header","Do you want to retry");
                myBundle.putString("body","No internet connection");
                myBundle.putString("positive","Ok");
                myBundle.putString("negative","Cancel");
                myDialog.setArguments(myBundle);
                myDialog.show(getSupportFragmentManager(),"ok");

            }

        }
    }

    /**
     * Spinner adapter that shows the plain page labels. It inflates drop-down rows with whatever
     * theme the spinner hands in through the ThemedSpinnerAdapter helper.
     */
    private static class MyAdapter extends ArrayAdapter<String> implements ThemedSpinnerAdapter {
        private final ThemedSpinnerAdapter.Helper mDropDownHelper;

        public MyAdapter(Context context, String[] objects) {
            super(context, android.R.layout.simple_list_item_1, objects);

            mDropDownHelper = new ThemedSpinnerAdapter.Helper(context);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view;
            TextView textView;

            // A recycled row is reused as is, and only its text is replaced below.
            if (convertView == null) {
                // Inflate the drop down using the helper's LayoutInflater
                LayoutInflater inflater = mDropDownHelper.getDropDownViewInflater();
                view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            } else {
                view = convertView;
            }

            textView = (TextView) view.findViewById(android.R.id.text1);
            textView.setText(getItem(position));

            return view;
        }

        @Override
        public Resources.Theme getDropDownViewTheme() {
            return mDropDownHelper.getDropDownViewTheme();
        }

        @Override
        public void setDropDownViewTheme(Resources.Theme theme) {
            mDropDownHelper.setDropDownViewTheme(theme);
        }
    }
}
