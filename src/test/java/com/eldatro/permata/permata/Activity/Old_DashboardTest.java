/*
 * Tests Old_Dashboard across employees and attendance states. It checks the employee header, the
 * start-of-work text and the check-in frame, and that check-in and permit pass on the Employee
 * parcel. It also covers the reason shown when check-in is closed, the tiles by level and check-in
 * state, the drawer's screens and log-out, and a dashboard closed before its answer comes. An
 * inactive employee is sent back to login, and a newer server version prompts an update. window
 * rewrites the check-in hours in pengaturan, and tests that change shared rows restore them in
 * finally.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.SessionManager.SessionManager;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Rules;

public class Old_DashboardTest extends OldScreens {

    /**
     * getNextStartedActivity consumes the intent, so each tap is checked against the screen it
     * started, by class name only.
     */
    private void tapped(Old_Dashboard dashboard, int tile, Class<?> screen) {
        dashboard.findViewById(tile).performClick();
        assertEquals(screen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Screens receive the Employee under the "PARCELABEL" extra.
     */
    private static Employee employeeOf(Intent intent) {
        return intent.getParcelableExtra("PARCELABEL");
    }

    private static void window(String open, String close) throws Exception {
        server.db().update("UPDATE pengaturan SET nilai = ? WHERE kunci = 'absen_buka'", open);
        server.db().update("UPDATE pengaturan SET nilai = ? WHERE kunci = 'absen_tutup'", close);
    }

    @Test
    public void showsEmployeeStartOfWorkAndCheckInFrame() throws Exception {
        // a newer phone: the old mock-location setting is not there
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, null);
        Old_Dashboard dashboard = oldDashboard("4001");
        // 09:00:00 is employee 4001's start of work.
        assertTrue(shows(dashboard, "Jam masuk Anda pukul 09:00:00"));
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        assertEquals("Andi Pratama", ((TextView) nav.getHeaderView(0).findViewById(R.id.employee)).getText().toString());
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.frameabsenmasuk).getVisibility());
        // The activity frame stays hidden while the check-in frame is shown.
        assertEquals(View.GONE, dashboard.findViewById(R.id.framekegiatan).getVisibility());
    }

    @Test
    public void checkInPreCheckOpensCheckInOrPermit() throws Exception {
        // Opening at 00:00:00 and closing at 23:59:59 lets the check-in open at any hour the test
        // runs.
        window("00:00:00", "23:59:59");
        Old_Dashboard dashboard = oldDashboard("4001");
        dashboard.findViewById(R.id.absenmasuk).performClick();
        GoinActivity goin = next(GoinActivity.class);
        assertEquals("4001", employeeOf(goin.getIntent()).getIdEmp());
        dashboard.findViewById(R.id.tombolizin).performClick();
        assertEquals("Andi Pratama", employeeOf(next(Izin.class).getIntent()).getNameEmp());
    }

    @Test
    public void closedCheckInShowsWhy() throws Exception {
        // Opening and closing both at 23:59:59 leaves check-in closed for the test, so tapping it
        // shows the reason and starts nothing.
        window("23:59:59", "23:59:59");
        try {
            Old_Dashboard dashboard = oldDashboard("4002");
            dashboard.findViewById(R.id.absenmasuk).performClick();
            waitFor("the reason", () -> shows(dashboard, "Absen hanya dibuka"));
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Puts back 05:00:00–22:00:00 even if the test fails, so later tests see those hours.
            window("05:00:00", "22:00:00");
        }
    }

    @Test
    public void checkedInStaffTilesOpenTheirScreens() throws Exception {
        // Employee 4004 gets the activity frame and no staff-history tile.
        Old_Dashboard dashboard = oldDashboard("4004");
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.framekegiatan).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.historikaryawan).getVisibility());
        tapped(dashboard, R.id.kegiatan, TabKegiatan.class);
        tapped(dashboard, R.id.jadwal, TabJadwal.class);
        tapped(dashboard, R.id.absenpulang, GoHome.class);
        dashboard.findViewById(R.id.historikegiatan).performClick();
        assertEquals("4004", employeeOf(openStarted(Old_Cari_Histori_Kegiatan.class).getIntent()).getIdEmp());
    }

    @Test
    public void checkedOutManagerOpensStaffHistory() throws Exception {
        // A check-in with go_home set, dated Rules.today() in both tgl and tgl2, makes manager
        // 2001 checked out for today.
        server.db().update("INSERT INTO absen (id_employee, id_kelompok, tgl, jm_masuk, approval, go_home, tgl2) "
                + "VALUES ('2001', 'K1', ?, '07:55:00', 'Tepat Waktu', '17:00:00', ?)", Rules.today(), Rules.today());
        Old_Dashboard dashboard = oldDashboard("2001");
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.absenpulangall).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.absenpulangro).getVisibility());
        dashboard.findViewById(R.id.historikaryawanpulang).performClick();
        // The staff history receives the manager's level, "BM".
        assertEquals("BM", employeeOf(openStarted(Old_HistoriKaryawan.class).getIntent()).getLevelEmp());
    }

    @Test
    public void drawerOpensHistoryAndProfileAndLogsOut() throws Exception {
        Old_Dashboard dashboard = oldDashboard("4001");
        NavigationView nav = dashboard.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.histori, 0);
        openStarted(Old_Cari_Histori_Absen.class);
        nav.getMenu().performIdentifierAction(R.id.fotoprofile, 0);
        assertTrue(shows(openStarted(Profile.class), "andi@permata.test"));
        // Exiting must finish the dashboard and clear the session's id.
        nav.getMenu().performIdentifierAction(R.id.exit, 0);
        assertTrue(dashboard.isFinishing());
        assertNull(new SessionManager(app).getUserDetails().get("keyid"));
    }

    @Test
    public void leftBeforeItsEmployeeArrives() throws Exception {
        locationAndCamera();
        loggedIn("4001");
        // The dashboard goes through its whole lifecycle while the lock holds its request back;
        // settle then lets the late answers arrive after destroy, and the test passes if nothing
        // throws.
        synchronized (server.db()) { // the server answers once its database is let go
            Robolectric.buildActivity(Old_Dashboard.class, new Intent(app, Old_Dashboard.class)).setup().pause().stop().destroy();
        }
        settle();
    }

    @Test
    public void inactiveEmployeeIsLoggedOut() throws Exception {
        // Employee 4003 is inactive, so the dashboard must finish and start LoginActivity.
        loggedIn("4003");
        Old_Dashboard dashboard = open(Old_Dashboard.class, new Intent(app, Old_Dashboard.class));
        waitFor("the log-out", dashboard::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newerVersionPromptsUpdate() throws Exception {
        // A server version one above Config.VERSION counts as newer; finally restores it for the
        // other tests.
        server.db().update("UPDATE versi SET versi = ?", String.valueOf(Config.VERSION + 1));
        try {
            oldDashboard("4001");
            // The update prompt is recognised by its buttonYes view in the latest dialog.
            waitFor("the update prompt", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes) != null);
        } finally {
            server.db().update("UPDATE versi SET versi = ?", String.valueOf(Config.VERSION));
        }
    }
}
