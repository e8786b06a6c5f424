/*
 * Only holds the close action. Nothing here invokes it, so closing the modal means calling
 * closeAction.get().
 */
package modal;

import androidx.core.util.Supplier;

/**
 * A modal shown over a screen, with the action that closes it.
 */
public class ModalView {
    public final Supplier closeAction;

    public ModalView(Supplier closeAction) {
        this.closeAction = closeAction;
    }
}
