/*
 * Token worker that checks an OAuth2 redirect URL against this app's own activities. Its
 * fetchToken never produces a token and throws on every thread.
 */
package com.sap.cloud.mobile.foundation.authentication;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * The worker for performing the OAuth2 flow.
 *
 */
public final class OAuth2TokenWorker extends BaseTokenRequester {
    // Check whether we can handle the given redirectUrl.
    public static void checkRedirectUrl(Activity activity, String redirectUrl) throws IOException {
        Intent intent = new Intent();
        // Limiting the query to this app's package means only its own activities can match.
        intent.setPackage(activity.getPackageName());
        intent.setAction(Intent.ACTION_VIEW);
        // An activity matches only if its intent filter for the URL also declares the BROWSABLE
        // category.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        Uri dataUri = Uri.parse(redirectUrl);
        intent.setData(dataUri);

        List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(intent, 0);
        // If no activity matches, this fails with an IOException that names the URL.
        if (activities.isEmpty()) {
            throw new IOException(
                    "The redirect URL " + redirectUrl + " is not handled by the application.  Please check your AndroidManifest.xml.");
        }
    }

    @Override
    public final OAuth2Token fetchToken() {
        // Never returns: off the main thread this fails with a NullPointerException.
        if (!Looper.getMainLooper().isCurrentThread()) {
            throw null;
        }
        // On the main thread the exception thrown is ThreadSafety$CalledFromWrongThreadException.
        throw new ThreadSafety$CalledFromWrongThreadException("Method must be called on a worker thread.");
    }

    protected OAuth2TokenWorker() {
        super(null, null, null);
    }
}
