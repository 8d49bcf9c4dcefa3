/*
 * Checks that SessionManager's login state carries across fresh instances built on the same
 * application, so what one instance stores the next must see. checkLoginOpens calls checkLogin and
 * reports which activity it started: LoginActivity while no session exists, DashboardNew once
 * createLoginSession has run. logout must clear the id stored under "keyid" and start
 * LoginActivity.
 */
package com.eldatro.permata.permata.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.eldatro.permata.permata.Activity.DashboardNew;
import com.eldatro.permata.permata.Activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private String checkLoginOpens() {
        new SessionManager(app).checkLogin();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void checkLoginOpensLoginUntilASessionIsStored() {
        // Robolectric gives each test a fresh application, so no session is stored yet at this
        // point.
        assertEquals(LoginActivity.class.getName(), checkLoginOpens());
        new SessionManager(app).createLoginSession("4001", "andi@permata.test", "t1");
        assertEquals(DashboardNew.class.getName(), checkLoginOpens());
        // The token given to createLoginSession is read back under the key "token_firebase".
        assertEquals("t1", new SessionManager(app).getUserDetails().get("token_firebase"));
    }

    @Test
    public void logoutForgetsTheSession() {
        new SessionManager(app).createLoginSession("4001", "andi@permata.test", "t1");
        new SessionManager(app).logout();
        assertNull(new SessionManager(app).getUserDetails().get("keyid"));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
