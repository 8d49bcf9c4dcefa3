/*
 * Opens one of two screens for each of the absen, kegiatan and belumabsen rows, chosen by the
 * employee's level. The check is an exact, case-sensitive match on "MANAJEMENT", so any other
 * value, including other spellings, takes the second branch. The Employee from the intent is
 * passed on under "PARCELABEL" only in the second branch of the kegiatan and belumabsen rows.
 */
package com.eldatro.permata.permata.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;

public class Old_HistoriKaryawan extends AppCompatActivity implements View.OnClickListener{

    LinearLayout lLBtnAbs,lLBtnBlmAbs,lLBtnKeg;
    Employee employee;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_histori_karyawan);
        Util.setToolbar(this,getString(R.string.histori_karyawan));

        // Must be present, because every click calls getLevelEmp() on it; a missing extra makes
        // the first tap throw.
        employee = getIntent().getParcelableExtra("PARCELABEL");

        lLBtnAbs = findViewById(R.id.absen);
        lLBtnKeg = findViewById(R.id.kegiatan);
        lLBtnBlmAbs = findViewById(R.id.belumabsen);

        lLBtnAbs.setOnClickListener(this);
        lLBtnKeg.setOnClickListener(this);
        lLBtnBlmAbs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.absen:
                // Neither absen target receives the employee from here, whatever the level.
                if(employee.getLevelEmp().equals("MANAJEMENT")){
                    startActivity(new Intent(this, Old_TabManagement.class));
                }else{
                    startActivity(new Intent(this, Old_TabBm.class));
                }

                break;
            case R.id.kegiatan:
                if(employee.getLevelEmp().equals("MANAJEMENT")){
                    startActivity(new Intent(this, Old_HistoriKegiatanKaryawan.class));
                }else{
                    Intent intentk = new Intent(this,Old_HistoriKegiatanBM.class);
                    intentk.putExtra("PARCELABEL", employee);
                    startActivity(intentk);
                }
                break;
            case R.id.belumabsen:
                if(employee.getLevelEmp().equals("MANAJEMENT")){
                    startActivity(new Intent(this, Old_HistoriBelumAbsenKaryawan.class));
                }else{
                    // Old_HistoriBelumAbsen calls getIdEmp() on this extra during its first load,
                    // so it has to be added before starting it.
                    Intent intentap = new Intent(this,Old_HistoriBelumAbsen.class);
                    intentap.putExtra("PARCELABEL", employee);
                    startActivity(intentap);
                }

                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
