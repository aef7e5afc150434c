/*
 * A VideoView that, once given a SplashDialog, sizes itself to the full real screen height, with
 * its width kept at a 720:1280 ratio to that height.
 */
package game;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.VideoView;

public class LaunchVideoView extends VideoView {

    public SplashDialog _dialog = null;
    public LaunchVideoView(Context context) {
        super(context);
    }

    public LaunchVideoView(Context context,
                           AttributeSet attrs) {
        super(context, attrs);
    }

    public LaunchVideoView(Context context,
                           AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (_dialog != null) {
            int width = 0;
            int height = 0;
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // getRealMetrics overwrites dm with the full display size, including system bars.
            _dialog.getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            height = dm.heightPixels ;
            // keep a 720x1280 aspect ratio based on the real screen height
            width = height * 720 / 1280;
            // Multiplying before dividing keeps integer precision: a 2340-pixel height gives 2340
            // * 720 / 1280 = 1316 after truncation.
            setMeasuredDimension(width, height);
        }
    }
}
