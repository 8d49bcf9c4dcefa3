/*
 * Robolectric tests of the activities screen that opens from the dashboard tile for employee 4001,
 * run against the test server, whose database the tests read and alter directly. The first test
 * reads today's page, then pulls it again while one server query fails. The second test switches
 * to the history page and follows a candidate row into its detail screen. Each table rename is
 * undone in a finally block, so later tests find the table under its usual name.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;
import com.eldatro.permata.permata.fragment.DailyActivity;
import com.eldatro.permata.permata.fragment.HistoryActivity;

import org.junit.Test;

public class TabKegiatanTest extends ServerTestBase {

    /** The employee has checked in today; the dashboard's Kegiatan tile opens the activities. */
    private TabKegiatan fromDashboard(String id) throws Exception {
        // The check-in is recorded before the tile is tapped, so the screen opens for an employee
        // who is already checked in today.
        checkedInToday(id);
        tileTapped(id, R.id.kegiatan);
        return openStarted(TabKegiatan.class);
    }

    @Test
    public void todaysActivitiesFromTheDashboard() throws Exception {
        TabKegiatan tab = fromDashboard("4001");
        RecyclerView list = TabJadwalTest.loaded(page(tab, DailyActivity.class));
        // Today has a single activity for 4001, while the history page for the same employee lists
        // three rows and none of them is the meeting.
        assertEquals(1, list.getAdapter().getItemCount());
        String rows = TabJadwalTest.text(list);
        assertTrue(rows, rows.contains("Meeting\nCV Maju Bersama"));
        assertTrue(rows.contains(tab.getString(R.string.mulai)));
        TabJadwalTest.pulledOffline(tab, DailyActivity.class);

        // pulled again: the activities come, then the candidates fail on the server
        server.db().update("ALTER TABLE kandidat RENAME TO kandidat_gone");
        // If pulled or ended throws, the finally block still renames the table back.
        try {
            pulled(tab, DailyActivity.class);
            ended(page(tab, DailyActivity.class));
        } finally {
            server.db().update("ALTER TABLE kandidat_gone RENAME TO kandidat");
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void historyShowsPastActivitiesAndCandidates() throws Exception {
        TabKegiatan tab = fromDashboard("4001");
        ((com.google.android.material.tabs.TabLayout) tab.findViewById(R.id.tab)).getTabAt(1).select();
        RecyclerView list = TabJadwalTest.loaded(page(tab, HistoryActivity.class));
        // Three rows: two past activities and one finished candidate, which sits at adapter
        // position 2.
        assertEquals(3, list.getAdapter().getItemCount());
        String rows = TabJadwalTest.text(list);
        assertTrue(rows, rows.contains("Visit\nPT Sinar Jaya"));
        assertTrue(rows.contains("Training\nToko Sumber Rejeki"));
        assertFalse(rows.contains("Meeting"));
        TabJadwalTest.pulledOffline(tab, HistoryActivity.class);

        // scrolled down, the finished candidate opens its detail
        list.scrollToPosition(2);
        waitFor("the candidate row", () -> list.findViewHolderForAdapterPosition(2) != null);
        View candidate = list.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(TabJadwalTest.text(candidate).startsWith("Interview\n" + tab.getString(R.string.new_kandidat)));
        // Clears earlier starts, so openStarted takes the detail screen launched by this click and
        // not an older intent.
        shadowOf(app).clearNextStartedActivities();
        candidate.findViewById(R.id.ll_btn).performClick();
        DetailKegiatan detail = openStarted(DetailKegiatan.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.wraper_interview).getVisibility());
        assertTrue(shows(detail, "3174012345678901"));
        assertTrue(shows(detail, "Lina Marlina"));
        assertTrue(shows(detail, "081234567890"));
    }
}
