/*
 * Opens the request-detail screen directly with a hand-built notification parcel, since nothing in
 * the app starts it, and checks each kind of page. Supervisors approve an early leave, reject a
 * permit and approve a permit whose stored attendance takes the sender's supervisor and store. A
 * sender sees its own pending revision without approval buttons, a recipient replies to a
 * complaint thread, and an unhandled page shows a placeholder message. Each answer is confirmed,
 * followed by a return to the dashboard, and then checked against the server's tables.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.permata.permata.Model.ModelNotif;
import com.eldatro.permata.permata.R;

import org.junit.Test;

import backend.Rules;

/**
 * DetailNotif has no starter in the app: the host opens it by an explicit intent with the
 * notification (page "1", its kind 1..4, whether the viewer answers it, and its id).
 */
public class DetailNotifTest extends OldScreens {

    /**
     * The viewer is logged in before the screen opens, so what the screen shows and which buttons
     * it offers follow from that viewer.
     */
    private DetailNotif detail(String viewer, String kind, String answers, String sender) throws Exception {
        loggedIn(viewer);
        ModelNotif notif = new ModelNotif();
        // Page "1" is the notification page the screen handles; kind is "1" to "4" and answers is
        // "1" when the viewer is the one to approve.
        notif.setHlmNotif("1");
        notif.setIdHlm(kind);
        notif.setStsTrm(answers);
        // The request is found by its kind and sender, and its numeric id is cast to text because
        // the parcel stores it as a string.
        notif.setIdCreate(server.db().value("SELECT CAST(id_create AS VARCHAR) FROM permintaan WHERE id_halaman = ? "
                + "AND id_pengirim = ?", kind, sender));
        return open(DetailNotif.class, new Intent(app, DetailNotif.class).putExtra("PARCELABEL", notif));
    }

