/*
 * Runs on the main thread and swaps the finished description layout into the cell, replacing the
 * one-line ellipsis placeholder shown during asynchronous rendering.
 */
package com.sap.cloud.mobile.fiori.object;

import android.text.StaticLayout;

/**
 * Applies the description layout built by {@link DescriptionLayoutTask} on the main thread.
 */
public final class PostLayoutTask implements Runnable {
    public final DescriptionLayoutTask task;
    public final StaticLayout layout;

    public PostLayoutTask(DescriptionLayoutTask task, StaticLayout layout) {
        this.task = task;
        this.layout = layout;
    }

    @Override
    public final void run() {
        task.cell.descriptionLayout = layout;
        // ensureLayoutView adds the view as a child when the layout has text, and removes it when
        // the layout is null or empty.
        task.cell.descriptionView = task.cell.ensureLayoutView(task.cell.descriptionView, task.cell.descriptionLayout);
        task.cell.descriptionView.invalidate();
    }
}
