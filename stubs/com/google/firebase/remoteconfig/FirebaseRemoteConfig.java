// Stand-in for the Firebase Remote Config service (com.google.firebase.remoteconfig).
// It works: "fetching" reads a UTF-8 Java .properties file named by the JVM system property
// "remote.config", in place of the values held in the Firebase console. It has no defaults,
// no caching or throttling, and no network access.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Remote configuration values read from a local properties file.
 */
public class FirebaseRemoteConfig {

    /** System property naming the properties file that holds the "server" values. */
    private static final String FILE_PROPERTY = "remote.config";

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings;
    private Properties fetched;
    private Properties active = new Properties();

    private FirebaseRemoteConfig() {
    }

    /** Returns the single instance for this process. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Reads the file named by the "remote.config" system property and keeps its values as
     * fetched. The task fails with an IOException if no file is named or it cannot be read.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null || path.isEmpty()) {
            return Tasks.forException(
                    new IOException("No remote config file named (system property "
                            + FILE_PROPERTY + " is unset)"));
        }
        Properties values = new Properties();
        try (InputStream in = new FileInputStream(path);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            values.load(reader);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            fetched = values;
        }
        return Tasks.forResult(null);
    }

    /** Makes the fetched values active; returns false if there was nothing fetched. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    /** The active value as a double, or 0.0 when absent or not a number. */
    public synchronized double getDouble(String key) {
        String value = active.getProperty(key);
        if (value == null) {
            return 0.0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /** The active value, or "" when absent. */
    public synchronized String getString(String key) {
        return active.getProperty(key, "");
    }
}
