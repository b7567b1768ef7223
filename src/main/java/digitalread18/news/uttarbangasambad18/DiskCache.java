package digitalread18.news.uttarbangasambad18;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * A size-capped store of strings on disk. Every screen opens one over the same folder, so the
 * stores are shared per folder and the cap holds for all of them together. Any string is a key:
 * it is hashed to a name that DiskLruCache accepts.
 */
public class DiskCache {
    private static final Map<String, DiskLruCache> caches = new HashMap<>();
    private final DiskLruCache cache;

    public DiskCache(File dir, int appVersion, long maxSize) throws IOException {
        synchronized (caches) {
            DiskLruCache open = caches.get(dir.getAbsolutePath());
            if (open == null || open.isClosed()) {
                open = DiskLruCache.open(dir, appVersion, 1, maxSize);
                caches.put(dir.getAbsolutePath(), open);
            }
            cache = open;
        }
    }

    public void put(String key, String value) throws IOException {
        DiskLruCache.Editor editor = cache.edit(name(key));
        // Null while another edit of the same entry is open. That write wins, and this one is
        // dropped.
        if (editor != null) {
            editor.set(0, value);
            editor.commit();
        }
    }

    /**
     * The stored string, or null when the key was never put or has been evicted.
     */
    public String get(String key) throws IOException {
        DiskLruCache.Snapshot snapshot = cache.get(name(key));
        if (snapshot == null) {
            return null;
        }
        try {
            return snapshot.getString(0);
        } finally {
            snapshot.close();
        }
    }

    private static String name(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes("UTF-8"));
            return String.format("%040x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
