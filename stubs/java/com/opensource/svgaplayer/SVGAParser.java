/*
 * Stand-in for SVGAPlayer's SVGAParser (com.opensource.svgaplayer; the library is not served
 * here). This stand-in decodes no SVGA movie: decodeFromAssets ends, on the main thread, in the
 * callback's onError, whether the asset is missing or holds a movie it cannot read, so callers
 * take their no-animation path.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SVGAParser {
    private static final SVGAParser SHARED = new SVGAParser(null);

    /** Nothing is read, so the context is not kept. */
    public SVGAParser(Context context) {
    }

    public static SVGAParser shareParser() {
        return SHARED;
    }

    public void init(Context context) {
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        new Handler(Looper.getMainLooper()).post(callback::onError);
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
