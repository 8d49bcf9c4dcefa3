/*
 * Lets a user choose a date range and an employee, then opens ViewJangkaWaktu with the resulting
 * Employee. At the "MANAJEMENT" level a BM must be picked first: typing in actvBM requests
 * matching BMs, and a picked BM's id scopes employee lookups; at other levels lookups are scoped
 * by the original employee's id. Each employee keystroke clears the chosen id and posts a new
 * lookup, whose response replaces the suggestion adapter and the name-to-id mapping. Ids become
 * non-empty only through suggestion clicks, and proses validates dates first, then these ids,
 * before starting the activity.
 */
package com.eldatro.permata.permata.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Activity.ViewJangkaWaktu;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbsenInMonth extends Fragment implements View.OnClickListener {
    RelativeLayout rLHome;
    LinearLayout lLTglEnd, lLTglStart, lLProses;
    TextView tvStart, tvEnd, tvBtn, tvNmBM;
    AutoCompleteTextView actvBM, actvEmp;

    Employee employee = new Employee();
    Calendar c = Calendar.getInstance();
    final Calendar currentDate = Calendar.getInstance();
    /**
     * idBM holds the picked BM id or "" after BM text changes; idHead and statusHead keep the
     * caller's id and status, because the employee's own fields get overwritten.
     */
    String idBM, idHead, statusHead;

    public AbsenInMonth(Employee employee){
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
        // Saved separately because employee.idEmp is cleared on every keystroke in actvEmp and
        // later holds the chosen employee's id.
        idHead = employee.getIdEmp();
        statusHead = employee.getStatusEmp();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_absen_in_month,container,false);

        tvNmBM = v.findViewById(R.id.tv_nama_bm);
        actvBM = v.findViewById(R.id.actv_bm);
        actvEmp = v.findViewById(R.id.actv_emp);
        rLHome = v.findViewById(R.id.home);

        lLTglStart = v.findViewById(R.id.tgl_start);
        tvBtn = v.findViewById(R.id.btn);
        tvStart = v.findViewById(R.id.tv_start);
        tvEnd = v.findViewById(R.id.tv_end);
        tvBtn.setText(getString(R.string.proses));

        lLTglEnd = v.findViewById(R.id.tgl_end);
        lLProses = v.findViewById(R.id.proses);

        lLTglStart.setOnClickListener(this);
        lLTglEnd.setOnClickListener(this);
        lLProses.setOnClickListener(this);

        // Decided once per view creation from the copied level: management sees the BM field and
        // cannot type an employee until a BM is entered.
        if(employee.getLevelEmp().equals("MANAJEMENT")){
            tvNmBM.setVisibility(View.VISIBLE);
            actvBM.setVisibility(View.VISIBLE);
            actvEmp.setEnabled(false);
        }else{
            tvNmBM.setVisibility(View.GONE);
            actvBM.setVisibility(View.GONE);
            actvEmp.setEnabled(true);
        }

        actvBM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every non-empty change sends a fresh BM request with the trimmed text, and any
                // typed employee is discarded.
                if(!actvBM.getText().toString().equals("")) {
                    getBm(actvBM.getText().toString().trim());
                    // Clearing the employee field runs its own watcher, which resets the employee
                    // id as well.
                    actvEmp.setText("");
                    actvEmp.setEnabled(true);
                    // Any earlier BM pick is forgotten, so proses rejects the BM until a
                    // suggestion from the new list is clicked.
                    idBM = "";
                }else {
                    // An emptied BM field locks the employee field again.
                    actvEmp.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        actvEmp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing invalidates any earlier pick; only a suggestion click sets the id again,
                // which the proses checks rely on.
                employee.setIdEmp("");
                // Management scopes the lookup by the picked BM id, which may still be ""; other
                // levels use the caller's id captured in the constructor.
                if(employee.getLevelEmp().equals("MANAJEMENT")){
                    getEmp(actvEmp.getText().toString().trim(), idBM);
                }else{
                    getEmp(actvEmp.getText().toString().trim(), idHead);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return v;
    }

    private void getBm(String keyword){
        // New lists per call; the item-click listener set below captures these, so clicks map
        // against the latest response only.
        final ArrayList<String> idBm = new ArrayList<>();
        final ArrayList<String> namaBm = new ArrayList<>();
        AndroidNetworking.get("https://spotcheck.example/Portal/Apps/GetBMNew.php")
                .addQueryParameter("keyword", keyword)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing "result" array or field throws JSONException, which is
                            // only printed and leaves the previous adapter in place.
                            JSONArray jsonArray = response.getJSONArray("result");
                            for(int x=0; x<jsonArray.length();x++){
                                JSONObject jsonObject = jsonArray.getJSONObject(x);
                                idBm.add(jsonObject.getString("id_employee"));
                                namaBm.add(jsonObject.getString("employee_name"));
                            }

                            // The response can arrive after the fragment is detached, when
                            // getContext() would return null.
                            if (getActivity() != null) {
                                ArrayAdapter<String> bmAdapter = new ArrayAdapter<>(getContext().getApplicationContext(),
                                        R.layout.spinner_tahun, namaBm);
                                // A threshold of 1 shows suggestions from the first typed
                                // character.
                                actvBM.setThreshold(1);
                                actvBM.setAdapter(bmAdapter);

                                actvBM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Positions refer to the filtered dropdown, so the id is
                                        // found by looking the clicked name up in the full list;
                                        // with duplicate names indexOf returns the first, e.g. two
                                        // entries named alike both map to the first one's id.
                                        idBM = idBm.get(namaBm.indexOf(parent.getItemAtPosition(position)));
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A connection failure gets a generic message; any other failure shows its
                        // error detail prefixed with "getBM".
                        if(error.getErrorDetail().equals("connectionError"))
                            Snackbar.make(rLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        else
                            Snackbar.make(rLHome, "getBM "+error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                    }
                });

    }

    private void getEmp(String nameEmp, String idBm){
        // The keyword parameter carries an id (BM or caller), not typed text; the typed text
        // travels as employee_name.
        AndroidNetworking.post(Config.URL_GET_KAR_MAN)
                .addBodyParameter("keyword", idBm)
                .addBodyParameter("employee_name", nameEmp)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            // The "idioms" array is read before success is checked, so a response
                            // without it throws and nothing is updated.
                            int success = response.getInt("success");
                            final ArrayList<String> idKry = new ArrayList<>();
                            ArrayList<String> namaKry = new ArrayList<>();
                            // Any success value other than 1 leaves the old adapter and mapping
                            // untouched.
                            if(success == 1){
                                for(int x=0; x<jsonArray.length();x++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(x);
                                    idKry.add(jsonObject.getString("id_employee"));
                                    namaKry.add(jsonObject.getString("employee_name"));
                                }

                                // The fragment may already be detached when the response arrives
                                if (getContext() != null) {
                                    ArrayAdapter<String> empAdapter = new ArrayAdapter<>(getContext().getApplicationContext(),
                                            R.layout.spinner_tahun, namaKry);
                                    actvEmp.setThreshold(1);
                                    actvEmp.setAdapter(empAdapter);

                                    actvEmp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Same name-to-id lookup as for BMs, with the first
                                            // match winning for duplicate names.
                                            employee.setIdEmp(idKry.get(namaKry.indexOf(parent.getItemAtPosition(position))));
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // Only connection errors are reported; other failures leave the
                        // suggestions as they were.
                        if(error.getErrorDetail().equals("connectionError"))
                            Snackbar.make(rLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tgl_start:
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Same shared calendar and zero-based month handling as in the start
                        // picker.
                        c.set(year, month, dayOfMonth);
                        SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy");
                        tvStart.setText(df.format(c.getTime()));
                        // The start date is taken from the displayed text, so the setText must
                        // happen first.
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
                        // Stores the end date from the displayed "dd MMMM yyyy" text; nothing
                        // compares it with the start date.
                        employee.setEndDate(Util.sentFormatDate(tvEnd.getText().toString().trim()));
                    }
                },
                        currentDate.get(Calendar.YEAR),
                        currentDate.get(Calendar.MONTH),
                        currentDate.get(Calendar.DATE)
                ).show();
                break;
            case R.id.proses:
                // Checks run in order, start date, end date, then names, so each click reports
                // only the first missing item.
                if(TextUtils.isEmpty(tvStart.getText().toString())) {
                    Snackbar.make(rLHome, "Tanggal Mulai Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(tvEnd.getText().toString())) {
                    Snackbar.make(rLHome, "Tanggal Akhir Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                }else{
                    //go to activity
                    if(employee.getLevelEmp().equals("MANAJEMENT")){
                        // Both the text and a clicked BM id are required; typed text alone leaves
                        // idBM empty and fails here.
                        if(TextUtils.isEmpty(actvBM.getText().toString()) || TextUtils.isEmpty(idBM))
                            Snackbar.make(rLHome, "Nama BM Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                        else{
                            // With a BM but no employee name, the report targets the BM: its id
                            // replaces the employee id and status is set to "1".
                            if(TextUtils.isEmpty(actvEmp.getText().toString())){
                                employee.setIdEmp(idBM);
                                employee.setStatusEmp("1");
                                Intent i = new Intent(getContext(), ViewJangkaWaktu.class);
                                i.putExtra("PARCELABEL", employee);
                                startActivity(i);
                            }
                            else if(TextUtils.isEmpty(employee.getIdEmp()))
                                Snackbar.make(rLHome, "Nama Karyawan Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                            else {
                                // Restores the caller's status, since an earlier BM-only launch on
                                // this same employee object may have left it at "1".
                                employee.setStatusEmp(statusHead);
                                Intent i = new Intent(getContext(), ViewJangkaWaktu.class);
                                i.putExtra("PARCELABEL", employee);
                                startActivity(i);
                            }

                        }
                    }else {
                        // Outside management, a typed name must also have been picked from the
                        // suggestions, otherwise employee.idEmp is still empty.
                        if (TextUtils.isEmpty(actvEmp.getText().toString()) || TextUtils.isEmpty(employee.getIdEmp()))
                            Snackbar.make(rLHome, "Nama Karyawan Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                        else {
                            // The status and level stay as the constructor copied them; only the
                            // dates and the picked id differ from the caller's employee.
                            Intent i = new Intent(getContext(), ViewJangkaWaktu.class);
                            i.putExtra("PARCELABEL", employee);
                            startActivity(i);
                        }
                    }
                }
                break;
        }
    }
}
