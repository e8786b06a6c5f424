package app.avatar;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sap.cloud.mobile.fiori.attachment.AttachmentFormCell;

/** Reports long presses on RecyclerView items to the owner's listener. */
public final class AvatarGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final AttachmentFormCell.AttachmentTouchHandler owner;

    public AvatarGestureListener(AttachmentFormCell.AttachmentTouchHandler owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        {
            View child = owner.recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null && owner.listener != null) {
                // Passes the view under the touch point along with its adapter position.
                owner.listener.onAttachmentLongClicked(child, owner.recyclerView.getChildAdapterPosition(child));
            }
        }
    }
}
