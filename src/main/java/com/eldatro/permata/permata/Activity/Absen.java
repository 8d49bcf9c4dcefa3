/*
 * Attendance screen that reads an Employee from the launching intent and turns taps on two buttons
 * into a POST of the employee's id and the app version to a server endpoint. The JSON reply
 * decides what happens next: a result of 1 shows the server's message in a Snackbar and stays
 * here, and any other result opens GoinActivity or Izin, depending on the button tapped. Both open
 * with the same Employee under the "PARCELABEL" key. The progress views are shown before the
 * request and hidden again in the success and error callbacks.
 */
package com.eldatro.permata.permata.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.GPS.LocationTrack;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Absen extends AppCompatActivity implements View.OnClickListener {

    LinearLayout lLHome;
    private Employee employee;
    private RelativeLayout lLProgressbar;
    private ProgressBar pDialog;
    LinearLayout lLIzin;
    LocationTrack locationTrack;
    LinearLayout linearLayoutAbsenMasuk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absen);
        Util.setToolbar(this, "");

        Intent intent = getIntent();
        // absEmp dereferences this without a check, so whoever starts this activity must put an
        // Employee under "PARCELABEL".
        employee = intent.getParcelableExtra("PARCELABEL");

        // LocationTrack takes this activity as its context.
        locationTrack = new LocationTrack(Absen.this);

        locationTrack.canGetLocation();


        linearLayoutAbsenMasuk = findViewById(R.id.absenmasuk);
        lLProgressbar = findViewById(R.id.wraper_progressbar);
        pDialog = findViewById(R.id.progress_workshop);
        lLHome = findViewById(R.id.home);
        lLIzin = findViewById(R.id.tombolizin);

        // Only these two views get the listener, matching the two ids handled in onClick.
        linearLayoutAbsenMasuk.setOnClickListener(this);
        lLIzin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any other view id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.absenmasuk:
                absEmp("masuk");
                break;
            case R.id.tombolizin:
                absEmp("izin");
                break;
        }
    }

    /**
     * The request body is identical for both actions; action is read only in onResponse to pick
     * which screen to open.
     */
    private void absEmp(final String action) {
        pDialog.setVisibility(View.VISIBLE);
        lLProgressbar.setVisibility(View.VISIBLE);
        // trim strips surrounding whitespace from the stored id before it is sent.
        String id_employee = employee.getIdEmp().trim();
        String versi_aplikasi = String.valueOf(Config.VERSION);
        String apiAbsenMasuk = "https://spotcheck.example/Apps/CekAbsenNew.php";

        AndroidNetworking.post(apiAbsenMasuk)
                .addBodyParameter("id_employee", id_employee)
                .addBodyParameter("versi_aplikasi", versi_aplikasi)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // If "result" is missing or not numeric, getInt throws and control
                            // jumps to the catch before the progress views below are hidden.
                            int result = response.getInt("result");
                            pDialog.setVisibility(View.GONE);
                            lLProgressbar.setVisibility(View.GONE);
                            // For example, a reply {"result":1,"msg":"..."} shows msg and stays
                            // here, while {"result":0} navigates onward.
                            if (result == 1) {
                                final Snackbar snackBar = Snackbar.make(lLHome, response.getString("msg"), Snackbar.LENGTH_LONG);
                                snackBar.show();
                            } else {
                                // Only the exact string "masuk" opens GoinActivity; every other
                                // action value, including "izin", opens Izin.
                                if (action.equals("masuk")) {
                                    Intent goinIntent = new Intent(getApplicationContext(), GoinActivity.class);
                                    goinIntent.putExtra("PARCELABEL", employee);
                                    startActivity(goinIntent);
                                } else {
                                    Intent izinIntent = new Intent(getApplicationContext(), Izin.class);
                                    izinIntent.putExtra("PARCELABEL", employee);
                                    startActivity(izinIntent);
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The progress views are hidden before any message, so the screen is
                        // usable again after any failure.
                        pDialog.setVisibility(View.GONE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        // A "connectionError" detail gets a fixed connection message; any other
                        // detail string is shown to the user as is.
                        if (anError.getErrorDetail().equals("connectionError")) {
                            final Snackbar snackBar = Snackbar.make(lLHome, "Tidak bisa Ke Halaman Absen. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG);
                            snackBar.show();
                        } else {
                            final Snackbar snackBar = Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG);
                            snackBar.show();
                        }
                    }
                });

    }


    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed performs the back navigation; super's return value is passed on unchanged.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
