package digitalread18.news.uttarbangasambad18;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The text size of article pages, kept as pref_ananda_textsize in the default shared preferences.
 */
public class Settings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
