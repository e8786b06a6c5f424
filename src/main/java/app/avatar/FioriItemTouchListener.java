package app.avatar;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.sap.cloud.mobile.fiori.attachment.AttachmentItemListener;

/**
 * Both overridden methods always throw, so a RecyclerView must not call them while this listener
 * is attached.
 */
public abstract class FioriItemTouchListener implements RecyclerView.OnItemTouchListener {
    public RecyclerView recyclerView;

    public AttachmentItemListener listener;

    public GestureDetector gestureDetector;

    /** Touch events are never intercepted, so this is not expected to be called. */
    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // Throws to make an unexpected call fail loudly.
        throw new UnsupportedOperationException("As onInterceptTouchEvent always return false, this method should never be called.");
    }

    /** Requests to disallow intercepting touch events are not supported. */
    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean fromInterceptTouchEventDisallowIntercept) {
        // Always throws, so any call with either value fails.
        throw new UnsupportedOperationException("FioriItemTouchListener always let the RecyclerView handle the touch events even if it want to handle the touch at child level");
    }
}
