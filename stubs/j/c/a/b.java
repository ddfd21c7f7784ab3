// Stand-in for the SDK's screen set-up, which can't be had here: it changes nothing, so the app's screens run.
package j.c.a;

import android.app.Activity;

public class b {

    public static void y(Activity activity) {
    }
}
