/*
 * Java side of a native view loader: the constructor and finalize pair jni_alloc with jni_dealloc,
 * and inflateView posts a ViewLoadTask for the layout id to the UI thread through AppController.
 */
package com.cytezo.view;

import android.view.View;

import com.cytezo.annotation.Keep;
import com.cytezo.app.AppController;

import unnamed.ViewLoadTask;

@Keep
public final class ViewLoader {
	static private final int[] ids = { 0 };
	@Keep
	public long m_instance;
	@Keep
	public ViewLoader() {
		this.jni_alloc();
	}
	static public final int[] getIds() {
		return ids;
	}
	@Override
	protected final void finalize() throws Throwable {
		this.jni_dealloc();
		super.finalize();
	}
	@Keep
	public final void inflateView(final int layoutId) {
		AppController.getInstance().runOnUiThread(new ViewLoadTask(this, layoutId));
	}
	public native final void jni_alloc();
	public native final void jni_dealloc();
	public native final void viewDidLoad(View view);
}
