/*
 * Shows two history views in one container and switches between them with a bottom navigation bar.
 * Each selection creates a new Old_histori_perbulan or Old_jangka_waktu fragment and replaces the
 * container's content with it.
 */
package com.eldatro.permata.permata.Activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.fragment.Old_histori_perbulan;
import com.eldatro.permata.permata.fragment.Old_jangka_waktu;

public class Old_Cari_Histori_Absen extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_cari_histori_absen);

        Util.setToolbar(this, getString(R.string.histori_absen));

        // After a rotation or restore the fragment manager brings back the tab that was shown.
        if (savedInstanceState == null) loadFragment(new Old_histori_perbulan());

        BottomNavigationView navigation = findViewById(R.id.bn_main);
        navigation.setOnNavigationItemSelectedListener(this);

    }

    /**
     * Replaces whatever fragment is in fl_container. It returns false for null, so a menu item
     * without a matching fragment is not shown as selected.
     */
    private boolean loadFragment(Fragment fragment) {
        //switching fragment
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_container, fragment)
                    .commit();
            return true;
        }
        return false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        Fragment fragment = null;
        // Any other item id leaves the fragment null, so loadFragment refuses it and the current
        // tab stays in place.
        switch (item.getItemId()) {
            case R.id.perbulan:
                fragment = new Old_histori_perbulan();
                break;
            case R.id.jangka:
                fragment = new Old_jangka_waktu();
                break;
        }
        return loadFragment(fragment);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up action is handled as a back press.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
