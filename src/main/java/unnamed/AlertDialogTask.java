/*
 * Shows a cancelable alert dialog with a title, a message and one neutral button, and reports the
 * user's choice back to the AlertBox. The neutral button goes through NeutralClickListener to
 * willNeutral. Cancelling with back or an outside tap goes through CancelListener to willCancel.
 */
package unnamed;

import android.app.AlertDialog;

import com.cytezo.app.AppController;
import com.cytezo.dialog.AlertBox;

public final class AlertDialogTask implements Runnable {
	
	//****************************************************************
	final AlertBox alertBox;
	final String title;
	final String message;
	final String neutralButtonText;
	//================================================================
	public AlertDialogTask(AlertBox alertBox, String title, String message, String neutralButtonText) {
		this.alertBox = alertBox;
		this.title = title;
		this.message = message;
		this.neutralButtonText = neutralButtonText;
	}
	//****************************************************************
	@Override public final void run() {
		
		NeutralClickListener neutralClickListener = new NeutralClickListener(this);
		CancelListener cancelListener = new CancelListener(this);
		AppController controller = AppController.getInstance();
		
		// Each two-character backslash-n in the title and message becomes a real line break, so
		// "A\\nB" shows as two lines. Both strings must be non-null. Android shows dialogs only
		// from the UI thread, so run this task there.
		new AlertDialog.Builder(controller).setTitle(title.replace("\\n", "\n"))
				.setMessage(message.replace("\\n", "\n"))
				.setNeutralButton(neutralButtonText, neutralClickListener)
				.setCancelable(true).setOnCancelListener(cancelListener).show();
	}
}
