package game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;

/**
 * Loading screen shown until the game's JS calls JSBridge.hideSplash. Its content is a
 * LaunchVideoView sized to the real screen height; with no launch video it shows a solid colour.
 */
public class SplashDialog extends Dialog {
    public SplashDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        LaunchVideoView videoView = new LaunchVideoView(context);
        videoView._dialog = this;
        videoView.setBackgroundColor(Color.rgb(0x1B, 0x4F, 0x72));
        setContentView(videoView);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        dismiss();
    }
}
