package app.avatar;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.sap.cloud.mobile.fiori.attachment.AttachmentItemListener;

/**
 * onTouchEvent always throws, so a RecyclerView must not call it while this listener is attached;
 * requests to disallow intercepting are ignored.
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

    /**
     * RecyclerView passes on every child's request to disallow intercepting; as touch events are
     * never intercepted, there is nothing to do.
     */
    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean fromInterceptTouchEventDisallowIntercept) {
    }
}
