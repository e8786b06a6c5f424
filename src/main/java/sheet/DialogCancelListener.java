/*
 * Click listener that cancels the held dialog only when j is set, the dialog is showing, and the
 * theme's windowCloseOnTouchOutside attribute, which defaults to true, allows it.
 */
package sheet;

import android.content.res.TypedArray;
import android.view.View;

import com.google.android.material.bottomsheet.b_2;

public final class DialogCancelListener implements View.OnClickListener {
    public final b_2 dialog;

    public DialogCancelListener(b_2 b) {dialog = b;}

    @Override
    public final void onClick(View view) {
        b_2 dialog1 = dialog;
        if (dialog1.j && dialog1.isShowing()) {
            // The attribute is read once and kept in k, with l marking that the read is done.
            if (!dialog1.l) {
                TypedArray a = dialog1.getContext().obtainStyledAttributes(
                        new int[]{android.R.attr.windowCloseOnTouchOutside});
                dialog1.k = a.getBoolean(0, true);
                a.recycle();
                dialog1.l = true;
            }
            if (dialog1.k) {
                dialog1.cancel();
            }
        }
    }
}
