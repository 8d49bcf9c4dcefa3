package com.eldatro.permata.permata.Activity;

import com.eldatro.permata.permata.Adapter.TabPagerAdapter;
import com.eldatro.permata.permata.fragment.ControlAbsenIn;
import com.eldatro.permata.permata.fragment.ControlActivity;
import com.eldatro.permata.permata.fragment.ControlNotAbsen;

/**
 * Team control for a head (status_level "1"): the team's check-ins, activities and who has not
 * checked in, as tabs over a pager. Expects an Employee under the "PARCELABEL" intent extra,
 * handed to every tab.
 */
public class TabKontrol extends TabScreen {

    @Override
    protected String title() {
        return "Kontrol Karyawan";
    }

    @Override
    protected void addPages(TabPagerAdapter adapter) {
        adapter.AddFragment(new ControlAbsenIn(employee), "Absen Masuk");
        adapter.AddFragment(new ControlActivity(employee), "Kegiatan");
        adapter.AddFragment(new ControlNotAbsen(employee), "Belum Absen");
    }
}
