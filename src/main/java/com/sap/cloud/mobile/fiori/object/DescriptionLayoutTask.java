/*
 * Builds the cell's full description layout on the low-priority pool that updateDescriptionLayout
 * schedules it on, then posts the result to the main looper, where PostLayoutTask installs it.
 */
package com.sap.cloud.mobile.fiori.object;

import android.os.Handler;
import android.os.Looper;
import android.text.StaticLayout;

/**
 * A pending task in the thread pool of {@link ObjectCellBase} for asynchronous
 * description layout.
 */
public final class DescriptionLayoutTask implements Runnable {
    public final ObjectCellBase cell;

    public DescriptionLayoutTask(ObjectCellBase cell) {
        this.cell = cell;
    }

    @Override
    public final void run() {
        // buildStaticLayout returns null for empty text or a width of zero or less, and that null
        // is still posted, which removes the description view.
        StaticLayout san = this.cell.buildStaticLayout(
                cell.description,
                cell.descriptionPaint,
                cell.getDescriptionWidth(),
                cell.getLayoutLines(),
                cell.descriptionLineSpacing);

        Handler handler = new Handler(Looper.getMainLooper());
        Runnable runnable = new PostLayoutTask(this, san);
        handler.post(runnable);
    }
}
