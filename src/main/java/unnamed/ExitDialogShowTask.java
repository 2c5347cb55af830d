/*
 * Shows the yes/no dialog asking whether to quit, sharing one ExitClickListener that tells the
 * buttons apart by code. It is cancelable with no cancel listener, so back or an outside tap
 * closes it without finishing. Run it on the UI thread.
 */
package unnamed;

import android.app.AlertDialog;

import com.cytezo.app.AppController;
import com.cytezo.hizamakura2.dbzq.m.R;

public final class ExitDialogShowTask implements Runnable {
	
	//****************************************************************
	@Override public final void run() {
		
		ExitClickListener exitListener = new ExitClickListener(this);
		AppController controller = AppController.getInstance();
		
		new AlertDialog.Builder(controller).setIcon(R.drawable.icon).setTitle(R.string.dialog_title).setMessage(R.string.would_you_like_to_terminate_app)
				.setPositiveButton(R.string.yes, exitListener).setNegativeButton(R.string.no, exitListener).setCancelable(true).show();
	}
}
