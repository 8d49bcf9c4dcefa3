package com.eldatro.permata.permata.Activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.fragment.Old_bm_perbulan;
import com.eldatro.permata.permata.fragment.Old_bm_perhari;

import java.util.ArrayList;
import java.util.List;

/**
 * Older BM view of staff attendance: per day and per month, as tabs over a pager. Started without
 * extras; the fragments read the session themselves.
 */
public class Old_TabBm extends AppCompatActivity {

    private ViewPager viewPager;
    LinearLayout lLHome;
    TabLayout tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_tab_bm);
        Util.setToolbar(this, "Histori Absen Karyawan");

        tab = findViewById(R.id.tab);
        viewPager = findViewById(R.id.view_pager);
        lLHome = findViewById(R.id.home);
        SetupViewPager();
        tab.setupWithViewPager(viewPager);
    }

    /**
     * The order of the AddFragment calls is the order of the tabs.
     */
    private void SetupViewPager(){
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        adapter.AddFragment(new Old_bm_perhari(), "Per Hari");
        adapter.AddFragment(new Old_bm_perbulan(), "Per Bulan");

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in parallel lists, so position n of each belongs to the same tab.
     */
    private static class MyViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        public MyViewPagerAdapter(FragmentManager fm) {
            // Only the shown page is resumed, so each list loads when its tab is opened.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void AddFragment(Fragment fragment, String title){
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
