/*
 * Shows one article that Notification_Service scraped, read from the extras of the intent its
 * notification opens: a headline, an image loaded with Glide and an HTML body, all placed in a
 * header view above a ListView. Every way back (toolbar arrow, Back key, onBackPressed) starts
 * MainActivity with Notification_Int set to 1 and closes this screen.
 */
package digitalread18.news.uttarbangasambad18;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class Notification extends AppCompatActivity {
    /**
     * These key strings must match the ones Notification_Service puts into the bundle, or the
     * getString calls below return null.
     */
    private final String Notification_Title = "Notification_Title";
    private final String Notification_Date = "Notification_Date";
    private final String Notification_Extra = "Notification_Extra";
    private final String Notification_Image_Url = "Notification_Image_Url";
    private final String Notification_Text_Below_Image = "Notification_Text_Below_Image";
    private final String Notification_Article_Body = "Notification_Article_Body";
    private final String Notification_Yotube = "Notification_Yotube";
    /**
     * Not sent by Notification_Service; it is only put into the extras this screen passes to
     * MainActivity.
     */
    private final String Notification_Int = "Notification_Int";
    ListView listView;
    String Title;
    TextView articleby;
    ImageView imageView;
    TextView textView;
    TextView imagetext;
    TextView headline;
    String Image_Url;
    TextView text;
    String Article_Body;
    /**
     * One-element arrays holding null, handed to PhotoAdapter2 so the list has an adapter under
     * the header.
     */
    String[] emptyTexts = new String[]{null};
    String[] emptyImages = new String[]{null};
    Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Kept so the anonymous click listener and onKeyDown can use this activity as the intent's
        // context.
        activity = this;
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putInt(Notification_Int,1);
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtras(b);
                startActivity(intent);
                finish();
            }
        });
        // Expects the extras put by Notification_Service's pending intent: title, image URL and
        // article HTML.
        Bundle bundle = getIntent().getExtras();
        Title = bundle.getString(Notification_Title);
        Image_Url = bundle.getString(Notification_Image_Url);
        Article_Body = bundle.getString(Notification_Article_Body);
        listView = (ListView) findViewById(R.id.notification_listView);
        View view = getLayoutInflater().inflate(R.layout.photogallery_listview_header_uttarbanga,null);
        textView = (TextView) view.findViewById(R.id.newsdetails);
        headline = (TextView)view.findViewById(R.id.Headline);
        imageView = (ImageView)view.findViewById(R.id.imagenews);
        listView.setVerticalScrollBarEnabled(false);
        // The header is added before setAdapter, which older Android versions require for
        // addHeaderView.
        listView.addHeaderView(view);
        PhotoAdapter2 photoAdapter2 = new PhotoAdapter2(this, emptyTexts, emptyImages);
        listView.setAdapter(photoAdapter2);
        Display();
    }

    /**
     * The Back key starts MainActivity here and consumes the event, so onBackPressed does not
     * start it a second time.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle b = new Bundle();
            b.putInt(Notification_Int,1);
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtras(b);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Bundle b = new Bundle();
        b.putInt(Notification_Int,1);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtras(b);
        startActivity(intent);
        // The base call finishes this activity after MainActivity has been started.
        super.onBackPressed();
    }

    private void Display(){
            // The service strips img tags from the body before sending it, so no inline images
            // need fetching here; the picture comes from Image_Url through Glide below.
            Spanned spanned = Html.fromHtml(Article_Body, null, null);
            textView.setText(spanned);
            headline.setText(Title);
            Glide.with(this).load(Image_Url).into(imageView);
            // setTextSize takes scaled pixels, so 30 and 20 follow the user's font scale.
            headline.setTextSize(30);
            textView.setTextSize(20);
    }
}
