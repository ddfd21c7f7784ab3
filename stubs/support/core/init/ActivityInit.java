// Stand-in for the SDK's screen set-up, which can't be had here: it changes nothing, so the app's screens run.
package support.core.init;

import android.app.Activity;

public class ActivityInit {

    public static void init(Activity activity) {
    }
}
