/*
 * Fragment that collects a start date, an end date and an employee, plus a BM first when the level
 * is "MANAJEMENT", and then opens ViewJangkaWaktuKeg with an Employee carrying those choices. The
 * constructor copies the caller's Employee into a private instance and keeps its id and status in
 * idHead and statusHead, because the copy's id and status are overwritten later. Typing in the BM
 * or employee box sends a network lookup. Its response fills that box's autocomplete adapter, and
 * clicking a suggestion stores the matching id. The date pickers write formatted dates into the
 * copy, and the Proses click validates everything before launching the activity.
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

import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Activity.ViewJangkaWaktuKeg;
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

public class ActivityMonth extends Fragment implements View.OnClickListener {

    /**
     * Captured once when the fragment object is created and used only as the initial date of both
     * pickers, so a picker never reopens on the date chosen before.
     */
    final Calendar currentDate = Calendar.getInstance();
    AutoCompleteTextView actvBM,actvEmp;
    TextView tvNmBM,tvBtn,tvStart,tvEnd;
    LinearLayout lLTglStart,lLProses,lLTglEnd;
    RelativeLayout rLHome;
    /**
     * idBM is set only by clicking a BM suggestion and is reset to "" on every BM text change.
     * idHead and statusHead keep the caller's id and status, since employee's copies of both get
     * replaced.
     */
    String idBM, idHead, statusHead;
    /**
     * The object put into the launch intent: its id is reused for the chosen employee or BM, and
     * the pickers add start and end dates.
     */
    Employee employee = new Employee();
    /**
     * Shared by both pickers, but each onDateSet sets year, month and day before formatting, so
     * one picker's choice never shows up in the other's text.
     */
    Calendar selectedDate= Calendar.getInstance();

    /**
     * Copies field by field into a new Employee, so later setIdEmp, setStatusEmp and date setters
     * change only this fragment's copy, never the caller's object.
     */
    public ActivityMonth(Employee employee) {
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
        // In non-management mode this id is the keyword for every employee lookup.
        idHead = employee.getIdEmp();
        statusHead = employee.getStatusEmp();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_month, container, false);
        tvNmBM = view.findViewById(R.id.tv_nama_bm);
        actvBM = view.findViewById(R.id.actv_bm);
        actvEmp = view.findViewById(R.id.actv_emp);
        rLHome = view.findViewById(R.id.home);

        lLTglStart = view.findViewById(R.id.tgl_start);
        tvBtn = view.findViewById(R.id.btn);
        tvStart = view.findViewById(R.id.tv_start);
        tvEnd = view.findViewById(R.id.tv_end);
        tvBtn.setText(getString(R.string.proses));
        lLTglEnd = view.findViewById(R.id.tgl_end);
        lLProses = view.findViewById(R.id.proses);

        lLTglStart.setOnClickListener(this);
        lLTglEnd.setOnClickListener(this);
        lLProses.setOnClickListener(this);

        // For management the employee box stays disabled until some BM text exists, because its
        // lookup needs a BM id.
        if (employee.getLevelEmp().equals("MANAJEMENT")) {
            tvNmBM.setVisibility(View.VISIBLE);
            actvBM.setVisibility(View.VISIBLE);
            actvEmp.setEnabled(false);

        }else {
            tvNmBM.setVisibility(View.GONE);
            actvBM.setVisibility(View.GONE);
            actvEmp.setEnabled(true);
        }

        //BM
        actvBM.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each non-empty keystroke starts a new BM lookup. Clearing the employee box fires
                // its watcher, which looks up with the old idBM, before idBM itself is cleared, so
                // no stale BM choice can pass validation.
                if (!actvBM.getText().toString().equals("")) {
                    getBm(actvBM.getText().toString().trim());
                    actvEmp.setText("");
                    actvEmp.setEnabled(true);
                    idBM = "";
                }else {
                    actvEmp.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //EMPLOYEE
        actvEmp.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit drops the chosen employee id. AutoCompleteTextView replaces the text
                // before calling the item click listener, so a suggestion click still leaves the
                // new id in place, while free typing leaves it empty for onClick to reject.
                employee.setIdEmp("");
                // Management searches within the chosen BM; everyone else searches under their own
                // id.
                if (employee.getLevelEmp().equals("MANAJEMENT")) {
                    getEmp(actvEmp.getText().toString().trim(), idBM);
                }else {
                    getEmp(actvEmp.getText().toString().trim(), idHead);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return view;
    }

    /**
     * New lists are built per call, and the click listener closes over them, so a click resolves
     * against the exact list behind the adapter now shown. Names map to ids by indexOf, so
     * duplicates resolve to the first. With names [A, B, A] and ids [1, 2, 3], clicking the third
     * row gives id 1.
     */
    private void getBm(String query) {
        final ArrayList<String> idBm = new ArrayList<>();
        final ArrayList<String> namaBm = new ArrayList<>();


        AndroidNetworking.get("https://spotcheck.example/app/Apps/GetBMNew.php")
                .addQueryParameter("keyword", query)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing "result" array or field throws JSONException, which is
                            // only printed, so the previous adapter and suggestions stay in place.
                            JSONArray result = response.getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject jsonObject = result.getJSONObject(i);
                                idBm.add(jsonObject.getString("id_employee"));
                                namaBm.add(jsonObject.getString("employee_name"));
                            }

                            // getActivity() is null once the fragment is detached, and the adapter
                            // is then skipped.
                            if (getActivity() != null) {

                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_tahun, namaBm);
                                // A threshold of 1 lets the dropdown appear after a single typed
                                // character.
                                actvBM.setThreshold(1);
                                actvBM.setAdapter(adapter);
                                actvBM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        idBM = idBm.get(namaBm.indexOf(parent.getItemAtPosition(position)));
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // A connection failure gets a fixed message. Any other error shows its
                        // detail prefixed with "getBM".
                        if (anError.getErrorDetail().equals("connectionError")){
                            Snackbar.make(rLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG)
                                    .show();
                        }else {
                            Snackbar.make(rLHome, "getBM " + anError.getErrorDetail(), Snackbar.LENGTH_LONG)
                                    .show();
                        }
                    }
                });
    }
    /**
     * The server receives the BM or head id as "keyword" and the typed text as "employee_name".
     * Rows arrive under "idioms" and are used only when "success" is 1; any other value leaves the
     * current suggestions unchanged.
     */
    private void getEmp(String query, String id) {
        final ArrayList<String> idKry = new ArrayList<>();
        final ArrayList<String> namaKry = new ArrayList<>();

        AndroidNetworking.post(Config.URL_GET_KAR_MAN)
                .addBodyParameter("keyword", id)
                .addBodyParameter("employee_name", query)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray empArray = response.getJSONArray("idioms");
                            // "idioms" is read before "success" is checked, so a reply without
                            // that array throws and is only logged, even when success is not 1.
                            int value = response.getInt("success");

                            if (value == 1) {
                                for (int i = 0; i < empArray.length(); i++) {
                                    JSONObject jsonObject = empArray.getJSONObject(i);
                                    idKry.add(jsonObject.getString("id_employee"));
                                    namaKry.add(jsonObject.getString("employee_name"));
                                }

                                // The fragment may already be detached when the response arrives
                                if (getContext() != null) {
                                    // The adapter is built on the application context, which
                                    // outlives the fragment.
                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext().getApplicationContext(), R.layout.spinner_tahun, namaKry);
                                    actvEmp.setThreshold(1);
                                    actvEmp.setAdapter(adapter);
                                    actvEmp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Same name-to-id mapping as the BM list: the first id
                                            // whose name matches wins.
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
                    public void onError(ANError anError) {
                        // Only connection errors are reported here; any other failure leaves the
                        // screen silent.
                        if (anError.getErrorDetail().equals("connectionError")){
                            Snackbar.make(rLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG)
                                    .show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tgl_start:
                // The dialog opens on the date held in currentDate. The chosen day is shown in "dd
                // MMMM yyyy" using the default locale, and that shown text, passed through
                // Util.sentFormatDate, becomes the start date.
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        selectedDate.set(year,monthOfYear,dayOfMonth);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");
                        tvStart.setText(simpleDateFormat.format(selectedDate.getTime()));
                        employee.setStartDate(Util.sentFormatDate(tvStart.getText().toString().trim()));
                    }
                }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE)).show();
                break;
            case R.id.tgl_end:
                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Mirrors the start picker, but writes to tvEnd and the end date.
                        selectedDate.set(year,monthOfYear,dayOfMonth);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");
                        tvEnd.setText(simpleDateFormat.format(selectedDate.getTime()));
                        employee.setEndDate(Util.sentFormatDate(tvEnd.getText().toString().trim()));
                    }
                }, currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DATE)).show();
                break;
            case R.id.proses:
                // Checks run in order: start date, end date, then the level-specific rules. The
                // first failure shows its message and nothing launches.
                if (TextUtils.isEmpty(tvStart.getText().toString())){
                    Snackbar.make(rLHome, "Tanggal Mulai Tidak Boleh kosong", Snackbar.LENGTH_LONG)
                            .show();
                }else if (TextUtils.isEmpty(tvEnd.getText().toString())){
                    Snackbar.make(rLHome, "Tanggal Akhir Tidak Boleh kosong", Snackbar.LENGTH_LONG)
                            .show();
                }else if (employee.getLevelEmp().equals("MANAJEMENT")) {
                    // The BM text alone is not enough: idBM must have come from a suggestion click
                    // after the last BM edit.
                    if (TextUtils.isEmpty(actvBM.getText().toString()) || TextUtils.isEmpty(idBM)){
                        Snackbar.make(rLHome, "Nama BM Tidak Boleh kosong", Snackbar.LENGTH_LONG)
                                .show();
                    }else if (TextUtils.isEmpty(actvEmp.getText().toString())) {
                        employee.setIdEmp(idBM);
                        employee.setStatusEmp("1");
                        Intent intent = new Intent(getContext(), ViewJangkaWaktuKeg.class);
                        intent.putExtra("PARCELABEL", employee);
                        startActivity(intent);
                    }else if (TextUtils.isEmpty(employee.getIdEmp())) {
                        Snackbar.make(rLHome, "Nama Karyawan Tidak Boleh kosong", Snackbar.LENGTH_LONG)
                                .show();
                    }else {
                        // Restores the caller's status, because an earlier BM-only launch from
                        // this fragment may have left "1" in the copy.
                        employee.setStatusEmp(statusHead);
                        Intent intent = new Intent(getContext(), ViewJangkaWaktuKeg.class);
                        intent.putExtra("PARCELABEL", employee);
                        startActivity(intent);
                    }
                }else {
                    // Non-management users must pick an employee suggestion. The status stays as
                    // copied in the constructor.
                    if (TextUtils.isEmpty(actvEmp.getText().toString()) || TextUtils.isEmpty(employee.getIdEmp())){
                        Snackbar.make(rLHome, "Nama Karyawan Tidak Boleh kosong", Snackbar.LENGTH_LONG)
                                .show();
                    }else {
                        Intent intent = new Intent(getContext(), ViewJangkaWaktuKeg.class);
                        intent.putExtra("PARCELABEL", employee);
                        startActivity(intent);
                    }
                }
                break;
        }
    }
}
