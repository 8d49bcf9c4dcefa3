/*
 * Provides a form for entering a schedule entry for the employee passed in through the intent.
 * Typing in the activity field asks the server for matching activity names and switches the form
 * between a general section and an interview section. The general section holds client, location,
 * user and discussion fields; the interview section holds ID number, candidate and phone fields.
 * Date and time come from picker dialogs, and a place autocomplete fills the address. On submit
 * the fields are checked in a fixed order and a confirmation is shown. One of two form posts is
 * then sent, and on success the app returns to TabJadwal carrying the same employee.
 */
package com.eldatro.permata.permata.Activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.CheckConnection.ChekConnection;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most views are bound in onCreate. The general-section fields (etUser, etLokasi, etPembahasan,
 * actvClient) are bound only inside viewDefault, and the interview fields (etKtp, etCandidate,
 * etPhone) only inside viewInterview, so they stay null until the matching section has been shown
 * at least once.
 */
public class AturJadwal extends AppCompatActivity implements View.OnClickListener {
    EditText etTgl, etJam, etAlamat, etLokasi, etUser, etPembahasan, etKtp, etPhone, etCandidate;
    ProgressBar pDialog;
    private static final String TAG = AturJadwal.class.getSimpleName();
    /**
     * Holds the date picked in the date dialog; the time button replaces it with a fresh instance
     * set to now, used only to seed the time picker.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Consulted on submit; a network type of "POOR" blocks sending after the date and time checks
     * pass.
     */
    ChekConnection chekConnection;
    /**
     * Read from the "PARCELABEL" extra; its fields become POST parameters, and it is passed back
     * under the same key to TabJadwal on success.
     */
    Employee employee;
    Button btnTgl, btnJam;
    LinearLayout lLHome, lLForm, lLWrpCap2, lLWrpIntv, lLWrpDefault, lLBtn;
    RelativeLayout lLProgressbar;
    AutoCompleteTextView actvClient, actvKeg;
    TextView tvKetBtn;
    PlacesClient placesClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atur_jadwal);
        Util.setToolbar(this, "");

        chekConnection = new ChekConnection(getApplicationContext());
        employee = getIntent().getParcelableExtra("PARCELABEL");
        etTgl = findViewById(R.id.tanggal);
        etJam = findViewById(R.id.jam);
        lLWrpDefault = findViewById(R.id.wraper_default);
        lLWrpIntv = findViewById(R.id.wraper_interview);
        lLWrpCap2 = findViewById(R.id.wraper_capture_2);
        // Nothing in this class makes this wrapper visible again.
        lLWrpCap2.setVisibility(View.GONE);
        lLBtn = findViewById(R.id.submitjadwal);

        lLHome = findViewById(R.id.home);
        lLForm = findViewById(R.id.form);
        tvKetBtn = findViewById(R.id.btn);
        tvKetBtn.setText(getString(R.string.simpan));

        etAlamat = findViewById(R.id.et_alamat);
        lLProgressbar = findViewById(R.id.wraper_progressbar);
        pDialog = findViewById(R.id.progress_workshop);
        btnTgl = findViewById(R.id.btn_tgl);
        btnJam = findViewById(R.id.btn_jam);
        btnTgl.setOnClickListener(this);
        btnJam.setOnClickListener(this);
        // The submit control carries the id submitjadwal, which is how onClick routes it to
        // validation.
        lLBtn.setOnClickListener(this);

        actvKeg = findViewById(R.id.actv_kegiatan);
        actvKeg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every change of the activity text, whether typed or set by picking a
                // suggestion. It fetches suggestions for the whole current text and picks the
                // section with a case-insensitive exact match. For example, "Interview" lowercases
                // to "interview" and shows the interview section, while "Interviews" or an empty
                // field shows the general section.
                String keyword = actvKeg.getText().toString().toLowerCase();
                getJnsKeg(keyword);
                if(!keyword.equals("interview")){
                    viewDefault();
                }else{
                    viewInterview();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Places may only be initialized once per process, so the guard skips it when the activity
        // is recreated.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getString(R.string.key_api), Locale.US);
        }
        placesClient = Places.createClient(this);
        AutocompleteSupportFragment autocompleteFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);

        // Only ID, name and address are requested; the address is the only field the selection
        // handler copies into the form.
        autocompleteFragment.setPlaceFields(Arrays.asList(
                Place.Field.ID,
                Place.Field.NAME,
                Place.Field.ADDRESS));



        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                Log.i(TAG, "Place: " + place.getName());
                // The address becomes the text of etAlamat, which is made visible, and it is what
                // the general-section submit check reads as the address.
                String alamat = place.getAddress();
                etAlamat.setVisibility(View.VISIBLE);
                etAlamat.setText(alamat);
            }

            @Override
            public void onError(Status status) {
                // A selection error is only logged; etAlamat keeps whatever it held before.
                Log.i(TAG, "An error occurred: " + status);
            }
        });


    }

    /**
     * Hides both section wrappers so that the caller can show exactly one afterwards.
     */
    private void clearLayout() {
        if (lLWrpDefault.getVisibility() == View.VISIBLE) {
            lLWrpDefault.setVisibility(View.GONE);
        }
        if (lLWrpIntv.getVisibility() == View.VISIBLE) {
            lLWrpIntv.setVisibility(View.GONE);
        }


    }

    /**
     * Binds the general-section fields and attaches a watcher that sends the raw client text, not
     * lowercased, to getClient. It then hides both sections and shows the general one.
     */
    private void viewDefault() {
        etUser = findViewById(R.id.user);
        etLokasi = findViewById(R.id.et_lokasi);
        etPembahasan = findViewById(R.id.membahas);
        actvClient = findViewById(R.id.actv_client);
        actvClient.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String keyword = actvClient.getText().toString();
                getClient(keyword);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        clearLayout();
        lLWrpDefault.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the interview fields, hides both sections and shows the interview one.
     */
    private void viewInterview() {
        etKtp = findViewById(R.id.et_ktp);
        etCandidate = findViewById(R.id.et_candidate);
        etPhone = findViewById(R.id.et_phone);
        clearLayout();
        lLWrpIntv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_tgl) {
                // The date dialog always opens on today's date, not on a date chosen earlier.
                Calendar today = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, as Calendar expects. Picking year
                        // 2024, month 2, day 5 gives "05 March 2024", with the month name in the
                        // default locale. Util.sentFormatDate converts this display text again at
                        // submit time.
                        calendar.set(year, month, dayOfMonth);
                        String myFormat = "dd MMMM yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                        etTgl.setText(sdf.format(calendar.getTime()));
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                        today.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
        } else if (id == R.id.btn_jam) {
                // Reset to the current moment only so that the time dialog opens on the present
                // hour and minute.
                calendar = Calendar.getInstance();
                int mHour = calendar.get(Calendar.HOUR_OF_DAY);
                int mMinute = calendar.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                // The dialog runs in 24-hour mode, and %02d pads both parts; for
                                // example hour 9, minute 5 becomes "09:05".
                                etJam.setText(String.format("%02d:%02d", hourOfDay, minute));

                            }
                        }, mHour, mMinute, true);
                timePickerDialog.show();
        } else if (id == R.id.submitjadwal) {
                // The network type is read before any field check, but it is compared only after
                // the date and time checks pass.
                String cekKon = chekConnection.checkNetworkType();
                Log.d("cek konaksi", "" + cekKon);
                // Checks stop at the first failure and show one snackbar. The order is date, time,
                // connection, then the fields of whichever section the activity text selects.
                if (TextUtils.isEmpty(etTgl.getText().toString())) {
                    Snackbar.make(lLHome, "Tanggal Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(etJam.getText().toString())) {
                    Snackbar.make(lLHome, "Jam Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                } else if (cekKon.equals("POOR")) {
                    Snackbar.make(lLHome, "Koneksi Anda Sedang Tidak Stabil. Mohon Dicoba Kembali", Snackbar.LENGTH_LONG).show();
                } else {
                    // Any activity text other than "interview", including an empty one, takes this
                    // branch. It requires address, activity, client, location, user and discussion
                    // in that order, then asks for confirmation with code "1".
                    if (!actvKeg.getText().toString().toLowerCase().equals("interview")) {
                            if (TextUtils.isEmpty(etAlamat.getText().toString())) {
                                Snackbar.make(lLHome, "Alamat Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                            } else if (TextUtils.isEmpty(actvKeg.getText().toString())) {
                                Snackbar.make(lLHome, "Kegiatan Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                            }else if (TextUtils.isEmpty(actvClient.getText().toString())) {
                                Snackbar.make(lLHome, "Client Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                            }else if (TextUtils.isEmpty(etLokasi.getText().toString())) {
                                Snackbar.make(lLHome, "Lokasi Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                            }else if (TextUtils.isEmpty(etUser.getText().toString())) {
                                Snackbar.make(lLHome, "User Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                            }else if (TextUtils.isEmpty(etPembahasan.getText().toString())) {
                                Snackbar.make(lLHome, "Pembahasan Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                            } else {
                                pengingat("1");
                            }
                    } else {
                        // The ID number must be non-empty and at least 16 characters long, with no
                        // upper limit, so 17 characters also pass. The phone needs at least 10
                        // characters and the candidate name must be non-empty; then confirmation
                        // runs with code "2".
                        if (TextUtils.isEmpty(etKtp.getText().toString())) {
                            Snackbar.make(lLHome, "Nomor KTP Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                        }else if (etKtp.getText().length() < 16) {
                            Snackbar.make(lLHome, "KTP Harus 16 Angka", Snackbar.LENGTH_SHORT).show();
                        }else if (etPhone.getText().length() < 10) {
                            Snackbar.make(lLHome, "Nomor Hp Tidak boleh kurang dari 10 Angka", Snackbar.LENGTH_SHORT).show();
                        }else if (TextUtils.isEmpty(etCandidate.getText().toString())) {
                            Snackbar.make(lLHome, "Nama Kandidat Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
                            Snackbar.make(lLHome, "Nomor Hp Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                        }else{
                            pengingat("2");
                        }

                    }

                }
        }
    }

    /**
     * Shows a yes/no dialog. "Yes" sends the schedule post when the code is "1" and the candidate
     * post for any other code. "No" only dismisses the dialog.
     */
    private void pengingat(final String jnsKeg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Apakah Input Jadwal Anda Sudah Benar?");


        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(jnsKeg.equals("1")){
                    tambahData();
                }else{
                    addCandidate();
                }

            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    public void tambahData() {
        // Hides the form and shows the progress area until the server answers.
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);
        // Only the employee id and user are trimmed; name, schema and the three other employee
        // fields are sent as stored.
        String id_emp = employee.getIdEmp().trim();
        String user_emp = employee.getUsrEmp().trim();
        String nama_emp = employee.getNameEmp();
        String schema_emp = employee.getSchemaEmp();
        String am_emp = employee.getAmEmp();
        String bm_emp = employee.getBmEmp();
        String ao_emp = employee.getAoEmp();
        // The displayed date is converted by Util.sentFormatDate before sending; the time is sent
        // as the picker wrote it.
        String tanggal = Util.sentFormatDate(etTgl.getText().toString());
        String jam = etJam.getText().toString().trim();
        String userClient = etUser.getText().toString().trim();
        String alamat = etAlamat.getText().toString().trim();
        String pembahasan = etPembahasan.getText().toString().trim();
        String kegiatan = actvKeg.getText().toString().trim();
        String client = actvClient.getText().toString().trim();
        String lokasi = etLokasi.getText().toString().trim();

        // A form-encoded POST combining employee data with the general-section fields; "judul" is
        // a fixed label for this kind of entry.
        AndroidNetworking.post("https://spotcheck.example/Apps/JadwalNew.php")
                .addBodyParameter("id_employee", id_emp)
                .addBodyParameter("user_employee", user_emp)
                .addBodyParameter("employee_name", nama_emp)
                .addBodyParameter("att_schema", schema_emp)
                .addBodyParameter("ssv", am_emp)
                .addBodyParameter("bm", bm_emp)
                .addBodyParameter("toko", ao_emp)
                .addBodyParameter("nama_kegiatan", kegiatan)
                .addBodyParameter("nama_client", client)
                .addBodyParameter("lokasi_kegiatan", lokasi)
                .addBodyParameter("tanggal_jadwal", tanggal)
                .addBodyParameter("jam_jadwal", jam)
                .addBodyParameter("user_client", userClient)
                .addBodyParameter("alamat", alamat)
                .addBodyParameter("pembahasan_kegiatan", pembahasan)
                .addBodyParameter("judul", "JADWAL INPUT")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d(TAG, "Respon = " + response);
                            // A "success" of 1 counts as saved; any other value restores the form
                            // and shows the server's "message".
                            int success = response.getInt("success");
                            if (success == 1) {
                                Toast.makeText(AturJadwal.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                Intent beranda = new Intent(AturJadwal.this, TabJadwal.class);
                                beranda.putExtra("PARCELABEL", employee);
                                // With CLEAR_TOP an existing TabJadwal instance is brought forward
                                // and the activities above it are removed; finish() then drops
                                // this screen as well.
                                beranda.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(beranda);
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
                    public void onError(ANError anError) {
                        // On a transport or HTTP error the form comes back. The detail
                        // "connectionError" gets a connection message; any other detail is shown
                        // as it is.
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError"))
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        else
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Mirrors tambahData but sends the interview fields and uses a different label. The ID number
     * and activity name are sent untrimmed, while the candidate name and phone are trimmed.
     */
    public void addCandidate() {
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);
        String id_emp = employee.getIdEmp().trim();
        String no_ktp = etKtp.getText().toString();
        String nama_kandidat = etCandidate.getText().toString().trim();
        String no_hp = etPhone.getText().toString().trim();
        String nama_kegiatan = actvKeg.getText().toString();


        String am_emp = employee.getAmEmp();
        String bm_emp = employee.getBmEmp();
        String ao_emp = employee.getAoEmp();
        // Same date conversion as in tambahData, so both posts send the date in one format.
        String tgl_jdw = Util.sentFormatDate(etTgl.getText().toString());
        String jam_jdw = etJam.getText().toString().trim();

        // A form-encoded POST combining the employee's id and hierarchy fields with the candidate
        // data and the chosen date and time.
        AndroidNetworking.post("https://spotcheck.example/Apps/InpKan.php")
                .addBodyParameter("id_employee", id_emp)
                .addBodyParameter("no_ktp", no_ktp)
                .addBodyParameter("nama_kegiatan", nama_kegiatan)
                .addBodyParameter("nama_kandidat", nama_kandidat)
                .addBodyParameter("no_hp", no_hp)
                .addBodyParameter("ssv", am_emp)
                .addBodyParameter("bm", bm_emp)
                .addBodyParameter("toko", ao_emp)
                .addBodyParameter("tanggal_jadwal", tgl_jdw)
                .addBodyParameter("jam_jadwal", jam_jdw)
                .addBodyParameter("judul", "ADD_CANDIDATE_JADWAL")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Handled like the schedule post: 1 returns to TabJadwal with the
                            // employee, and anything else restores the form and shows "message".
                            int success = response.getInt("success");
                            if (success == 1) {
                                Toast.makeText(AturJadwal.this, response.getString("message"), Toast.LENGTH_LONG).show();
                                Intent beranda = new Intent(AturJadwal.this, TabJadwal.class);
                                beranda.putExtra("PARCELABEL", employee);
                                beranda.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(beranda);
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
                    public void onError(ANError anError) {
                        // Same error handling as tambahData: the form is restored and the
                        // connection case gets its own message.
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError"))
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        else
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                    }
                });

    }

    /**
     * Called on every change of the client text, and each call sends its own GET with the current
     * text as "keyword". Each response fills a list created for that call, so earlier results do
     * not pile up.
     */
    public void getClient(String keyword) {
        ArrayList<String> namaClient = new ArrayList<>();
        AndroidNetworking.get("https://spotcheck.example/Apps/GetClientNew.php")
                .addQueryParameter("keyword", keyword)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // The progress area is hidden and the form shown on every suggestion
                        // response, even though no suggestion request shows them first.
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        try {
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject jsonObject = response.getJSONObject(i);
                                    namaClient.add(jsonObject.getString("nama_client"));
                                }

                                // A new adapter is built from this response and replaces the
                                // previous suggestions entirely.
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner, namaClient);
                                actvClient.setAdapter(adapter);
                                // Picking an item writes it back into the field, which fires the
                                // client watcher again and so sends one more getClient request for
                                // the chosen name.
                                actvClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        String selectedItem = (String) adapterView.getItemAtPosition(i);
                                        actvClient.setText(selectedItem);
                                    }
                                });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed suggestion fetch shows a snackbar but leaves the form and any
                        // earlier suggestions as they were.
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError"))
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        else
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Activity suggestions work like client suggestions: one GET per change of the activity text,
     * each with its own result list.
     */
    public void getJnsKeg(String keyword) {
        ArrayList<String> namaKegiatan = new ArrayList<>();
        AndroidNetworking.get("https://spotcheck.example/Apps/GetJnsKeg.php")
                .addQueryParameter("keyword", keyword)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {

                    @Override
                    public void onResponse(JSONArray response) {
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        try {
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject jsonObject = response.getJSONObject(i);
                                    namaKegiatan.add(jsonObject.getString("nama_kegiatan"));
                                }

                                ArrayAdapter<String> adapter = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner, namaKegiatan);
                                // A threshold of 1 lets the dropdown appear after a single typed
                                // character.
                                actvKeg.setThreshold(1);
                                actvKeg.setAdapter(adapter);
                                actvKeg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        String selectedItem = (String) adapterView.getItemAtPosition(i);
                                        // Setting the chosen text fires the activity watcher
                                        // again, so a picked "Interview" immediately switches the
                                        // form to the interview section and fetches suggestions
                                        // once more.
                                        actvKeg.setText(selectedItem);
                                    }
                                });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Errors only produce a snackbar; the current section and adapter stay
                        // unchanged.
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError"))
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        else
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back button and closes this screen without
        // saving.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
