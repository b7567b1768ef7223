package digitalread18.news.uttarbangasambad18;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Keeps values in a DiskCache as JSON. A failed read or write is printed and then treated as a
 * miss, so the screens fall back to the network.
 */
public class CacheManager {
    private final DiskCache diskCache;
    private final Gson gson = new Gson();

    private CacheManager(DiskCache diskCache) {
        this.diskCache = diskCache;
    }

    public static CacheManager getInstance(DiskCache diskCache) {
        return new CacheManager(diskCache);
    }

    public void put(String key, Object value) {
        try {
            diskCache.put(key, gson.toJson(value));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The value stored under key, read back as type, or null when there is none.
     */
    public <T> T get(String key, Class<T> cls, Type type) {
        try {
            String json = diskCache.get(key);
            return json == null ? null : cls.cast(gson.fromJson(json, type));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
