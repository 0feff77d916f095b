package functions;

import app.ui.dialog.MessageDialog;

/**
 * A dialog button's action: gets the dialog and the clicked view's id, and answers whether the
 * click was handled, so that the dialog stays open.
 */
public interface ButtonAction {
    Boolean invoke(MessageDialog dialog, Integer which);
}
