/*
 * Makes the banner visible, resets its alpha to 0 and animates it to 1 over 500 ms. Because of the
 * reset, every run restarts the fade from transparent.
 */
package unnamed;

import android.view.View;

import com.cytezo.ad.PseudoAdView;

/**
 * Attaches the banner if it is not yet attached, then fades it in.
 */
public final class PseudoAdFadeInTask implements Runnable {
	
	//****************************************************************
	final PseudoAdView pseudoAdView;
	//================================================================
	public PseudoAdFadeInTask(PseudoAdView pseudoAdView) {
		this.pseudoAdView = pseudoAdView;
	}
	//****************************************************************
	@Override public final void run() {
		
		pseudoAdView.attachToLayout();
		pseudoAdView.setVisibility(View.VISIBLE);
		pseudoAdView.setAlpha(0F);
		// The animator starts on its own without a start call, and a new alpha animation on the
		// view cancels a fade-out still running.
		pseudoAdView.animate().alpha(1F).setDuration(500L);
	}
}
