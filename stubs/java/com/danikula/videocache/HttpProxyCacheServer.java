/*
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache is not served here):
 * no local caching proxy runs; a media url is handed back as it is, so players stream it directly.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    /** The url a player should open for {@code url}: here the url itself. */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        return url;
    }
}
