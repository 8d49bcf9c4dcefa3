/*
 * Robolectric tests that drive the attendance screen against the test server from ServerTestBase,
 * setting the server's clock through the "permata.server.now" system property. One test checks in
 * with a faked camera photo and reads the stored attendance row back from the database; the other
 * taps check-in before opening time and expects the server's refusal on screen with no screen
 * started.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.TextView;

import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Map;

public class AbsenTest extends ServerTestBase {

    /** The employee's dashboard at the given server time, the attendance tile tapped: Absen opens. */
    private Absen absenAt(String id, String time) throws Exception {
        // The server takes its time from this property as today's date, a space and the given
        // time; 04:30:00 thus falls before the 05:00:00 opening named in the refusal.
        System.setProperty("permata.server.now", LocalDate.now() + " " + time);
        tileTapped(id, R.id.absenpulang);
        return openStarted(Absen.class);
    }

    @Test
    public void checksInWithPhotoAndLocation() throws Exception {
        Absen absen = absenAt("4001", "08:30:00");
        absen.findViewById(R.id.absenmasuk).performClick();
        // Check-in opens its form asynchronously, so the test waits for a started activity before
        // taking it.
        waitFor("the check-in screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        GoinActivity goin = openStarted(GoinActivity.class);

        goin.findViewById(R.id.capture_img).performClick();
        Intent camera = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Fakes the camera's answer: a 40×30 bitmap under the "data" extra, the form a thumbnail
        // capture returns.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(goin).receiveResult(camera, Activity.RESULT_OK, photo);
        goin.findViewById(R.id.goin).performClick();
        waitFor("the dashboard", goin::isFinishing);

        Map<String, Object> row = server.db().one("SELECT jm_masuk, photos, lat, lng, approval FROM absen "
                + "WHERE id_employee = '4001' AND tgl = ?", LocalDate.now().toString());
        assertFalse(((String) row.get("photos")).isEmpty());
        // The coordinates are stored as text, so they are compared as strings.
        assertEquals("-6.2", row.get("lat"));
        assertEquals("106.8", row.get("lng"));
        DashboardNew dashboard = openStarted(DashboardNew.class);
        // The attendance tile switching to the go_out text shows the dashboard saw the new
        // check-in.
        waitFor("the check-out tile", () -> ((TextView) dashboard.findViewById(R.id.tv_abs_plg)).getText().toString()
                .equals(dashboard.getString(R.string.go_out)));
    }

    @Test
    public void closedGateShowsServersMessage() throws Exception {
        Absen absen = absenAt("3001", "04:30:00");
        absen.findViewById(R.id.absenmasuk).performClick();
        waitFor("the server's message", () -> shows(absen, "Absen hanya dibuka pukul 05:00:00"));
        // Null means no screen, such as the check-in form, was started after the refusal.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
