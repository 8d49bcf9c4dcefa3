package com.eldatro.permata.permata.Activity;

import com.eldatro.permata.permata.Adapter.TabPagerAdapter;
import com.eldatro.permata.permata.fragment.ComplaintDone;
import com.eldatro.permata.permata.fragment.ComplaintWaiting;

/**
 * Complaints: those still waiting (with the button to file one) and those answered, as tabs over a
 * pager. Expects an Employee under the "PARCELABEL" intent extra, handed to both tabs.
 */
public class TabKomplain extends TabScreen {

    @Override
    protected String title() {
        return "Komplain";
    }

    @Override
    protected void addPages(TabPagerAdapter adapter) {
        adapter.AddFragment(new ComplaintWaiting(employee), "Menunggu");
        adapter.AddFragment(new ComplaintDone(employee), "Selesai");
    }
}
