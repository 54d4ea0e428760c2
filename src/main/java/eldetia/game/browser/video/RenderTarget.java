/*
 * Contract for a drawing target that hands a Surface to a video producer and later copies its most
 * recent frame out as a Bitmap.
 */
package eldetia.game.browser.video;

import android.graphics.Bitmap;
import android.view.Surface;

public interface RenderTarget {

	interface RenderTargetListener {

		/**
		 * Called once the target's Surface exists, so getSurface returns a usable value from then
		 * on.
		 */
		public void onRenderTargetCreated();

	}

	public Surface getSurface();

	public Bitmap captureFrame();

	public boolean isFrameReady();

	public void dispose();

	public void setWidth(int value);

	public void setHeight(int value);

	public void setOpacity(int value);

	public void setRotation(int degrees);

	public void addListener(RenderTargetListener listener);
}
