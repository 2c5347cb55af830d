/*
 * Closes the activity's progress dialog and nulls the field so ProgressDialogShowTask can create a
 * fresh one. Repeated runs do nothing. Both tasks touch activity.dialog without locking, so run
 * both on the UI thread.
 */
package unnamed;

import com.cytezo.hizamakura2.Hizamakura2;

public final class ProgressDialogDismissTask implements Runnable {
	
	//****************************************************************
	final Hizamakura2 activity;
	//================================================================
	public ProgressDialogDismissTask(Hizamakura2 activity) {
		this.activity = activity;
	}
	
	//****************************************************************
	@Override public final void run() {
		
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
	}
}
