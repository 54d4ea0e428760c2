/*
 * Robolectric tests that start MainActivity and use its AbsoluteLayout to check the video parts
 * and the pixel helpers. One test checks that LayaVideoPlayer hands the target's surface to its
 * MediaPlayer and applies the helper's looping, muting and autoplay once the player is prepared.
 * Another covers TextureRenderTarget frame capture, resizing and removal. Two tests check that
 * PixelUtils turns row order upside down. The SurfaceMediaPlayer shadow records the surface given
 * to the player so it can be compared.
 */
package eldetia.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import demo.MainActivity;

import eldetia.game.browser.LayaVideoPlayer;
import eldetia.game.browser.video.TextureRenderTarget;
import eldetia.game.browser.video.VideoPlaybackHelper;
import eldetia.game.utility.PixelUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/** The engine's video element on the game's layout, and its pixel reads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoAndPixelsTest.SurfaceMediaPlayer.class)
public class VideoAndPixelsTest {
    private MainActivity game;
    private AbsoluteLayout layout;
    private DisplayMetrics display;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's setContentView makes the AbsoluteLayout the first child of the content
        // frame.
        layout = (AbsoluteLayout) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        display = new DisplayMetrics();
        game.getWindowManager().getDefaultDisplay().getMetrics(display);
    }

    @Test
    public void videoPlaysIntoTheTargetWithTheHelpersSettings() {
        LayaVideoPlayer player = new LayaVideoPlayer(game, layout);
        // The render target's view is the layout's first child and starts at the display's size.
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) layout.getChildAt(0).getLayoutParams();
        assertEquals(display.widthPixels, params.width);
        assertEquals(display.heightPixels, params.height);

        VideoPlaybackHelper helper = player.playbackHelper;
        // With defaults, the assertion passes only if all three apply calls return false, since ||
        // evaluates the next call only after a false.
        assertFalse(helper.applyAutoplay() || helper.applyLooping() || helper.applyVolume());
        helper.autoPlay = true;
        helper.looping = true;
        helper.muted = true;
        // Duration 5000 ms and a preparation delay of 10 ms for this source, so prepareAsync
        // completes after 10 ms of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///intro.mp4"), new ShadowMediaPlayer.MediaInfo(5000, 10));
        player.setSrc("file:///intro.mp4");
        MediaPlayer media = player.getMediaPlayer();
        // The surface arrives after setSrc, so it reaches the player through onRenderTargetCreated
        // rather than through setSrc.
        player.renderTarget.onSurfaceTextureAvailable(new SurfaceTexture(0), 10, 10);
        assertSame(player.renderTarget.getSurface(), ((SurfaceMediaPlayer) Shadow.extract(media)).surface);

        // Advancing 10 ms completes preparation, and onPrepared then applies looping, volume and
        // autoplay.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        assertTrue(media.isLooping());
        // Muted gives a left volume of 0, and autoplay leaves the player started.
        assertEquals(0f, shadowOf(media).getLeftVolume(), 0f);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(media).getState());

        ((AudioManager) game.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        helper.muted = false;
        // Unmuted with volume 0.5, applyVolume reports a change and the player's left volume
        // becomes 0.5.
        player.volume = 0.5;
        assertTrue(helper.applyVolume());
        assertEquals(0.5f, shadowOf(media).getLeftVolume(), 0f);
    }

    @Test
    public void renderTargetCapturesResizesAndDisposes() {
        TextureRenderTarget target = new TextureRenderTarget(game, layout);
        final boolean[] created = {false};
        // The listener records the onRenderTargetCreated call.
        target.addListener(() -> created[0] = true);
        target.onSurfaceTextureAvailable(new SurfaceTexture(0), 10, 10);
        assertTrue(created[0]);
        assertTrue(target.isFrameReady());

        // With no size set, a capture is display-sized. It clears the ready flag until the next
        // texture update sets it again.
        Bitmap frame = target.captureFrame();
        assertEquals(display.widthPixels, frame.getWidth());
        assertEquals(display.heightPixels, frame.getHeight());
        assertFalse(target.isFrameReady());
        target.onSurfaceTextureUpdated(null);
        assertTrue(target.isFrameReady());

        // After a size change, capture returns a different bitmap at the new 64x32 size.
        target.setWidth(64);
        target.setHeight(32);
        Bitmap resized = target.captureFrame();
        assertNotSame(frame, resized);
        assertEquals(64, resized.getWidth());
        assertEquals(32, resized.getHeight());

        assertTrue(layout.getChildAt(0) instanceof TextureView);
        // dispose takes the TextureView out of the layout and drops the surface.
        target.dispose();
        assertEquals(0, layout.getChildCount());
        assertNull(target.getSurface());
    }

    @Test
    public void readPixelsFlipsTheRowsTheGlGives() {
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (proxy, method, args) -> {
            if (method.getName().equals("glReadPixels")) {
                ByteBuffer buffer = (ByteBuffer) args[6];
                for (int i = 0; i < 16; i++) {
                    buffer.put(i, (byte) i);
                }
            }
            return null;
        });
        // 2x2 pixels at 4 bytes each give two 8-byte rows, 0..7 and 8..15. The result has them in
        // reverse order.
        byte[] pixels = PixelUtils.readPixels(gl, 2, 2);
        assertArrayEquals(new byte[]{8, 9, 10, 11, 12, 13, 14, 15, 0, 1, 2, 3, 4, 5, 6, 7}, pixels);
    }

    @Test
    public void flipKeepsTheMiddleRowOfAnOddHeight() {
        // Width 1 and height 3 give three 4-byte rows. The first and last rows swap, and the
        // middle row of 5s stays put.
        assertArrayEquals(new byte[]{8, 8, 8, 8, 5, 5, 5, 5, 1, 1, 1, 1},
                PixelUtils.flipVertically(new byte[]{1, 1, 1, 1, 5, 5, 5, 5, 8, 8, 8, 8}, 1, 3));
    }

    /** Keeps the Surface the MediaPlayer is given. */
    @Implements(MediaPlayer.class)
    public static class SurfaceMediaPlayer extends ShadowMediaPlayer {
        /**
         * The surface from the latest setSurface call; null until one is made.
         */
        Surface surface;

        @Implementation
        protected void setSurface(Surface surface) {
            this.surface = surface;
        }
    }
}
