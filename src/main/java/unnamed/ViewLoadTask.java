/*
 * Runs on the UI thread that AppController provides. It inflates the layout against the
 * controller's stretch layout so the layout's params are used, adds the view, and only then hands
 * it to viewLoader.viewDidLoad.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.cytezo.app.AppController;
import com.cytezo.view.StretchViewGroup;
import com.cytezo.view.ViewLoader;

/**
 * Inflates the layout into the stretch layout and hands the view to native code.
 */
public final class ViewLoadTask implements Runnable {
	
	//****************************************************************
	final ViewLoader viewLoader;
	final int layoutId;
	//================================================================
	public ViewLoadTask(ViewLoader viewLoader, int layoutId) {
		this.viewLoader = viewLoader;
		this.layoutId = layoutId;
	}
	//****************************************************************
	@Override public final void run() {
		
		AppController controller = AppController.getInstance();
		StretchViewGroup layout = controller.getStretchLayout();
		
		// Null once onDestroy has cleared the layouts; the view is then not loaded.
		if (layout == null) {
			return;
		}
		
		// Passing the layout as root with attachToRoot false gives the view the stretch layout's
		// layout params, and the explicit addView below keeps them.
		View view = LayoutInflater.from(controller).inflate(layoutId, layout, false);
		layout.addView(view);
		// Called after addView, so the receiver always gets a view already in the stretch layout.
		viewLoader.viewDidLoad(view);
	}
}
