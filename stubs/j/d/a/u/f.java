// Stand-in for the ad SDK's splash ad, which can't be had here: no ad is drawn, the splash ends at once.
package j.d.a.u;

import android.app.Activity;

import com.quavonex.gameproject.event.AdLoadEvent;

import org.greenrobot.eventbus.EventBus;

public class f {
    private static final f INSTANCE = new f();
    private int adMode = 1;

    public static f b() {
        return INSTANCE;
    }

    /** The ad mode: 1 shows the splash ad. */
    public int a() {
        return adMode;
    }

    /** Only a test sets it. */
    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

    /** Shows the splash ad; when it ends, posts AdLoadEvent type value 2. */
    public void g(Activity activity) {
        EventBus.getDefault().post(new AdLoadEvent(2));
    }
}
