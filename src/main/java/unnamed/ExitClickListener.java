/*
 * Handles the two buttons of the quit confirmation dialog. Positive finishes the AppController
 * activity; negative only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.cytezo.app.AppController;

final class ExitClickListener implements DialogInterface.OnClickListener {
	
	final ExitDialogShowTask task;
	//================================================================
	/*default*/ ExitClickListener(ExitDialogShowTask task) {
		this.task = task;
	}
	//****************************************************************
	@Override public final void onClick(DialogInterface dialog, int which) {
		
		// Any other button code, such as neutral, is ignored, and ExitDialogShowTask sets no
		// neutral button.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			AppController.getInstance().finish();
			break;
			
		case DialogInterface.BUTTON_NEGATIVE:
			dialog.dismiss();
			break;
		}
	}
}
