/*
 * Button handler that closes the dialog it was clicked on, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.cytezo.app.AppController;

public final class CancelClickListener implements DialogInterface.OnClickListener {
  final AppController controller;

  public CancelClickListener(AppController controller) {
    this.controller = controller;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Cancelling also runs the dialog's cancel listener, if any.
    dialog.cancel();
  }
}
