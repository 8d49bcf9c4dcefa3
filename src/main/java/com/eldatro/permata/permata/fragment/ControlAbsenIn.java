/*
 * Hosts two attendance views behind a bottom navigation bar, swapping them in a container owned by
 * this fragment. It keeps a copy of the employee, shows AbsenInToday first, and replaces the
 * container's content with a new fragment for each menu selection. Both children receive the same
 * employee copy.
 */
package com.eldatro.permata.permata.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;

public class ControlAbsenIn extends Fragment implements BottomNavigationView.OnNavigationItemSelectedListener {

    Employee employee;

    /**
     * Copies seventeen fields into a new Employee through its setters; the email field is not
     * among them.
     */
    public ControlAbsenIn(Employee employee) {
        this.employee = new Employee();
        this.employee.setNameEmp(employee.getNameEmp());
        this.employee.setSchemaEmp(employee.getSchemaEmp());
        this.employee.setAreaEmp(employee.getAreaEmp());
        this.employee.setPhotoEmp(employee.getPhotoEmp());
        this.employee.setPassEmp(employee.getPassEmp());
        this.employee.setStatusEmp(employee.getStatusEmp());
        this.employee.setLevelEmp(employee.getLevelEmp());
        this.employee.setVersiApp(employee.getVersiApp());
        this.employee.setTokenFirebase(employee.getTokenFirebase());
        this.employee.setAmEmp(employee.getAmEmp());
        this.employee.setBmEmp(employee.getBmEmp());
        this.employee.setStatusLvl(employee.getStatusLvl());
        this.employee.setAoEmp(employee.getAoEmp());
        this.employee.setRemarkEmp(employee.getRemarkEmp());
        this.employee.setIdKelEmp(employee.getIdKelEmp());
        this.employee.setIdEmp(employee.getIdEmp());
        this.employee.setUsrEmp(employee.getUsrEmp());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control_absen_in, container, false);

        // The default child is committed before the listener is set, so the container is filled
        // even if no item is ever tapped.
        loadFragment(new AbsenInToday(employee));
        BottomNavigationView bnView = view.findViewById(R.id.bn_main);
        bnView.setOnNavigationItemSelectedListener(ControlAbsenIn.this);
        return view;
    }

    /**
     * Uses the child fragment manager so the nested fragments live inside this fragment's
     * lifecycle; replace drops whatever the container held. Returns false for null, which happens
     * when no menu id matched.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    /**
     * Each selection builds a fresh child. The boolean from loadFragment tells the navigation bar
     * whether to mark the item selected; an unmatched id gives false and leaves the selection
     * unchanged.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment = null;
        switch (item.getItemId()) {
            case R.id.jangka:
                fragment = new AbsenInMonth(employee);
                break;

            case R.id.perbulan:
                fragment = new AbsenInToday(employee);
                break;
        }

        return loadFragment(fragment);
    }
}
