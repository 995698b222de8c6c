/*
 * Holds a single Volley request queue and image loader for the whole app, built lazily by
 * getInstance from the application context, so no activity is kept. Bitmaps fetched by the loader
 * stay in a small in-memory cache, so views that share the loader reuse images already downloaded.
 */
package com.brarolia.life;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue and image loader per application, with the bitmaps kept in memory.
 */
public class CustomVolleyRequest {

    private static CustomVolleyRequest instance;
    private final Context context;
    private final RequestQueue requestQueue;
    private final ImageLoader imageLoader;

    private CustomVolleyRequest(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // LruCache counts entries here because sizeOf is not overridden, so it keeps up to 20
            // bitmaps whatever their byte size and evicts the least recently used one after that.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized CustomVolleyRequest getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Comparing against the cached context rebuilds the queue and cache whenever a different
        // Application object arrives, such as a fresh one per test run.
        if (instance == null || instance.context != application) {
            instance = new CustomVolleyRequest(application);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
