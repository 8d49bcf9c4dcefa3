package com.eldatro.permata.permata.Activity;

import com.eldatro.permata.permata.Adapter.TabPagerAdapter;
import com.eldatro.permata.permata.fragment.DailySchedule;
import com.eldatro.permata.permata.fragment.HistorySchedule;

/**
 * Schedules: today's schedules (with the button to add one) and the schedule history, as tabs
 * over a pager. Expects an Employee under the "PARCELABEL" intent extra, handed to both tabs.
 */
public class TabJadwal extends TabScreen {

    @Override
    protected String title() {
        return "Jadwal";
    }

    @Override
    protected void addPages(TabPagerAdapter adapter) {
        adapter.AddFragment(new DailySchedule(employee), "Hari Ini");
        adapter.AddFragment(new HistorySchedule(employee), "Histori");
    }
}
