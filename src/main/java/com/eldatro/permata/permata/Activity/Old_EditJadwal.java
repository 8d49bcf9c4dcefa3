/*
 * Lets the user pick a new date and time for a schedule and edit its place and address, then posts
 * them to the server. onCreate prefills the fields from the parcelled ModelKegiatan. Tapping the
 * date or time field opens a picker that writes back into that field, and the save button
 * validates the fields and calls simpan. The shared myCalendar seeds both pickers and keeps the
 * last chosen date. simpan hides the form until the response arrives, and showForm brings it back
 * on any failure.
 */
package com.eldatro.permata.permata.Activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Older screen that moves a schedule (ModelKegiatan under "PARCELABEL"): new date, time, place and
 * address go to Config.URL_EDIT_JADWAL with the schedule's id. On "success" 1 the screen closes.
 */
public class Old_EditJadwal extends AppCompatActivity implements View.OnClickListener {

    ModelKegiatan modelKegiatan;
    TextView tvNamaKeg, tvKetBtn;
    EditText etTgl, etJam, etLokasi, etAlamat;
    LinearLayout lLBtnSimpan, lLForm, lLHome;
    RelativeLayout lLProgressbar;
    ProgressBar pDialog;
    /**
     * Starts at the moment the screen is created, not at the schedule's date, so the pickers first
     * open on today and now. A picked date is kept, but a picked time is written only to the field
     * and never stored here.
     */
    final Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_edit_jadwal);
        Util.setToolbar(this, "Edit Jadwal");
        // Must be present, because the fields below read it without a null check.
        modelKegiatan = getIntent().getParcelableExtra("PARCELABEL");

        lLHome = findViewById(R.id.home);
        lLForm = findViewById(R.id.form);
        lLProgressbar = findViewById(R.id.wraper_progressbar);
        pDialog = findViewById(R.id.progress_workshop);
        tvNamaKeg = findViewById(R.id.tv_nama_kegiatan);
        etTgl = findViewById(R.id.et_tgl);
        etJam = findViewById(R.id.et_jam);
        etLokasi = findViewById(R.id.et_lokasi);
        etAlamat = findViewById(R.id.et_alamat);
        lLBtnSimpan = findViewById(R.id.simpan);
        tvKetBtn = findViewById(R.id.btn);

        tvNamaKeg.setText(modelKegiatan.getNamakegiatan());
        // The date field always holds display text: from Util.viewFormatDate here, or in the "dd
        // MMMM yyyy" pattern after a pick. simpan converts whichever text is there with
        // Util.sentFormatDate.
        etTgl.setText(Util.viewFormatDate(modelKegiatan.getTanggaljadwal()));
        etJam.setText(modelKegiatan.getJamjadwal());
        etLokasi.setText(modelKegiatan.getLksKeg());
        etAlamat.setText(modelKegiatan.getAlamatkegiatan());
        tvKetBtn.setText(getString(R.string.simpan));

        // The date and time are changed by tapping their fields, which open pickers rather than
        // taking typed text.
        etTgl.setOnClickListener(this);
        etJam.setOnClickListener(this);
        lLBtnSimpan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_tgl:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Only the year, month and day change; the month is zero-based as in
                        // Calendar, so March arrives as 2.
                        myCalendar.set(year, month, dayOfMonth);
                        // Example: day 5 of month index 2 gives "05 March" and the four-digit year
                        // in an English locale, since month names follow the default locale.
                        etTgl.setText(new SimpleDateFormat("dd MMMM yyyy").format(myCalendar.getTime()));
                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.et_jam:
                // Opens on myCalendar's hour and minute in 24-hour mode, which is set by the final
                // true argument.
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // Zero-padded 24-hour text: hour 9 and minute 5 become "09:05".
                        etJam.setText(String.format("%02d:%02d", hourOfDay, minute));
                    }
                }, myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), true).show();
                break;
            case R.id.simpan:
                // The date and time are checked without trimming and the location with trimming;
                // the address is optional and may be sent empty.
                if (TextUtils.isEmpty(etTgl.getText().toString())) {
                    Snackbar.make(lLHome, "Tanggal Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(etJam.getText().toString())) {
                    Snackbar.make(lLHome, "Jam Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(etLokasi.getText().toString().trim())) {
                    Snackbar.make(lLHome, "Lokasi Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else {
                    simpan();
                }
                break;
        }
    }

    private void simpan() {
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        // The date goes through Util.sentFormatDate, while the time is sent exactly as shown in
        // its field.
        AndroidNetworking.post(Config.URL_EDIT_JADWAL)
                .addBodyParameter(Config.TAG_ID_KEGIATAN, modelKegiatan.getIdkegiatan())
                .addBodyParameter(Config.TAG_TANGGAL, Util.sentFormatDate(etTgl.getText().toString()))
                .addBodyParameter(Config.TAG_JAM_JADWAL, etJam.getText().toString())
                .addBodyParameter(Config.KEY_LOKASI_KEGIATAN, etLokasi.getText().toString().trim())
                .addBodyParameter(Config.TAG_ALAMAT, etAlamat.getText().toString().trim())
                .setPriority(Priority.MEDIUM)
                .setTag("edit_jadwal")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing key throws JSONException; the catch then restores the form
                            // without showing any message.
                            int success = response.getInt(Config.TAG_SUCCESS);
                            if (success == 1) {
                                Toast.makeText(Old_EditJadwal.this, response.getString(Config.TAG_MESSAGE), Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                showForm();
                                Snackbar.make(lLHome, response.getString(Config.TAG_MESSAGE), Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showForm();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        showForm();
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        // "connectionError" is the library's detail for a failed connection; other
                        // details are shown exactly as they are.
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Disimpan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Undoes the three visibility changes made at the start of simpan.
     */
    private void showForm() {
        pDialog.setVisibility(View.GONE);
        lLForm.setVisibility(View.VISIBLE);
        lLProgressbar.setVisibility(View.GONE);
    }

    /**
     * Up in the toolbar behaves like the back key and closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
