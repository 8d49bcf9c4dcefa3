/*
 * Robolectric tests of the team-control screen, opened as a BM (2001, 2002) or as management
 * (1001), who first picks a BM. The screen has three tabs: check-ins, activities and
 * not-checked-in. On the first two, a bottom bar switches between today's list and a date range
 * whose Proses button opens a separate list activity. The helpers run in this order: kontrol opens
 * the screen from the dashboard and keeps its controller, tab shows a page, pick chooses a name in
 * an autocomplete, range sets yesterday to today and opens the result, and row finds a row by its
 * text. Other tests pull lists to refresh them, cut the network or rename tables so that loads
 * fail, and move the server clock through a system property.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.Duration;
import java.time.LocalDate;

import backend.Rules;

public class TabKontrolTest extends ServerTestBase {

    /**
     * Tab indexes, also used as the pager positions in tab(); NOT_IN has no bottom bar.
     */
    private static final int CHECK_INS = 0, ACTIVITIES = 1, NOT_IN = 2;
    /**
     * Controller of the screen that kontrol opened most recently; leave() drives that screen
     * through pause, stop and destroy.
     */
    private ActivityController<TabKontrol> shown;

    /** The dashboard of a supervisor, its team-control tile tapped: the TabKontrol that opens. */
    private TabKontrol kontrol(String id) throws Exception {
        loggedIn(id);
        DashboardNew dashboard = open(DashboardNew.class, new Intent(app, DashboardNew.class));
        TextView name = dashboard.findViewById(R.id.tv_name);
        // Waits until the profile name is filled in before it checks that the team-control tile is
        // visible for this user.
        waitFor("the profile", () -> !name.getText().toString().isEmpty());
        View tile = dashboard.findViewById(R.id.historikaryawan);
        assertEquals(View.VISIBLE, tile.getVisibility());
        shadowOf(app).clearNextStartedActivities();
        tile.performClick();
        // Built from the recorded intent so that the controller itself is kept in shown.
        shown = Robolectric.buildActivity(TabKontrol.class, shadowOf(app).getNextStartedActivity()).setup();
        return shown.get();
    }

    /** Taps the tab and, on the first two, the bottom item ("perbulan" today, "jangka" a range): the screen shown. */
    private static View tab(TabKontrol kontrol, int tab, int item) {
        ((TabLayout) kontrol.findViewById(R.id.tab)).getTabAt(tab).select();
        idle();
        ViewPager pager = kontrol.findViewById(R.id.view_pager);
        // The page fragment is taken from the pager's adapter at the same index as the tab.
        Fragment host = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        // The not-checked-in page has no bottom bar, so its own view is the screen and item is
        // ignored; callers pass 0 or any id.
        if (tab == NOT_IN) return host.getView();
        ((BottomNavigationView) host.getView().findViewById(R.id.bn_main)).setSelectedItemId(item);
        idle();
        // On the other pages, the bottom item puts a child fragment into fl_container, and that
        // child's view is the screen returned.
        return host.getChildFragmentManager().findFragmentById(R.id.fl_container).getView();
    }

    private static void idle() {
        // Advances the main looper 50 ms of virtual time, so that posted work and short delays
        // run; most UI steps here call it after acting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Types into the field and, once the answer shows in its dropdown (filtered by the typed words), taps the name. */
    private static void pick(AutoCompleteTextView field, String typed, String name) {
        // The adapter before typing: the wait below passes only once a different adapter is set,
        // so names from an earlier lookup are never picked.
        Object before = field.getAdapter();
        field.requestFocus();
        field.setText(typed);
        waitFor("the names for " + typed, () -> field.getAdapter() != null && field.getAdapter() != before);
        // as the field does on the next key: the answer filtered by the typed words, in the dropdown
        boolean[] filtered = {false};
        ((Filterable) field.getAdapter()).getFilter().filter(field.getText(), count -> filtered[0] = true);
        waitFor("the names filtered by " + typed, () -> filtered[0]);
        field.showDropDown();
        assertTrue(field.isPopupShowing());
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // The name's position in the filtered adapter; clicking the popup list's view at that
        // position makes the name the field's choice.
        int position = find(field, name);
        list.performItemClick(field.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * Matches with equals against getItem, so the adapter items must be the name strings; the
     * first match wins, and -1 is returned when there is none.
     */
    private static int find(AutoCompleteTextView field, String name) {
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            if (name.equals(field.getAdapter().getItem(i))) return i;
        }
        return -1;
    }

    /** Taps the date field and sets the day in its picker. */
    private static void date(View screen, int field, LocalDate day) {
        screen.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months run from 0 to 11 while LocalDate's run from 1 to 12, hence the
        // minus one: a day in March passes month 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Waits for the list's rows, then scrolls to the row showing the words. */
    private static View row(View screen, String words) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        // Only visible rows are bound, so each position is scrolled to and the looper idled before
        // its holder is read; the scan stops at the first row holding the words and throws
        // AssertionError if no row does.
        waitFor("the rows", () -> rows(screen) > 0);
        for (int i = 0; i < rows(screen); i++) {
            list.scrollToPosition(i);
            idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (has(row, words)) return row;
        }
        throw new AssertionError("no row of " + words);
    }

    /** True when a text of the row (shown or scrolled off) contains the words. */
    private static boolean has(View view, String words) {
        // Walks the view tree: a TextView matches on contains, a ViewGroup matches if any child
        // does, and any other view never matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (has(group.getChildAt(i), words)) return true;
        }
        return false;
    }

    private static int rows(View screen) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        // An unset adapter counts as zero rows, so callers can poll before the first answer
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The map the screen's map fragment answers with. */
    private static GoogleMap map(Activity screen) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor("the map", () -> map[0] != null);
        return map[0];
    }

    private static LocalDate today() {
        // LocalDate.parse accepts ISO dates only, so Rules.today() must answer in the yyyy-MM-dd
        // form.
        return LocalDate.parse(Rules.today());
    }

    /** Sets the server's clock (the seed's days stay where they were). */
    private static void clock(LocalDate day) {
        // A day D is stored as "D 12:00:00"; realClock is used later to go back to the real time.
        System.setProperty("permata.server.now", day + " 12:00:00");
    }

    @Test
    public void bmSeesTodaysCheckInsOfTheTeam() throws Exception {
        View screen = tab(kontrol("2002"), CHECK_INS, R.id.perbulan);
        row(screen, "Eko Saputra").findViewById(R.id.detail).performClick();
        // Counted after a row was found and tapped, so the list had loaded by then.
        assertEquals(2, rows(screen)); // Eko and Fajar: the team's check-ins of today
        ViewAbsen absen = openStarted(ViewAbsen.class);
        assertTrue(shows(absen, "Eko Saputra"));
        assertTrue(shows(absen, "08:45:00"));
        // The latitude of the first marker on the check-in's map is compared within 1e-6.
        assertEquals(-6.9175, map(absen).markers.get(0).getPosition().latitude, 1e-6);
    }

    @Test
    public void managementSeesTodaysCheckInsOfThePickedBm() throws Exception {
        View screen = tab(kontrol("1001"), CHECK_INS, R.id.perbulan);
        // Management's lists follow the BM picked in actv_bm; typing "c" and picking the name
        // loads that BM's team.
        pick(screen.findViewById(R.id.actv_bm), "c", "Citra Wulandari");
        row(screen, "Fajar Nugroho");
        assertEquals(2, rows(screen));
    }

    @Test
    public void bmSeesThePickedEmployeeOverDays() throws Exception {
        View screen = tab(kontrol("2001"), CHECK_INS, R.id.jangka);
        // "d" answers Andi, Dewi, Rudi and Sari; the dropdown narrows to Dewi, at its first place
        pick(screen.findViewById(R.id.actv_emp), "d", "Dewi Lestari");
        View list = range(screen, ViewJangkaWaktu.class);
        row(list, "Dewi Lestari").findViewById(R.id.detail).performClick();
        assertEquals(1, rows(list));
        ViewAbsen absen = openStarted(ViewAbsen.class);
        assertTrue(shows(absen, "09:20:00"));
        assertEquals(-6.2, map(absen).markers.get(0).getPosition().latitude, 1e-6);
        // back on the same screen, a second name: offered from the BM's own team, its rows listed
        pick(screen.findViewById(R.id.actv_emp), "an", "Andi Pratama");
        View second = range(screen, ViewJangkaWaktu.class);
        row(second, "Andi Pratama");
        assertEquals(1, rows(second));
    }

    /** Yesterday to today, then Proses: the list that opens. */
    private View range(View screen, Class<? extends Activity> next) {
        // Both ends are set through the picker before Proses; openStarted takes the activity the
        // click started, whose home view holds the recycler that row reads.
        date(screen, R.id.tgl_start, today().minusDays(1));
        date(screen, R.id.tgl_end, today());
        screen.findViewById(R.id.proses).performClick();
        return openStarted(next).findViewById(R.id.home);
    }

    @Test
    public void managementSeesTheTeamOfThePickedBmOverDays() throws Exception {
        View screen = tab(kontrol("1001"), CHECK_INS, R.id.jangka);
        pick(screen.findViewById(R.id.actv_bm), "b", "Budi Santoso");
        View list = range(screen, ViewJangkaWaktu.class);
        row(list, "Andi Pratama");
        row(list, "Dewi Lestari");
        assertEquals(2, rows(list));
        // then one employee of that team on the same screen: that employee's rows alone
        pick(screen.findViewById(R.id.actv_emp), "a", "Andi Pratama");
        View one = range(screen, ViewJangkaWaktu.class);
        row(one, "Andi Pratama");
        assertEquals(1, rows(one));
    }

    @Test
    public void bmSeesTodaysActivitiesAndCandidatesOfTheTeam() throws Exception {
        // The clock moves one day back before the screen opens, so the screen's today list is
        // built for that day.
        clock(today().minusDays(1)); // the day Andi visited, trained and interviewed
        View screen = tab(kontrol("2001"), ACTIVITIES, R.id.perbulan);
        assertTrue(has(row(screen, "Lina Marlina"), "Andi Pratama")); // who interviewed her
        row(screen, "PT Sinar Jaya").findViewById(R.id.ll_btn).performClick();
        // Three rows for that day: the visit, the training and the interviewed candidate.
        assertEquals(3, rows(screen));
        HasilKegiatanKaryawan hasil = openStarted(HasilKegiatanKaryawan.class);
        assertTrue(shows(hasil, "Klien tertarik, minta proposal"));
        assertEquals(-6.2088, map(hasil).markers.get(0).getPosition().latitude, 1e-6);
    }

    @Test
    public void managementSeesTodaysActivitiesOfThePickedBm() throws Exception {
        View screen = tab(kontrol("1001"), ACTIVITIES, R.id.perbulan);
        pick(screen.findViewById(R.id.actv_bm), "b", "Budi Santoso");
        row(screen, "Evaluasi kontrak").findViewById(R.id.ll_btn).performClick();
        HasilKegiatanKaryawan hasil = openStarted(HasilKegiatanKaryawan.class);
        assertTrue(shows(hasil, "CV Maju Bersama"));
        // The async map callback is still awaited, so the screen has set up its map fragment
        // before the layout's visibility is checked.
        map(hasil); // a meeting not started yet: the map stays hidden
        assertEquals(View.GONE, hasil.findViewById(R.id.map_layout).getVisibility());
        // the same meeting sent with no place at all (empty coordinates) opens the same way
        ModelKegiatan meeting = hasil.getIntent().getParcelableExtra("PARCELABEL");
        meeting.setLatkegiatan("");
        meeting.setLongkegiatan("");
        HasilKegiatanKaryawan again = open(HasilKegiatanKaryawan.class,
                new Intent(app, HasilKegiatanKaryawan.class).putExtra("PARCELABEL", meeting));
        idle();
        assertEquals(View.GONE, again.findViewById(R.id.map_layout).getVisibility());
    }

    @Test
    public void managementSeesActivitiesOfThePickedEmployeeOverDays() throws Exception {
        View screen = tab(kontrol("1001"), ACTIVITIES, R.id.jangka);
        pick(screen.findViewById(R.id.actv_bm), "b", "Budi Santoso");
        // A range for the whole team is opened before narrowing to one employee on the same
        // screen.
        row(range(screen, ViewJangkaWaktuKeg.class), "Evaluasi kontrak"); // the whole team first
        pick(screen.findViewById(R.id.actv_emp), "a", "Andi Pratama");
        View list = range(screen, ViewJangkaWaktuKeg.class);
        row(list, "Penawaran produk baru");
        row(list, "Evaluasi kontrak");
        row(list, "Lina Marlina");
        // The row calls check three of the four rows that one employee has over the two days.
        assertEquals(4, rows(list));
    }

    @Test
    public void bmSeesWhoHasNotCheckedIn() throws Exception {
        View screen = tab(kontrol("2001"), NOT_IN, 0);
        row(screen, "Andi Pratama").findViewById(R.id.detail).performClick();
        // Counted after a row was found and tapped.
        assertEquals(4, rows(screen)); // Andi, Dewi, Sari, Tono; Rudi is no longer active
        ViewBelumabsen belum = openStarted(ViewBelumabsen.class);
        assertTrue(shows(belum, "Andi Pratama"));
        assertTrue(shows(belum, "Jakarta"));
    }

    @Test
    public void managementSeesAPickedBmsTeamAllCheckedIn() throws Exception {
        View screen = tab(kontrol("1001"), NOT_IN, 0);
        pick(screen.findViewById(R.id.actv_bm), "c", "Citra Wulandari");
        // With every member of the picked team checked in, the empty view shows and the adapter
        // reports zero rows.
        waitFor("the empty list", () -> screen.findViewById(R.id.wraper_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(screen));
    }

    @Test
    public void aTypedNameMustBePickedFromTheNames() throws Exception {
        TabKontrol management = kontrol("1001");
        // On both range pages, text typed without picking from the dropdown is refused: first in
        // the BM field, then in the employee field once a BM has been picked properly.
        for (int tab : new int[] {CHECK_INS, ACTIVITIES}) {
            View screen = tab(management, tab, R.id.jangka);
            ((AutoCompleteTextView) screen.findViewById(R.id.actv_bm)).setText("Budi Santoso");
            refused(management, screen, "Nama BM Tidak Boleh kosong");
            pick(screen.findViewById(R.id.actv_bm), "b", "Budi Santoso");
            ((AutoCompleteTextView) screen.findViewById(R.id.actv_emp)).setText("Andi Pratama");
            refused(management, screen, "Nama Karyawan Tidak Boleh kosong");
        }
        // For a BM, only the employee field is tried.
        TabKontrol bm = kontrol("2001");
        for (int tab : new int[] {CHECK_INS, ACTIVITIES}) {
            View screen = tab(bm, tab, R.id.jangka);
            ((AutoCompleteTextView) screen.findViewById(R.id.actv_emp)).setText("Dewi Lestari");
            refused(bm, screen, "Nama Karyawan Tidak Boleh kosong");
        }
    }

    /** Yesterday to today, then Proses: nothing opens, and the message shows until it goes. */
    private void refused(Activity kontrol, View screen, String message) {
        date(screen, R.id.tgl_start, today().minusDays(1));
        date(screen, R.id.tgl_end, today());
        screen.findViewById(R.id.proses).performClick();
        // No start may be queued; the message must then appear and later disappear on its own.
        assertNull(shadowOf(app).getNextStartedActivity());
        waitFor("the refusal", () -> shows(kontrol, message));
        waitFor("the refusal to go", () -> !shows(kontrol, message));
    }

    @Test
    public void leavingBeforeTheNamesArriveIsNoCrash() throws Exception {
        // Typing starts a name lookup, and the screen is destroyed before the answer arrives:
        // first the employee field for a BM, then the BM field for management on NOT_IN.
        View screen = tab(kontrol("2001"), CHECK_INS, R.id.jangka);
        ((AutoCompleteTextView) screen.findViewById(R.id.actv_emp)).setText("d");
        leave();
        screen = tab(kontrol("1001"), NOT_IN, 0);
        ((AutoCompleteTextView) screen.findViewById(R.id.actv_bm)).setText("c");
        leave();
    }

    /** Closes the team-control screen and lets the answers still on their way come in. */
    private void leave() {
        // After destroying the last opened screen, waitFor is used with a time condition, so the
        // test lasts at least 3000 ms of wall-clock time while late answers arrive.
        shown.pause().stop().destroy();
        long end = System.currentTimeMillis() + 3000;
        waitFor("the late answers", () -> System.currentTimeMillis() > end);
    }

    @Test
    public void aPulledListKeepsItsRowsWhileItLoadsAndStopsOnFailure() throws Exception {
        TabKontrol kontrol = kontrol("2001");
        View notIn = tab(kontrol, NOT_IN, 0);
        row(notIn, "Andi Pratama");
        // FragmentManager.findFragment gives the fragment that owns the view, and reload uses it
        // as the refresh listener.
        reload(notIn, FragmentManager.findFragment(notIn));
        clock(today().minusDays(1)); // the day Andi visited, trained and interviewed
        View today = tab(kontrol, ACTIVITIES, R.id.perbulan);
        row(today, "Lina Marlina");
        reload(today, FragmentManager.findFragment(today));
        // This failure happens while the clock is still moved; realClock restores the real time
        // before the range pages are opened.
        offline(() -> failedPull(today, FragmentManager.findFragment(today), "Mohon Cek Koneksi Anda"));
        realClock();
        View absen = tab(kontrol, CHECK_INS, R.id.jangka);
        pick(absen.findViewById(R.id.actv_emp), "d", "Dewi Lestari");
        View list = range(absen, ViewJangkaWaktu.class);
        row(list, "Dewi Lestari");
        // On the range lists the refresh listener is the list activity itself, reached as the
        // view's context.
        reload(list, list.getContext());
        View days = tab(kontrol, ACTIVITIES, R.id.jangka);
        pick(days.findViewById(R.id.actv_emp), "an", "Andi Pratama");
        View keg = range(days, ViewJangkaWaktuKeg.class);
        row(keg, "Lina Marlina");
        ViewJangkaWaktuKeg owner = (ViewJangkaWaktuKeg) keg.getContext();
        reload(keg, owner);
        // the candidates fail on the server, then the network is gone
        server.db().update("ALTER TABLE kandidat RENAME TO kandidat_off");
        try {
            failedPull(keg, owner, "responseFromServerError");
        } finally {
            server.db().update("ALTER TABLE kandidat_off RENAME TO kandidat");
        }
        offline(() -> failedPull(keg, owner, "Mohon Cek Koneksi Anda"));
    }

    @Test
    public void aPullWhileTheBmNamesFailStopsTheSpinner() throws Exception {
        TabKontrol kontrol = kontrol("1001");
        for (int tab : new int[] {CHECK_INS, ACTIVITIES, NOT_IN}) {
            // perbulan is passed for NOT_IN too, where tab() ignores it.
            View screen = tab(kontrol, tab, R.id.perbulan);
            AutoCompleteTextView names = screen.findViewById(R.id.actv_bm);
            // Waits for the first BM names, so the failing pull comes after the screen's first
            // load.
            waitFor("the names", () -> names.getAdapter() != null);
            offline(() -> failedPull(screen, FragmentManager.findFragment(screen), "Mohon Cek Koneksi Internet Anda"));
        }
    }

    /** Pulls the list down: while it loads (and is scrolled), the rows shown stay in its adapter, then new rows come. */
    private static void reload(View screen, Object owner) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        Object before = list.getAdapter();
        // onRefresh is called directly and the list is scrolled by one height while loading; the
        // row count must stay the same then, and again once a new adapter object marks the answer,
        // since the server data has not changed.
        int shown = rows(screen);
        ((SwipeRefreshLayout.OnRefreshListener) owner).onRefresh();
        list.scrollBy(0, list.getHeight());
        assertEquals(shown, rows(screen));
        waitFor("the new rows", () -> list.getAdapter() != before);
        assertEquals(shown, rows(screen));
    }

    /** Pulls the list down while its answer fails: the message shows and the spinner stops, then the message goes. */
    private static void failedPull(View screen, Object owner, String message) {
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh);
        Activity activity = (Activity) screen.getContext();
        swipe.setRefreshing(true); // as the pull shows it before it calls the screen
        ((SwipeRefreshLayout.OnRefreshListener) owner).onRefresh();
        waitFor("the message", () -> shows(activity, message));
        // Checked as soon as the message appears, so the spinner must already have stopped when
        // the failure was reported.
        assertFalse(swipe.isRefreshing());
        waitFor("the message to go", () -> !shows(activity, message));
    }
}
