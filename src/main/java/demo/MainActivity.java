package demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.AbsoluteLayout;

import sdk.AdManager;
import sdk.DevUtils;
import sdk.SdkLog;

/**
 * The game's activity: the engine's views and video targets go into its AbsoluteLayout, and the
 * game's script reaches the SDKs through SDKMgr, which reads instance.
 */
public class MainActivity extends Activity {
    public static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, since AdManager.getInstance and ToastUtil read this field.
        instance = this;
        SdkLog.setActivity(this);
        DevUtils.setActivity(this);
        setContentView(new AbsoluteLayout(this));
        // Builds the ad manager for this activity, which starts loading every kind of ad.
        AdManager.getInstance();
    }
}
