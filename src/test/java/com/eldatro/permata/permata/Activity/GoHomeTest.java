/*
 * Tests the check-out screen against a server whose clock is set per test. After end of work the
 * check-out is stored and the dashboard then reports the day as done. Too early, the server
 * refuses, and the screen asks for a reason that is sent to the supervisor as an early-leave
 * request with Firebase counters raised. An empty reason is refused with the dialog left open. A
 * last test builds and destroys the check-out, permit and revision screens to check that their
 * supervisor counters stop following Firebase.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.eldatro.permata.permata.Model.ModelAbsen;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Collections;
import java.util.Map;

public class GoHomeTest extends ServerTestBase {

    /** At the given server time: the checked-in employee's dashboard tile, GoHome, "Yes" to the confirmation. */
    private GoHome checkOutAt(String id, String time) throws Exception {
        // The server reads its clock from this property, so "<today> 17:30:00" makes the check-out
        // happen at that time on the current date.
        System.setProperty("permata.server.now", LocalDate.now() + " " + time);
        // The tap starts the check-out screen, and its own button then asks for confirmation,
        // which is accepted through the dialog's positive button.
        tileTapped(id, R.id.absenpulang);
        GoHome goHome = openStarted(GoHome.class);
        goHome.findViewById(R.id.absenpulang).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return goHome;
    }

    /** Too early: the server refuses, GoHome asks for the reason; the reason is typed and "Ya" tapped. */
    private Dialog reasonSent(GoHome goHome, String reason) {
        // The reason dialog is recognised by its reschedule button, which appears only after the
        // server has refused the time.
        waitFor("the reason dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_reschedule) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.catatan)).setText(reason);
        dialog.findViewById(R.id.btn_reschedule).performClick();
        return dialog;
    }

    @Test
    public void checksOutAfterEndOfWork() throws Exception {
        // At 17:30 the check-out is accepted directly, with no reason asked.
        GoHome goHome = checkOutAt("4005", "17:30:00");
        waitFor("the dashboard", goHome::isFinishing);
        assertEquals("17:30:00", server.db().value("SELECT go_home FROM absen WHERE id_employee = '4005' AND tgl = ?",
                LocalDate.now().toString()));
        DashboardNew dashboard = openStarted(DashboardNew.class);
        waitFor("the tiles", () -> dashboard.findViewById(R.id.framekegiatan).getVisibility() == View.VISIBLE);
        // Tapping the tile again on the reopened dashboard must report that the check-out is
        // already done.
        dashboard.findViewById(R.id.absenpulang).performClick();
        waitFor("the day-done message", () -> shows(dashboard, "Anda Sudah Absen Pulang"));
    }

    @Test
    public void tooEarlySendsEarlyLeaveToSupervisor() throws Exception {
        // Both counters of the BM (2002) are removed, so the sent request has to create them from
        // nothing.
        for (String node : new String[]{"semua", "pulang"}) // Eko's BM without a counter yet
            FirebaseDatabase.getInstance().getReference(node).child("2002").updateChildren(Collections.singletonMap("jumlah", null));
        // At 10:00 the server refuses the check-out as too early.
        GoHome goHome = checkOutAt("4004", "10:00:00");
        reasonSent(goHome, "Anak sakit");
        waitFor("the dashboard", goHome::isFinishing);

        Map<String, Object> request = server.db().one("SELECT id_create, jm_plg FROM permintaan WHERE id_halaman = '3' "
                + "AND id_pengirim = '4004' AND isi_notif = 'Anak sakit' AND status_revisi = 'proses'");
        assertEquals("10:00:00", request.get("jm_plg"));
        assertEquals("2002", server.db().value("SELECT id_penerima FROM notif WHERE id_create = ?", request.get("id_create")));
        // The attendance keeps no check-out time until the request is approved.
        assertNull(server.db().value("SELECT go_home FROM absen WHERE id_employee = '4004' AND tgl = ?",
                LocalDate.now().toString()));
        // Counters that did not exist before now read 1 after one request.
        assertEquals(1, counter("semua", "2002"));
        assertEquals(1, counter("pulang", "2002"));
    }

    @Test
    public void emptyReasonIsRefused() throws Exception {
        GoHome goHome = checkOutAt("4004", "10:00:00");
        Dialog dialog = reasonSent(goHome, "");
        waitFor("the refusal", () -> shows(goHome, "Izin pulang Tidak Boleh kosong"));
        // An empty reason keeps the dialog showing and the screen open.
        assertTrue(dialog.isShowing());
        assertFalse(goHome.isFinishing());
    }

    @Test
    public void countersStopFollowingFirebaseOnceTheScreenIsGone() throws Exception {
        // The intent started for the check-out screen carries the employee's extras, reused below
        // for the permit screen too.
        tileTapped("4004", R.id.absenpulang); // Eko's BM is 2002
        Intent eko = shadowOf(app).getNextStartedActivity();
        // The revision screen takes an attendance parcel instead; only the BM id is set, and the
        // other supervisor ids are empty.
        ModelAbsen day = new ModelAbsen();
        day.setBmEmp("2002");
        day.setAmEmp("");
        day.setAoEmp("");
        // Each screen is created, started and destroyed before Firebase changes, so only a
        // listener left attached could still update it.
        GoHome goHome = Robolectric.buildActivity(GoHome.class, eko).setup().pause().stop().destroy().get();
        Izin izin = Robolectric.buildActivity(Izin.class, new Intent(app, Izin.class).putExtras(eko))
                .setup().pause().stop().destroy().get();
        RevisiAbsen revisi = Robolectric.buildActivity(RevisiAbsen.class, new Intent(app, RevisiAbsen.class)
                .putExtra("PARCELABEL", day)).setup().pause().stop().destroy().get();
        // Each screen's counter is expected to equal the stored count plus one; for example, with
        // 4 stored, next is 5 and Firebase is then set to 15.
        int next = counter("semua", "2002") + 1;
        FirebaseDatabase.getInstance().getReference("semua").child("2002")
                .updateChildren(Collections.singletonMap("jumlah", next + 10));
        // All three screens must still hold 5 in that example, showing the later write did not
        // reach them.
        assertEquals(next, goHome.semJmlBm);
        assertEquals(next, izin.semJmlBm);
        assertEquals(next, revisi.semJmlBm);
    }
}
