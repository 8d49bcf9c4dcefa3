/*
 * Records an employee's check-in (absen masuk) with a photo. The capture button launches the
 * camera with request code 1, and the returned thumbnail is kept in bitmap and shown. Tapping the
 * check-in panel requires a photo and a network type other than "POOR". Then input() encodes the
 * photo as Base64 JPEG and posts it with the employee fields, coordinates and the current time.
 * Success opens the dashboard as a fresh task; a refusal or error restores the form and shows a
 * snackbar.
 */
package com.eldatro.permata.permata.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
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
import com.eldatro.permata.permata.GPS.LocationTrack;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class GoinActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Null until a camera result arrives; onClick relies on that null to block check-in. A newer
     * photo replaces the older one.
     */
    private Bitmap bitmap;
    private ImageView imageView;
    FloatingActionButton fabTakeImg;
    LinearLayout lLBtn;
    LinearLayout lLForm;
    LinearLayout lLHome;
    RelativeLayout lLProgressbar;
    ProgressBar pDialog;
    TextView tvKetBtn;
    Employee employee;
    LocationTrack locationTrack;
    /**
     * Gives the network type as a string; of its values, only "POOR" is checked, and it blocks the
     * request.
     */
    ChekConnection chekConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goin);
        // The employee must be present; input() calls its getters and trims each value, so missing
        // data surfaces there.
        employee = getIntent().getParcelableExtra("PARCELABEL");
        Util.setToolbar(this, "");
        locationTrack = new LocationTrack(this);
        locationTrack.canGetLocation();
        chekConnection = new ChekConnection(getApplicationContext());
        lLHome = findViewById(R.id.home);
        lLForm = findViewById(R.id.form);
        lLProgressbar = findViewById(R.id.wraper_progressbar);
        pDialog = findViewById(R.id.progress_workshop);
        tvKetBtn = findViewById(R.id.btn);
        fabTakeImg = findViewById(R.id.capture_img);
        imageView = findViewById(R.id.imageView);
        lLBtn = findViewById(R.id.goin);
        tvKetBtn.setText(getString(R.string.go_in));
        lLBtn.setOnClickListener(this);
        fabTakeImg.setOnClickListener(this);
    }

    /**
     * Returns a new bitmap of the same pixels rotated by angle degrees using a Matrix; filtering
     * is on to smooth the resampled pixels. The source bitmap is not modified.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the camera launch in onClick. With no output file given,
        // ACTION_IMAGE_CAPTURE returns a small thumbnail under the "data" extra. A cancelled
        // capture fails the RESULT_OK check and keeps any earlier photo.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            bitmap = (Bitmap) data.getExtras().get("data");
            rotateImage(bitmap,200f);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Compresses the bitmap as JPEG at quality 90, then Base64-encodes it with the DEFAULT flags,
     * which wrap lines, so the string carries line breaks. The result is the "photos" value.
     */
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Builds and posts the check-in. It reads bitmap, employee and locationTrack as they stand at
     * the moment of the tap.
     */
    private void input() {
        // get current time

        Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());

        // Formats the device's local time in 24-hour form; for example, 2:05:09 in the afternoon
        // becomes "14:05:09", sent as "jam_masuk".
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        String jam = dateFormat.format(cal.getTime());

        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        final String idEmpl = employee.getIdEmp().trim();
        final String username = employee.getUsrEmp().trim();
        final String name = employee.getNameEmp().trim();
        final String area = employee.getAreaEmp().trim();
        final String schema = employee.getSchemaEmp().trim();
        // The AM id is sent as "ssv" and, below, the AO id as "toko"; the names differ from the
        // Employee getters.
        final String ssv = employee.getAmEmp().trim();
        final String level = employee.getLevelEmp().trim();
        final String bm = employee.getBmEmp().trim();
        final String ao = employee.getAoEmp().trim();
        final String IdKel = employee.getIdKelEmp().trim();
        // Safe to call only because onClick reaches input() just when bitmap is non-null.
        final String image = getStringImage(bitmap);
        Log.d("GoinActivity ", "GoinActivity " + image);

        AndroidNetworking.post("https://spotcheck.example/Apps/Absen.php")
                .addBodyParameter("id_employee", idEmpl)
                .addBodyParameter("user_employee", username)
                .addBodyParameter("employee_name", name)
                .addBodyParameter("att_schema", schema)
                .addBodyParameter("employee_area", area)
                .addBodyParameter("user_level", level)
                .addBodyParameter("ssv", ssv)
                .addBodyParameter("bm", bm)
                .addBodyParameter("toko", ao)
                .addBodyParameter("photos", image)
                .addBodyParameter("longitude", String.valueOf(locationTrack.getLongitude()))
                .addBodyParameter("latitude", String.valueOf(locationTrack.getLatitude()))
                .addBodyParameter("jam_masuk", jam)
                .addBodyParameter("id_kelompok", IdKel)
                .addBodyParameter("judul", "ABSEN MASUK")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int success = response.getInt("success");
                            // Success 1 opens the dashboard in a cleared task, so back does not
                            // return to this screen.
                            if(success == 1) {
                                Toast.makeText(GoinActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                                Intent i = new Intent(GoinActivity.this, DashboardNew.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                            }
                            else if(success == 0){

                                pDialog.setVisibility(View.GONE);
                                lLForm.setVisibility(View.VISIBLE);
                                lLProgressbar.setVisibility(View.GONE);
                                Snackbar.make(lLHome, response.getString("message"), Snackbar.LENGTH_LONG).show();

                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // handle error
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        // "connectionError" gets a fixed message about the connection; any other
                        // error detail is shown as it is.
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Absen gagal. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.capture_img:
                Intent camera = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // Request code 1 is the value onActivityResult checks.
                startActivityForResult(camera,1);
                break;
            case R.id.goin:
                String connection = chekConnection.checkNetworkType();
                // A missing photo is reported before a poor connection. The network type is read
                // on every tap, but it only matters once a photo exists.
                if (bitmap == null){
                    Snackbar.make(lLHome, "Silahkan Foto Terlebih Dahulu", Snackbar.LENGTH_LONG).show();
                }else if (connection.equals("POOR")){
                    Snackbar.make(lLHome, "Koneksi Anda Sedang Tidak Stabil. Mohon Dicoba Kembali Nanti", Snackbar.LENGTH_LONG).show();
                }
                else {
                    input();
                }
                break;
        }
    }
}
