// Small working replacement for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache),
// which no registry here serves. It keeps the one call the app makes, getProxyUrl(url, allowCached):
// a media file is downloaded once into the app's cache and played from there afterwards. Instead
// of a local proxy that streams and caches at once, a file not yet cached plays from its own
// address while a background thread caches it.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;

public class HttpProxyCacheServer {

    private final File cacheDir;
    private final Set<String> loading = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    /**
     * The cached file's uri when the file is cached and allowCachedFileUri is true; otherwise url
     * itself, and a file that is not cached yet starts caching.
     */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        File file = cacheFile(url);
        if (file.exists()) {
            return allowCachedFileUri ? Uri.fromFile(file).toString() : url;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) cache(url, file);
        return url;
    }

    private File cacheFile(String url) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return new File(cacheDir, name.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void cache(String url, File file) {
        synchronized (loading) {
            if (!loading.add(url)) return;
        }
        new Thread(() -> {
            File part = new File(file.getPath() + ".download");
            try {
                cacheDir.mkdirs();
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                }
                part.renameTo(file);
            } catch (Exception e) {
                part.delete();
            } finally {
                synchronized (loading) {
                    loading.remove(url);
                }
            }
        }, "video-cache").start();
    }
}
