/*
 * Holds a view together with a mutable layoutTop, an offset and a two-int location buffer.
 */
package sheet;

import android.view.View;

import androidx.core.view.M_2;

public final class ViewOffsetHelper extends M_2.a_2 {
    public int layoutTop;
    public int offset;
    public final int[] location = new int[2];
    public final View view;

    public ViewOffsetHelper(View v) {
        view = v;
    }
}
