/*
 * Tests the old attendance-history screen of employee 4001, opened from the old dashboard's
 * drawer. It revises the single check-in from the monthly list and filters by month through the
 * action-bar search. It also uses the date-range tab to open ViewJangkaWaktu, keeps that tab
 * across recreation, and leaves it before its years arrive. Holding the lock on server.db() keeps
 * the server's answers pending, which lets a test look at the screen while a request is still in
 * flight.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.fragment.Old_histori_perbulan;
import com.eldatro.permata.permata.fragment.Old_jangka_waktu;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class Old_Cari_Histori_AbsenTest extends OldScreens {

    /** Andi's attendance history, opened from the old dashboard's drawer; its monthly list shown. */
    private Old_Cari_Histori_Absen history() throws Exception {
        Old_Dashboard dashboard = oldDashboard("4001");
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.histori, 0);
        Old_Cari_Histori_Absen history = openStarted(Old_Cari_Histori_Absen.class);
        RecyclerView list = history.findViewById(R.id.recycler);
        waitFor("the check-ins", () -> rows(list) > 0);
        return history;
    }

    /** Andi's only check-in (yesterday), "yyyy-MM-dd". */
    private static String checkInDay() throws Exception {
        // MIN(tgl) is a "yyyy-MM-dd" string; its first seven characters give the month and its
        // first four the year.
        return server.db().value("SELECT MIN(tgl) FROM absen WHERE id_employee = '4001'");
    }

    @Test
    public void monthlyListRevisesACheckIn() throws Exception {
        Old_Cari_Histori_Absen history = history();
        // Row 0 is the only check-in, and its revisi button opens RevisiAbsen.
        row(history, history.findViewById(R.id.recycler), 0).findViewById(R.id.revisi).performClick();
        RevisiAbsen revisi = next(RevisiAbsen.class);
        ((EditText) revisi.findViewById(R.id.et_jam_masuk)).setText("08:30");
        ((EditText) revisi.findViewById(R.id.catatan)).setText("Sudah di kantor, aplikasi gagal");
        // Submitting asks for confirmation first, then a DashboardNew start follows.
        revisi.findViewById(R.id.btn_revisi).performClick();
        confirm();
        next(DashboardNew.class);
        // The "08:30" typed is stored with seconds added, as "08:30:00".
        assertEquals("08:30:00", server.db().value("SELECT jam_revisi FROM permintaan WHERE id_halaman = '1' "
                + "AND id_pengirim = '4001'"));
    }

    @Test
    public void searchMenuFiltersByMonth() throws Exception {
        Old_Cari_Histori_Absen history = history();
        RecyclerView list = history.findViewById(R.id.recycler);
        // No check-ins fall in "2000-01", so the kosong view must appear.
        search(history, "2000-01");
        waitFor("the empty list", () -> history.findViewById(R.id.kosong).getVisibility() == View.VISIBLE);
        search(history, checkInDay().substring(0, 7));
        waitFor("the month's check-in", () -> rows(list) == 1);
        // While the lock is held the refresh cannot be answered, so the one row still shown proves
        // a pending refresh keeps the list.
        synchronized (server.db()) { // the list while a refresh is on its way
            ((Old_histori_perbulan) history.getSupportFragmentManager().findFragmentById(R.id.fl_container)).onRefresh();
            frame(history);
            assertEquals(1, rows(list));
        }
    }

    @Test
    public void dateRangeTabOpensTheMonth() throws Exception {
        Old_Cari_Histori_Absen history = history();
        ((BottomNavigationView) history.findViewById(R.id.bn_main)).setSelectedItemId(R.id.jangka);
        frame(history);
        String day = checkInDay();
        // The month digits at index 5–7 map to English short month names, for example "05" gives
        // 5, index 4, "May", which is the spinner's entry text.
        String month = new DateFormatSymbols(Locale.ENGLISH).getShortMonths()[Integer.parseInt(day.substring(5, 7)) - 1];
        pick(history, history.findViewById(R.id.bulan), month);
        pick(history, history.findViewById(R.id.tahun), day.substring(0, 4));
        history.findViewById(R.id.proses).performClick();
        ViewJangkaWaktu range = next(ViewJangkaWaktu.class);
        // listed waits for at least one row and lays the screen out, so shows can find the
        // employee's name in it.
        listed(range, 1);
        assertTrue(shows(range, "Andi Pratama"));
    }

    @Test
    public void dateRangeTabStaysShownAfterRotation() throws Exception {
        loggedIn("4001");
        // Built directly, without the dashboard; setup takes the activity through create, start
        // and resume.
        ActivityController<Old_Cari_Histori_Absen> controller = Robolectric.buildActivity(Old_Cari_Histori_Absen.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.bn_main)).setSelectedItemId(R.id.jangka);
        // Lets the tab's requests come back before the recreation.
        settle();
        // recreate destroys the activity and builds a new one, so both the selected tab and its
        // Old_jangka_waktu fragment must come back from saved state.
        controller.recreate();
        Old_Cari_Histori_Absen history = controller.get();
        assertEquals(R.id.jangka, ((BottomNavigationView) history.findViewById(R.id.bn_main)).getSelectedItemId());
        assertTrue(history.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof Old_jangka_waktu);
    }

    /** The date-range tab tapped and left while its years are still on their way. */
    @Test
    public void dateRangeTabBeforeItsYearsArrive() throws Exception {
        Old_Cari_Histori_Absen history = history();
        BottomNavigationView tabs = history.findViewById(R.id.bn_main);
        // Under the lock the year spinner gets no entries, while "Jan" can still be picked from
        // the months.
        synchronized (server.db()) { // the server answers once its database is let go
            tabs.setSelectedItemId(R.id.jangka);
            frame(history);
            pick(history, history.findViewById(R.id.bulan), "Jan");
            history.findViewById(R.id.proses).performClick();
            // Without a year, pressing proses starts no activity and shows the end-date message
            // instead.
            assertNull(shadowOf(app).getNextStartedActivity());
            waitFor("the missing year", () -> shows(history, "Tanggal Akhir Tidak Boleh kosong"));
            // The monthly tab is chosen again while its answer is still held back.
            tabs.setSelectedItemId(R.id.perbulan);
            frame(history);
        }
        // Once the lock is released, the monthly list must fill again.
        waitFor("the check-ins again", () -> rows(history.findViewById(R.id.recycler)) > 0);
    }
}
