/*
 * Lets the user pick a month and a year, then opens ViewJangkaWaktu with an Employee object
 * carrying the choices as an intent extra. The month list is fixed, while the year list arrives
 * from a remote endpoint and fills its spinner when the response comes back. Selection listeners
 * write the month label into startDate and the year into endDate of one shared Employee, which
 * also receives level "HEAD", status "0" and the session's employee id. onClick checks both
 * spinners before launching.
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
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.SessionManager.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Old_jangka_waktu extends Fragment implements View.OnClickListener {
    Spinner spBul, spThn;
    RelativeLayout rLHome;
    /**
     * One instance for the fragment's life; it is filled in step by step and the same object is
     * sent on each launch, so it holds whatever was selected last.
     */
    Employee employee = new Employee();
    SessionManager sessionManager;
    LinearLayout lLTglStart,lLTglEnd,lLProses;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.old_fragment_jangka_waktu, container, false);
        rLHome = v.findViewById(R.id.home);
        lLTglStart = v.findViewById(R.id.tgl_start);
        lLTglEnd  = v.findViewById(R.id.tgl_end);
        lLProses  = v.findViewById(R.id.proses);
        spBul        = v.findViewById(R.id.bulan);
        spThn        = v.findViewById(R.id.tahun);
        // Index 0 is the placeholder, so a spinner position maps straight to its label, for
        // example position 3 gives "Mar".
        final ArrayList<String> bulan  = new ArrayList<>();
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
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext().getApplicationContext(),
                R.layout.spinner_tahun, bulan);
        spBul.setAdapter(dataAdapter);

        // Spinners report their initial selection as well, so startDate first holds the
        // placeholder until a month is picked; onClick rejects that case.
        spBul.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {

                employee.setStartDate(bulan.get(position));
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        employee.setLevelEmp("HEAD");
        employee.setStatusEmp("0");
        lLTglStart.setOnClickListener(this);
        lLTglEnd.setOnClickListener(this);
        lLProses.setOnClickListener(this);
        // The year request starts before the session id is read; its callback only fills the year
        // spinner and endDate, so this order has no effect on the id.
        getThn();
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        employee.setIdEmp(user.get("keyid"));
        return v;
    }
    private void getThn() {
        final ArrayList<String> tahun  = new ArrayList<>();
        // Placeholder for position 0; onClick tests the year spinner by position rather than by
        // this text.
        tahun.add("-Pilih Tahun");

        AndroidNetworking.get("https://server.example/Apps/GetBulNew.php")
                .setPriority(Priority.LOW).build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray array = response.getJSONArray("result");

                            // Years are appended after the placeholder in response order, so
                            // position n selects the year at index n-1 of "result".
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                tahun.add(obj.getString("tahun"));
                            }

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(spThn.getContext().getApplicationContext(),
                                    R.layout.spinner_tahun, tahun);
                            spThn.setAdapter(dataAdapter);

                            // The listener is attached only once the years have arrived, so
                            // endDate stays unset until the response is handled and an item is
                            // selected.
                            spThn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    employee.setEndDate(tahun.get(position));
                                }

                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // A connection failure gets a fixed message and any other error shows its
                        // raw detail; the year spinner then stays empty.
                        if(error.getErrorDetail().equals("connectionError")){
                            String pesan = "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.";
                            Snackbar.make(rLHome, pesan, Snackbar.LENGTH_LONG).show();
                        }else{
                            Snackbar.make(rLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.proses){
            // The month is tested by comparing its text with the placeholder label added first in
            // onCreateView.
            if (spBul.getSelectedItem().toString().equals("-Pilih Bulan-")) {
                String pesan = "Bulan Tidak Boleh kosong";
                Snackbar.make(rLHome, pesan, Snackbar.LENGTH_LONG).show();
            } else if(spThn.getSelectedItemPosition() <= 0){
                // position 0 of the year spinner is the placeholder entry, -1 while the years are loading
                String pesan = "Tanggal Akhir Tidak Boleh kosong";
                Snackbar.make(rLHome, pesan, Snackbar.LENGTH_LONG).show();
            } else {
                // Only reached with a real month and year chosen, so the extra always carries
                // both, together with the level, status and id set in onCreateView.
                Intent i = new Intent(getContext(), ViewJangkaWaktu.class);
                i.putExtra("PARCELABEL",employee);
                startActivity(i);
            }
        }
    }
}
