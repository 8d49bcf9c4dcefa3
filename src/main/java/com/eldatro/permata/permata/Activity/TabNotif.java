/*
 * Shows four notification tabs, Permit, Absent Revision, Complaint and Permit Go Out, for the
 * Employee passed in the "PARCELABEL" extra. Each page is a fragment built with that employee.
 * onCreate links the TabLayout to the ViewPager, fills the pager, and gives every tab a custom
 * view with a label. It then attaches one Firebase listener per tab, and each listener writes a
 * count badge into that tab's view. Order matters: the badges look up custom views by tab index,
 * so the tabs and their views must exist before any listener fires. Back and up both return to
 * DashboardNew.
 */
package com.eldatro.permata.permata.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.eldatro.permata.permata.Help.EmployeeFragmentFactory;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Help.ValueListeners;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.fragment.NotifComplaint;
import com.eldatro.permata.permata.fragment.NotifGoOut;
import com.eldatro.permata.permata.fragment.NotifPermit;
import com.eldatro.permata.permata.fragment.NotifRevisionAbsent;

import java.util.ArrayList;
import java.util.List;

public class TabNotif extends AppCompatActivity {

    private ViewPager viewPager;
    /**
     * Employee read from the intent. Its id selects the Firebase node for every badge, and it is
     * handed to each page fragment.
     */
    Employee employee;
    LinearLayout lLHome;
    TabLayout tab;
    // the Firebase listeners, removed at onDestroy
    final ValueListeners listeners = new ValueListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment factory gets the same extra and is set before super.onCreate, because that
        // call can recreate saved fragments through the manager's factory.
        getSupportFragmentManager().setFragmentFactory(new EmployeeFragmentFactory(getIntent().getParcelableExtra("PARCELABEL")));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_notif);
        Util.setToolbar(this, "");
        employee = getIntent().getParcelableExtra("PARCELABEL");

        tab = findViewById(R.id.tab);
        viewPager = findViewById(R.id.view_pager);
        lLHome = findViewById(R.id.home);
        // Linking before the adapter is set lets the TabLayout build its tabs from the adapter's
        // page titles once SetupViewPager sets the adapter.
        tab.setupWithViewPager(viewPager);
        SetupViewPager();

        // Tapping a tab moves the pager to the same index. Unselect and reselect do nothing.
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // countNotif must run after SetupViewPager, so that tabs 0 to 3 exist. It must also run
        // before the four badge loaders, whose callbacks find badge_notification_1 inside the
        // custom view it sets.
        countNotif();
        getJmlPermit();
        getJmlRev();
        getJmlKomplain();
        getJmlGoOut();


    }

    /**
     * Replaces each of the four tabs' views with the noitification_count layout and writes the
     * tab's label into badge_notification_2 at 11sp. badge_notification_1 in the same layout is
     * left for the count. Indices follow the page order in SetupViewPager: 0 permit, 1 absent
     * revision, 2 complaint, 3 go-out.
     */
    private void countNotif(){
        tab.getTabAt(0).setCustomView(R.layout.noitification_count);
        View v = tab.getTabAt(0).getCustomView();
        TextView tv = v.findViewById(R.id.badge_notification_2);
        tv.setText(getString(R.string.permint));
        tv.setTextSize(11);

        tab.getTabAt(1).setCustomView(R.layout.noitification_count);
        View v1= tab.getTabAt(1).getCustomView();
        TextView tv1 = v1.findViewById(R.id.badge_notification_2);
        tv1.setText(getString(R.string.revisi_absen));
        tv1.setTextSize(11);

        tab.getTabAt(2).setCustomView(R.layout.noitification_count);
        View v2= tab.getTabAt(2).getCustomView();
        TextView tv2 = v2.findViewById(R.id.badge_notification_2);
        tv2.setText(getString(R.string.complaint));
        tv2.setTextSize(11);

        tab.getTabAt(3).setCustomView(R.layout.noitification_count);
        View v3= tab.getTabAt(3).getCustomView();
        TextView tv3 = v3.findViewById(R.id.badge_notification_2);
        tv3.setText(getString(R.string.izin_plg));
        tv3.setTextSize(11);
    }

    /**
     * Page order here fixes the tab indices that countNotif and the badge loaders use, so
     * reordering pages means reordering those as well.
     */
    private void SetupViewPager(){
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getSupportFragmentManager());
        adapter.AddFragment(new NotifPermit(employee), "Permit");
        adapter.AddFragment(new NotifRevisionAbsent(employee), "Absent Revision");
        adapter.AddFragment(new NotifComplaint(employee), "Complaint");
        adapter.AddFragment(new NotifGoOut(employee), "Permit Go Out");

        viewPager.setAdapter(adapter);
    }

    /**
     * Holds pages and titles in two parallel lists filled by AddFragment. Position n in getItem
     * and getPageTitle reads entry n of each list.
     */
    private static class MyViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        public MyViewPagerAdapter(FragmentManager fm) {
            // With this behavior only the visible page's fragment reaches RESUMED; off-screen
            // pages stop at STARTED.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        /**
         * Adds a page and its title at the same index, so the two lists stay the same length.
         */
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
            // Fixed at 4, matching the four AddFragment calls in SetupViewPager. Adding or
            // removing a page needs this count changed too.
            return 4;
        }
    }

    /**
     * Badge for tab 0, read from izin/<idEmp>/jumlah. The listener fires once with the current
     * value and again on every change until onDestroy removes it.
     */
    private void getJmlPermit(){
        String idEmp = employee.getIdEmp();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ref = database.getReference("izin").child(idEmp);
        listeners.add(ref, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    // The badge view is looked up again on each callback from tab 0's custom view.
                    TextView tv = tab.getTabAt(0).getCustomView().findViewById(R.id.badge_notification_1);
                    // Example: jumlah 3 shows "3" on the badge, while 0 or a negative number hides
                    // it. A missing jumlah or a non-numeric value throws, the empty catch swallows
                    // it, and the badge keeps its previous state.
                    String val = dataSnapshot.child("jumlah").getValue().toString();
                    int value = Integer.parseInt(val);
                    if (value > 0) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(val);
                    } else {
                        tv.setVisibility(View.GONE);
                    }

                }catch (Exception e){

                }

            }


            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled read, such as one refused by database rules, is only logged, and the
                // badge keeps its last value.
                Log.w("cek", "onCancelled", error.toException());

            }
        });
    }

    /**
     * Same steps as getJmlPermit, but for tab 1, reading jumlah under revisi/<idEmp>.
     */
    private void getJmlRev(){
        String idEmp = employee.getIdEmp();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ref = database.getReference("revisi").child(idEmp);
        listeners.add(ref, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    TextView tv = tab.getTabAt(1).getCustomView().findViewById(R.id.badge_notification_1);
                    String val = dataSnapshot.child("jumlah").getValue().toString();
                    int value = Integer.parseInt(val);
                    if (value > 0) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(val);
                    } else {
                        tv.setVisibility(View.GONE);
                    }

                }catch (Exception e){

                }

            }


            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.w("cek", "onCancelled", error.toException());

            }
        });
    }

    /**
     * Same steps for tab 2, from komplain/<idEmp>.
     */
    private void getJmlKomplain(){
        String idEmp = employee.getIdEmp();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ref = database.getReference("komplain").child(idEmp);
        listeners.add(ref, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    TextView tv = tab.getTabAt(2).getCustomView().findViewById(R.id.badge_notification_1);
                    String val = dataSnapshot.child("jumlah").getValue().toString();
                    int value = Integer.parseInt(val);
                    if (value > 0) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(val);
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                }catch (Exception e){

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.w("cek", "onCancelled", error.toException());

            }
        });
    }

    /**
     * Same steps for tab 3, from pulang/<idEmp>.
     */
    private void getJmlGoOut(){
        String idEmp = employee.getIdEmp();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ref = database.getReference("pulang").child(idEmp);
        listeners.add(ref, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    TextView tv = tab.getTabAt(3).getCustomView().findViewById(R.id.badge_notification_1);
                    String val = dataSnapshot.child("jumlah").getValue().toString();
                    int value = Integer.parseInt(val);
                    if (value > 0) {
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(val);
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                }catch (Exception e){

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.w("cek", "onCancelled", error.toException());

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy stops callbacks from reaching this activity's tab views
        // after it is gone.
        listeners.removeAll();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through onBackPressed, which opens the dashboard and finishes this
        // activity.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP clears any activities above an existing DashboardNew in the task; finish then
        // closes this screen.
        Intent i = new Intent(TabNotif.this, DashboardNew.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
