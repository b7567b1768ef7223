/*
 * Shows a splash screen with today's date, fetches remote configuration, then scrapes the news
 * site's home page in a background task and hands the resulting article lists to MainActivity. The
 * Ananda task is started only from the config fetch's completion callback, so the version, store
 * link and ad fields are already set when its onPostExecute reads them. Ananda builds three
 * parallel arrays of texts, links and image sources, caches them and opens MainActivity; when
 * offline it falls back to the cached arrays. Dialog callbacks either retry through Fetch, open
 * the store link or close the activity, with i_control telling which dialog was shown.
 */
package digitalread18.news.uttarbangasambad18;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Splash extends AppCompatActivity implements Dialog.NoticeDialogListener{


    /**
     * Cache keys for the three article arrays; text, url and img below are the Bundle keys for the
     * same arrays when they are passed to MainActivity.
     */
    private final String text_array="text_array";
    private final String url_array="url_array";
    private final String img_array="img_array";
    private final String text="text";
    private final String url="url0";
    private final String img="img";
    private final String Notification_Int="Notification_Int";
    NetworkInfo networkInfo;
    AsyncTask task_ananda;
    /**
     * asyncTask is the run started from onCreate and task_ananda the run started by Fetch; an
     * AsyncTask instance can execute only once, so a retry needs a fresh instance.
     */
    AsyncTask asyncTask;
    String isad,adurl,adtext;
    ProgressBar progressBar;
    CacheManager cacheManager;
    ConnectivityManager connectivityManager;
    FirebaseRemoteConfig remoteConfig;
    /**
     * i_control is 0 while only retry dialogs have been shown and becomes 1 when the update dialog
     * is shown, which decides what the positive button does; retried becomes 1 once Fetch has
     * created task_ananda.
     */
    int i_control=0,retried=0;
    /**
     * Stays 0.0 when the remote fetch fails, which passes the version check in onPostExecute.
     */
    Double version=0.0;
    String Play_Store_Url;
    Calendar calendar;
    int dayOfWeek,dayOfMonth,monthOfYear;
    String day=null,month=null;
    TextView calendarText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startService(new Intent(this, Notification_Service.class));
        progressBar=(ProgressBar)findViewById(R.id.pr);
        String cachePath=getCacheDir().getPath();
        File Cachefile=new File(cachePath+File.separator+"1.0.3");
        try {
            // The cache is capped at 10*1024*1024 = 10,485,760 bytes; if creating it throws,
            // cacheManager is left unset.
            DiskCache diskCache=new DiskCache(Cachefile,4,10*1024*1024);
            this.cacheManager=CacheManager.getInstance(diskCache);
        } catch (IOException e) {
            e.printStackTrace();
        }

        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        asyncTask=new Ananda();
        calendar=Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the chain below maps
        // each value to its English name.
        dayOfWeek=calendar.get(Calendar.DAY_OF_WEEK);
        dayOfMonth=calendar.get(Calendar.DAY_OF_MONTH);
        monthOfYear=calendar.get(Calendar.MONTH);
        if (dayOfWeek==2){

            day="Monday";
        }else if(dayOfWeek==3){

            day="Tuesday";
        }else if(dayOfWeek==4){

            day="Wednesday";
        }else if(dayOfWeek==5){

            day="Thursday";
        }else if(dayOfWeek==6){

            day="Friday";
        }else  if(dayOfWeek==7){

            day="Saturday";
        }else  if(dayOfWeek==1){

            day="Sunday";
        }

        // Calendar.MONTH is zero-based, 0 for January through 11 for December, so a value of 4
        // gives "May".
        if (monthOfYear==1){

            month="February";
        }else if(monthOfYear==2){

            month="March";
        }else if(monthOfYear==3){

            month="April";
        }else if(monthOfYear==4){

            month="May";
        }else if(monthOfYear==5){

            month="June";
        }else  if(monthOfYear==6){

            month="July";
        }else  if(monthOfYear==7){

            month="August";
        }else  if(monthOfYear==8){

            month="September";
        }else  if(monthOfYear==9){

            month="October";
        }else  if(monthOfYear==10){

            month="November";
        }
        else  if(monthOfYear==11){

            month="December";
        }
        else  if(monthOfYear==0){

            month="January";
        }

        calendarText=(TextView)findViewById(R.id.calender);
        // append adds to any text the layout already holds; a Monday the 5th of May appends
        // "Monday, 5  May" with two spaces before the month.
        calendarText.append(day+", "+dayOfMonth+"  "+month);

        // A cache expiration of 0 asks for fresh values. Both branches start the scrape, so news
        // still loads when the fetch fails, with version at 0.0 and the ad fields left null.
        remoteConfig.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()){
                    remoteConfig.activateFetched();
                    version=remoteConfig.getDouble("Version_Code");
                    Play_Store_Url=remoteConfig.getString("Play_Store_Url");
                    isad=remoteConfig.getString("Isad");
                    adtext=remoteConfig.getString("Adtext");
                    adurl=remoteConfig.getString("Adurl");
                    asyncTask.execute();

                }else{
                    asyncTask.execute();
                }
            }
        });

    }

    /**
     * Retry path for the positive button of a retry dialog: repeats the config fetch and runs a
     * new Ananda, since asyncTask has already executed; retried is set so onDestroy also cancels
     * this run.
     */
    public void Fetch(){
        remoteConfig.fetch(0).addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()){
                    remoteConfig.activateFetched();
                    version=remoteConfig.getDouble("Version_Code");
                    Play_Store_Url=remoteConfig.getString("Play_Store_Url");
                    isad=remoteConfig.getString("Isad");
                    adtext=remoteConfig.getString("Adtext");
                    adurl=remoteConfig.getString("Adurl");
                    task_ananda=new Ananda();
                    task_ananda.execute();
                    retried=1;

                }else{
                    task_ananda=new Ananda();
                    task_ananda.execute();
                    retried=1;
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // task_ananda exists only after a retry, which is why its cancel is guarded by retried.
        asyncTask.cancel(true);
        if (retried==1){
            task_ananda.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // With i_control at 0 the dialog was a retry prompt, so scraping starts again; at 1 it was
        // the update prompt, so the store link opens and the splash closes.
        if (i_control==0){
            Fetch();
        }else{
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(Play_Store_Url));
            startActivity(i);
            finish();
        }

    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        finish();
    }

    /**
     * Background scraper: onPreExecute shows progress on the UI thread, doInBackground downloads
     * and splits the page into arrays, and onPostExecute chooses between MainActivity, the cache
     * and a dialog. Within each group the three index counters always advance together, so texts,
     * links and images stay aligned by position.
     */
    public class Ananda extends AsyncTask{

        Document document;
        Elements elements1,elements2,elements3,elements4;
        String[] texts1,urls1,imgs1,texts2,urls2,imgs2,texts,urls,imgs,texts3,urls3,imgs3,texts4,urls4,imgs4;
        int url1Index=0,text1Index=0,img1Index=0,text2Index=0,url2Index=0,img2Index=0,url3Index=0,text3Index=0,img3Index=0,url4Index=0,text4Index=0,img4Index=0;

        @Override
        protected void onPreExecute() {
            Toast.makeText(getBaseContext(),"Loading...",Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            connectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            // Network state is read here but checked only in onPostExecute, where it decides
            // between live data and the cache.
            networkInfo=connectivityManager.getActiveNetworkInfo();

            URL url = null;
            try {
                url = new URL("http://uttarbangasambad.com/");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            try {
                // Timeout is 90000 ms, i.e. 90 seconds. If this throws, document stays null and
                // onPostExecute shows the "No data downloaded" retry dialog when a network was
                // reported.
                document = Jsoup.parse(url,90000);
                // Four page regions feed four groups: slider items, small news boxes, right-panel
                // links and bordered boxes.
                elements1 = document.getElementsByClass("slides").select("li");
                elements2 = document.getElementsByClass("indexnews_whitebox_small");
                elements3=document.getElementsByClass("banner_right_bluepanel").select("a");
                elements4=document.getElementsByClass("whiteborderbox_matter");

                // Sized for four slides. If the page has fewer, the unused slots stay null and
                // still take part in the concatenation below. If it has more, the rest are left
                // out.
                urls1=new String[4];
                texts1=new String[4];
                imgs1=new String[4];
                for (Element e : elements1){
                    if (url1Index == urls1.length) break;
                    // Each slide takes its link from its last anchor and its title and image from
                    // its first image.
                    urls1[url1Index++]=e.select("a").last().attr("href");
                    texts1[text1Index++]=e.select("img").first().attr("title");
                    imgs1[img1Index++]=e.select("img").first().attr("src");

                }
                urls3=new String[4];
                texts3=new String[4];
                imgs3=new String[4];
                for (Element e : elements3){
                    if (url3Index == urls3.length) break;
                    urls3[url3Index++]=e.attr("href");
                    texts3[text3Index++]=e.select("p").select("strong").text();
                    // Entries without image markup get the string "NULL" so every slot is filled
                    // and the arrays keep equal lengths; later rows use the same marker for
                    // missing links.
                    if (e.toString().contains("<img")){
                        imgs3[img3Index++]=e.select("img").attr("src");

                    }else{
                        imgs3[img3Index++]="NULL";
                    }

                }
                urls4=new String[2];
                texts4=new String[2];
                imgs4=new String[2];
                for (Element e : elements4){
                    if (url4Index == urls4.length) break;
                    // On the first element a section header row with "NULL" link and image fills
                    // slot 0, then the element fills slot 1; the index then reaches 2, so the next
                    // element hits the break and only the first bordered box is used.
                    if (url4Index==0){
                        texts4[text4Index++]="উত্তরবঙ্গ";
                        urls4[url4Index++]="NULL";
                        imgs4[img4Index++]="NULL";
                    }
                    urls4[url4Index++]=e.select("a").first().attr("href");
                    texts4[text4Index++]=e.select("a").first().attr("title");
                    imgs4[img4Index++]=e.select("a").select("img").attr("src");

                }
                // Six extra slots make room for the six header rows. Headers are inserted before
                // an article whenever the index reaches 4, 9, 14, 19, 24 or 29: articles fill 0 to
                // 3, a header takes 4, articles 5 to 8, the next header 9, and so on, so each
                // section after the first header holds four articles.
                urls2=new String[elements2.size()+6];
                texts2=new String[elements2.size()+6];
                imgs2=new String[elements2.size()+6];
                for (Element e : elements2){
                    // Section header rows are inserted at fixed positions in the list
                    if (text2Index==4){
                        texts2[text2Index++]="আন্তর্জাতিক";
                        urls2[url2Index++]="NULL";
                        imgs2[img2Index++]="NULL";

                    }else if(text2Index==9){
                        texts2[text2Index++]="দেশ";
                        urls2[url2Index++]="NULL";
                        imgs2[img2Index++]="NULL";

                    }else if (text2Index==14){
                        texts2[text2Index++]="খেলা";
                        urls2[url2Index++]="NULL";
                        imgs2[img2Index++]="NULL";

                    }else if(text2Index==19){
                        texts2[text2Index++]="দক্ষিণবঙ্গ";
                        urls2[url2Index++]="NULL";
                        imgs2[img2Index++]="NULL";

                    }else if (text2Index==24){
                        texts2[text2Index++]="অন্যান্য";
                        urls2[url2Index++]="NULL";
                        imgs2[img2Index++]="NULL";

                    }else if(text2Index==29){
                        texts2[text2Index++]="সিনেমা ও বিনোদন";
                        urls2[url2Index++]="NULL";
                        imgs2[img2Index++]="NULL";
                    }
                    texts2[text2Index++]=e.select("p").select("a").text();
                    urls2[url2Index++]=e.select("p").select("a").attr("href");
                    // Only the first anchor of a box is checked for an image; without one the slot
                    // gets "NULL".
                    if (e.select("a").first().toString().contains("<img")){
                        imgs2[img2Index++]=e.select("a").first().select("img").attr("src");
                    }else{
                        imgs2[img2Index++]="NULL";
                    }

                }
                // All three lists join the groups in the same order, slides, right panel, bordered
                // box, small boxes, so index i names one item in every array. Their length is
                // 4+4+2+(n+6); with 30 small boxes that is 46.
                List  list=new ArrayList(Arrays.asList(urls1));
                list.addAll(Arrays.asList(urls3));
                list.addAll(Arrays.asList(urls4));
                list.addAll(Arrays.asList(urls2));
                Object[] objects1=list.toArray();
                // Copying into String[] is needed because Bundle.putStringArray does not take an
                // Object array.
                urls=Arrays.copyOf(objects1,objects1.length,String[].class);
                List list1=new ArrayList(Arrays.asList(texts1));
                list1.addAll(Arrays.asList(texts3));
                list1.addAll(Arrays.asList(texts4));
                list1.addAll(Arrays.asList(texts2));
                Object[] objects2=list1.toArray();
                texts=Arrays.copyOf(objects2,objects2.length,String[].class);
                List list2=new ArrayList(Arrays.asList(imgs1));
                list2.addAll(Arrays.asList(imgs3));
                list2.addAll(Arrays.asList(imgs4));
                list2.addAll(Arrays.asList(imgs2));
                Object[] objects3=list2.toArray();
                imgs=Arrays.copyOf(objects3,objects3.length,String[].class);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The return value is not used; onPostExecute reads the fields set above.
            return true;
        }

        @Override
        protected void onPostExecute(Object o) {
            progressBar.setVisibility(View.GONE);
            // Network availability is checked first: online without a parsed document leads to a
            // retry prompt, while offline the cached arrays are used.
            if (networkInfo!=null && networkInfo.isAvailable()) {
                if (document!=null){
                    // A remote Version_Code above 4.0 blocks the app with the update dialog
                    // instead of opening MainActivity.
                    if (version<=4.0){
                        cacheManager.put(text_array,texts);
                        cacheManager.put(url_array,urls);
                        cacheManager.put(img_array,imgs);
                        cacheManager.put("Isad",isad);
                        // Ad text and URL are cached only when Isad is exactly "true". Isad itself
                        // is always stored; it is null when the fetch failed, and then no ad shows.
                        if ("true".equals(isad)){
                            cacheManager.put("Adtext",adtext);
                            cacheManager.put("Adurl",adurl);
                        }
                        Bundle bundle=new Bundle();
                        bundle.putStringArray(text,texts);
                        bundle.putStringArray(url,urls);
                        bundle.putStringArray(img, imgs);
                        bundle.putInt(Notification_Int,0);
                        Intent intent=new Intent(Splash.this,MainActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Called right after startActivity so the slide-up animation applies to
                        // this switch.
                        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                        finish();
                    }else {

                        Dialog dialog=new Dialog();
                        Bundle bundle=new Bundle();
                        bundle.putString("header","Update App");
                        bundle.putString("body","New version is available.This version can not be used anymore");
                        bundle.putString("positive","Update");
                        bundle.putString("negative","Exit");
                        dialog.setArguments(bundle);
                        // Set before showing so a positive click opens the store link instead of
                        // retrying.
                        i_control=1;
                        dialog.show(getSupportFragmentManager(),"ok");

                    }
                }else {
                    Dialog dialog=new Dialog();
                    Bundle bundle=new Bundle();
                    bundle.putString("header","Do you want to retry");
                    bundle.putString("body","No data downloaded");
                    bundle.putString("positive","Ok");
                    bundle.putString("negative","Cancel");
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(),"ok");
                }

            }else {
                // The TypeToken supplies the full type of String[] that cacheManager.get receives
                // alongside the class.
                Type type = new TypeToken<String[]>(){}.getType();
                // Only the text array's presence decides whether the cached copy is used; the link
                // and image arrays are then read the same way.
                if (cacheManager.get(text_array,String[].class,type)!=null){
                    Bundle bundle=new Bundle();
                    bundle.putStringArray(text,cacheManager.get(text_array,String[].class,type));
                    bundle.putStringArray(url,cacheManager.get(url_array,String[].class,type));
                    bundle.putStringArray(img, cacheManager.get(img_array,String[].class,type));
                    bundle.putInt(Notification_Int,0);
                    Intent intent=new Intent(Splash.this,MainActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    finish();
                }else{
                    // With neither a network nor a cached copy, a retry prompt is shown; i_control
                    // is still 0 here unless the update dialog appeared earlier, so its positive
                    // button leads to Fetch.
                    Dialog dialog=new Dialog();
                    Bundle bundle=new Bundle();
                    bundle.putString("header","Do you want to retry");
                    bundle.putString("body","No internet connection");
                    bundle.putString("positive","Ok");
                    bundle.putString("negative","Cancel");
                    dialog.setArguments(bundle);
                    dialog.show(getSupportFragmentManager(),"ok");
                }

            }


        }
    }

}
