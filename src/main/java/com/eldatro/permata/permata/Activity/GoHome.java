/*
 * Records an employee's check-out (absen pulang), using the Employee passed in the intent.
 * onCreate attaches Firebase listeners on the "semua" and "pulang" nodes for each non-empty BM, AM
 * and AO id, and keeps every counter field at the stored "jumlah" plus one. Tapping the check-out
 * panel asks for confirmation, then posts a plain check-out. If the server answers success 0, a
 * dialog asks for a reason, which sendMsg posts as an early-leave check-out. Only after that
 * second request succeeds are the cached counters written back, and the still-attached listeners
 * then move each field one step ahead.
 */
package com.eldatro.permata.permata.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.eldatro.permata.permata.GPS.LocationTrack;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Help.ValueListeners;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoHome extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = GoHome.class.getSimpleName();
    TextView tvBtn;
    LinearLayout llAbsPlg;
    LinearLayout lLHome, lLForm;
    RelativeLayout lLProgressbar;
    ProgressBar pDialog;
    EditText etCatatan;
    /**
     * Read from the "PARCELABEL" extra in onCreate; its ids feed every request and every Firebase
     * path, so a missing extra makes onCreate throw at the first getBmEmp call.
     */
    Employee employee;
    /**
     * Source of the longitude and latitude sent with both requests; the values are read when each
     * request is built, not when the activity starts.
     */
    LocationTrack locationTrack;

    /**
     * Each counter field holds the stored "jumlah" plus one, which is the value written on the
     * next early leave. A counter not yet in Firebase counts as 0, so its field starts at 1.
     */
    int semJmlBm = 1, semJmlAm = 1, semJmlAo = 1;
    /**
     * Same stored-plus-one rule as the fields above, for the "pulang" node instead of "semua".
     */
    int plgBm = 1, plgAm = 1, plgAo = 1, days;
    // the Firebase listeners, removed at onDestroy
    final ValueListeners listeners = new ValueListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_home);
        Util.setToolbar(this, "");
        employee = getIntent().getParcelableExtra("PARCELABEL");
        tvBtn = findViewById(R.id.btn);
        tvBtn.setText(getString(R.string.go_out));
        etCatatan = findViewById(R.id.catatan);
        llAbsPlg = findViewById(R.id.absenpulang);
        locationTrack = new LocationTrack(this);
        locationTrack.canGetLocation();
        lLHome = findViewById(R.id.home);
        lLForm = findViewById(R.id.form);
        pDialog = findViewById(R.id.progress_workshop);
        lLProgressbar = findViewById(R.id.wraper_progressbar);
        llAbsPlg.setOnClickListener(this);


        // An empty supervisor id means there is no supervisor at that level. Its two listeners are
        // never attached, its fields stay at 1, and sendMsg skips writing them under the same
        // check.
        if (!employee.getBmEmp().equals("")){
            getJmlBMSemua();
            getJmlBMPlg();
        }
        if (!employee.getAmEmp().equals("")){
            getJmlAMSemua();
            getJmlAMPlg();
        }
        if (!employee.getAoEmp().equals("")){
            getJmlAOSemua();
            getJmlAOPlg();
        }
    }

    /**
     * Only "Yes" goes on to the plain check-out request; "No" just lets the dialog close.
     */
    public void warningDialog(){
        new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                .setMessage("Apakah anda yakin akan absen pulang?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        UpdateAbsenPulang();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // if this button is clicked, just close
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        // Detaches every listener registered through listeners.add, so Firebase stops delivering
        // counter updates to this finished activity.
        listeners.removeAll();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow behave like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View view) {
        // Only the check-out panel registers this activity as its click listener, so only its id
        // is handled.
        switch (view.getId()) {
            case R.id.absenpulang:
                warningDialog();
                break;
        }
    }

    /**
     * Asks for the early-leave reason. The layout's start and reschedule buttons are relabeled
     * with the tidak and ya strings, so btnTidak cancels and btnYa sends.
     */
    public void showDialog() {

        // Built by hand rather than with AlertDialog so it can use the item_warning_goout layout
        // with its own reason field. The window is stretched to full width and centred.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_warning_goout);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        final Button btnTidak = dialog.findViewById(R.id.btn_mulai);
        btnTidak.setText(getString(R.string.tidak));
        final Button btnYa = dialog.findViewById(R.id.btn_reschedule);
        btnYa.setText(getString(R.string.ya));

        // This reason field belongs to the dialog's layout and is separate from etCatatan on the
        // main screen, which only the plain check-out reads.
        final EditText etCatatDialog = dialog.findViewById(R.id.catatan);

        btnYa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty reason keeps the dialog open and shows the warning on the main screen's
                // home layout behind it.
                if (TextUtils.isEmpty(etCatatDialog.getText().toString())) {
                    Snackbar.make(lLHome, "Izin pulang Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                }else {
                    // The reason is trimmed before sending. The dialog is dismissed right away,
                    // and the result appears through sendMsg's own progress and feedback.
                    sendMsg(etCatatDialog.getText().toString().trim());
                    dialog.dismiss();
                }
            }
        });

        btnTidak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Listens to "semua"/<BM id>. Registering through listeners is what lets onDestroy remove it
     * later.
     */
    private void getJmlBMSemua(){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("semua").child(employee.getBmEmp());
        listeners.add(myRef, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The listener stays attached until onDestroy, so it fires once now and again after
                // every write to this node. Example: a stored 4 gives semJmlBm 5; writing 5 fires it again and
                // the field becomes 6, ready for the next early leave. If "jumlah" is missing,
                // getValue() is null and toString() throws; the catch then leaves the field at its
                // earlier value.
                try {
                    int jumlahsem = Integer.parseInt(dataSnapshot.child("jumlah").getValue().toString());
                    Log.d("getJmlBMSemua", "getJmlBMSemua " + jumlahsem );
                    semJmlBm = jumlahsem +1;
                }catch (Exception ex){

                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }

    /**
     * Same pattern for the AM id on "semua". Unlike the BM version it logs nothing on success.
     */
    private void getJmlAMSemua(){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("semua").child(employee.getAmEmp());
        listeners.add(myRef, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Example: a stored 7 gives semJmlAm 8. A missing or non-numeric "jumlah"
                    // throws inside the try, so the field keeps its previous value.
                    int jumlahsem = Integer.parseInt(dataSnapshot.child("jumlah").getValue().toString());
                    semJmlAm = jumlahsem +1;
                }catch (Exception ex){

                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }

    /**
     * Same pattern for the AO id on "semua". A stored 0 gives semJmlAo 1, the same as a node that
     * does not exist yet.
     */
    private void getJmlAOSemua(){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("semua").child(employee.getAoEmp());
        listeners.add(myRef, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    int jumlahsem = Integer.parseInt(dataSnapshot.child("jumlah").getValue().toString());
                    semJmlAo = jumlahsem +1;
                }catch (Exception ex){

                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }

    /**
     * Listens to "pulang"/<BM id>, the counter sendJmlBMPlg writes back.
     */
    private void getJmlBMPlg(){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("pulang").child(employee.getBmEmp());
        listeners.add(myRef, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Reads the "pulang" node rather than "semua". Example: a stored 2 gives plgBm 3,
                // and after sendJmlBMPlg writes 3 the listener turns it into 4.
                try {
                    int jumlahPlg = Integer.parseInt(dataSnapshot.child("jumlah").getValue().toString());
                    plgBm = jumlahPlg +1;
                }catch (Exception ex){
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }

    /**
     * Same pattern for the AM id on "pulang". A failed parse leaves plgAm unchanged.
     */
    private void getJmlAMPlg(){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("pulang").child(employee.getAmEmp());
        listeners.add(myRef, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    int jumlahPlg = Integer.parseInt(dataSnapshot.child("jumlah").getValue().toString());
                    plgAm = jumlahPlg + 1;
                }catch (Exception ex){

                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }

    /**
     * Same pattern for the AO id on "pulang".
     */
    private void getJmlAOPlg(){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference myRef = database.getReference("pulang").child(employee.getAoEmp());
        listeners.add(myRef, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    int jumlahPlg = Integer.parseInt(dataSnapshot.child("jumlah").getValue().toString());
                    plgAo = jumlahPlg + 1;
                }catch (Exception ex){

                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("cek", "onCancelled", error.toException());
            }
        });
    }


    /**
     * Writes the cached semJmlBm as "jumlah" under "semua"/<BM id>. updateChildren changes only
     * that key and leaves any other children of the node as they are. Example: a stored 4 was read
     * as 5, so 5 is written. The write's result is not awaited.
     */
    private void sendJmlBMSemua(){
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("semua");
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("jumlah", semJmlBm);
        mDatabase.child(employee.getBmEmp()).updateChildren(postValues);
    }

    /**
     * Writes semJmlAm to "semua"/<AM id> in the same way.
     */
    private void sendJmlAMSemua(){
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("semua");
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("jumlah", semJmlAm);
        mDatabase.child(employee.getAmEmp()).updateChildren(postValues);
    }

    /**
     * Writes semJmlAo to "semua"/<AO id> in the same way.
     */
    private void sendJmlAOSemua(){
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("semua");
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("jumlah", semJmlAo);
        mDatabase.child(employee.getAoEmp()).updateChildren(postValues);
    }

    /**
     * Writes plgBm as "jumlah" under "pulang"/<BM id>. Example: a stored 2 was read as 3, so 3 is
     * written.
     */
    private void sendJmlBMPlg(){
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("pulang");
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("jumlah", plgBm);
        mDatabase.child(employee.getBmEmp()).updateChildren(postValues);
    }

    /**
     * Writes plgAm to "pulang"/<AM id> in the same way.
     */
    private void sendJmlAMPlg(){
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("pulang");
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("jumlah", plgAm);
        mDatabase.child(employee.getAmEmp()).updateChildren(postValues);
    }

    /**
     * Writes plgAo to "pulang"/<AO id> in the same way.
     */
    private void sendJmlAOPlg(){
        DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("pulang");
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("jumlah", plgAo);
        mDatabase.child(employee.getAoEmp()).updateChildren(postValues);
    }

    /**
     * The plain check-out request, sent after the user confirms. Its note comes from etCatatan on
     * the main screen. The server's "success" value decides whether the activity closes or the
     * early-leave dialog opens.
     */
    public void UpdateAbsenPulang(){

        // Hides the form and shows the progress overlay while the request runs. Every reply path
        // except an unparseable one or an unexpected success value restores them.
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        final String idEmpl =  employee.getIdEmp().trim();
        final String keterangan =  etCatatan.getText().toString().trim();
        final String att_schema = employee.getSchemaEmp();
        // The "judul" value "ABSEN PULANG" is what tells this request apart from sendMsg's, which
        // posts to the same endpoint.
        AndroidNetworking.post("https://spotcheck.example/Apps/Absen.php")
                .addBodyParameter("keterangan", keterangan)
                .addBodyParameter("id_employee", idEmpl)
                .addBodyParameter("id_kelompok", employee.getIdKelEmp())
                .addBodyParameter("longitude", String.valueOf(locationTrack.getLongitude()))
                .addBodyParameter("latitude", String.valueOf(locationTrack.getLatitude()))
                .addBodyParameter("att_schema", att_schema)
                .addBodyParameter("judul", "ABSEN PULANG")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // If "success" is missing or not an int, getInt throws. The catch
                            // below only prints the exception, so the progress overlay stays
                            // visible.
                            int success = response.getInt("success");

                            if(success == 1) {

                                Toast.makeText(GoHome.this, response.getString("message"), Toast.LENGTH_LONG).show();

                                Intent i = new Intent(GoHome.this, DashboardNew.class);
                                // These flags clear the existing task, so the dashboard starts as
                                // the only activity and back does not return here.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                finish();
                                startActivity(i);
                            }
                            else if(success == 0){

                                pDialog.setVisibility(View.GONE);
                                lLForm.setVisibility(View.VISIBLE);
                                lLProgressbar.setVisibility(View.GONE);

                                // leaving early needs a reason
                                showDialog();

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
                        // The library's "connectionError" detail gets a fixed message about the
                        // connection; any other detail string is shown as it is.
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Absen gagal. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }

                    }
                });
    }

    /**
     * The early-leave check-out. It carries the reason typed in showDialog, and on success it
     * bumps the supervisors' counters in Firebase.
     */
    public void sendMsg(final String keterangan) {

        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        final String idEmpl =  employee.getIdEmp().trim();
        final String att_schema = employee.getSchemaEmp();
        AndroidNetworking.post("https://spotcheck.example/Apps/Absen.php")
                .addBodyParameter("keterangan", keterangan)
                .addBodyParameter("id_employee", idEmpl)
                .addBodyParameter("id_kelompok", employee.getIdKelEmp())
                .addBodyParameter("longitude", String.valueOf(locationTrack.getLongitude()))
                .addBodyParameter("latitude", String.valueOf(locationTrack.getLatitude()))
                .addBodyParameter("att_schema", att_schema)
                .addBodyParameter("judul", "ABSEN_PULANG_CEPAT")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int success = response.getInt("success");

                            if(success == 1) {

                                Toast.makeText(GoHome.this, response.getString("message"), Toast.LENGTH_LONG).show();

                                Intent i = new Intent(GoHome.this, DashboardNew.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                finish();
                                startActivity(i);
                                // The counters are written only after the server accepts the early
                                // leave. The fields still hold their values after finish(),
                                // because the instance is still alive while this callback runs.
                                // Example: with only a BM id and stored counts 4 and 2, it writes
                                // 5 to "semua" and 3 to "pulang".
                                if (!employee.getBmEmp().equals("")){
                                    sendJmlBMSemua();
                                    sendJmlBMPlg();
                                }
                                if (!employee.getAmEmp().equals("")){
                                    sendJmlAMPlg();
                                    sendJmlAMSemua();

                                }
                                if (!employee.getAoEmp().equals("")){

                                    sendJmlAOSemua();
                                    sendJmlAOPlg();
                                }

                            }
                            else if(success == 0){

                                pDialog.setVisibility(View.GONE);
                                lLForm.setVisibility(View.VISIBLE);
                                lLProgressbar.setVisibility(View.GONE);

                                // On refusal the server's own message is shown, and no counter is
                                // written, so the stored counts stay unchanged.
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
                        // Same error handling as the plain check-out: a fixed text for
                        // "connectionError", the raw detail otherwise.
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Absen gagal. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }

                    }
                });
    }
}
