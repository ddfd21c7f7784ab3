// Stand-in for the SDK's screen set-up, which can't be had here: it changes nothing, so the app's screens run.
package support.sdk.common.util;

import android.app.Activity;

public class WindowStyle {

    public static void apply(Activity activity) {
    }
}
