package com.sap.cloud.mobile.foundation.authentication;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

/**
 * A {@link Handler} that stores the received {@link Uri}, releases the latch
 * and quits its {@link HandlerThread}.
 */
public final class RedirectHandler extends Handler {
    /**
     * Single-slot array shared with the waiting thread; it is written before the latch is released
     * so the waiting thread reads it after await.
     */
    public final Uri[] results;
    public final CountDownLatch latch;
    public final HandlerThread thread;

    public RedirectHandler(Looper loop, Uri[] results, CountDownLatch latch, HandlerThread thread) {
        super(loop);
        this.results = results;
        this.latch = latch;
        this.thread = thread;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Store the Uri and count down the latch.
        results[0] = (Uri) msg.obj;
        // One countdown per message; a second message overwrites results[0].
        latch.countDown();

        // Quit the HandlerThread, once it's finished executing.
        thread.quitSafely();
    }
}
