/*
 * Handles the neutral button of AlertDialogTask's dialog: it notifies the AlertBox through
 * willNeutral and then dismisses. Dismissing is not cancelling, so willCancel is not called as
 * well.
 */
package unnamed;

import android.content.DialogInterface;

final class NeutralClickListener implements DialogInterface.OnClickListener {
	
	final AlertDialogTask task;
	//================================================================
	/*default*/ NeutralClickListener(AlertDialogTask task) {
		this.task = task;
	}
	//****************************************************************
	@Override public final void onClick(DialogInterface dialog, int which) {
		
		task.alertBox.willNeutral();
		dialog.dismiss();
	}
}
