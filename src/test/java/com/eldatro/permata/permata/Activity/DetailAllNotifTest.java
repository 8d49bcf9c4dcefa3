/*
 * Tests the request-detail screen reached from the notification tabs and the dashboard feed. A
 * supervisor opens a permit, revision or early-leave request and approves it, and the test checks
 * the request status, the attendance changes it causes, the notice returned to the sender, and
 * that the request leaves the feed. A last test follows feed rows that lead instead to a complaint
 * thread and to a schedule's finishing screen. Every path taps a row, waits for the next screen to
 * start, then picks it up with openStarted.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;
import com.eldatro.permata.permata.fragment.NotifPermit;

import org.junit.Test;

import backend.Rules;

public class DetailAllNotifTest extends ServerTestBase {

    private DashboardNew dashboard(String id) throws Exception {
        loggedIn(id);
        DashboardNew dashboard = open(DashboardNew.class, new Intent(app, DashboardNew.class));
        waitFor("the profile", () -> !((TextView) dashboard.findViewById(R.id.tv_name)).getText().toString().isEmpty());
        // Pending intents from opening the dashboard are cleared so the next started screen is the
        // one the test's tap opens.
        shadowOf(app).clearNextStartedActivities();
        return dashboard;
    }

    /** Taps the row of the employee's dashboard feed that shows the words. */
    private void feedTapped(String id, String words) throws Exception {
        // The row is located by its visible words, and its btn_ll area is what opens the item.
        rowWith(dashboard(id).getWindow().getDecorView(), words).findViewById(R.id.btn_ll).performClick();
        // The tap may start the next screen only after a load, so the test waits until an intent
        // is pending.
        waitFor("the next screen", () -> shadowOf(app).peekNextStartedActivity() != null);
    }

    /** Approves (or rejects) the request shown and waits for the way back to the dashboard. */
    private static void answer(DetailAllNotif detail, int button) {
        detail.findViewById(button).performClick();
        // Approving or rejecting first shows a confirmation, and the action runs only after it is
        // confirmed.
        confirm();
        waitFor("the dashboard", detail::isFinishing);
    }

    /** The dashboard's feed, once loaded. */
    private static View waitedFeed(DashboardNew dashboard) {
        // The feed is loaded once its shimmer placeholder is gone.
        waitFor("the feed", () -> dashboard.findViewById(R.id.shimmer_view_container).getVisibility() == View.GONE);
        return dashboard.getWindow().getDecorView();
    }

    @Test
    public void permitApprovedFromTheNotifications() throws Exception {
        dashboard("2001").findViewById(R.id.img_notif).performClick();
        TabNotif tabs = openStarted(TabNotif.class);
        // The permit is found on the permit tab by the sender's name and opened through its card.
        rowWith(page(tabs, NotifPermit.class), "Dewi Lestari").findViewById(R.id.card_notif).performClick();
        waitFor("the request", () -> shadowOf(app).peekNextStartedActivity() != null);
        DetailAllNotif detail = openStarted(DetailAllNotif.class);
        assertEquals("Sakit", ((TextView) detail.findViewById(R.id.et_izin)).getText().toString());
        answer(detail, R.id.btn_terima);
        assertEquals("setujui", server.db().value("SELECT status_revisi FROM permintaan WHERE id_pengirim = '4002' AND id_halaman = '2'"));
        // Approving a permit writes an attendance record carrying the request's supervisor and
        // store ids, checked here as one space-joined string.
        assertEquals("3001 3002", server.db().value("SELECT ssv || ' ' || toko FROM absen WHERE id_employee = '4002' AND approval = 'Sakit'"));
        // Exactly one notice goes back to the sender, linked through the request's id_create.
        assertEquals("1", server.db().value("SELECT COUNT(*) FROM notif n JOIN permintaan p ON p.id_create = n.id_create "
                + "WHERE p.id_pengirim = '4002' AND n.id_penerima = '4002'"));
        // A freshly opened dashboard of the approver no longer lists the answered request.
        assertNull(find(waitedFeed(dashboard("2001")), "Dewi Lestari"));
    }

    @Test
    public void approvedRevisionFromTheFeedChangesTheCheckIn() throws Exception {
        feedTapped("2002", "Revisi Absen");
        answer(openStarted(DetailAllNotif.class), R.id.btn_terima);
        // The revised check-in time lands on the sender's attendance from an earlier day, not
        // today's.
        assertEquals("08:50:00", server.db().value("SELECT jm_masuk FROM absen WHERE id_employee = '4005' AND tgl < ?",
                Rules.today()));
    }

    @Test
    public void approvedEarlyLeaveFromTheFeedRecordsTheCheckOut() throws Exception {
        feedTapped("2002", "Pulang Cepat");
        DetailAllNotif detail = openStarted(DetailAllNotif.class);
        // The detail shows the requested leave time before it is approved, and the same time
        // becomes today's check-out.
        assertEquals("15:00:00", ((TextView) detail.findViewById(R.id.et_jm_pulang)).getText().toString());
        answer(detail, R.id.btn_terima);
        assertEquals("15:00:00", server.db().value("SELECT go_home FROM absen WHERE id_employee = '4005' AND tgl = ?",
                Rules.today()));
    }

    @Test
    public void feedOpensTheComplaintThreadAndTheSchedule() throws Exception {
        feedTapped("4001", "Laporan stok");
        DetailAllNotif thread = openStarted(DetailAllNotif.class);
        // The reply text must be present inside the complaint section of the thread.
        rowWith(thread.findViewById(R.id.wraper_komplain_dtl), "Baik Bu, laporan saya kirim sore ini");
        // Each feed tap opens a fresh dashboard, so the second row is found independently of the
        // first screen.
        feedTapped("4001", "Meeting");
        FinishingJadwal finishing = openStarted(FinishingJadwal.class);
        // A schedule row opens the finishing screen with its activity passed as a parcel.
        assertEquals("Meeting", ((ModelKegiatan) finishing.getIntent().getParcelableExtra("PARCELABEL"))
                .getNamakegiatan());
    }
}
