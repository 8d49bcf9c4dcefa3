/*
 * Checks where the splash screen leads after its delay. Without a session it goes to login, with a
 * stored session to the dashboard, and when backed out it goes nowhere. With no active network it
 * shows a retry dialog instead. Network state is set on the shadow ConnectivityManager before each
 * splash is built.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.SessionManager.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void network(NetworkInfo info) {
        // A null info means no active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private Intent startedAfterSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNotNull(splash.findViewById(android.R.id.content));
        // Idling the main looper for three seconds runs the splash's delayed step, so the next
        // started activity is where it led.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(app).getNextStartedActivity();
    }

    private static NetworkInfo wifi() {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void withoutSessionOpensLogin() {
        network(wifi());
        assertEquals(LoginActivity.class.getName(), startedAfterSplash().getComponent().getClassName());
    }

    @Test
    public void withStoredSessionOpensDashboard() {
        network(wifi());
        // A stored login session makes the splash go to the dashboard instead of login.
        new SessionManager(app).createLoginSession("3", "staf@permata.test", "token");
        assertEquals(DashboardNew.class.getName(), startedAfterSplash().getComponent().getClassName());
    }

    @Test
    public void backDuringTheDelayOpensNothing() {
        network(wifi());
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        splash.get().onBackPressed();
        // The splash is destroyed before its delay elapses; the idle afterwards must start
        // nothing.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkAsksToRetry() {
        network(null);
        // No activity starts; the retry dialog, with its ya button, is shown instead.
        assertNull(startedAfterSplash());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ya));
    }
}
