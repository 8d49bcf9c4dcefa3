package com.eldatro.permata.permata.Activity;

import com.eldatro.permata.permata.Adapter.TabPagerAdapter;
import com.eldatro.permata.permata.fragment.Old_management_perbulan;
import com.eldatro.permata.permata.fragment.Old_management_perhari;

/**
 * Older management view of staff attendance: per day and per month, as tabs over a pager. Started
 * without extras; the fragments read what they need themselves.
 */
public class Old_TabManagement extends TabScreen {

    @Override
    protected String title() {
        return "Histori Absen Karyawan";
    }

    @Override
    protected void addPages(TabPagerAdapter adapter) {
        adapter.AddFragment(new Old_management_perhari(), "Per Hari");
        adapter.AddFragment(new Old_management_perbulan(), "Per Bulan");
    }
}
