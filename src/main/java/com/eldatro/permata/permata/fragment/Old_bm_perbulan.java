/*
 * Collects a month, a year and an employee from three spinners, then opens ViewJangkaWaktu with
 * the choices packed in one Employee. The month list is fixed. The year list comes from a GET
 * request, and only when that request answers does getKaryawan post the session user's id to load
 * the employee names. Each spinner's listener writes into the shared employee: the month label as
 * start date, the year as end date, and the chosen employee's id as id. onClick on the proses view
 * checks the spinners in that order and shows a Snackbar for the first one still unset; otherwise
 * it starts the activity.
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
import com.eldatro.permata.permata.SessionManager.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Old_bm_perbulan extends Fragment implements View.OnClickListener{

    LinearLayout lLTglStart,lLTglEnd,lLProses;
    Spinner spBul, spKryw,spThn;
    /**
     * Key id of the session user, read in onCreateView and sent as the keyword by getKaryawan.
     */
    String idEmp;
    RelativeLayout rLHome;
    /**
     * Shared by all three spinner listeners and sent as the PARCELABEL extra when proses is
     * tapped.
     */
    Employee employee;
    SessionManager sessionManager;

    public Old_bm_perbulan(){
        employee = new Employee();
        // The status is fixed to "0" here, and nothing else in this fragment changes it.
        employee.setStatusEmp("0");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.old_fragment_bm_perbulan,container,false);

        rLHome = view.findViewById(R.id.home);
        lLTglStart = view.findViewById(R.id.tgl_start);
        lLTglEnd = view.findViewById(R.id.tgl_end);
        lLProses = view.findViewById(R.id.proses);
        spBul = view.findViewById(R.id.bulan);
        spThn = view.findViewById(R.id.tahun);
        spKryw = view.findViewById(R.id.sp_karyawan);

        // Index 0 is the placeholder that onClick rejects, so the months sit at indices 1 to 12;
        // for example, Mar is index 3.
        final ArrayList<String> bulan = new ArrayList<>();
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

        ArrayAdapter adapter = new ArrayAdapter(getContext().getApplicationContext(), R.layout.spinner_tahun, bulan);
        spBul.setAdapter(adapter);
        spBul.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener also fires for the placeholder, so the start date can hold "-Pilih
                // Bulan-". onClick guards against this by checking the spinner's selected item,
                // not the employee.
                employee.setStartDate(bulan.get(i));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Taps on the two date rows also reach onClick, but only the proses id has a case there.
        lLTglStart.setOnClickListener(this);
        lLTglEnd.setOnClickListener(this);
        lLProses.setOnClickListener(this);

        // Both requests run asynchronously. getKaryawan() reads idEmp only inside the year callback,
        // which runs after this method has set idEmp below.
        getThn();

        // Reads the key id from the stored session into idEmp, which getKaryawan sends later.
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = this.sessionManager.getUserDetails();
        this.idEmp = user.get("keyid");

        return view;
    }

    private void getThn(){
        final ArrayList<String> tahun = new ArrayList<>();
        // This placeholder has no trailing dash, and onClick compares against exactly this text.
        tahun.add("-Pilih Tahun");

        AndroidNetworking.get("https://spotcheck.example/Main/Apps/GetBulNew.php")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The employee request starts before the years are parsed, so it still
                        // runs if the year array is malformed.
                        getKaryawan();
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i=0; i<jsonArray.length(); i++){
                                JSONObject object = jsonArray.getJSONObject(i);

                                tahun.add(object.getString("tahun"));

                            }

                            // The adapter is built inside the callback, so the year spinner stays
                            // empty until the response arrives.
                            ArrayAdapter adapter = new ArrayAdapter(spThn.getContext().getApplicationContext(), R.layout.spinner_tahun, tahun);
                            spThn.setAdapter(adapter);
                            spThn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // The selected year text is stored as the end date; the
                                    // placeholder at index 0 is stored as well until a year is
                                    // picked.
                                    employee.setEndDate(tahun.get(i));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // If the year request fails, getKaryawan is never called. The employee
                        // spinner then has no adapter, and its null selected item makes onClick
                        // show the employee warning.
                        if(error.getErrorDetail().equals("connectionError")){
                            Snackbar.make(rLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_SHORT).show();
                        }else{
                            Snackbar.make(rLHome,error.getErrorDetail(),Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    private void getKaryawan(){
        AndroidNetworking.post(Config.URL_GET_KAR_MAN)
                .addBodyParameter("keyword",idEmp)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int success = response.getInt("success");
                            // idKry and listkry are parallel lists with placeholders at index 0,
                            // so spinner position i maps a name to its id. The first server entry
                            // lands at index 1 in both.
                            final ArrayList<String> idKry = new ArrayList<>();
                            idKry.add("0");

                            final ArrayList<String> listkry = new ArrayList<>();
                            listkry.add("-Pilih Karyawan-");
                            if (success == 1) {
                                for (int i=0; i<jsonArray.length(); i++){
                                    JSONObject object =jsonArray.getJSONObject(i);

                                    idKry.add(object.getString("id_employee"));
                                    listkry.add(object.getString("employee_name"));
                                }
                                ArrayAdapter adapter = new ArrayAdapter(spKryw.getContext().getApplicationContext(), R.layout.spinner_tahun, listkry);
                                spKryw.setAdapter(adapter);
                                spKryw.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Picking the placeholder sets the id to "0".
                                        employee.setIdEmp(idKry.get(i));
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });

                            }else{
                                // For any success value other than 1, only the placeholder is
                                // offered and no listener is set, so the employee id is never
                                // filled in.
                                ArrayAdapter adapter = new ArrayAdapter(spKryw.getContext().getApplicationContext(), R.layout.spinner_tahun, listkry);
                                spKryw.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        if(error.getErrorDetail().equals("connectionError")){
                            Snackbar.make(rLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_SHORT).show();
                        }else{
                            Snackbar.make(rLHome,error.getErrorDetail(),Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.proses:{

                // The month spinner always has an adapter, so its selected item is not
                // null-checked. The other two spinners are filled asynchronously and may still be
                // empty.
                if(spBul.getSelectedItem().toString().equals("-Pilih Bulan-")){

                    Snackbar.make(rLHome, "Bulan Tidak Boleh kosong", Snackbar.LENGTH_SHORT).show();

                } else if(spThn.getSelectedItem() == null || spThn.getSelectedItem().toString().equals("-Pilih Tahun")){

                    // The year check reuses an end-date message, matching the year being stored as
                    // the end date.
                    Snackbar.make(rLHome, "Tanggal Akhir Tidak Boleh kosong", Snackbar.LENGTH_SHORT).show();

                } else if(spKryw.getSelectedItem() == null || spKryw.getSelectedItem().toString().equals("-Pilih Karyawan-")){

                    Snackbar.make(rLHome, "Nama Karyawan Tidak Boleh kosong", Snackbar.LENGTH_SHORT).show();

                } else {
                    // The intent carries the shared employee with the month, year and id chosen
                    // through the listeners.
                    Intent intent = new Intent(getContext(), ViewJangkaWaktu.class);
                    intent.putExtra("PARCELABEL", employee);
                    startActivity(intent);
                }
            }break;
            default:break;
        }
    }
}
