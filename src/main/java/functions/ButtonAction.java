package functions;

import app.ui.dialog.MessageDialog;

/**
 * A dialog button's action: gets the dialog and the clicked view's id, and answers whether the
 * dialog is to be dismissed.
 */
public interface ButtonAction {
    /**
     * Boxed Boolean and Integer, so either the answer or the id can be null.
     */
    Boolean invoke(MessageDialog dialog, Integer which);
}
