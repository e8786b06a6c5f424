/*
 * Supplies one of three results, chosen by kind, and casts source to match. Kind 0 returns the
 * fragment's error dialog. Kind 1 passes an Object array to a_2.x and returns its result. Any
 * other kind builds an AssetLoader that serves a ContentRoot's files under the asset host's
 * authority and path.
 */
package com.sap.sac.story;

import android.content.Context;
import android.net.Uri;

import androidx.core.util.Pair;

import com.sap.sac.lifecyclemanager.SACApplication;

import java.io.File;
import java.util.ArrayList;

import assetloader.AssetLoader;
import content.ContentRoot;
import functions.Supplier;
import webassets.AssetConfig;
import webassets.AssetHost;
import webassets.LocalFileHandler;

public final class ResultSupplier implements Supplier {

    public final Object source;
    public final int kind;

    public ResultSupplier(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return StoryFragment.getErrorDialog((StoryFragment) this.source);
            case 1:
                return com.google.android.gms.internal.firebase_ml.a_2.x((Object[]) this.source);
            // Every kind other than 0 and 1 reaches this branch, so source must be a ContentRoot
            // here.
            default:
                {
                    ArrayList<Pair> handlers = new ArrayList<>();
                    Uri hostUri = AssetHost.uri;
                    String path = "";
                    String authority;
                    // Authority and path each fall back to the empty string when AssetHost.uri or
                    // that part of it is null, so the matcher is still built.
                    if (hostUri == null || (authority = hostUri.getAuthority()) == null) {
                        authority = "";
                    }
                    Uri pathUri = AssetHost.uri;
                    if (pathUri != null) {
                        String uriPath = pathUri.getPath();
                        if (uriPath != null) {
                            path = uriPath;
                        }
                    }
                    // The handler reads from the content root's directory with its config and the
                    // application context.
                    Context context = SACApplication.Companion.getAppContext();
                    ContentRoot root = (ContentRoot) this.source;
                    File directory = root.directory;
                    AssetConfig config = root.config;
                    LocalFileHandler fileHandler = new LocalFileHandler(context, directory, config);
                    // Only one pair is added, so the returned loader holds exactly one matcher.
                    handlers.add(new Pair(path, fileHandler));
                    // Every handler is served under the authority of the asset host.
                    ArrayList<AssetLoader.PathMatcher> matchers = new ArrayList<>();
                    // Each pair becomes a PathMatcher with the shared authority and its own path.
                    // The second element is cast to PathHandler.
                    for (Pair pair : handlers) {
                        String handlerPath = (String) pair.first;
                        AssetLoader.PathHandler pathHandler = (AssetLoader.PathHandler) pair.second;
                        matchers.add(new AssetLoader.PathMatcher(authority, handlerPath, pathHandler));
                    }
                    return new AssetLoader(matchers);
                }
        }
    }

}
