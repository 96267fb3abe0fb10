/*
 * Sets the seek bar to the playback percentage. While the player is playing it posts a fresh
 * ticker on the activity's handler every 500 ms and stores it there, so others can remove it.
 */
package app.loader;

final class ProgressTicker implements Runnable {
	private SongActivity activity;

	ProgressTicker(SongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {

		activity.progressBar.setProgress((int) (100 * ((float) activity.mediaPlayer
				.getCurrentPosition() / (float) activity.durationMs)));
		if (activity.mediaPlayer.isPlaying()) {
			activity.progressTicker = new ProgressTicker(activity);
			activity.handler.postDelayed(activity.progressTicker, 500);
		}
	}

}
