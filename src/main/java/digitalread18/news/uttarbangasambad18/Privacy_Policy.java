/*
 * Shows the privacy policy string resource in a padded TextView inside a ScrollView, all built in
 * code with no layout file.
 */
package digitalread18.news.uttarbangasambad18;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the app's privacy policy.
 */
public class Privacy_Policy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // These values are raw pixels, not dp, so the margin looks smaller on denser screens.
        textView.setPadding(32, 32, 32, 32);
        textView.setText(R.string.privacy_policy);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }
}
