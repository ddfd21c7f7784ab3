// Stand-in for the ad SDK's manager, which can't be had here: no ad is drawn, a reward is earned at once.
package support.sdk.common.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.quavonex.gameproject.event.AdLoadEvent;

import org.greenrobot.eventbus.EventBus;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private int adMode = 1;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** The ad mode: 1 asks for a reward ad before a retry. */
    public int getAdMode() {
        return adMode;
    }

    /** Only a test sets it. */
    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

    public void showBanner(Activity activity, FrameLayout container) {
    }

    /** Shows the reward ad; when the reward is earned, posts AdLoadEvent type value 1. */
    public void showRewardAd(Activity activity, String position) {
        EventBus.getDefault().post(new AdLoadEvent(1));
    }

    public void preloadRewardAd(Activity activity, String position) {
    }
}
