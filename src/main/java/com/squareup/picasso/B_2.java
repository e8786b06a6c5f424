package com.squareup.picasso;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class B_2 extends Handler {
  public B_2(Looper looper) {
    super(looper);
  }

  /**
   * Each handled message schedules the next one, so once started it keeps running as long as the
   * looper does.
   */
  @Override
  public final void handleMessage(Message msg) {
    // Re-posts an empty message to itself every second.
    sendMessageDelayed(obtainMessage(), 1000L);
  }
}
