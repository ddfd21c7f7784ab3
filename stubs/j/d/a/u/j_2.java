// Stand-in for the ad SDK's start-up, which can't be had here: there is nothing to start.
package j.d.a.u;

import android.content.Context;

public class j_2 {
    private static final j_2 INSTANCE = new j_2();

    public static j_2 h() {
        return INSTANCE;
    }

    public void c(Context context) {
    }
}
