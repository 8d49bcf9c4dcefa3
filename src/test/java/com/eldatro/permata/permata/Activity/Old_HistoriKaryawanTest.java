/*
 * Drives the old supervisor staff-history screens end to end against the test server. Each test
 * logs in or checks in a management account (1001) or a BM account (2001, 2002), opens the hub
 * from the old dashboard, and follows one path to today's check-ins, a month of one employee,
 * activities, or who has not checked in yet. Several tests hold the server database's monitor so
 * requests stay unanswered while a screen is refreshed, re-picked or closed. They then release it
 * and settle, and check that the list ends with one answer's rows. Others point the permata.server
 * property at an address where nothing answers and restore it in finally.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.fragment.Old_bm_perhari;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.DateFormatSymbols;
import java.time.LocalDate;
import java.util.Locale;

import backend.Rules;

public class Old_HistoriKaryawanTest extends OldScreens {

    /** The staff-history hub of a supervisor, from the old dashboard once the supervisor has checked in. */
    private Old_HistoriKaryawan hub(String id) throws Exception {
        checkedIn(id).findViewById(R.id.historikaryawan).performClick();
        return openStarted(Old_HistoriKaryawan.class);
    }

    private static String thisMonth() {
        // Rules.today() is parsed as an ISO yyyy-MM-dd date elsewhere in this class, so characters
        // 5 and 6 are the month. For example, "03" gives index 2 of the English short month names,
        // "Mar", the label the month spinner is picked by.
        return new DateFormatSymbols(Locale.ENGLISH).getShortMonths()[Integer.parseInt(Rules.today().substring(5, 7)) - 1];
    }

    @Test
    public void managementSeesABmTeamsCheckInsOfToday() throws Exception {
        // Picking a BM in the management tab screen lists that team's check-ins of today; two rows
        // are expected, and the first row's detail opens the check-in view of that employee.
        hub("1001").findViewById(R.id.absen).performClick();
        Old_TabManagement tabs = openStarted(Old_TabManagement.class);
        frame(tabs);
        pick(tabs, tabs.findViewById(R.id.spinner), "Citra Wulandari");
        RecyclerView list = listed(tabs, 2);
        row(tabs, list, 0).findViewById(R.id.detail).performClick();
        assertTrue(shows(openStarted(ViewAbsen.class), "Fajar Nugroho"));
    }

    @Test
    public void managementOpensAMonthOfAnEmployee() throws Exception {
        hub("1001").findViewById(R.id.absen).performClick();
        Old_TabManagement tabs = openStarted(Old_TabManagement.class);
        ((ViewPager) tabs.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Runs after the switch to the second page so the month form's spinners are on screen
        // before they are picked.
        frame(tabs);
        // Month and year come from today, so the month that opens contains today's check-in of the
        // picked employee.
        pick(tabs, tabs.findViewById(R.id.bulan), thisMonth());
        pick(tabs, tabs.findViewById(R.id.tahun), Rules.today().substring(0, 4));
        pick(tabs, tabs.findViewById(R.id.sp_bm), "Citra Wulandari");
        pick(tabs, tabs.findViewById(R.id.sp_karyawan), "Eko Saputra");
        tabs.findViewById(R.id.proses).performClick();
        ViewJangkaWaktu month = openStarted(ViewJangkaWaktu.class);
        listed(month, 1);
        assertTrue(shows(month, "Eko Saputra"));
    }

    @Test
    public void bmSeesItsTeamsCheckInsOfToday() throws Exception {
        hub("2002").findViewById(R.id.absen).performClick();
        Old_TabBm tabs = openStarted(Old_TabBm.class);
        frame(tabs);
        RecyclerView list = listed(tabs, 2);
        row(tabs, list, 1).findViewById(R.id.detail).performClick();
        assertTrue(shows(openStarted(ViewAbsen.class), "Eko Saputra"));
        // With the database locked the refresh cannot be answered, so this checks that the list is
        // not emptied while it waits: it still holds its two earlier rows.
        synchronized (server.db()) { // the list while a refresh is on its way
            ((Old_bm_perhari) tabs.getSupportFragmentManager().getFragments().get(0)).onRefresh();
            frame(tabs);
            assertEquals(2, rows(list));
        }
    }

    @Test
    public void bmOpensAMonthOfAnEmployee() throws Exception {
        hub("2002").findViewById(R.id.absen).performClick();
        Old_TabBm tabs = openStarted(Old_TabBm.class);
        ((ViewPager) tabs.findViewById(R.id.view_pager)).setCurrentItem(1);
        frame(tabs);
        pick(tabs, tabs.findViewById(R.id.bulan), thisMonth());
        pick(tabs, tabs.findViewById(R.id.tahun), Rules.today().substring(0, 4));
        pick(tabs, tabs.findViewById(R.id.sp_karyawan), "Fajar Nugroho");
        tabs.findViewById(R.id.proses).performClick();
        ViewJangkaWaktu month = openStarted(ViewJangkaWaktu.class);
        listed(month, 1);
        assertTrue(shows(month, "Fajar Nugroho"));
    }

    @Test
    public void managementSeesABmTeamsActivitiesOfToday() throws Exception {
        hub("1001").findViewById(R.id.kegiatan).performClick();
        Old_HistoriKegiatanKaryawan activities = openStarted(Old_HistoriKegiatanKaryawan.class);
        pick(activities, activities.findViewById(R.id.spinner), "Budi Santoso");
        RecyclerView list = listed(activities, 1);
        assertTrue(shows(activities, "CV Maju Bersama"));
        assertEquals(View.GONE, activities.findViewById(R.id.kosong).getVisibility());
        SwipeRefreshLayout swipe = activities.findViewById(R.id.swipe_refresh);
        // Position 2 is another BM, whose answer is held by the lock; until it arrives the list
        // must keep the first BM's single row.
        synchronized (server.db()) { // the list while another BM's is on its way
            ((Spinner) activities.findViewById(R.id.spinner)).setSelection(2);
            frame(activities);
            assertEquals(1, rows(list));
        }
        // After the lock is let go, the other BM's answer lands and the indicator stops, so the
        // offline refresh below starts from an idle state.
        waitFor("Citra's answer", () -> !swipe.isRefreshing());
        String live = System.getProperty("permata.server");
        // Requests made after this go to an address where nothing listens, so the refresh fails.
        System.setProperty("permata.server", "http://127.0.0.1:1"); // the network down
        try {
            // onRefresh is called directly rather than through a pull, so the indicator is turned
            // on by hand; the wait then shows that the failure path turns it off again.
            swipe.setRefreshing(true); // as the pull does
            activities.onRefresh();
            waitFor("the refresh to stop", () -> !swipe.isRefreshing());
        } finally {
            // Restored even if the wait times out, so later tests still reach the server.
            System.setProperty("permata.server", live);
        }
    }

    @Test
    public void bmSearchesItsTeamsActivitiesByName() throws Exception {
        hub("2001").findViewById(R.id.kegiatan).performClick();
        Old_HistoriKegiatanBM activities = openStarted(Old_HistoriKegiatanBM.class);
        RecyclerView list = listed(activities, 1);
        offline(activities, activities::onRefresh);
        assertEquals(1, rows(list)); // a failed refresh keeps the activity
        // A query that matches no one must bring up the empty view (kosong); the next query
        // matches one employee and must hide it again.
        search(activities, "zz");
        waitFor("the empty list", () -> activities.findViewById(R.id.kosong).getVisibility() == View.VISIBLE);
        search(activities, "andi");
        waitFor("Andi's activity", () -> rows(list) == 1);
        assertEquals(View.GONE, activities.findViewById(R.id.kosong).getVisibility());
        // Both requests are held together; after release the list must end with one row, not both
        // answers appended.
        synchronized (server.db()) { // a refresh and a search on their way at once
            activities.onRefresh();
            search(activities, "andi");
        }
        settle();
        assertEquals(1, rows(list));
    }

    @Test
    public void managementSeesWhoOfABmTeamHasNotCheckedIn() throws Exception {
        hub("1001").findViewById(R.id.belumabsen).performClick();
        Old_HistoriBelumAbsenKaryawan notYet = openStarted(Old_HistoriBelumAbsenKaryawan.class);
        pick(notYet, notYet.findViewById(R.id.spinner), "Budi Santoso");
        RecyclerView list = listed(notYet, 4);
        row(notYet, list, 0).findViewById(R.id.detail).performClick();
        assertTrue(shows(openStarted(ViewBelumabsen.class), "Andi Pratama"));
    }

    @Test
    public void bmSearchesWhoHasNotCheckedIn() throws Exception {
        hub("2001").findViewById(R.id.belumabsen).performClick();
        Old_HistoriBelumAbsen notYet = openStarted(Old_HistoriBelumAbsen.class);
        RecyclerView list = listed(notYet, 4);
        // Counted before going offline so the failed refresh can be compared with the exact
        // earlier count.
        int all = rows(list);
        offline(notYet, notYet::onRefresh);
        assertEquals(all, rows(list));
        search(notYet, "dewi");
        waitFor("Dewi alone", () -> rows(list) == 1);
    }

    /** Staff-history tabs left before their lists arrive (the server answers once its database is let go). */
    @Test
    public void tabsLeftBeforeTheirListsArrive() throws Exception {
        loggedIn("2002");
        // The screen runs to destroy while its requests are held; settle then lets the late
        // answers reach a destroyed screen, and the test passes if nothing throws.
        synchronized (server.db()) {
            Robolectric.buildActivity(Old_TabBm.class).setup().pause().stop().destroy();
        }
        settle();
        loggedIn("1001");
        synchronized (server.db()) {
            Robolectric.buildActivity(Old_TabManagement.class).setup().pause().stop().destroy();
        }
        settle();
    }

    @Test
    public void monthFormsTappedBeforeTheirListsArrive() throws Exception {
        loggedIn("1001");
        // Each screen names a different missing field once the year is picked: the BM for
        // management, the employee for a BM.
        tappedBeforeTheLists(Old_TabManagement.class, "Nama BM Tidak Boleh kosong");
        loggedIn("2002");
        tappedBeforeTheLists(Old_TabBm.class, "Nama Karyawan Tidak Boleh kosong");
    }

    /** Taps process with the years still on their way, then with the year picked and the list after it lost. */
    private void tappedBeforeTheLists(Class<? extends Activity> type, String missing) {
        String live = System.getProperty("permata.server");
        Activity tabs;
        synchronized (server.db()) { // the server answers once its database is let go
            tabs = open(type, new Intent(app, type));
            ((ViewPager) tabs.findViewById(R.id.view_pager)).setCurrentItem(1);
            frame(tabs);
            pick(tabs, tabs.findViewById(R.id.bulan), thisMonth());
            // The year list is still unanswered, so the year counts as missing and the end-date
            // message is expected.
            tabs.findViewById(R.id.proses).performClick();
            waitFor("the missing year", () -> shows(tabs, "Tanggal Akhir Tidak Boleh kosong"));
            // The address is switched before the lock is let go, so the request that picking the
            // year starts fails and the BM or employee list never fills; process then reports that
            // name as missing.
            System.setProperty("permata.server", "http://127.0.0.1:1");
        }
        try {
            pick(tabs, tabs.findViewById(R.id.tahun), Rules.today().substring(0, 4));
            tabs.findViewById(R.id.proses).performClick();
            waitFor(missing, () -> shows(tabs, missing));
        } finally {
            System.setProperty("permata.server", live);
        }
    }

    @Test
    public void managementPicksTwoBmsQuickly() throws Exception {
        String today = Rules.today(), yesterday = LocalDate.parse(today).minusDays(1).toString();
        checkedInToday("4001"); // both teams with someone checked in and someone not
        // Moves employee 4004's check-in of today to yesterday, leaving that employee without one
        // today; the finally block undoes this and removes 4001's check-in of today.
        server.db().update("UPDATE absen SET tgl = ? WHERE id_employee = '4004' AND tgl = ?", yesterday, today);
        try {
            loggedIn("1001");
            // The same check runs on both screens that list by BM.
            pickedTwoBmsQuickly(open(Old_TabManagement.class, new Intent(app, Old_TabManagement.class)));
            pickedTwoBmsQuickly(open(Old_HistoriBelumAbsenKaryawan.class, new Intent(app, Old_HistoriBelumAbsenKaryawan.class)));
        } finally {
            server.db().update("DELETE FROM absen WHERE id_employee = '4001' AND tgl = ?", today);
            server.db().update("UPDATE absen SET tgl = ? WHERE id_employee = '4004' AND tgl = ?", today, yesterday);
        }
    }

    /** Budi's team, Citra's, then both picked again straight away: the list shows one team's rows, not both. */
    private void pickedTwoBmsQuickly(FragmentActivity screen) {
        Spinner spinner = screen.findViewById(R.id.spinner);
        RecyclerView list = screen.findViewById(R.id.recycler);
        frame(screen);
        pick(screen, spinner, "Budi Santoso");
        // The first BM's row count is taken once its list shows at least one row.
        int budi = spinner.getSelectedItemPosition(), budiRows = rows(listed(screen, 1));
        pick(screen, spinner, "Citra Wulandari");
        settle();
        int citra = spinner.getSelectedItemPosition(), citraRows = rows(list);
        // Both selections are made while their answers are held, so the two answers may arrive in
        // either order.
        synchronized (server.db()) { // both answers on their way at once
            spinner.setSelection(budi);
            frame(screen);
            spinner.setSelection(citra);
            frame(screen);
        }
        settle();
        // The list must equal one team's count, not their sum; citraRows > 0 keeps the check from
        // passing on two empty lists.
        assertTrue(citraRows > 0 && (rows(list) == budiRows || rows(list) == citraRows));
    }
}
