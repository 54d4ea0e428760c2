package eldetia.game.browser;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.AbsoluteLayout;

import eldetia.game.browser.video.RenderTarget;
import eldetia.game.browser.video.TextureRenderTarget;
import eldetia.game.browser.video.VideoPlaybackHelper;

import java.io.IOException;

/**
 * The engine's video element: plays a source into a TextureRenderTarget on the game's layout, with
 * the looping, volume and autoplay the engine sets on its VideoPlaybackHelper.
 */
public class LayaVideoPlayer implements RenderTarget.RenderTargetListener {

	public final TextureRenderTarget renderTarget;
	public final VideoPlaybackHelper playbackHelper;
	/** From 0 to 1. */
	public double volume = 1;

	private MediaPlayer mediaPlayer;

	public LayaVideoPlayer(Context context, AbsoluteLayout layout) {
		renderTarget = new TextureRenderTarget(context, layout);
		playbackHelper = new VideoPlaybackHelper(context, this);
		renderTarget.addListener(this);
	}

	/** Loads the source; it is prepared in the background and then set up as the helper says. */
	public void setSrc(String src) {
		mediaPlayer = new MediaPlayer();
		// The surface may not exist yet; onRenderTargetCreated hands it over once the texture is
		// available.
		if (renderTarget.getSurface() != null) {
			mediaPlayer.setSurface(renderTarget.getSurface());
		}
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Applied only after preparation, so autoplay starts a prepared player.
				playbackHelper.applyLooping();
				playbackHelper.applyVolume();
				playbackHelper.applyAutoplay();
			}
		});
		try {
			mediaPlayer.setDataSource(src);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			// A source that can't be set is only logged, and the player is never prepared.
			Log.e("LayaVideo", "[Debug][Video] can't load " + src, e);
		}
	}

	@Override
	public void onRenderTargetCreated() {
		// Before setSrc there is no player; setSrc itself then takes the surface.
		if (mediaPlayer != null) {
			mediaPlayer.setSurface(renderTarget.getSurface());
		}
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * Requires setSrc first, as mediaPlayer is null until then.
	 */
	public void Play() {
		mediaPlayer.start();
	}

	public double getVolume() {
		return volume;
	}
}
