/*
 * Collects a month, a year, a BM and an employee from four spinners into one Employee model, and
 * opens ViewJangkaWaktu with that model as the "PARCELABEL" extra once all four are chosen.
 * Loading is chained: onCreateView fills the month list locally and calls getThn, whose successful
 * response starts getBm, and each BM selection calls getKaryawan with that BM's id. Every
 * selection listener writes straight into the shared employee field. onClick therefore only checks
 * the spinners' visible text before sending the model. Each list starts with a placeholder at
 * index 0, and onClick rejects it by its exact text.
 */
package com.eldatro.permata.permata.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Activity.ViewJangkaWaktu;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Old_management_perbulan extends Fragment implements View.OnClickListener {

    private RelativeLayout rLHome;

    private LinearLayout lLTglStart, lLTglEnd, lLProses;

    private Spinner spBul, spThn, spBM, spKryw;

    /**
     * Shared model filled in by the spinner listeners and handed to ViewJangkaWaktu; it belongs to
     * the fragment instance, so earlier choices stay in it across repeated Proses taps.
     */
    private Employee employee = new Employee();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.old_fragment_management_perbulan, container, false);
        rLHome = layout.findViewById(R.id.home);
        lLTglStart = layout.findViewById(R.id.tgl_start);
        lLTglEnd = layout.findViewById(R.id.tgl_end);
        lLProses = layout.findViewById(R.id.proses);
        spBul = (Spinner)layout. findViewById(R.id.bulan);
        spThn = (Spinner) layout. findViewById(R.id.tahun);

        spBM = (Spinner)layout. findViewById(R.id.sp_bm);
        spKryw = (Spinner) layout. findViewById(R.id.sp_karyawan);

        // Index 0 is the placeholder that onClick rejects by exact text comparison, so this label
        // and the one checked there must stay identical; indices 1 to 12 hold the month
        // abbreviations.
        final ArrayList<String> bulan = new ArrayList<String>();
        bulan.add("-Pilih Bulan-");
        bulan.add("Jan");
        bulan.add("Feb");
        bulan.add("Mar");
        bulan.add("Apr");
        bulan.add("May");
        bulan.add("Jun");
        bulan.add("Jul");
        bulan.add("Aug");
        bulan.add("Sep");
        bulan.add("Oct");
        bulan.add("Nov");
        bulan.add("Dec");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext().getApplicationContext(), R.layout.spinner_tahun, bulan);
        spBul.setAdapter(adapter);
        spBul.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The chosen month label is stored as the start date; for example position 3
                // stores "Mar", and position 0 stores the placeholder text itself.
                employee.setStartDate(bulan.get(arg2));

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        lLTglStart.setOnClickListener(this);
        lLTglEnd.setOnClickListener(this);

        lLProses.setOnClickListener(this);
        // The status is set to "0" once here and is not changed anywhere else in this fragment.
        employee.setStatusEmp("0");
        
        // Starts the chained load: years first, then the BM list from inside the year response.
        getThn();
        
        return layout;
    }

    /**
     * Fetches the year list into spThn; only a successful response goes on to call getBm, so a
     * failed year request leaves the BM and employee spinners without adapters.
     */
    private void getThn(){
        final ArrayList<String> tahun = new ArrayList<String>();
        // This placeholder has no trailing dash, and onClick compares against exactly this text.
        tahun.add("-Pilih Tahun");

        AndroidNetworking.get("https://server.example/Apps/GetBulNew.php")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // the BM list is loaded only once the years have arrived
                        getBm();
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i=0; i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Each result entry appends its "tahun" value after the
                                // placeholder, so list position and spinner position stay the
                                // same.
                                tahun.add(jsonObject.getString("tahun"));
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                                    (spThn.getContext().getApplicationContext(), R.layout.spinner_tahun, tahun);
                            spThn.setAdapter(adapter);
                            spThn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                    // The chosen year goes into the end date; position 0 writes
                                    // the placeholder text.
                                    employee.setEndDate(tahun.get(position));

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A "connectionError" detail gets a fixed connection message; any other
                        // detail text is shown as it is.
                        if (anError.getErrorDetail().equals("connectionError")) {

                            Snackbar.make(rLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();

                        } else {

                            Snackbar.make(rLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();

                        }
                    }
                });
        
    }

    /**
     * Builds two parallel lists, ids and names, each starting with a placeholder so that an index
     * means the same BM in both; the selection listener uses this to map a spinner position back
     * to an id.
     */
    private void getBm(){
        final ArrayList<String> idBm = new ArrayList<String>();
        idBm.add("0");

        final ArrayList<String> bm = new ArrayList<String>();
        bm.add("-Pilih BM-");
        AndroidNetworking.get("https://server.example/Apps/GetBMNew.php")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i=0; i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Both lists grow by one element per entry, keeping idBm and bm
                                // aligned; with two BMs, spinner position 2 maps to the second
                                // entry's id_employee.
                                idBm.add(jsonObject.getString("id_employee"));
                                bm.add(jsonObject.getString("employee_name"));
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                                    (spBM.getContext().getApplicationContext(), R.layout.spinner_tahun, bm);
                            spBM.setAdapter(adapter);
                            spBM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Every selection, including position 0, requests an employee
                                    // list; position 0 sends the id "0".
                                    getKaryawan(idBm.get(position));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorDetail().equals("connectionError")) {

                            Snackbar.make(rLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();

                        } else {

                            Snackbar.make(rLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();

                        }
                    }
                });

    }

    /**
     * Posts the chosen BM id as "keyword" and rebuilds spKryw from the reply, keeping employee ids
     * and names in parallel lists aligned with spinner positions, as getBm does for BMs.
     */
    private void getKaryawan(final String idBmDipilih){

        AndroidNetworking.post(Config.URL_GET_KAR_MAN)
                .addBodyParameter("keyword", idBmDipilih)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        int success=0;
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("idioms");
                            // The "idioms" array is read before success, so a reply without that
                            // key throws and leaves spKryw as it was.
                            success=jsonObject.getInt("success");

                            ArrayList<String> iKry = new ArrayList<String>();
                            iKry.add("0");

                            ArrayList<String> namaKry = new ArrayList<String>();
                            namaKry.add("-Pilih Karyawan-");

                            // On success the list gets one entry per employee; any other value
                            // resets the spinner to the placeholder alone, so onClick then finds
                            // nothing valid to pick.
                            if (success==1) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    iKry.add(jsonObject.getString("id_employee"));
                                    namaKry.add(jsonObject.getString("employee_name"));
                                }
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>
                                        (spKryw.getContext().getApplicationContext(), R.layout.spinner_tahun, namaKry);
                                spKryw.setAdapter(adapter);

                                spKryw.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Stores the selected employee's id; position 0 stores
                                        // "0".
                                        employee.setIdEmp(iKry.get(position));
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }else {
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>
                                        (spKryw.getContext().getApplicationContext(), R.layout.spinner_tahun, namaKry);
                                spKryw.setAdapter(adapter);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        anError.getErrorDetail();
                    }
                });


    }

    /**
     * Checks the spinners in the order month, year, BM, employee and stops at the first one that
     * is empty or still shows its placeholder; only when all pass does it start ViewJangkaWaktu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.proses:
                // The month adapter is set synchronously in onCreateView, so this spinner always
                // has a selection; the three network-filled spinners also need a null check.
                if (spBul.getSelectedItem().toString().equals("-Pilih Bulan-")){
                    Snackbar.make(rLHome, "Bulan Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else if (spThn.getSelectedItem() == null || spThn.getSelectedItem().toString().equals("-Pilih Tahun")) {
                    Snackbar.make(rLHome, "Tanggal Akhir Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else if (spBM.getSelectedItem() == null || spBM.getSelectedItem().toString().equals("-Pilih BM-")) {
                    Snackbar.make(rLHome, "Nama BM Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else if (spKryw.getSelectedItem() == null || spKryw.getSelectedItem().toString().equals("-Pilih Karyawan-")) {
                    Snackbar.make(rLHome, "Nama Karyawan Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getContext(), ViewJangkaWaktu.class);
                    // The model carries the values the selection listeners wrote, not values read
                    // from the spinners here.
                    intent.putExtra("PARCELABEL", employee);
                    startActivity(intent);
                }
                break;
        }
    }
}
