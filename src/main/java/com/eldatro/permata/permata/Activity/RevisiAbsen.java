/*
 * Lets the user revise the check-in time of one attendance record, which arrives as the
 * "PARCELABEL" extra. The user picks a new time in a 24-hour picker, enters a reason and confirms
 * it, and the revision is then posted to the server. While the screen is open, each non-empty role
 * id on the record (BM, AM, AO) is watched under the Firebase "semua" and "revisi" trees. Those
 * listeners keep the six counter fields at the stored "jumlah" plus one. After the server reports
 * success, the same counters are written back to those nodes.
 */
package com.eldatro.permata.permata.Activity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Help.ValueListeners;
import com.eldatro.permata.permata.Model.ModelAbsen;
import com.eldatro.permata.permata.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RevisiAbsen extends AppCompatActivity implements View.OnClickListener {
    EditText etJmMsk,etCatatan;
    LinearLayout lLHome,lLBtnRvs,lLForm;
    RelativeLayout lLProgressbar;

    Button btnJm;
    TextView tvBtn;

    ProgressBar pDialog;

    ModelAbsen modelAbsen;

    /**
     * Each counter holds the next value to store, not the current one: a stored jumlah of 4 makes
     * it 5. The rev* fields pair with the "revisi" tree and the semJml* fields with "semua". The
     * Bm/Am/Ao suffix picks the id from getBmEmp, getAmEmp or getAoEmp. A counter stays at 1 if
     * its node never delivers a parsable number.
     */
    int revBm=1,revAm=1,revAo=1,semJmlBm=1,semJmlAm=1,semJmlAo=1;
    // the Firebase listeners, removed at onDestroy
    final ValueListeners listeners = new ValueListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revisi_absen);
        Util.setToolbar(this,"");

        // The rest of the screen reads modelAbsen directly, so the launching intent is expected to
        // carry this extra.
        modelAbsen = getIntent().getParcelableExtra("PARCELABEL");

        lLHome = findViewById(R.id.home);
        lLForm = findViewById(R.id.form);
        btnJm = findViewById(R.id.btn_jam);
        tvBtn = findViewById(R.id.btn);
        tvBtn.setText(getString(R.string.revisi));
        lLProgressbar = findViewById(R.id.wraper_progressbar);
        pDialog = findViewById(R.id.progress_workshop);
        etJmMsk = findViewById(R.id.et_jam_masuk);
        etCatatan = findViewById(R.id.catatan);
        lLBtnRvs = findViewById(R.id.btn_revisi);

        // The field starts at the original time. Whatever it holds on submit is sent as
        // jam_revisi, while jam_masuk is always taken from the model.
        etJmMsk.setText(modelAbsen.getJammasuk());

        lLBtnRvs.setOnClickListener(this);
        btnJm.setOnClickListener(this);

        // An empty id means the record has no one in that role, so no counters are watched for it.
        // The same test later decides which counters get written.
        if (!modelAbsen.getBmEmp().equals("")){
            getJmlBMSemua();
            getJmlBMRev();
        }
        if (!modelAbsen.getAmEmp().equals("")){
            getJmlAMSemua();
            getJmlAMRev();
        }
        if (!modelAbsen.getAoEmp().equals("")){
            getJmlAOSemua();
            getJmlAORev();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_jam:
                Calendar jm = Calendar.getInstance();
                int hour = jm.get(Calendar.HOUR_OF_DAY);
                int minute = jm.get(Calendar.MINUTE);
                // The picker opens at the current device time in 24-hour mode, and the chosen time
                // is zero-padded: 7 and 5 become "07:05".
                TimePickerDialog timePick = new TimePickerDialog(RevisiAbsen.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        etJmMsk.setText(String.format("%02d:%02d", hourOfDay, minute));
                    }
                },hour,minute,true);
                timePick.show();
                break;
            case R.id.btn_revisi:
                // The time is checked before the reason, so only the first missing field is
                // reported.
                if (TextUtils.isEmpty(etJmMsk.getText().toString())) {
                    Snackbar.make(lLHome, "Jam Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(etCatatan.getText().toString())) {
                    Snackbar.make(lLHome, "Alasan Revisi Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                }else {
                    pengingat();
                }
                break;
        }
    }

    /**
     * Asks for confirmation; only "Yes" submits, and "No" just closes the dialog.
     */
    private void pengingat()  {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("Apakah Revisi Jam Anda Sudah Benar?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                tambahData();
            }
        });

        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.create().show();
    }
    /**
     * Swaps the form for the progress view, then posts the revision. On failure the form is
     * restored; on success the screen moves on to the dashboard and pushes the counters to
     * Firebase.
     */
    public void tambahData(){
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        // The current device time, for example "08:15:30", is sent as jam_mulai alongside the
        // revision.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        final String idAbsen = modelAbsen.getIdabsen().trim();
        final String idEmp=modelAbsen.getIdEmp().trim();
        final String jamRevisi=etJmMsk.getText().toString().trim();
        final String jamMasuk=modelAbsen.getJammasuk().trim();
        final String catat=etCatatan.getText().toString().trim();

        // The request is sent as a form-encoded POST, and the reply is parsed as a JSON object.
        AndroidNetworking.post("https://spotcheck.attendance.example/Attendance/Apps/InpRevAbs.php")
                .addBodyParameter("id_daily",idAbsen)
                .addBodyParameter("jam_masuk",jamMasuk)
                .addBodyParameter("jam_revisi",jamRevisi)
                .addBodyParameter("catatan",catat)
                .addBodyParameter("id_employee",idEmp)
                .addBodyParameter("jam_mulai",formattedDate)
                .addBodyParameter("judul","REVISI ABSEN")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The reply must carry an int "success" and a string "message". If
                            // either is missing, the JSONException is printed and neither branch
                            // below runs.
                            int success = response.getInt("success");
                            String message = response.getString("message");

                            // Only success == 1 counts as accepted; any other value takes the else
                            // branch and shows the message.
                            if (success == 1) {
                                Toast.makeText(RevisiAbsen.this, message, Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(RevisiAbsen.this, DashboardNew.class);
                                // CLEAR_TOP removes any activities above an existing DashboardNew,
                                // so the user returns to it rather than stacking a new copy.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();

                                // finish() does not end this callback, so these writes still run.
                                // They use whatever counter values the listeners last set.
                                if (!modelAbsen.getBmEmp().equals("")){
                                    sendJmlBMSemua();
                                    sendJmlBMRev();
                                }
                                if (!modelAbsen.getAmEmp().equals("")){
                                    sendJmlAMRev();
                                    sendJmlAMSemua();
                                }
                                if (!modelAbsen.getAoEmp().equals("")){
                                    sendJmlAOSemua();
                                    sendJmlAORev();
                                }
                            }else {
                                // On rejection the form returns so the user can edit and submit
                                // again.
                                pDialog.setVisibility(View.GONE);
                                lLForm.setVisibility(View.VISIBLE);
                                lLProgressbar.setVisibility(View.GONE);
                                Snackbar.make(lLHome, message, Snackbar.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul","error"+anError.getErrorDetail());

                        // A "connectionError" detail gets a readable internet message; any other
                        // detail string is shown as it is.
                        if (anError.getErrorDetail().equals("connectionError")){
                            Snackbar.make(lLHome,"Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.",Snackbar.LENGTH_LONG).show();
                        }else {
                            Snackbar.make(lLHome,anError.getErrorDetail(),Snackbar.LENGTH_LONG).show();
                        }
                    }
                });

    }

    /**
     * Watches semua/<BM id>. Each change sets semJmlBm to the stored jumlah plus one. A missing
     * node (null value) or non-numeric text throws inside the try, and the field keeps its
     * previous value.
     */
    private void getJmlBMSemua(){

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("semua").child(modelAbsen.getBmEmp());
        listeners.add(ref, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                try {
                    int size = Integer.parseInt(snapshot.child("jumlah").getValue().toString());
                    semJmlBm = size+1;
                }catch (Exception e){
               }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }

    /**
     * The same as getJmlBMSemua, but for the AM id, updating semJmlAm.
     */
    private void getJmlAMSemua(){

        final DatabaseReference ref = FirebaseDatabase.getInstance().getReference("semua").child(modelAbsen.getAmEmp());
        listeners.add(ref, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                try {
                    int size = Integer.parseInt(snapshot.child("jumlah").getValue().toString());
                    semJmlAm = size+1;
                }catch (Exception ignored){
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }

    /**
     * The same as getJmlBMSemua, but for the AO id, updating semJmlAo.
     */
    private void getJmlAOSemua(){

        final DatabaseReference ref = FirebaseDatabase.getInstance().getReference("semua").child(modelAbsen.getAoEmp());
        listeners.add(ref, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                try {
                    int size = Integer.parseInt(snapshot.child("jumlah").getValue().toString());
                    semJmlAo = size+1;
                }catch (Exception e){
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }

    /**
     * Watches revisi/<BM id> and keeps revBm at the stored jumlah plus one. It handles a missing
     * or non-numeric node the same way as the "semua" readers.
     */
    private void getJmlBMRev(){

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("revisi").child(modelAbsen.getBmEmp());
        listeners.add(ref, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                try {
                    int size = Integer.parseInt(snapshot.child("jumlah").getValue().toString());
                    revBm = size+1;
                }catch (Exception e){
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }

    /**
     * The "revisi" reader for the AM id, updating revAm.
     */
    private void getJmlAMRev(){

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("revisi").child(modelAbsen.getAmEmp());
        listeners.add(ref, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                try {
                    int size = Integer.parseInt(snapshot.child("jumlah").getValue().toString());
                    revAm = size+1;
                }catch (Exception e){
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }
    /**
     * The "revisi" reader for the AO id, updating revAo.
     */
    private void getJmlAORev(){

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("revisi").child(modelAbsen.getAoEmp());
        listeners.add(ref, new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                try {
                    int size = Integer.parseInt(snapshot.child("jumlah").getValue().toString());
                    revAo = size+1;
                }catch (Exception e){
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }

    /**
     * updateChildren replaces only the "jumlah" key under semua/<BM id> and leaves its sibling
     * keys untouched. No completion listener is attached, so the result of the write is not
     * observed.
     */
    private void sendJmlBMSemua(){
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("semua");

        Map<String, Object> map = new HashMap<>();
        map.put("jumlah",semJmlBm);
        mDatabase.child(modelAbsen.getBmEmp()).updateChildren(map);
    }

    /**
     * Writes semJmlAm to semua/<AM id> the same way.
     */
    private void sendJmlAMSemua(){
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("semua");

        Map<String, Object> map = new HashMap<>();
        map.put("jumlah",semJmlAm);
        mDatabase.child(modelAbsen.getAmEmp()).updateChildren(map);
    }

    /**
     * Writes semJmlAo to semua/<AO id> the same way.
     */
    private void sendJmlAOSemua(){
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("semua");

        Map<String, Object> map = new HashMap<>();
        map.put("jumlah",semJmlAo);
        mDatabase.child(modelAbsen.getAoEmp()).updateChildren(map);
    }

    /**
     * Writes revBm to revisi/<BM id>, again touching only "jumlah".
     */
    private void sendJmlBMRev(){
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("revisi");

        Map<String, Object> map = new HashMap<>();
        map.put("jumlah",revBm);
        mDatabase.child(modelAbsen.getBmEmp()).updateChildren(map);
    }

    /**
     * Writes revAm to revisi/<AM id>.
     */
    private void sendJmlAMRev(){
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("revisi");

        Map<String, Object> map = new HashMap<>();
        map.put("jumlah",revAm);
        mDatabase.child(modelAbsen.getAmEmp()).updateChildren(map);
    }

    /**
     * Writes revAo to revisi/<AO id>.
     */
    private void sendJmlAORev(){
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("revisi");

        Map<String, Object> map = new HashMap<>();
        map.put("jumlah",revAo);
        mDatabase.child(modelAbsen.getAoEmp()).updateChildren(map);
    }
    
    @Override
    protected void onDestroy() {
        listeners.removeAll();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp(){
        // The toolbar's up arrow behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
