/*
 * Loads fonts from the app's assets once and hands out the cached Typeface by number; only 1 maps
 * to a file, runes.ttf.
 */
package com.evdavik.runes;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypeFaces {

    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface get(Context context, int num)
    {
        String fontName = "";

        switch (num)
        {
            case 1:
                fontName = "runes.ttf";
                break;
            default:
                break;
        }

        // Lookup and load happen under the cache lock, so two threads cannot load the same file at
        // once. A failed load caches nothing, so get returns null and retries on the next call.
        synchronized (cache)
        {
            if(!cache.containsKey(fontName))
            {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), fontName);
                    cache.put(fontName, t);
                }
                catch (Exception e)
                {
                        e.printStackTrace();
                }
            }
            return cache.get(fontName);
        }
    }
}
