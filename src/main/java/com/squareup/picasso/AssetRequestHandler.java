/*
 * Loads images from file URIs whose first path segment is android_asset. It opens them through the
 * app's AssetManager and reports them as loaded from disk.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

public final class AssetRequestHandler extends RequestHandler {
    public AssetManager assetManager;
    public final Object lock = new Object();
    public final Context context;

    public AssetRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public final boolean canHandleRequest(Request data) {
        Uri uri = data.a;
        return ("file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0)));
    }

    @Override
    public final Result load(Request request, int networkPolicy) throws IOException {

        // The AssetManager is fetched lazily. The second check inside the lock stops a thread that
        // raced past the first check from fetching it again.
        if (assetManager == null) {
            synchronized (lock) {
                if (assetManager == null) {
                    assetManager = context.getAssets();
                }
            }
        }
        // Drops the "file:///android_asset/" prefix to get the asset path.
        okio.d_2 source = kotlin.reflect.n_2.F(assetManager.open(request.a.toString().substring(22)));

        return new Result(source, Picasso.LoadedFrom.DISK);
    }
}
