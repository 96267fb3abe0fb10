// Stand-in for MoPub's banner view: there is no ad server, so a load fills nothing and calls nothing back.
package com.mopub.mobileads;

public class MoPubView {
	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);

		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

		void onBannerClicked(MoPubView banner);

		void onBannerExpanded(MoPubView banner);

		void onBannerCollapsed(MoPubView banner);
	}

	public void loadAd() {
		// No ad server: no banner arrives, and no listener is told of a failure (callers reload on one).
	}
}
