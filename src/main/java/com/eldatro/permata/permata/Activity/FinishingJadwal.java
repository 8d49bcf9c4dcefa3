/*
 * Shows the chosen schedule's details, collects a discussion text, a result text and a camera
 * photo, and posts them to the server with the device's coordinates and the current clock time.
 * onCreate fills the read-only header from the parcelled ModelKegiatan and wires the two buttons
 * to onClick. The camera result lands in onActivityResult, which stores the bitmap field that
 * onClick checks and selesai encodes. selesai swaps the form for a progress view, and its
 * callbacks either close the screen or call showForm to bring the form back with a message. A
 * photo must therefore be taken before sending can succeed.
 */
package com.eldatro.permata.permata.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.CheckConnection.ChekConnection;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.GPS.LocationTrack;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes a scheduled activity (ModelKegiatan under "PARCELABEL"): the discussion and its
 * result, a camera photo and the current location go to Config.URL_UPDATE_KEGIATAN with the
 * activity's id, and the finishing time and date. On "success" 1 the screen closes, back to the
 * list that opened it (which shows the new status once it is pulled to refresh).
 */
public class FinishingJadwal extends AppCompatActivity implements View.OnClickListener {

    /**
     * Schedule being finished, read once from the intent; its id and employee id go into the
     * request, and its names, date and place only fill the header.
     */
    ModelKegiatan modelKegiatan;
    TextView tvNamaKeg, tvClient, tvTanggal, tvLokasi, tvKetBtn;
    EditText etPembahasan, etHasil;
    ImageView imageView;
    FloatingActionButton fabTakeImg;
    LinearLayout lLBtnSelesai, lLForm, lLHome;
    RelativeLayout lLProgressbar;
    ProgressBar pDialog;
    /**
     * Camera thumbnail; it stays null until a photo comes back, and each later photo replaces it.
     */
    Bitmap bitmap;
    /**
     * Source of the coordinates that onClick checks and selesai sends.
     */
    LocationTrack locationTrack;
    ChekConnection chekConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finishing_jadwal);
        Util.setToolbar(this, "Selesaikan Jadwal");
        // The starter must put a ModelKegiatan under this key, because the setText calls below
        // read it without a null check.
        modelKegiatan = getIntent().getParcelableExtra("PARCELABEL");
        // Created in onCreate, before any tap, so that onClick can read its coordinates.
        locationTrack = new LocationTrack(this);
        locationTrack.canGetLocation();
        chekConnection = new ChekConnection(getApplicationContext());

        lLHome = findViewById(R.id.home);
        lLForm = findViewById(R.id.form);
        lLProgressbar = findViewById(R.id.wraper_progressbar);
        pDialog = findViewById(R.id.progress_workshop);
        tvNamaKeg = findViewById(R.id.tv_nama_kegiatan);
        tvClient = findViewById(R.id.tv_client);
        tvTanggal = findViewById(R.id.tv_tanggal);
        tvLokasi = findViewById(R.id.tv_lokasi);
        etPembahasan = findViewById(R.id.et_pembahasan);
        etHasil = findViewById(R.id.et_hasil);
        imageView = findViewById(R.id.imageView);
        fabTakeImg = findViewById(R.id.capture_img);
        lLBtnSelesai = findViewById(R.id.selesai);
        tvKetBtn = findViewById(R.id.btn);

        tvNamaKeg.setText(modelKegiatan.getNamakegiatan());
        tvClient.setText(modelKegiatan.getNamaclient());
        // Example: a schedule time of 09:00 shows as the date from Util.viewFormatDate followed by
        // ", 09:00".
        tvTanggal.setText(Util.viewFormatDate(modelKegiatan.getTanggaljadwal()) + ", " + modelKegiatan.getJamjadwal());
        String lokasi = modelKegiatan.getLksKeg();
        String alamat = modelKegiatan.getAlamatkegiatan();
        // The place name is optional: with none the line is just the address, otherwise it reads
        // "place - address".
        tvLokasi.setText(lokasi == null || lokasi.isEmpty() ? alamat : lokasi + " - " + alamat);
        tvKetBtn.setText(getString(R.string.done));

        fabTakeImg.setOnClickListener(this);
        lLBtnSelesai.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.capture_img:
                // With no output file given, the camera app returns only a small thumbnail in the
                // "data" extra, and that is what onActivityResult reads.
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Request code 1 is the code onActivityResult matches.
                startActivityForResult(camera, 1);
                break;
            case R.id.selesai:
                // Checks run in this order and only the first failing one gives a message; texts
                // are trimmed, so all-blank input counts as empty.
                if (TextUtils.isEmpty(etPembahasan.getText().toString().trim())) {
                    Snackbar.make(lLHome, "Pembahasan Tidak Boleh Kosong", Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(etHasil.getText().toString().trim())) {
                    Snackbar.make(lLHome, "Hasil Tidak Boleh Kosong", Snackbar.LENGTH_LONG).show();
                } else if (bitmap == null) {
                    Snackbar.make(lLHome, "Silahkan Foto Terlebih Dahulu", Snackbar.LENGTH_LONG).show();
                } else if (locationTrack.getLongitude() == 0.0 || locationTrack.getLatitude() == 0.0) {
                    locationTrack.showSettingsAlert();
                } else if (chekConnection.checkNetworkType().equals("POOR")) {
                    Snackbar.make(lLHome, "Koneksi Anda Sedang Tidak Stabil. Mohon Dicoba Kembali Nanti", Snackbar.LENGTH_LONG).show();
                } else {
                    selesai();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled captures and results without extras, so any earlier photo stays in
        // place.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            bitmap = (Bitmap) data.getExtras().get("data");
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Compresses the bitmap as JPEG at quality 90 and returns the bytes as Base64 text for a form
     * field; Base64.DEFAULT breaks the text into lines.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    private void selesai() {
        // Hides the form for as long as the request runs; every failure path calls showForm to
        // undo this.
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        // The finishing time and date come from the phone's clock when the request is sent, as
        // 24-hour HH:mm:ss (for example 14:05:09) and year-month-day.
        Calendar cal = Calendar.getInstance();
        String jam = new SimpleDateFormat("HH:mm:ss").format(cal.getTime());
        String tanggal = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());

        // The photo travels inline as Base64 text in an ordinary body parameter, and longitude and
        // latitude go as decimal strings.
        AndroidNetworking.post(Config.URL_UPDATE_KEGIATAN)
                .addBodyParameter(Config.TAG_ID_KEGIATAN, modelKegiatan.getIdkegiatan())
                .addBodyParameter(Config.KEY_ID_SALES, modelKegiatan.getIdEmpKeg())
                .addBodyParameter(Config.TAG_PEMABAHASAN, etPembahasan.getText().toString().trim())
                .addBodyParameter(Config.TAG_HASIL_PEMABAHASAN, etHasil.getText().toString().trim())
                .addBodyParameter(Config.KEY_PHOTOS, getStringImage(bitmap))
                .addBodyParameter(Config.KEY_LONGITUDE, String.valueOf(locationTrack.getLongitude()))
                .addBodyParameter(Config.KEY_LATITUDE, String.valueOf(locationTrack.getLatitude()))
                .addBodyParameter(Config.JAM_SELESAI, jam)
                .addBodyParameter(Config.TAG_TANGGAL_SELESAI, tanggal)
                .setPriority(Priority.MEDIUM)
                .setTag("finishing_jadwal")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getInt throws JSONException when the key is missing; the catch then
                            // restores the form without showing any message.
                            int success = response.getInt(Config.TAG_SUCCESS);
                            if (success == 1) {
                                Toast.makeText(FinishingJadwal.this, response.getString(Config.TAG_MESSAGE), Toast.LENGTH_LONG).show();
                                // Closing returns the user to the screen that started this one,
                                // and no result is passed back.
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
                        // The form comes back first, so the user can resend once the message has
                        // been read.
                        showForm();
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        // The networking library reports a failed connection with the detail
                        // "connectionError"; any other detail text is shown exactly as it is.
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Disimpan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Reverses the three visibility changes made at the start of selesai.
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
