/*
 * Runs one ActionTask at a time on a worker thread owned by a retained fragment. execute runs off
 * the UI thread, then handleResult is posted to the UI thread once the fragment is attached and no
 * activity result is pending. The task and all flags are guarded by SYNC and changed by lifecycle
 * callbacks and by start, restoreTask, restartRestoredTask and interrupt, each of which wakes the
 * worker. onCreate starts the worker, onActivityCreated lets it proceed and onDestroy ends it.
 */
package com.sap.cloud.mobile.onboarding.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

public class ActionHandlerTaskFragment extends Fragment {
    private static final String TAG = "TaskFragment";
    private final Object SYNC = new Object();
        /**
         * Holds the current task; the worker clears it after handleResult unless it was replaced
         * in the meantime.
         */
        private ActionTask task; //NOSONAR
        /**
         * True between onActivityCreated and onDetach or onDestroy. While it is false the worker
         * neither starts nor delivers a task.
         */
        private boolean ready = false; //NOSONAR
    /**
     * Once onDestroy sets this, the worker returns from whichever wait it is in.
     */
    private boolean quiting = false; //NOSONAR
    /**
     * While true, the worker skips execute and holds the result until onActivityResult, interrupt
     * or restartRestoredTask clears it.
     */
    private boolean pending = false; //NOSONAR
    /**
     * Makes one pass skip handleResult and keep the task, so the task runs again from execute.
     */
    private boolean cancelAfterTask = false; //NOSONAR

    public void interrupt() {
        Log.i(TAG, "interrupt");
        synchronized (SYNC) {
            if (task != null) {
                pending = false;
                // An interrupt during execute or during the first wait marks the task cancelled,
                // and the task still reaches handleResult.
                thread.interrupt();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        synchronized (SYNC) {
            ready = true;
            SYNC.notifyAll();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (task != null) { //NOSONAR
            BaseActionTask baseActionTask = (BaseActionTask) task; //NOSONAR
            // The callback decides: an invalid result marks the task cancelled before the worker
            // is released.
            baseActionTask.cancelled = !((ResultSupplier) baseActionTask.callback).isValid();
            synchronized (SYNC) {
                pending = false;
                SYNC.notify();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        // Retaining the instance keeps the worker thread and its task across activity recreation.
        setRetainInstance(true);
        thread.start();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        synchronized (SYNC) {
            ready = false;
            quiting = true;
            thread.interrupt();
            SYNC.notify();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Log.i(TAG, "onDetach");
        synchronized (SYNC) {
            ready = false;
            // Clearing ready holds the worker back before it posts a result to an activity that is
            // gone.
            SYNC.notifyAll();
        }
        super.onDetach();
    }

    public void restartRestoredTask() {
        Log.i(TAG, "restartRestoredTask");
        synchronized (SYNC) {
            // The retained task is neither delivered nor cleared on this pass, so the next loop
            // runs its execute again.
            cancelAfterTask = true;
            pending = false;
            SYNC.notify();
        }
    }

    public void restoreTask(ActionTask task) {
        Log.i(TAG, "restoreTask");
        synchronized (SYNC) {
            this.task = task;
            // pending makes the worker skip execute and wait for the activity result instead.
            pending = true;
            SYNC.notify();
        }
    }

    public void start(ActionTask task) {
        Log.i(TAG, "start");
        synchronized (SYNC) {
            this.task = task;
            SYNC.notifyAll();
        }
    }

    final Thread thread = new Thread() {
        @Override
        public void run() {
            boolean interrupted = false;
            while (true) {
                interrupted = false;
                // check if we can perform a task
                synchronized (SYNC) {
                    // An interrupt here is remembered, but the wait continues until a task and an
                    // attached activity both exist.
                    while (!ready || task == null) {
                        if (quiting) {
                            return;
                        }
                        try {
                            SYNC.wait();
                        } catch (InterruptedException e) {
                            // The interrupted flag marks the current task cancelled without
                            // running.
                            interrupted = true;
                        }
                    }
                }

                if (!interrupted) {
                    try {
                        if (!pending) {
                            // execute the task
                            task.execute();
                        }
                    } catch (InterruptedException e) {
                        // if we canceled the task, interrupt the task code and indicate cancelation
                        ((BaseActionTask) task).cancelled = true;
                    }
                } else {
                    ((BaseActionTask) task).cancelled = true;
                }

                // wait for task to be resumed
                Activity activity;
                synchronized (SYNC) {
                    // Results are delivered only while the fragment is attached and no activity
                    // result is pending.
                    while (!ready || pending) {
                        if (quiting) {
                            return;
                        }
                        try {
                            SYNC.wait();
                        } catch (InterruptedException e) {
                            Log.e(ActionHandlerTaskFragment.class.getCanonicalName(), "interrupted exception", e);
                        }
                    }
                    activity = getActivity();
                }

                // check if we were restored in the middle of a service, if so it is the new task
                ActionTask previousTask = task;

                if (!cancelAfterTask) {
                    // The worker holds UI_LOCK while posting, so the UI thread cannot notify
                    // before wait releases the lock, and the signal is not lost.
                    Object UI_LOCK = new Object();
                    synchronized (UI_LOCK) {
                        UiThreadTask uiThreadTask = new UiThreadTask();
                        uiThreadTask.task = task;
                        uiThreadTask.lock = UI_LOCK;
                        uiThreadTask.fragment = ActionHandlerTaskFragment.this;
                        activity.runOnUiThread(uiThreadTask);
                        // wait on UI thread to finish the task
                        try {
                            UI_LOCK.wait();
                        } catch (InterruptedException e) {
                            Log.e(ActionHandlerTaskFragment.class.getCanonicalName(), "interrupted exception", e);
                        }
                    }
                }

                // if the task has not been replaced, we clear it
                synchronized (SYNC) {
                    // A task set by start or restoreTask during delivery survives for the next
                    // loop.
                    if (!cancelAfterTask && previousTask == task) {
                        task = null;
                    }
                    pending = false;
                    cancelAfterTask = false;
                }
            }
        }
    };

    /**
     * Posted by the worker, which blocks on lock until run notifies it. The finally block makes
     * sure a throwing handleResult still releases the worker.
     */
    public static final class UiThreadTask implements Runnable {
        public ActionTask task;
        public Object lock;
        public ActionHandlerTaskFragment fragment;

        @Override
        public void run() {
            synchronized (lock) {
                // With no activity, handleResult() is skipped but the worker is still notified.
                try {
                    if (fragment.getActivity() != null) {
                        task.handleResult();
                    }
                } finally {
                    lock.notifyAll();
                }
            }
        }
    }
}
