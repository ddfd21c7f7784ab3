/*
 * Launch screen that shows a consent dialog on the first launch and otherwise goes straight to the
 * main flow. A stored flag, defaulting to true, decides which path runs. The dialog's callbacks
 * finish the app, or store the flag and continue, or open the agreement or privacy screens.
 * startMainFlow calls j_2.h().c and then either opens QuizMainActivity at once or calls
 * f.b().g(this) and waits for an EventBus AdLoadEvent of type value 2. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, so events only arrive while it exists.
 */
package com.quavonex.gameproject;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quavonex.gameproject.event.AdLoadEvent;

import j.c.a.b;
import j.d.a.t.d;
import j.d.a.u.f;
import j.d.a.u.j_2;
import j.d.a.v.n_2;
import j.d.a.v.p;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartActivity extends AppCompatActivity {

    private static final String NB_FIRST_START = "NB_FIRST_START";
    private static final String FIRST_START = "FIRST_START";

    private SharedPreferences prefs;

    // ==================== 开屏广告容器 ====================
    private FrameLayout splashContainer;
    /**
     * Read once in onCreate and not updated when consent is stored, so after accepting the dialog
     * startMainFlow still sees true and opens the main screen directly.
     */
    private boolean isFirstStart;

    private AlertDialog consentDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        b.y(this);
        p.f(this);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        splashContainer = findViewById(R.id.splashContainer);
        prefs = getSharedPreferences(NB_FIRST_START, MODE_PRIVATE);
        // A missing key reads as true, so a fresh install counts as a first start.
        isFirstStart = prefs.getBoolean(FIRST_START, true);

        if (!isFirstStart) {
            startMainFlow();
            return;
        }

        // 显示现成协议弹窗
        consentDialog = n_2.o(this, new d() {
            @Override
            public void a() {
                finish();
            }

            @Override
            public void b() {
                // The flag is written before continuing, so the next launch skips the dialog;
                // apply writes to disk in the background.
                prefs.edit().putBoolean(FIRST_START, false).apply();
                startMainFlow();
            }

            @Override
            public void c() {
                startActivity(new Intent(StartActivity.this, ProtocolActivity.class));

            }

            @Override
            public void privacyClick() {
                startActivity(new Intent(StartActivity.this, PrivacyActivity.class));
            }
        });
    }

    private void startMainFlow() {

        j_2.h().c(getApplicationContext());

        // Any value other than 1 opens the main screen at once. With 1, a returning user goes
        // through f.b().g(this) and waits for an event, while a first-time user opens the main
        // screen directly.
        if (f.b().a() != 1) {
            openQuizMain();
            return;
        }

        if (!isFirstStart) {
            f.b().g(this);
        } else {
            openQuizMain();
        }

    }

    private void openQuizMain() {
        Intent intent = new Intent(StartActivity.this, QuizMainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Exposes the container view found in onCreate.
     */
    public FrameLayout getSplashContainer() {
        return splashContainer;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(AdLoadEvent adLoadEvent) {
        // Only events whose type value is 2 move on to the main screen; every other type is
        // ignored.
        if (adLoadEvent.getAdTypeValue() != 2) {
            return;
        }
        //前往主页
        openQuizMain();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events stop arriving once the activity is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
