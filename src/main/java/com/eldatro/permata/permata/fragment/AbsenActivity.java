/*
 * Collects a start and an end date for the employee passed to the constructor, then opens
 * ViewJangkaWaktuKeg with that employee. Each date picker opens on the day the fragment was
 * created. The chosen date is written to its TextView, and that text is converted through
 * Util.sentFormatDate into the employee's start or end date. The proses button checks the start
 * text, then the end text, and sends the employee's own copy in the intent only when both are
 * filled.
 */
package com.eldatro.permata.permata.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Activity.ViewJangkaWaktuKeg;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AbsenActivity extends Fragment implements View.OnClickListener{
    RelativeLayout rLHome;
    LinearLayout lLTglEnd, lLTglStart, lLProses;
    TextView tvStart, tvEnd, tvBtn;

    /**
     * Private copy that the constructor fills, the pickers extend with dates, and proses sends;
     * changing it never touches the caller's Employee.
     */
    Employee employee = new Employee();
    /**
     * Read only to seed the pickers, so reopening a picker starts on the creation day rather than
     * on the last chosen date.
     */
    final Calendar currentDate = Calendar.getInstance();
    /**
     * Shared by both pickers; set(year, month, day) keeps the time fields from creation, which the
     * day-only format below drops.
     */
    Calendar c = Calendar.getInstance();

    /**
     * Copies field by field through setters; start and end dates are not copied and come only from
     * the pickers.
     */
    public AbsenActivity(Employee employee){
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_absen_activity,container,false);
        rLHome = v.findViewById(R.id.home);
        lLTglStart = v.findViewById(R.id.tgl_start);
        tvBtn = v.findViewById(R.id.btn);
        tvStart = v.findViewById(R.id.tv_start);
        tvEnd = v.findViewById(R.id.tv_end);
        tvBtn.setText(getString(R.string.proses));

        lLTglEnd = v.findViewById(R.id.tgl_end);
        lLProses = v.findViewById(R.id.proses);

        // Overrides whatever level was passed in, on every view creation, so the employee sent by
        // proses always carries "HEAD".
        employee.setLevelEmp("HEAD");

        lLTglStart.setOnClickListener(this);
        lLTglEnd.setOnClickListener(this);
        lLProses.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tgl_start:
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based like Calendar's, so day 5 of the third
                        // month arrives as month 2 and needs no adjustment.
                        c.set(year, month, dayOfMonth);
                        // MMMM gives the full month name in the device's default locale.
                        SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy");
                        tvStart.setText(df.format(c.getTime()));
                        // The stored date is derived from the text just displayed, so
                        // Util.sentFormatDate receives a "dd MMMM yyyy" string; the setText must
                        // run first.
                        employee.setStartDate(Util.sentFormatDate(tvStart.getText().toString().trim()));
                    }
                },
                        currentDate.get(Calendar.YEAR),
                        currentDate.get(Calendar.MONTH),
                        currentDate.get(Calendar.DATE)
                ).show();
                break;
            case R.id.tgl_end:
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        c.set(year, month, dayOfMonth);
                        SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy");
                        tvEnd.setText(df.format(c.getTime()));
                        employee.setEndDate(Util.sentFormatDate(tvEnd.getText().toString().trim()));
                    }
                },
                        currentDate.get(Calendar.YEAR),
                        currentDate.get(Calendar.MONTH),
                        currentDate.get(Calendar.DATE)
                ).show();
                break;
            case R.id.proses:
                // Both TextViews stay empty until a date is set, and the start check runs first,
                // so at most one Snackbar appears per click.
                if(TextUtils.isEmpty(tvStart.getText().toString())) {
                    Snackbar.make(rLHome, "Tanggal Mulai Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(tvEnd.getText().toString())) {
                    Snackbar.make(rLHome, "Tanggal Akhir Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                }else{
                    //go to activity
                    Intent i = new Intent(getContext(), ViewJangkaWaktuKeg.class);
                    // The whole copy, including the forced level and any picked dates, goes under
                    // the key "PARCELABEL".
                    i.putExtra("PARCELABEL", employee);
                    startActivity(i);
                }
                break;
        }
    }
}
