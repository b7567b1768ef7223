/*
 * Home screen that hosts a news fragment in R.id.pager, a navigation drawer and an options menu,
 * and turns each choice into an activity launch. Every listed drawer item opens
 * Uttarbanga_activity with a bundle holding a category address under "ananda_urls", a Bengali
 * title under "name" and an "isBindubisorgo" flag. Menu items 1 to 6 open Epaper with a "getUrl"
 * address, item 0 opens Settings and item 7 opens Privacy_Policy. The From_splash field chooses
 * the animation played in onResume. Startup also initialises the mobile ads SDK and Flurry
 * analytics, and keeps a banner ad loading.
 */
package digitalread18.news.uttarbangasambad18;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Registers itself as the navigation drawer's item listener in onCreate.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * 0 until the first onResume after a create has run, then 1. It selects the enter animation in
     * onResume.
     */
    int From_splash=0;
    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The ads SDK is initialised before the banner request further down in onCreate.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Starts Flurry analytics with logging enabled.
        new FlurryAgent.Builder().withLogEnabled(true).build(this, "FLURRY_API_KEY");
          FragmentTransaction fragmentTransaction= getSupportFragmentManager().beginTransaction();
          // The fragment is added under the literal tag "null", not a null tag. A re-created
          // activity gets its fragment back from the saved state.
          if (savedInstanceState == null) {
              fragmentTransaction.add(R.id.pager, new Fragment_Uttarbanga(), "null").commit();
          }
           // Reset on every create, so a re-created activity plays the first-resume animation
           // again.
           From_splash=0;
        adView=(AdView)findViewById(R.id.main_ad);
        loadBannerad();
        // A failed banner load requests a new one at once, repeating on every failure.
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int errorCode) {
                loadBannerad();
            }

        });
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation button to the drawer. syncState draws the icon
        // for the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void loadBannerad() {
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after a create uses the vertical slide. Each later return, for example
        // back from Epaper, uses the horizontal slide.
        if(From_splash==0){
            overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            From_splash=1;
        }
        else{
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set right after super.finish so this animation replaces the default closing transition.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Only when the drawer is closed does back leave the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Item ids 0 to 7 equal their order and are matched by number in onOptionsItemSelected, so
        // adding or reordering items means changing both methods together. Items 1 to 6 are
        // e-paper editions.
        menu.add(0,0,0,"Settings");
        menu.add(0,1,1,"শিলিগুড়ি(ePaper)");
        menu.add(0,2,2,"কোচবিহার(ePaper)");
        menu.add(0,3,3,"আলিপুরদুয়ার(ePaper)");
        menu.add(0,4,4,"মালদা(ePaper)");
        menu.add(0,5,5,"জলপাইগুড়ি(ePaper)");
        menu.add(0,6,6,"রংদার রোববার(ePaper)");
        menu.add(0,7,7,"Privacy Policy");

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The ids are tested one after another without else. Because the ids are distinct, at most
        // one branch starts an activity.
        int id = item.getItemId();
        if(id==0){
            Intent myIntent=new Intent(MainActivity.this,Settings.class);
            startActivity(myIntent);
        }
        if(id==1){
            Bundle urlBundle= new Bundle();
            Intent myIntent=new Intent(MainActivity.this,Epaper.class);
            // Edition 1 uses the site root itself as its start page, while the other editions use
            // a .php page.
            urlBundle.putString("getUrl","http://uttarbangasambad.in/");
            myIntent.putExtras(urlBundle);
            startActivity(myIntent);
        }
        if(id==2){
            Bundle urlBundle= new Bundle();
            Intent myIntent=new Intent(MainActivity.this,Epaper.class);
            urlBundle.putString("getUrl","http://uttarbangasambad.in/coochbehar.php");
            myIntent.putExtras(urlBundle);
            startActivity(myIntent);

        }
        if(id==3){
            Bundle urlBundle= new Bundle();
            urlBundle.putString("getUrl","http://uttarbangasambad.in/alipurduar.php");

            Intent myIntent=new Intent(MainActivity.this,Epaper.class);
            myIntent.putExtras(urlBundle);
            startActivity(myIntent);

        }
        if(id==4){
            Bundle urlBundle= new Bundle();
            urlBundle.putString("getUrl","http://uttarbangasambad.in/malda.php");
            Intent myIntent=new Intent(MainActivity.this,Epaper.class);
            myIntent.putExtras(urlBundle);
            startActivity(myIntent);

        }
        if(id==5){
            Bundle urlBundle= new Bundle();
            urlBundle.putString("getUrl","http://uttarbangasambad.in/jalpaiguri.php");
            Intent myIntent=new Intent(MainActivity.this,Epaper.class);
            myIntent.putExtras(urlBundle);
            startActivity(myIntent);

        }
        if(id==6){
            Bundle urlBundle= new Bundle();
            urlBundle.putString("getUrl","http://uttarbangasambad.in/rongdar-robbar.php");
            Intent myIntent=new Intent(MainActivity.this,Epaper.class);
            myIntent.putExtras(urlBundle);
            startActivity(myIntent);

        }
        if(id==7){
            Intent myIntent=new Intent(MainActivity.this,Privacy_Policy.class);
            startActivity(myIntent);
        }
        // Applied for every item, including an id that matches none of the branches above.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        // Any activity has already been started above. The return value is left to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.uttarbanga) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/uttarbanga/");
            bundle.putString("name","উত্তরবঙ্গ");
            bundle.putInt("isBindubisorgo",0);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);

        }
        if (id == R.id.dakhinbanga) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/dakshinbanga/");
            bundle.putString("name","দক্ষিণবঙ্গ" );
            bundle.putInt("isBindubisorgo",0);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);

        }
        if (id == R.id.country) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/country/");
            bundle.putString("name","দেশ" );
            bundle.putInt("isBindubisorgo",0);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);

        }
        if (id == R.id.international) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/international/");
            bundle.putString("name","আন্তর্জাতিক" );
            bundle.putInt("isBindubisorgo",0);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);

        }
        if (id == R.id.play) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/play/");
            bundle.putString("name","খেলা" );
            bundle.putInt("isBindubisorgo",0);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);

        }
        if (id == R.id.entertainment) {
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/film-entertainment/");
            bundle.putString("name","সিনেমা ও বিনোদন" );
            bundle.putInt("isBindubisorgo",0);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);

        }
        // The only category that sets isBindubisorgo to 1. Every other branch passes 0.
        if(id==R.id.bindubisogo){
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/bindu-bisorgo/");
            bundle.putString("name","বিন্দু বিসর্গ" );
            bundle.putInt("isBindubisorgo",1);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);


        }
        if(id==R.id.others){
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/other/");
            bundle.putString("name","অন্যান্য" );
            bundle.putInt("isBindubisorgo",0);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);

        }
        if(id==R.id.darjeeling){
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/darjeeling/");
            bundle.putString("name","দার্জিলিং" );
            bundle.putInt("isBindubisorgo",0);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);

        }
        if(id==R.id.jalpaiguri){
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/jalpaiguri/");
            bundle.putString("name","জলপাইগুড়ি" );
            bundle.putInt("isBindubisorgo",0);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);

        }
        if(id==R.id.alipurduar){
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/alipurduar/");
            bundle.putString("name","আলিপুরদুয়ার" );
            bundle.putInt("isBindubisorgo",0);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);

        }
        if(id==R.id.kochbihar){
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/coochbehar/");
            bundle.putString("name","কোচবিহার" );
            bundle.putInt("isBindubisorgo",0);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);

        }
        if(id==R.id.north_dinajpur){
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/uttardinajpur/");
            bundle.putString("name","উত্তর দিনাজপুর" );
            bundle.putInt("isBindubisorgo",0);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);

        }
        if(id==R.id.south_dinajpur){
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/dakshindinajpur/");
            bundle.putString("name","দক্ষিণ দিনাজপুর" );
            bundle.putInt("isBindubisorgo",0);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);

        }
        if(id==R.id.malda){
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/malda/");
            bundle.putString("name","মালদা" );
            bundle.putInt("isBindubisorgo",0);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);

        }
        if(id==R.id.lifestyle){
            Bundle bundle= new Bundle();
            // The lifestyle category address is a sub-path of the other category's address.
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/other/jibon-japon/");
            bundle.putString("name","জীবনযাপন" );
            bundle.putInt("isBindubisorgo",0);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);
        }
        if(id==R.id.technology){
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/projukti/");
            bundle.putString("name","প্রযুক্তি" );
            bundle.putInt("isBindubisorgo",0);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);
        }
        if(id==R.id.cook){
            Bundle bundle= new Bundle();
            bundle.putString("ananda_urls","http://uttarbangasambad.com/category/ranna-banna/");
            bundle.putString("name","রান্নাবান্না" );
            bundle.putInt("isBindubisorgo",0);
            Intent myIntent=new Intent(MainActivity.this,Uttarbanga_activity.class);
            myIntent.putExtras(bundle);
            startActivity(myIntent);
        }

        // Runs after whichever branch matched. Closing the drawer leaves the home screen uncovered
        // when the user comes back.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        drawer.closeDrawer(GravityCompat.START);

        return true;


    }
}
