/*
 * Tests the schedule tab, opened from the dashboard after a check-in today. It covers the daily
 * page's rows, its empty view, the history page, and a pull while offline that keeps the rows on
 * screen. The static helpers loaded, pulledOffline and text take the tab and the page's fragment
 * class, so they work for either page.
 */
package com.eldatro.permata.permata.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.ServerTestBase;
import com.eldatro.permata.permata.fragment.DailySchedule;
import com.eldatro.permata.permata.fragment.HistorySchedule;

import org.junit.Test;

public class TabJadwalTest extends ServerTestBase {

    /** The employee has checked in today; the dashboard's Jadwal tile opens the schedules. */
    private TabJadwal fromDashboard(String id) throws Exception {
        checkedInToday(id);
        tileTapped(id, R.id.jadwal);
        return openStarted(TabJadwal.class);
    }

    /** The page's list, once both of its requests have answered and it shows rows. */
    static RecyclerView loaded(View page) {
        RecyclerView list = page.findViewById(R.id.recycler);
        // Requires the list to be visible, to have an adapter and to have at least one child, so a
        // page showing its empty view never passes this wait.
        waitFor("the list", () -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getChildCount() > 0);
        return list;
    }

    /** A pull on the page while offline ends, and its list keeps the rows it shows. */
    static void pulledOffline(FragmentActivity tab, Class<? extends Fragment> type) {
        RecyclerView list = page(tab, type).findViewById(R.id.recycler);
        // Counted before going offline so the failed pull can be compared with the exact earlier
        // count.
        int rows = list.getAdapter().getItemCount();
        offline(() -> {
            pulled(tab, type);
            ended(page(tab, type));
        });
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /** The texts a view shows, joined (a list: its rows). */
    static String text(View view) {
        // Each TextView adds its text and a newline, so two neighbouring fields read as one string
        // joined by a newline, as the kind and client check below expects.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(text(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    @Test
    public void todaysSchedulesFromTheDashboard() throws Exception {
        TabJadwal tab = fromDashboard("4001");
        RecyclerView list = loaded(page(tab, DailySchedule.class));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(list).contains("Meeting\nCV Maju Bersama"));
        assertTrue(text(list).contains("Evaluasi kontrak"));
        pulledOffline(tab, DailySchedule.class);
    }

    @Test
    public void noScheduleShowsTheEmptyView() throws Exception {
        View page = page(fromDashboard("4005"), DailySchedule.class);
        waitFor("the empty view", () -> page.findViewById(R.id.wraper_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void historyTabShowsPastSchedules() throws Exception {
        TabJadwal tab = fromDashboard("4001");
        ((com.google.android.material.tabs.TabLayout) tab.findViewById(R.id.tab)).getTabAt(1).select();
        RecyclerView list = loaded(page(tab, HistorySchedule.class));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(list).contains("Training"));
        // Only past schedules are listed, so today's Meeting must be absent.
        assertFalse(text(list).contains("Meeting"));
        pulledOffline(tab, HistorySchedule.class);
    }
}
