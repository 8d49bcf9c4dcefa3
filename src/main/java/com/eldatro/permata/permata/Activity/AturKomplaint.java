/*
 * Lets the employee passed in the intent under "PARCELABEL" compose a complaint to another
 * employee and post it to the server. The recipient is picked in a search dialog that queries
 * employees on every keystroke. Picking a row stores that person's id, email, bm and Firebase
 * token in the four recipient fields. The client field autocompletes from a second lookup run on
 * each keystroke. The send button checks the form and asks for confirmation, and only then does
 * addKomplain post everything. On success the screen goes back to TabKomplain and closes.
 */
package com.eldatro.permata.permata.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers clicks for the send and search buttons itself, so both are routed through the single
 * onClick switch.
 */
public class AturKomplaint extends AppCompatActivity implements View.OnClickListener{
    EditText etName,etJudul,etUserClient,etDtlKomplain;
    AutoCompleteTextView actvClient;
    LinearLayout lLBtn;
    LinearLayout lLHome, lLForm;
    RelativeLayout lLProgressbar;
    Button btnSearch;
    /**
     * Recipient details of the employee chosen in the search dialog. They stay empty strings until
     * a suggestion is picked, and onClick tests emailPnrm to decide which confirmation prompt to
     * show.
     */
    String idPnrm = "",emailPnrm = "",bmPnrm = "",tokenPnrm = "";
    ProgressBar pDialog;
    TextView tvBtn,tvToOrFrom;

