/*
 * Function that captures a fragment, URL, mode, level and flag. On apply it passes them with the
 * incoming value to StoryFragment.showSnackBarAndUpdate and returns that method's result.
 */
package com.sap.sac.story;

import androidx.arch.core.util.Function;

public final class StoryLoader implements Function {

    public final int level;
    public final boolean flag;
    public final StoryFragment fragment;
    public final int mode;
    public final String url;

    public StoryLoader(StoryFragment fragment, String url, int mode, int level,boolean flag) {
        this.fragment = fragment;
        this.mode = mode;
        this.url = url;
        this.flag = flag;
        this.level = level;
    }

    @Override
    public final Object apply(final Object loaded) {
        // The input must be a Boolean. The call takes flag before level, the reverse of the
        // constructor's order.
        return StoryFragment.showSnackBarAndUpdate(this.fragment, this.mode, this.url,this.flag,this.level, (Boolean)loaded);
    }
}
