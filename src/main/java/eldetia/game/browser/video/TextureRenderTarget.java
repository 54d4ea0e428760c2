/*
 * Backs a RenderTarget with a TextureView placed in an AbsoluteLayout. The constructor sizes a
 * bitmap to the display and queues the view's creation on the UI thread. When the texture becomes
 * available, it is wrapped in a Surface and listeners are told. Each texture update raises a flag
 * that captureFrame clears while copying pixels into the reused bitmap. getSurface returns null
 * and captureFrame cannot run until the view and texture exist, so callers should wait for
 * onRenderTargetCreated. The context must be an Activity, because both the constructor and dispose
 * cast it to post work to the UI thread.
 */
package eldetia.game.browser.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import java.util.ArrayList;

public class TextureRenderTarget implements RenderTarget, TextureView.SurfaceTextureListener {

	private Context context;
	private TextureView textureView;
	private Bitmap bitmap;
	private Surface surface;
	/**
	 * Set by the texture callbacks and cleared only by captureFrame, so isFrameReady reports
	 * whether a frame arrived since the last capture.
	 */
	private boolean frameReady;
	private int height;
	private int width;
	private ArrayList<RenderTargetListener> listeners = new ArrayList<>();
	private AbsoluteLayout layout = null;

	public TextureRenderTarget(Context context, AbsoluteLayout layout) {
		this.context = context;
		this.layout = layout;
		frameReady = false;
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		
		this.width = dm.widthPixels;
		this.height = dm.heightPixels;
		// Starts at full display size; for example, 1080x1920 gives a 1080*1920*4-byte ARGB_8888
		// bitmap that every capture reuses.
		this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		((Activity) this.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				textureView = new TextureView(TextureRenderTarget.this.context);
				textureView.setSurfaceTextureListener(TextureRenderTarget.this);
				// Views may only be touched on the UI thread, and the constructor returns before
				// this runs, so textureView is null until then.
				TextureRenderTarget.this.layout.addView(textureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				textureView.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, 0, 0));
				Matrix transform = new Matrix();
				// Translating by the full width and height moves the drawn content past the view's
				// bottom-right corner.
				transform.postTranslate(width, height);
				textureView.setTransform(transform);
			}
		});
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		// Only listeners added before this callback fires are notified.
		this.surface = new Surface(surfaceTexture);
		this.frameReady = true;
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onRenderTargetCreated();
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		// Returning true lets the view release the SurfaceTexture itself; the Surface wrapping it
		// is released separately in dispose.
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
		this.frameReady = true; // A new frame is ready. We can take bitmap.
	}

	@Override
	public void setWidth(int value) {
		if (width != value) {
			width = value;
			// A new bitmap is made only when both sides are positive, so setting a side to 0 keeps
			// the old bitmap at its old size.
			if (width > 0 && height > 0) {
				this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
		}
	}

	@Override
	public void setHeight(int value) {
		if (height != value) {
			height = value;
			if (width > 0 && height > 0) {
				this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			}
		}
	}

	@Override
	public Surface getSurface() {
		return surface;
	}

	@Override
	public Bitmap captureFrame() {
		this.frameReady = false; // This call will reset frame ready status.
		// Fills the existing bitmap, so every call returns the same object, which the next capture
		// overwrites.
		textureView.getBitmap(bitmap);
		return bitmap;
	}

	@Override
	public void dispose() {
		Log.i("LayaVideo", "[Debug][Video] dispose");
		((Activity) this.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				layout.removeView(textureView);
				textureView = null;
				bitmap = null;
				if (surface != null) {
					surface.release();
				}
				surface = null;
			}
		});
	}

	@Override
	public void addListener(RenderTargetListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public boolean isFrameReady() {
		return frameReady;
	}

	@Override
	public void setOpacity(int value) {
	}

	@Override
	public void setRotation(int degrees) {
	}
}
