// Stand-in for the disk cache library: serialised objects in files under the cache folder, each
// with an expiry time.
package cache;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DiskCache {
    private static final Map<String, DiskCache> instances = new HashMap<>();
    private final File dir;

    private DiskCache(File dir) {
        this.dir = dir;
    }

    public static synchronized DiskCache get(Context context) {
        File dir = new File(context.getCacheDir(), "DiskCache");
        DiskCache cache = instances.get(dir.getPath());
        if (cache == null) {
            cache = new DiskCache(dir);
            instances.put(dir.getPath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    // The object under key, or null when missing, expired or unreadable.
    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        boolean expired = false;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            expired = System.currentTimeMillis() > in.readLong();
            if (!expired) {
                return new ObjectInputStream(in).readObject();
            }
        } catch (Exception e) {
        }
        if (expired) {
            file.delete();
        }
        return null;
    }

    public void put(String key, Serializable value, int seconds) throws IOException {
        dir.mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(System.currentTimeMillis() + seconds * 1000L);
            ObjectOutputStream objects = new ObjectOutputStream(out);
            objects.writeObject(value);
            objects.flush();
        }
    }
}