    /**
     * Logged-in sender. It supplies the sender fields of the post and is handed on to TabKomplain
     * after a successful send.
     */
    Employee employee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atur_komplaint);
        Util.setToolbar(this,"");

        // Nothing here checks for null, so a missing extra fails later when addKomplain or the
        // search dialog reads the employee.
        employee = getIntent().getParcelableExtra("PARCELABEL");

        tvBtn = findViewById(R.id.btn);
        tvToOrFrom = findViewById(R.id.tv_to_or_from);

        tvBtn.setText(getString(R.string.send));
        tvToOrFrom.setText(getString(R.string.to));

        lLBtn = findViewById(R.id.btn_komplain);

        btnSearch = findViewById(R.id.btn_search);

        lLHome        = findViewById(R.id.home);
        lLForm        = findViewById(R.id.form);
        lLProgressbar = findViewById(R.id.wraper_progressbar);
        pDialog       = findViewById(R.id.progress_workshop);

        actvClient    = findViewById(R.id.actv_client);

        etName        = findViewById(R.id.et_name);
        etJudul       = findViewById(R.id.et_judul);
        etUserClient  = findViewById(R.id.et_user);
        etDtlKomplain = findViewById(R.id.et_dtl_komplain);

        // Each change to the client text starts a new lookup. Typing "abc" therefore sends three
        // requests, for "a", "ab" and "abc".
        actvClient.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                String keyword = actvClient.getText().toString();
                getClient(keyword);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        lLBtn.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

    }

    /**
     * Builds the recipient search dialog each time it is opened: no title, centred, full screen
     * width and content height. Closing it depends on a suggestion being picked.
     */
    public void showDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_search);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView tvTitle = dialog.findViewById(R.id.tv_nama);
        tvTitle.setText(getString(R.string.cari_nama));

        final AutoCompleteTextView actvName = dialog.findViewById(R.id.actv_nama);
        // Starts a new name search for the typed text on every change.
        actvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                String key = actvName.getText().toString();

                // Fresh lists for each request. They are filled in the same loop so that one index
                // addresses the same employee in all five lists.
                final ArrayList<String> IDEMP          = new ArrayList<>();
                final ArrayList<String> namaBm        = new ArrayList<>();
                final ArrayList<String> EMAILEMP      = new ArrayList<>();
                final ArrayList<String> BMEMP      = new ArrayList<>();
                final ArrayList<String> TOKEN      = new ArrayList<>();
                String url = "https://portal.example/Mobile/Apps/SrchName.php";
                AndroidNetworking.get(url)
                        .addQueryParameter("keyword",key)
                        .setPriority(Priority.LOW)
                        .build()
                        .getAsJSONObject(new JSONObjectRequestListener() {

                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    // The server wraps the matches in a "result" array. Each
                                    // element must carry all five keys, or getString throws and
                                    // the catch below drops the whole response.
                                    JSONArray ja = response.getJSONArray("result");
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject jo = ja.getJSONObject(i);
                                        IDEMP.add(jo.getString("id_employee"));
                                        namaBm.add(jo.getString("employee_name"));
                                        EMAILEMP.add(jo.getString("employee_email"));
                                        BMEMP.add(jo.getString("bm"));
                                        TOKEN.add(jo.getString("token_firebase"));
                                    }
                                    if (!(namaBm.equals(employee.getNameEmp()))){
                                        // A new adapter replaces the previous one on every
                                        // response, so the suggestions always come from the latest
                                        // list that arrived.
                                        ArrayAdapter<String>adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner_tahun,namaBm);

                                        // A threshold of 1 lets suggestions appear after a single
                                        // typed character.
                                        actvName.setThreshold(1);
                                        actvName.setAdapter(adapter);

                                        actvName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                                                // Copies the picked row's details into the activity
                                                // fields read later by onClick and addKomplain. The
                                                // name goes into etName, which is the field onClick
                                                // validates.
                                                idPnrm      = IDEMP.get(i);
                                                emailPnrm   = EMAILEMP.get(i);
                                                bmPnrm      = BMEMP.get(i);
                                                tokenPnrm      = TOKEN.get(i);
                                                etName.setText(namaBm.get(i));
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onError(ANError error) {
                                // The networking library reports a lost connection as the detail
                                // "connectionError", which gets a readable message. Any other
                                // detail is shown raw with a "getBM" prefix.
                                if (error.getErrorDetail().equals("connectionError")) {
                                    Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                                } else {
                                    Snackbar.make(lLHome,"getBM "+error.getErrorDetail(),Snackbar.LENGTH_LONG).show();
                                }

                            }
                        });

            }

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * Warns that the recipient email is empty and asks whether to send anyway. Yes posts through
     * addKomplain and No just closes the dialog.
     */
    private void pengingat(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Email yang anda tuju tidak ada,\n" +
                "Apakah anda akan tetap mengirim komplain ini?");
                alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        addKomplain();
                    }
                });

        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Final confirmation used when a recipient email is present. Only Yes leads to addKomplain.
     */
    private void msgDone(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Apakah Input Komplain Anda Sudah Benar?");
        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        addKomplain();
                    }
                });

        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Posts the complaint: the sender's data, the recipient's data, the form text and the current
     * time. It then either leaves for TabKomplain or restores the form.
     */
    public void addKomplain(){
        Calendar c = Calendar.getInstance();
        // Only the time of day from the device clock is sent, for example "14:05:09", and no date.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String jam = df.format(c.getTime());

        // The form is hidden and the progress wrapper shown while the post is in flight. Every
        // failure branch below reverses these three calls.
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);
        String idSndr   = employee.getIdEmp().trim();
        String emailSnr = employee.getEmailEmp().trim();
        String nameSndr = employee.getNameEmp().trim();
        String bmSndr  = employee.getBmEmp().trim();

        // This local shadows the field and reads the id saved when a search suggestion was picked.
        String idPnrm   = this.idPnrm.trim();
        String nmPnrm   = etName.getText().toString().trim();
        String emailPnm = emailPnrm.trim();
        String bmPnm  = bmPnrm.trim();
        String tokenPnm  = tokenPnrm.trim();

        String jdlKom = etJudul.getText().toString().trim();
        String clnt = actvClient.getText().toString().trim();
        String userClnt = etUserClient.getText().toString().trim();
        String dKmlanUser = etDtlKomplain.getText().toString().trim();

        // The "judul" parameter "ADD_KOMPLAIN" appears to select the action on the server, apart
        // from "judul_komplain", which carries the complaint title.
        AndroidNetworking.post("https://portal.example/Mobile/Apps/InpKom.php")
                .addBodyParameter("id_employee",idSndr)
                .addBodyParameter("email_pengirim",emailSnr)
                .addBodyParameter("nama_penerima",nmPnrm)
                .addBodyParameter("nama_pengirim_email",nameSndr)
                .addBodyParameter("bm_pengirim",bmSndr)
                .addBodyParameter("id_penerima",idPnrm)
                .addBodyParameter("email_penerima",emailPnm)
                .addBodyParameter("bm_penerima",bmPnm)
                .addBodyParameter("judul_komplain",jdlKom)
                .addBodyParameter("nama_client",clnt)
                .addBodyParameter("user_client",userClnt)
                .addBodyParameter("detail_komplain",dKmlanUser)
                .addBodyParameter("jam_masuk",jam)
                .addBodyParameter("token_firebase",tokenPnm)
                .addBodyParameter("judul","ADD_KOMPLAIN")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The server signals success as success == 1, and any other value is
                            // treated as a rejection. Either way its "message" text is shown to
                            // the user.
                            int success = response.getInt("success");
                            if (success == 1){
                                Toast.makeText(AturKomplaint.this ,response.getString("message"),Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(AturKomplaint.this, TabKomplain.class);
                                intent.putExtra("PARCELABEL", employee);
                                // CLEAR_TOP together with finish() keeps this form from remaining
                                // on the back stack after a successful send.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            } else {
                                pDialog.setVisibility(View.GONE);
                                lLForm.setVisibility(View.VISIBLE);
                                lLProgressbar.setVisibility(View.GONE);
                                Snackbar.make(lLHome, response.getString("message"), Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul","error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome,error.getErrorDetail(),Snackbar.LENGTH_LONG).show();
                        }
                    }
                });

    }

    /**
     * Fetches client names matching the key and attaches them as suggestions to actvClient. The
     * server answers with a bare JSON array of objects that each have "nama_client".
     */
    public void getClient(String key){
        final ArrayList<String> namaClient = new ArrayList<>();
        String url = "https://portal.example/Mobile/Apps/GetClientNew.php";
        AndroidNetworking.get(url)
                .addQueryParameter("keyword",key)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {

                    @Override
                    public void onResponse(JSONArray response) {

                        // These calls reset the form and progress views to the idle state on every
                        // client response.
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jo = response.getJSONObject(i);
                                namaClient.add(jo.getString("nama_client"));
                            }
                            ArrayAdapter<String>adapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.spinner,namaClient);

                            actvClient.setThreshold(1);
                            actvClient.setAdapter(adapter);

                            actvClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                                    // Setting the text fires the field's watcher, so a new lookup
                                    // runs for the chosen name.
                                    String name     = namaClient.get(i);
                                    actvClient.setText(name);

                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // Same error handling as the post, but it leaves the form as it is.
                        Log.d("muncul","error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome,error.getErrorDetail(),Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_komplain:
                // Fields are checked in a fixed order, and only the first empty one is reported.
                // With title and client both blank, only "Judul Tidak Boleh kosong" appears.
                if (TextUtils.isEmpty(etName.getText().toString())){
                    Snackbar.make(lLHome, "Nama Tujuan Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(etJudul.getText().toString())){
                    Snackbar.make(lLHome, "Judul Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(actvClient.getText().toString())){
                    Snackbar.make(lLHome, "Client Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(etUserClient.getText().toString())){
                    Snackbar.make(lLHome, "User Client Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(etDtlKomplain.getText().toString())){
                    Snackbar.make(lLHome, "Detail Komplain Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else if (emailPnrm.equals("")){
                   pengingat();
                } else {
                    msgDone();
                }
                break;
            case R.id.btn_search:
                showDialog();
                break;
            default:
                break;
        }
    }

}
