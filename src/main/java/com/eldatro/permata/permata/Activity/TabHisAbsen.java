package com.eldatro.permata.permata.Activity;

import com.eldatro.permata.permata.Adapter.TabPagerAdapter;
import com.eldatro.permata.permata.fragment.AbsenActivity;
import com.eldatro.permata.permata.fragment.HistoryAbsen;

/**
 * The employee's own history: attendance and activities over a chosen date range, as tabs over a
 * pager. Expects an Employee under the "PARCELABEL" intent extra, handed to both tabs.
 */
public class TabHisAbsen extends TabScreen {

    @Override
    protected String title() {
        return "Histori Absen";
    }

    @Override
    protected void addPages(TabPagerAdapter adapter) {
        adapter.AddFragment(new HistoryAbsen(employee), "Absen");
        adapter.AddFragment(new AbsenActivity(employee), "Kegiatan");
    }
}