    private static String text(DetailNotif detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static String status(String kind, String sender) throws Exception {
        return server.db().value("SELECT status_revisi FROM permintaan WHERE id_halaman = ? AND id_pengirim = ?", kind, sender);
    }

    @Test
    public void supervisorApprovesAnEarlyLeave() throws Exception {
        DetailNotif detail = detail("2002", "3", "1", "4005");
        waitFor("the early leave", () -> text(detail, R.id.et_nama_pulang).equals("Fajar Nugroho"));
        assertEquals("15:00:00", text(detail, R.id.et_jm_pulang));
        // Opening the request marks the supervisor's notice as read, stored as "1".
        assertEquals("1", server.db().value("SELECT n.status_read FROM notif n JOIN permintaan p ON p.id_create = n.id_create "
                + "WHERE p.id_halaman = '3' AND n.id_penerima = '2002'"));
        detail.findViewById(R.id.btn_terima).performClick();
        confirm();
        // After the answer the screen hands over to the dashboard.
        next(DashboardNew.class);
        assertEquals("setujui", status("3", "4005"));
        // The approved early leave sets go_home on a record that is not a revision.
        assertEquals("15:00:00", server.db().value("SELECT go_home FROM absen WHERE id_employee = '4005' AND go_home IS NOT NULL "
                + "AND revisi_absen IS NULL"));
    }

    @Test
    public void supervisorRejectsAPermit() throws Exception {
        DetailNotif detail = detail("2001", "2", "1", "4002");
        waitFor("the permit", () -> text(detail, R.id.et_nama_izin).equals("Dewi Lestari"));
        assertEquals("Sakit", text(detail, R.id.et_izin));
        detail.findViewById(R.id.btn_tolak).performClick();
        confirm();
        next(DashboardNew.class);
        assertEquals("tolak", status("2", "4002"));
    }

    @Test
    public void approvedPermitIsStoredWithTheSendersSupervisorAndStore() throws Exception {
        // The test adds its own permit from another employee, with supervisor 3001, BM 2001 and
        // store 3002, so the copied values can be told apart.
        server.db().update("INSERT INTO permintaan (id_halaman, jenis_notif, id_pengirim, nama_pengirim, ssv, bm, toko, "
                + "tgl_create_notif, jam_create_notif, nama_izin, tgl_izin, tgl_izin_akhir, jam_izin) VALUES ('2', 'Izin', "
                + "'4001', 'Andi Pratama', '3001', '2001', '3002', ?, '07:00:00', 'Cuti', ?, ?, '07:00:00')",
                Rules.today(), Rules.today(), Rules.today());
        // The notice to 2001 reuses the id_create generated for the permit just inserted.
        server.db().update("INSERT INTO notif (id_create, id_penerima) SELECT id_create, '2001' FROM permintaan "
                + "WHERE id_pengirim = '4001' AND id_halaman = '2'");
        DetailNotif detail = detail("2001", "2", "1", "4001");
        waitFor("the permit", () -> text(detail, R.id.et_nama_izin).equals("Andi Pratama"));
        detail.findViewById(R.id.btn_terima).performClick();
        confirm();
        next(DashboardNew.class);
        // The approved permit's attendance carries the request's supervisor and store, "3001
        // 3002".
        assertEquals("3001 3002", server.db().value("SELECT ssv || ' ' || toko FROM absen WHERE id_employee = '4001' "
                + "AND approval = 'Cuti'"));
    }

    @Test
    public void senderSeesItsRevisionWaiting() throws Exception {
        // The viewer is the sender and does not answer, which must hide the approval buttons.
        DetailNotif detail = detail("4005", "1", "0", "4005");
        waitFor("the revision", () -> text(detail, R.id.tv_nama_dtl).equals("Fajar Nugroho"));
        assertEquals("09:30:00", text(detail, R.id.tv_jm_masuk_dtl));
        // The original check-in and the requested one are both shown, with the status still
        // "proses".
        assertEquals("08:50:00", text(detail, R.id.tv_rev_jm_dtl));
        assertEquals("proses", text(detail, R.id.tv_sts_rev_dtl));
        assertEquals(View.GONE, detail.findViewById(R.id.wraper_btn_approve).getVisibility());
    }

    @Test
    public void recipientRepliesToAComplaint() throws Exception {
        DetailNotif detail = detail("4001", "4", "0", "3001");
        waitFor("the complaint", () -> text(detail, R.id.tv_pengirim).equals("Sari Indah"));
        RecyclerView thread = detail.findViewById(R.id.recycler);
        // The thread starts with one existing reply, and the done button stays hidden for the
        // recipient.
        waitFor("the reply so far", () -> rows(thread) == 1);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_done).getVisibility());
        ((EditText) detail.findViewById(R.id.et_replay)).setText("Laporan sudah terkirim");
        detail.findViewById(R.id.btn_reply).performClick();
        confirm();
        waitFor("the new reply in the thread", () -> {
            // A frame is drawn on each poll so the reloaded thread is laid out before its text is
            // searched.
            frame(detail);
            return shows(detail, "Laporan sudah terkirim");
        });
        // The reply is stored on the server, raising the complaint's replies from one to two.
        assertEquals("2", server.db().value("SELECT CAST(COUNT(*) AS VARCHAR) FROM komplain_reply r JOIN permintaan p "
                + "ON p.id_create = r.id_create WHERE p.id_pengirim = '3001'"));
    }

    @Test
    public void otherPagesAreNotThere() throws Exception {
        loggedIn("4001");
        ModelNotif notif = new ModelNotif();
        // Page "0" is not one the screen handles, so it shows its not-added-yet message instead of
        // a form.
        notif.setHlmNotif("0");
        notif.setIdCreate("1");
        DetailNotif detail = open(DetailNotif.class, new Intent(app, DetailNotif.class).putExtra("PARCELABEL", notif));
        assertTrue(shows(detail, "Halaman ini belum di tambahkan."));
    }
}
