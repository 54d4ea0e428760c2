/*
 * Reads the current GL framebuffer as RGBA bytes and then flips the rows. glReadPixels starts at
 * the bottom-left corner, so after the flip the first row in the array is the top of the image.
 */
package eldetia.game.utility;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

public class PixelUtils {

    public static byte[] readPixels(GL10 gl, int w, int h) {

        long time = System.currentTimeMillis();

        // Four bytes per pixel for GL_RGBA with GL_UNSIGNED_BYTE; for example, a 2x2 read needs 16
        // bytes.
        ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(w * h * 4);
        pixelBuffer.order(ByteOrder.nativeOrder());

        gl.glReadPixels(0, 0, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);

        byte[] pixelArray = null;
        try {
            // A direct buffer normally has no accessible array, so this path usually throws and
            // the copy below runs instead.
            pixelArray = pixelBuffer.array();
        } catch (UnsupportedOperationException ex) {
            // direct buffers have no backing array, so copy the pixels out
            pixelArray = new byte[w * h * 4];
            pixelBuffer.get(pixelArray);
        }

        // The flip works on the same array, so the returned reference is the one just filled.
        pixelArray = flipVertically(pixelArray, w, h);
        Log.e("temp", ">>>>>>>>>>>>>>>>>>>>>>>useTimenew" + (System.currentTimeMillis() - time));
        return pixelArray;
    }

    // Swaps rows top to bottom in place, four bytes per pixel.
    public static byte[] flipVertically(byte[] pixels, int width, int height) {
        byte value = 0;
        byte value2 = 0;
        byte value3 = 0;
        byte value4 = 0;
        for (int x = 0; x < width; x += 1) {
            // Only the top half of the rows is visited, and each pass swaps row y with row
            // height-y-1. For height 5, y runs 0..1, swapping rows 0/4 and 1/3, while the middle
            // row 2 stays put.
            for (int y = 0; y < height / 2; y += 1) {

                int before0 = y * width * 4 + x * 4;
                int before1 = before0 + 1;
                int before2 = before0 + 2;
                int before3 = before0 + 3;

                // For width 2 and height 3, pixel x=1 in row 0 sits at bytes 4..7 and swaps with
                // row 2 at 2*2*4+4, bytes 20..23.
                int after0 = (height - y - 1) * width * 4 + x * 4;
                int after1 = after0 + 1;
                int after2 = after0 + 2;
                int after3 = after0 + 3;

                value = pixels[before0];
                value2 = pixels[before1];
                value3 = pixels[before2];
                value4 = pixels[before3];

                pixels[before0] = pixels[after0];
                pixels[before1] = pixels[after1];
                pixels[before2] = pixels[after2];
                pixels[before3] = pixels[after3];

                pixels[after0] = value;
                pixels[after1] = value2;
                pixels[after2] = value3;
                pixels[after3] = value4;
            }
        }
        return pixels;
    }
}
