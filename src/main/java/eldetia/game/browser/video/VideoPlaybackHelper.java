/*
 * Holds the muted, autoplay and looping flags and pushes them onto the player's MediaPlayer on
 * demand. Each apply method returns false and changes nothing while that MediaPlayer is null, so
 * callers can apply again once it exists.
 */
package eldetia.game.browser.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import eldetia.game.browser.LayaVideoPlayer;

public class VideoPlaybackHelper {

	public boolean muted = false;
	public boolean autoPlay = false;
	public boolean looping = false;

	private Context context;
	private LayaVideoPlayer player;

	public VideoPlaybackHelper(Context context, LayaVideoPlayer player) {
		this.player = player;
		this.context = context;
	}

	public boolean applyAutoplay() {

		MediaPlayer mediaPlayer = player.getMediaPlayer();
		if (mediaPlayer == null)
			return false;

		// With autoPlay false this still returns true, meaning the MediaPlayer was present.
		if (autoPlay) {
			Log.i("LayaVideo", "[Debug][Video]applyAutoplay: call me");
			player.Play();
		}
		return true;
	}

	public boolean applyLooping() {

		MediaPlayer mediaPlayer = player.getMediaPlayer();
		if (mediaPlayer == null)
			return false;

		mediaPlayer.setLooping(looping);
		return true;
	}

	public boolean applyVolume() {

		MediaPlayer mediaPlayer = player.getMediaPlayer();
		if (mediaPlayer == null)
			return false;

		// When muted, both channels get 0; otherwise the player's volume is cast to float and sent
		// to the left and right channels alike.
		double volume = muted ? 0 : player.getVolume();

		mediaPlayer.setVolume((float) volume, (float) volume);
		return true;
	}
}
