/*
 * Displays the interstitial held by a GoogleInterstitialAd, and does nothing while that
 * interstitial field is null.
 */
package unnamed;

import com.cytezo.ad.GoogleInterstitialAd;

public final class InterstitialShowTask implements Runnable {
	
	//****************************************************************
	final GoogleInterstitialAd interstitialAd;
	//================================================================
	public InterstitialShowTask(GoogleInterstitialAd interstitialAd) {
		this.interstitialAd = interstitialAd;
	}
	//****************************************************************
	@Override public final void run() {
		
		// Because of this check, running the task before the interstitial exists is a no-op rather
		// than a NullPointerException.
		if (interstitialAd.interstitial != null) {
			interstitialAd.interstitial.show();
		}
	}
}
