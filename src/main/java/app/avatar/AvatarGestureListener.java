package app.avatar;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sap.cloud.mobile.fiori.attachment.e_2;

/** Reports long presses on RecyclerView items to the owner's listener. */
public final class AvatarGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final e_2.j_2 owner;

    public AvatarGestureListener(e_2.j_2 owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        {
            View child = owner.recyclerView.E(e.getX(), e.getY());
            if (child != null && owner.listener != null) {
                // Passes the view under the touch point along with the value RecyclerView.M
                // returns for it.
                owner.listener.c(child, RecyclerView.M(child));
            }
        }
    }
}
