/*
 * Native code calls the static methods by name; they only post a task to the running controller's
 * handler and return at once, so the dialog is built later on the handler's thread. The progress
 * dialog lives in the dialog field, which those tasks fill and clear, and teardown dismisses it
 * directly. One analytics tracker is created on first use and kept.
 */
package com.cytezo.hizamakura2;

import android.app.Dialog;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.cytezo.annotation.Keep;
import com.cytezo.app.AppController;

import unnamed.ExitDialogShowTask;
import unnamed.ProgressDialogDismissTask;
import unnamed.ProgressDialogShowTask;

/**
 * The game's activity. Native code shows the exit dialog and the progress indicator through the
 * static entries, which post their work on the handler.
 */
@Keep
public final class Hizamakura2 extends AppController
{
	private static Tracker	tracker;
	
	// The progress indicator while it is shown, else null.
	public Dialog	dialog;
	
	/**
	 * Synchronized on the class, so two first callers at once still create only one tracker.
	 */
	public static synchronized Tracker getTracker()
	{
		// One tracker serves every hit.
		if (tracker == null)
		{
			tracker	= GoogleAnalytics.getInstance(getContext()).newTracker("UA-00000000-0");
		}
		return	tracker;
	}
	
	private static void post(final Runnable task)
	{
		final AppController	c	= getInstance();
		
		synchronized (c)
		{
			c.getHandler().post(task);
		}
		return;
	}
	
	@Keep
	public static void showExitDialog()
	{
		post(new ExitDialogShowTask());
		return;
	}
	
	@Keep
	public static void showProgressIndicator()
	{
		// The cast requires the running controller to be a Hizamakura2.
		post(new ProgressDialogShowTask((Hizamakura2)getInstance()));
		return;
	}
	
	@Keep
	public static void hideProgressIndicator()
	{
		post(new ProgressDialogDismissTask((Hizamakura2)getInstance()));
		return;
	}
	
	@Override
	public void onDestroyProperly()
	{
		// A progress indicator still shown would leak its window.
		new ProgressDialogDismissTask(this).run();
		return;
	}
}
