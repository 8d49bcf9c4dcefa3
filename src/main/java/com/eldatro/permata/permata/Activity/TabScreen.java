package com.eldatro.permata.permata.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eldatro.permata.permata.Adapter.TabPagerAdapter;
import com.eldatro.permata.permata.Help.EmployeeFragmentFactory;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;

/**
 * A screen of tabs over a pager, in the style of TabNotif. The Employee under the "PARCELABEL"
 * intent extra (when the starter puts one) is kept for the pages.
 */
public abstract class TabScreen extends AppCompatActivity {

    Employee employee;

    /** The action bar title. */
    protected abstract String title();

    /** The order of the AddFragment calls is the order of the tabs. */
    protected abstract void addPages(TabPagerAdapter adapter);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportFragmentManager().setFragmentFactory(new EmployeeFragmentFactory(getIntent().getParcelableExtra("PARCELABEL")));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        Util.setToolbar(this, title());
        employee = getIntent().getParcelableExtra("PARCELABEL");

        TabLayout tab = findViewById(R.id.tab);
        ViewPager viewPager = findViewById(R.id.view_pager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        addPages(adapter);
        viewPager.setAdapter(adapter);
        tab.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
