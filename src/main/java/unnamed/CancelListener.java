/*
 * Forwards cancellation of AlertDialogTask's dialog, from back or an outside tap, to the task's
 * AlertBox via willCancel. It is not called when the neutral button dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	
	final AlertDialogTask task;
	//================================================================
	/*default*/ CancelListener(AlertDialogTask task) {
		this.task = task;
	}
	//****************************************************************
	@Override public final void onCancel(DialogInterface dialog) {
		
		task.alertBox.willCancel();
	}
}
