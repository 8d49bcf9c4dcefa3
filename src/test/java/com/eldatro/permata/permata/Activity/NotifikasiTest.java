/*
 * Tests the notifications screen for BM employee 2002, opened from the old dashboard's options
 * item. The list holds one revision request from employee 4005. Opening it shows DetailAllNotif,
 * and approving there marks the request "setujui" and writes the requested time into the check-in.
 * The action-bar search narrows the list by sender, and with the network down both the first load
 * and a search are checked to have ended.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.permata.permata.R;

import org.junit.Test;

public class NotifikasiTest extends OldScreens {

    /** Citra (BM) opens the notifications from the old dashboard's options item. */
    private Notifikasi notifikasi() throws Exception {
        Old_Dashboard dashboard = oldDashboard("2002");
        shadowOf(dashboard).clickMenuItem(R.id.helpnya);
        Notifikasi notifikasi = openStarted(Notifikasi.class);
        RecyclerView list = notifikasi.findViewById(R.id.recycler);
        // rows stays 0 while the adapter is unset or the list is hidden, so a count above 0 means
        // loaded and shown.
        waitFor("the notifications", () -> rows(list) > 0);
        return notifikasi;
    }

    @Test
    public void listsRevisionsAndOpensOneToApprove() throws Exception {
        Notifikasi notifikasi = notifikasi();
        RecyclerView list = notifikasi.findViewById(R.id.recycler);
        assertEquals(1, rows(list));
        View row = row(notifikasi, list, 0);
        assertEquals("Fajar Nugroho", ((TextView) row.findViewById(R.id.tv_nama)).getText().toString());
        row.findViewById(R.id.card_notif).performClick();
        DetailAllNotif detail = next(DetailAllNotif.class);
        // 08:50:00 is the requested check-in time, the same value that must reach absen.jm_masuk
        // after approval.
        assertTrue(shows(detail, "08:50:00"));
        detail.findViewById(R.id.btn_terima).performClick();
        confirm();
        next(DashboardNew.class);
        // id_halaman '1' selects the revision request from sender 4005.
        assertEquals("setujui", server.db().value("SELECT status_revisi FROM permintaan WHERE id_pengirim = '4005' "
                + "AND id_halaman = '1'"));
        // revisi_absen IS NOT NULL picks the check-in row that the approval revised.
        assertEquals("08:50:00", server.db().value("SELECT jm_masuk FROM absen WHERE id_employee = '4005' "
                + "AND revisi_absen IS NOT NULL"));
    }

    @Test
    public void searchesBySender() throws Exception {
        Notifikasi notifikasi = notifikasi();
        RecyclerView list = notifikasi.findViewById(R.id.recycler);
        search(notifikasi, "budi");
        // A sender text that matches nobody must show the empty-state wrapper; a matching one
        // brings back the single row.
        waitFor("the empty list", () -> notifikasi.findViewById(R.id.wraper_empty).getVisibility() == View.VISIBLE);
        search(notifikasi, "fajar");
        waitFor("Fajar's notification", () -> rows(list) == 1);
    }

    @Test
    public void failedLoadAndSearchStopTheSpinnerAndShimmer() throws Exception {
        Old_Dashboard dashboard = oldDashboard("2002");
        // Both the screen's first load and the later search run with the network down, and the
        // screen is checked after each.
        offline(() -> {
            shadowOf(dashboard).clickMenuItem(R.id.helpnya);
            Notifikasi notifikasi = openStarted(Notifikasi.class);
            View screen = notifikasi.getWindow().getDecorView();
            ended(screen);
            search(notifikasi, "fajar");
            ended(screen);
        });
    }
}
