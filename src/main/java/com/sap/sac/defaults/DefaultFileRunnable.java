/*
 * Runnable that calls back into a DefaultFileFragment: kind 0 runs its deferred action, and any
 * other kind runs its deferred update.
 */
package com.sap.sac.defaults;

public final class DefaultFileRunnable implements Runnable {
    public final DefaultFileFragment fragment;
    public final int kind;
    public DefaultFileRunnable(DefaultFileFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    public final void run() {
        switch (kind) {
            case 0: DefaultFileFragment.runDeferredAction(fragment);
                    break;
            default: DefaultFileFragment.runDeferredUpdate(fragment);   break;
        }
    }
}
