package com.eldatro.permata.permata.Activity;

import com.eldatro.permata.permata.Adapter.TabPagerAdapter;
import com.eldatro.permata.permata.fragment.Old_bm_perbulan;
import com.eldatro.permata.permata.fragment.Old_bm_perhari;

/**
 * Older BM view of staff attendance: per day and per month, as tabs over a pager. Started without
 * extras; the fragments read the session themselves.
 */
public class Old_TabBm extends TabScreen {

    @Override
    protected String title() {
        return "Histori Absen Karyawan";
    }

    @Override
    protected void addPages(TabPagerAdapter adapter) {
        adapter.AddFragment(new Old_bm_perhari(), "Per Hari");
        adapter.AddFragment(new Old_bm_perbulan(), "Per Bulan");
    }
}
