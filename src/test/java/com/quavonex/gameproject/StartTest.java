/*
 * Robolectric tests of the launcher screen. On a first launch it shows the consent dialog and goes
 * on only after agreement, which is stored as FIRST_START = false. Later launches open the menu
 * either at once or when the splash ad ends. f.b() returns one shared instance whose ad mode
 * outlives a test, so tearDown sets it back to 1. The tests also check that the consent links and
 * the settings screen's rows open the agreement and policy screens.
 */
package com.quavonex.gameproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavonex.gameproject.event.AdLoadEvent;

import j.d.a.u.f;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        Host.destroyAll();
        f.b().setAdMode(1);
    }

    /**
     * The launcher keeps here whether consent was given. A missing FIRST_START key means it never
     * was.
     */
    private static SharedPreferences firstStart() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE);
    }

    /**
     * Presses a button of the newest alert and runs the looper so the click's work finishes.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstLaunchAgreeSavesFlagAndOpensMenu() throws Exception {
        StartActivity start = Host.start(Host.launcher());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(DialogInterface.BUTTON_POSITIVE);
        // The getBoolean default is true, so this passes only when false was actually written.
        assertFalse(firstStart().getBoolean("FIRST_START", true));
        assertTrue(Host.next(start) instanceof QuizMainActivity);
        assertTrue(start.isFinishing());
    }

    @Test
    public void firstLaunchDeclineClosesAndAsksAgain() throws Exception {
        StartActivity start = Host.start(Host.launcher());
        AlertDialog declined = ShadowAlertDialog.getLatestAlertDialog();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(start.isFinishing());
        // Declining writes nothing, so the next launch asks again with a fresh dialog.
        assertFalse(firstStart().contains("FIRST_START"));

        Host.start(Host.launcher());
        // Comparing against the declined dialog stops a stale dialog from passing the check.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != declined);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void consentLinksAndSettingsRowsOpenAgreementAndPolicy() throws Exception {
        StartActivity start = Host.start(Host.launcher());
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        // The test takes the first span as the agreement link and the second as the policy link,
        // the order in which they appear in the message.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        links[0].onClick(message);
        assertShows(Host.next(start), R.string.protocol_text);
        links[1].onClick(message);
        assertShows(Host.next(start), R.string.privacy_text);

        // Settings is reached through the app-preferences action limited to this package, so the
        // manifest must declare it for that action.
        SettingsActivity settings = Host.start(new Intent(Intent.ACTION_APPLICATION_PREFERENCES)
                .setPackage(start.getPackageName()));
        assertEquals("v1.0", ((TextView) settings.findViewById(R.id.tvVersion)).getText().toString());
        settings.findViewById(R.id.rlUser).performClick();
        assertShows(Host.next(settings), R.string.protocol_text);
        settings.findViewById(R.id.rlPrivate).performClick();
        assertShows(Host.next(settings), R.string.privacy_text);
    }

    /**
     * The screen's layout root, the first child of the content frame, must be a TextView holding
     * exactly the given string.
     */
    private static void assertShows(Activity screen, int text) {
        TextView content = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(text), content.getText().toString());
    }

    @Test
    public void laterLaunchOpensMenuAtOnceOrAfterSplashAd() throws Exception {
        firstStart().edit().putBoolean("FIRST_START", false).commit();
        // With consent already given and ad mode 0, no dialog appears and the menu opens at once.
        f.b().setAdMode(0);
        StartActivity start = Host.start(Host.launcher());
        // Robolectric resets the latest dialog between tests, so null means no dialog was shown in
        // this test.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(Host.next(start) instanceof QuizMainActivity);
        assertTrue(start.isFinishing());

        // Mode 1 goes through the splash ad, whose stub posts type value 2 right away. That event
        // opens the menu, still with no dialog.
        f.b().setAdMode(1);
        start = Host.start(Host.launcher());
        assertTrue(Host.next(start) instanceof QuizMainActivity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void onlySplashAdEndOpensMenu() throws Exception {
        // This is a first launch, so the consent dialog is up, yet the launcher already listens on
        // EventBus.
        StartActivity start = Host.start(Host.launcher());
        // Type value 1, the reward event, starts nothing.
        EventBus.getDefault().post(new AdLoadEvent(1));
        assertNull(shadowOf(start).getNextStartedActivity());
        EventBus.getDefault().post(new AdLoadEvent(2));
        assertTrue(Host.next(start) instanceof QuizMainActivity);
    }
}
