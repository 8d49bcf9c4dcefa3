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
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.fragment.ComplaintDone;
import com.eldatro.permata.permata.fragment.ComplaintWaiting;

import java.util.ArrayList;
import java.util.List;

/**
 * Complaints: those still waiting (with the button to file one) and those answered, as tabs over a
 * pager. Expects an Employee under the "PARCELABEL" intent extra, handed to both tabs.
 */
public class TabKomplain extends AppCompatActivity {

    private ViewPager viewPager;
    Employee employee;
    LinearLayout lLHome;
    TabLayout tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_komplain);
        Util.setToolbar(this, "Komplain");
        employee = getIntent().getParcelableExtra("PARCELABEL");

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
        adapter.AddFragment(new ComplaintWaiting(employee), "Menunggu");
        adapter.AddFragment(new ComplaintDone(employee), "Selesai");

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
