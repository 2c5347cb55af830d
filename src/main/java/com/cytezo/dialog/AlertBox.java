/*
 * Wraps a native alert object for Java. show hands this instance and its three strings to
 * AlertDialogTask on the UI thread and returns before the dialog exists, so the task can later
 * call back into the native methods. m_instance is a long field left for native code, which
 * reaches it by name.
 */
package com.cytezo.dialog;

import com.cytezo.annotation.Keep;
import com.cytezo.app.AppController;

import unnamed.AlertDialogTask;

/**
 * Each instance pairs jni_alloc in the constructor with jni_dealloc in finalize. The alert's button
 * comes back through willNeutral and cancelling through willCancel.
 */
@Keep
public final class AlertBox
{
	@Keep
	public long	m_instance;
	
	@Keep
	public AlertBox()
	{
		this.jni_alloc();
	}
	
	@Override
	protected final void finalize() throws Throwable
	{
		// The native peer is released before the superclass's finalize runs.
		this.jni_dealloc();
		super.finalize();
	}
	
	@Keep
	public final void show(final String title, final String message, final String neutralButtonText)
	{
		// The dialog is built on the UI thread.
		AppController.getInstance().runOnUiThread(new AlertDialogTask(this, title, message, neutralButtonText));
		return;
	}
	
	public final native void jni_alloc();
	public final native void jni_dealloc();
	
	public final native void willNeutral();
	public final native void willCancel();
}
