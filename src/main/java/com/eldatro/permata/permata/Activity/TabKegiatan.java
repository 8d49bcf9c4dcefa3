package com.eldatro.permata.permata.Activity;

import com.eldatro.permata.permata.Adapter.TabPagerAdapter;
import com.eldatro.permata.permata.fragment.DailyActivity;
import com.eldatro.permata.permata.fragment.HistoryActivity;

/**
 * Activities: today's activities (with the button to add one) and the activity history, as tabs
 * over a pager. Expects an Employee under the "PARCELABEL" intent extra, handed to both tabs.
 */
public class TabKegiatan extends TabScreen {

    @Override
    protected String title() {
        return "Kegiatan";
    }

    @Override
    protected void addPages(TabPagerAdapter adapter) {
        adapter.AddFragment(new DailyActivity(employee), "Hari Ini");
        adapter.AddFragment(new HistoryActivity(employee), "Histori");
    }
}
