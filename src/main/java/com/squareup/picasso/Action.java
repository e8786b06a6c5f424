/*
 * Base for an image request whose result or failure goes to a target that is held only weakly. The
 * weak reference is registered on Picasso's queue i. a_3 keeps the owning Action, so a cleared
 * reference taken from that queue leads back to its action. Subclasses implement complete and
 * error, and cancel only sets a flag.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;

import com.sap.sac.settings.InitialsDrawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public abstract class Action<T> {

  public final int d;
  public final InitialsDrawable e;

  public boolean h;

  public final Picasso picasso;
  public final Request request;
  public final a_3 c;
  public final String key;
  public final Object tag;

  public boolean cancelled;


  public Action(Picasso picasso, T target, Request request, int d, InitialsDrawable e, String key) {
    this.picasso = picasso;
    this.request = request;
    // A null target creates no reference, so getTarget then returns null.
    this.c = target == null ? null : new a_3<T>(this, target, picasso.i);
    this.d = d;
    this.e = e;
    this.key = key;
    // The tag is the action itself, so each action carries its own tag.
    this.tag = this;
  }

  public void cancel() {
    cancelled = true;
  }

    public abstract void error(Exception e);

    public abstract void complete(Bitmap result, Picasso.LoadedFrom from);


  @SuppressWarnings("unchecked")
  public final T getTarget() {
    // This returns null once the target has been collected, even if it was non-null at
    // construction.
    return c == null ? null : (T) c.get();
  }


  public static final class a_3<Y> extends WeakReference<Y> {
    public final Action action;

    public a_3(Action r, Y referent, ReferenceQueue<? super Y> q) {
      super(referent, q);
      this.action = r;
    }
  }
}
