/*
 * Drives MainActivity through create, start and resume under Robolectric, then prints the latest
 * dialog and, once queued main-looper tasks have run, the first content view's text.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (see README): runs the app in its host, Robolectric, and prints the log and
 * what the activity shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // Sends android.util.Log output to standard output.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        Dialog splash = ShadowDialog.getLatestDialog();
        System.out.println("== splash: " + splash.getClass().getSimpleName() + " showing=" + splash.isShowing());
        // Runs tasks posted to the main looper during the lifecycle calls; the content is read
        // only afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView engineView = (TextView) content.getChildAt(0);
        System.out.println("== content: engine view showing gameUrl " + engineView.getText());
    }
}
