/*
 * Collects a start date and an end date and opens ViewJangkaWaktuRevAbs with them. Each picker
 * writes its date to a label and, converted by Util.sentFormatDate, onto the fragment's own
 * Employee. When the view is created, that Employee's level is set to HEAD. The process button
 * checks that both labels have text before sending the Employee onward.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Activity.ViewJangkaWaktuRevAbs;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HistoryAbsen extends Fragment implements View.OnClickListener {

    /**
     * Captured once when the fragment is created. Both pickers open on this day, not on the day
     * the label is tapped.
     */
    final Calendar currentDate = Calendar.getInstance();
    LinearLayout lLTglStart, lLTglEnd, lLProses;
    TextView tvBtn, tvStart, tvEnd;
    RelativeLayout rLHome;
    Employee employee = new Employee();
    /**
     * A working calendar shared by both pickers. Each onDateSet overwrites its year, month and day
     * before formatting, so one pick does not carry into the other.
     */
    Calendar c = Calendar.getInstance();


    /**
     * Copies the given employee into this fragment's own instance, setter by setter. The date
     * fields are then set on this copy, not on the caller's object.
     */
    public HistoryAbsen(Employee employee) {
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_absen, container, false);
        rLHome = view.findViewById(R.id.home);
        lLTglStart = view.findViewById(R.id.tgl_start);
        tvBtn = view.findViewById(R.id.btn);
        tvStart = view.findViewById(R.id.tv_start);
        tvEnd = view.findViewById(R.id.tv_end);
        tvBtn.setText(getString(R.string.proses));
        lLTglEnd = view.findViewById(R.id.tgl_end);
        lLProses = view.findViewById(R.id.proses);
        // Replaces the copied level with HEAD, whatever level the constructor received. This is
        // the level ViewJangkaWaktuRevAbs receives.
        employee.setLevelEmp("HEAD");
        lLTglStart.setOnClickListener(this);
        lLTglEnd.setOnClickListener(this);
        lLProses.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tgl_start:
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayofMonth) {
                        // DatePicker months are zero-based, like Calendar's, so they pass through
                        // unchanged. For example, 5 March arrives as month 2.
                        c.set(year, month, dayofMonth);
                        // "dd MMMM yyyy" gives a two-digit day, the full month name in the
                        // device's default locale and a four-digit year.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");
                        tvStart.setText(dateFormat.format(c.getTime()));
                        // The stored start date is derived from the label's text through
                        // Util.sentFormatDate, not from the calendar directly. The end picker
                        // below does the same for the end date.
                        employee.setStartDate(Util.sentFormatDate(tvStart.getText().toString().trim()));
                    }
                }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE)).show();
                break;

            case R.id.tgl_end:
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayofMonth) {
                        c.set(year, month, dayofMonth);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy");
                        tvEnd.setText(dateFormat.format(c.getTime()));
                        employee.setEndDate(Util.sentFormatDate(tvEnd.getText().toString().trim()));
                    }
                }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE)).show();
                break;

            case R.id.proses:
                // Validation reads the two labels, not the Employee's date fields. A start label
                // with text passes this check whatever it holds.
                if (TextUtils.isEmpty(tvStart.getText().toString())) {
                    Snackbar.make(rLHome, "Tanggal Mulai Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(tvEnd.getText().toString())) {
                    Snackbar.make(rLHome, "Tanggal Akhir Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else {
                    // The Employee, with both dates and the HEAD level, is sent under the key
                    // PARCELABEL.
                    startActivity(new Intent(getContext(), ViewJangkaWaktuRevAbs.class).putExtra("PARCELABEL", employee));
                }
                break;
        }
    }

}
