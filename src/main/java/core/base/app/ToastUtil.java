/*
 * Shows a short toast with the given text on the game activity held in MainActivity.instance.
 */
package core.base.app;

import android.widget.Toast;

import demo.MainActivity;

public class ToastUtil {
    public static void show(String text) {
        Toast.makeText(MainActivity.instance, text, Toast.LENGTH_SHORT).show();
    }
}
