/*
 * Animates alpha from its current value to 0 over 500 ms, leaving the view visible during the
 * fade.
 */
package unnamed;

import android.view.View;

import com.cytezo.ad.PseudoAdView;

/**
 * Fades the banner out, and hides it once the fade has ended.
 */
public final class PseudoAdFadeOutTask implements Runnable {
	
	//****************************************************************
	final PseudoAdView pseudoAdView;
	//================================================================
	public PseudoAdFadeOutTask(PseudoAdView pseudoAdView) {
		this.pseudoAdView = pseudoAdView;
	}
	//****************************************************************
	@Override public final void run() {
		
		pseudoAdView.animate().alpha(0F).setDuration(500L).withEndAction(new Runnable() {
			@Override public final void run() {
				// The end action runs only if the fade ends normally, so a fade-in that cancels it
				// keeps the banner visible. INVISIBLE keeps the banner's place in the layout.
				pseudoAdView.setVisibility(View.INVISIBLE);
			}
		});
	}
}
