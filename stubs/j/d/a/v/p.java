// Stand-in for the SDK's screen set-up, which can't be had here: it changes nothing, so the app's screens run.
package j.d.a.v;

import android.app.Activity;

public class p {

    public static void f(Activity activity) {
    }
}
