/*
 * Shows a non-cancelable progress indicator and stores it in activity.dialog, where
 * ProgressDialogDismissTask later closes and clears it.
 */
package unnamed;

import android.app.Dialog;

import com.cytezo.hizamakura2.Hizamakura2;
import com.cytezo.hizamakura2.dbzq.m.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public final class ProgressDialogShowTask implements Runnable {
	
	//****************************************************************
	final Hizamakura2 activity;
	
	//================================================================
	public ProgressDialogShowTask(Hizamakura2 activity) {
		this.activity = activity;
	}
	
	//****************************************************************
	@Override public final void run() {
		
		// This check keeps at most one indicator open, so a second show before any dismissal does
		// nothing.
		if (activity.dialog == null) {
			activity.dialog = new Dialog(Cocos2dxActivity.getContext(), R.style.progress_indicator);
			activity.dialog.setContentView(R.layout.progress_indicator);
			// The user cannot close it with back, so only the dismiss task removes it.
			activity.dialog.setCancelable(false);
			activity.dialog.show();
		}
	}
}
