/*
 * Exercises the main dashboard against the test server and Firebase. It covers the profile name,
 * the attendance tile whose label and tap follow today's attendance record, the notification feed
 * with its count badge, the update prompt when the server lists a newer version, and forced
 * log-out when the stored Firebase token belongs to another phone. Helpers log an employee in,
 * open the dashboard and wait for the asynchronously loaded profile and tiles before any
 * assertion. The badge test drives the lifecycle by hand to check that Firebase changes after
 * destroy no longer reach the view.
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

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;
import com.eldatro.permata.permata.SessionManager.SessionManager;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import backend.Rules;

public class DashboardNewTest extends ServerTestBase {

    private DashboardNew dashboard(String id) throws Exception {
        loggedIn(id);
        DashboardNew dashboard = open(DashboardNew.class, new Intent(app, DashboardNew.class));
        // The name arrives after the profile request, so an empty name means the dashboard is not
        // ready yet.
        waitFor("the profile", () -> !((TextView) dashboard.findViewById(R.id.tv_name)).getText().toString().isEmpty());
        return dashboard;
    }

    private static String tile(DashboardNew dashboard) {
        // The activity tile becomes visible only once the tiles are set up, and only then does the
        // attendance label hold its final text.
        waitFor("the tiles", () -> dashboard.findViewById(R.id.framekegiatan).getVisibility() == View.VISIBLE);
        return ((TextView) dashboard.findViewById(R.id.tv_abs_plg)).getText().toString();
    }

    @Test
    public void showsEmployeeFeedAndCount() throws Exception {
        // a newer phone: the old mock-location setting is not there
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, null);
        // With the mock-location setting cleared, the dashboard must still load normally.
        DashboardNew dashboard = dashboard("4001");
        assertEquals("Andi Pratama", ((TextView) dashboard.findViewById(R.id.tv_name)).getText().toString());
        // This employee's tile reads the check-in label.
        assertEquals(dashboard.getString(R.string.go_in), tile(dashboard));
        RecyclerView feed = dashboard.findViewById(R.id.recycler);
        // The feed counts as loaded once an adapter with at least one item is attached.
        waitFor("the notification feed", () -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        TextView count = dashboard.findViewById(R.id.tv_jml_notif);
        waitFor("the count badge", () -> count.getVisibility() == View.VISIBLE && !count.getText().toString().isEmpty());
    }

    @Test
    public void countBadgeStopsFollowingFirebaseOnceTheScreenIsGone() throws Exception {
        loggedIn("4001");
        // An ActivityController is used instead of the shared helper so the test can step the
        // screen through pause, stop and destroy itself.
        ActivityController<DashboardNew> screen = Robolectric.buildActivity(DashboardNew.class, new Intent(app, DashboardNew.class)).setup();
        TextView count = screen.get().findViewById(R.id.tv_jml_notif);
        waitFor("the count badge", () -> count.getVisibility() == View.VISIBLE && !count.getText().toString().isEmpty());
        String shown = count.getText().toString();
        // Only after destroy has run is the badge's Firebase listener expected to be detached.
        screen.pause().stop().destroy();
        // Raising the count by 5 would change the badge if it were still listening; for example, a
        // badge showing 3 sees the node set to 8 but must keep showing 3.
        FirebaseDatabase.getInstance().getReference("semua").child("4001")
                .updateChildren(Collections.singletonMap("jumlah", Integer.parseInt(shown) + 5));
        assertEquals(shown, count.getText().toString());
    }

    @Test
    public void tileFollowsTheRemark() throws Exception {
        // The first dashboard only supplies the check-out label string; the tile actually compared
        // belongs to an employee checked in at 08:00 with no check-out.
        assertEquals(dashboard("4001").getString(R.string.go_out), tile(dashboardAfter("in")));
        DashboardNew out = tileTapped(dashboardAfter("out"));
        waitFor("the day-done message", () -> shows(out, "Sudah Absen Pulang"));
    }

    private DashboardNew dashboardAfter(String remark) throws Exception {
        // The employee's attendance is replaced with one record for today, so the tile reacts to
        // exactly the state being tested.
        server.db().update("DELETE FROM absen WHERE id_employee = '4002'");
        server.db().update("INSERT INTO absen (id_employee, tgl, jm_masuk, go_home) VALUES ('4002', ?, '08:00:00', ?)",
                Rules.today(), remark.equals("out") ? "17:30:00" : null);
        return dashboard("4002");
    }

    private DashboardNew tileTapped(DashboardNew dashboard) {
        // Location and camera are prepared before the tap, since tapping the attendance tile can
        // lead to a check-out screen that uses both.
        locationAndCamera();
        tile(dashboard);
        dashboard.findViewById(R.id.absenpulang).performClick();
        return dashboard;
    }

    @Test
    public void newerVersionPromptsUpdate() throws Exception {
        // The server version is set one above the app's, which must make the dashboard show the
        // update dialog.
        server.db().update("UPDATE versi SET versi = ?", String.valueOf(Config.VERSION + 1));
        try {
            dashboard("4001");
            waitFor("the update prompt", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.buttonYes) != null);
        } finally {
            // The version is put back in finally, so later tests do not get the prompt even when
            // this one fails.
            server.db().update("UPDATE versi SET versi = ?", String.valueOf(Config.VERSION));
        }
    }

    @Test
    public void logsOutWhenLoggedInElsewhere() throws Exception {
        loggedIn("4001");
        // A different token on the server than the one this phone logged in with counts as a login
        // elsewhere.
        server.db().update("UPDATE employee SET token_firebase = 'other-phone' WHERE id_employee = '4001'");
        DashboardNew dashboard = open(DashboardNew.class, new Intent(app, DashboardNew.class));
        waitFor("the log-out", dashboard::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // After log-out the session no longer holds the employee id.
        assertNull(new SessionManager(app).getUserDetails().get("keyid"));
    }

    @Test
    public void profileTileShowsTheEmployee() throws Exception {
        DashboardNew dashboard = dashboard("4001");
        tile(dashboard);
        shadowOf(app).clearNextStartedActivities();
        dashboard.findViewById(R.id.profile).performClick();
        Profile profile = openStarted(Profile.class);
        // The profile screen receives the employee as a parcel under "PARCELABEL", and its id must
        // match the one logged in.
        assertEquals("4001", ((Employee) profile.getIntent().getParcelableExtra("PARCELABEL")).getIdEmp());
        assertTrue(shows(profile, "Andi Pratama"));
        assertTrue(shows(profile, "andi@permata.test"));
    }
}
