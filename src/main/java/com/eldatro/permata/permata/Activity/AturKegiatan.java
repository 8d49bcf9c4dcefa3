/*
 * Lets an employee record a field activity or, when the activity name is "interview", register an
 * interview candidate, and posts the entry with Base64 photos to a PHP backend. Typing in the
 * activity box does two things: it fetches matching activity names for autocomplete, and it swaps
 * between the default form and the interview form. The default form's client box fetches client
 * names in the same way. The camera buttons fill three bitmap fields, keyed by request code. On
 * submit, onClick validates the visible form, pengingat asks for confirmation, and then tambahData
 * or addCandidate sends the request. On success both send paths return to TabKegiatan with the
 * same Employee; on failure they restore the form and show a Snackbar.
 */
package com.eldatro.permata.permata.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.CheckConnection.ChekConnection;
import com.eldatro.permata.permata.GPS.LocationTrack;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the three capture buttons and the submit button, and onClick
 * tells them apart by view id.
 */
public class AturKegiatan extends AppCompatActivity implements View.OnClickListener {
    private final static String TAG = AturJadwal.class.getSimpleName();
    /**
     * Base URL ending in a slash; each request appends an endpoint file name such as GetJnsKeg.php
     * directly to it.
     */
    private static final String SERVER = "https://server.example/Apps/";
    ProgressBar pDialog;
    RelativeLayout lLProgressbar;
    /**
     * lLWrpDefault and lLWrpIntv are the two form sections, and only one is visible at a time;
     * lLForm and lLProgressbar are switched in opposite directions around each send.
     */
    LinearLayout lLHome,lLForm,lLBtn, lLWrpDefault,lLWrpIntv;
    FloatingActionButton fbCapture,fbCap1, fbCap2;
    /**
     * bitmap holds the photo for a normal activity, and bitmap1 and bitmap2 hold the two interview
     * photos; each stays null until its camera request returns RESULT_OK, and onClick treats null
     * as "photo not taken yet".
     */
    Bitmap bitmap,bitmap1,bitmap2;
    LocationTrack locationTrack;
    Employee employee;
    ChekConnection chekConnection;
    AutoCompleteTextView actvKeg,actvClient;
    /**
     * Apart from etAlamat, these views are bound only in viewDefault or viewInterview, so each
     * stays null until its form has been shown at least once.
     */
    EditText etLokasi,etUser,etPembahasan,etAlamat,etPhone,etKtp,etCandidate;
    ImageView imgBukti,imgBkt1,imgBkt2;
    TextView tvBtn;
    PlacesClient placesClient;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atur_kegiatan);
        Util.setToolbar(this, "");
        // tambahData later reads longitude and latitude from this same instance at the moment it
        // sends.
        locationTrack = new LocationTrack(AturKegiatan.this);
        locationTrack.canGetLocation();

        chekConnection = new ChekConnection(getApplicationContext());
        // The Employee passed in by the caller under "PARCELABEL"; its id and role fields go into
        // every send, and it is handed back to TabKegiatan after a successful save.
        employee = getIntent().getParcelableExtra("PARCELABEL");

        lLWrpDefault = findViewById(R.id.wraper_default);
        lLWrpIntv = findViewById(R.id.wraper_interview);

        tvBtn = findViewById(R.id.btn);
        // The button starts as "mulai"; viewInterview switches it to "simpan" and viewDefault
        // switches it back.
        tvBtn.setText(getString(R.string.mulai));
        lLBtn = findViewById(R.id.mulai);
        lLHome = findViewById(R.id.home);
        lLForm = findViewById(R.id.form);
        etAlamat = findViewById(R.id.et_alamat);
        lLProgressbar = findViewById(R.id.wraper_progressbar);
        pDialog = findViewById(R.id.progress_workshop);
        actvKeg = findViewById(R.id.actv_kegiatan);

        fbCapture = findViewById(R.id.capture_img);
        fbCap1 = findViewById(R.id.capture_img_1);
        fbCap2 = findViewById(R.id.capture_img_2);

        fbCapture.setOnClickListener(this);
        fbCap1.setOnClickListener(this);
        fbCap2.setOnClickListener(this);
        lLBtn.setOnClickListener(this);
        actvKeg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lower-casing makes the switch case-insensitive, so "Interview" or "INTERVIEW"
                // selects the interview form, while "interv" or an empty box selects the default
                // form. Every keystroke also sends a new GetJnsKeg request that uses the current
                // text as the keyword.
                String namaKeg = actvKeg.getText().toString().toLowerCase();
                getJnsKeg(namaKeg);
                if(!namaKeg.equals("interview")){

                    viewDefault();
                }else{
                    viewInterview();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


//        ambil lokasi map google
        if (!Places.isInitialized()) {
            // Places must be initialized before createClient, and the guard skips a second
            // initialization when the activity is recreated; the key comes from a string resource
            // and results are requested in Locale.US.
            Places.initialize(getApplicationContext(), getString(R.string.key_api), Locale.US);
        }
        placesClient = Places.createClient(this);
        // The fragment is declared in the layout; only ID, NAME and ADDRESS are requested, which
        // is why getAddress can be read in onPlaceSelected.
        AutocompleteSupportFragment autocompleteSupportFragment = (AutocompleteSupportFragment)
                getSupportFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);
        autocompleteSupportFragment.setPlaceFields(Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS));
        autocompleteSupportFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                Log.i(TAG, "Place: " + place.getName());
                String alamat = place.getAddress();
                // The address field is revealed and filled only after a place is picked, and for a
                // normal activity onClick refuses to continue while it is empty.
                etAlamat.setVisibility(View.VISIBLE);
                etAlamat.setText(alamat);

            }


            @Override
            public void onError(Status status) {
                // Errors are only logged; whatever address was already in etAlamat stays
                // unchanged.
                Log.i(TAG, "An error occurred: " + status);
            }
        });



    }
    /**
     * Binds the default-form views, attaches the client lookup watcher, and shows only the default
     * section. tambahData and the default branch of onClick read these fields, so they depend on
     * this method having run at least once.
     */
    private void viewDefault(){

        etUser = findViewById(R.id.user);
        imgBukti = findViewById(R.id.imageView);
        etPembahasan = findViewById(R.id.membahas);
        actvClient = findViewById(R.id.actv_client);
        etLokasi = findViewById(R.id.et_lokasi);

        tvBtn.setText(getString(R.string.mulai));

        // Each change to the client text sends a GetClientNew request with the whole current text
        // as the keyword.
        actvClient.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String namaClient = actvClient.getText().toString();
                getClient(namaClient);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvBtn.setText(getString(R.string.mulai));
        // Hiding both sections first ensures that only the default section is visible afterwards.
        clearLayout();
        lLWrpDefault.setVisibility(View.VISIBLE);
    }
    /**
     * Binds the interview-form views, labels the button "simpan", and shows only the interview
     * section; addCandidate and the interview branch of onClick read these fields.
     */
    private void viewInterview(){
        etKtp = findViewById(R.id.et_ktp);
        etCandidate = findViewById(R.id.et_candidate);
        etPhone = findViewById(R.id.et_phone);
        imgBkt1 = findViewById(R.id.imageView_1);
        imgBkt2 = findViewById(R.id.imageView_2);
        tvBtn.setText(getString(R.string.simpan));

        clearLayout();
        lLWrpIntv.setVisibility(View.VISIBLE);
    }
    /**
     * Leaves both sections GONE, whichever one was showing, so the caller can then make exactly
     * one of them visible.
     */
    private void clearLayout(){

        if (lLWrpDefault.getVisibility() == View.VISIBLE)
            lLWrpDefault.setVisibility(View.GONE);
        if (lLWrpIntv.getVisibility() == View.VISIBLE)
            lLWrpIntv.setVisibility(View.GONE);
    }

    /**
     * Fetches client names matching s and installs them as actvClient's suggestions. A new list
     * and adapter are built for every response and replace the previous ones, so the suggestions
     * come from whichever reply arrived last.
     */
    public void getClient(String s) {
        final ArrayList<String> namaClient = new ArrayList<>();
        AndroidNetworking.get(SERVER + "GetClientNew.php")
                .addQueryParameter("keyword", s)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        //nyembunyikan progress bar setelah ada respon / data di dalamnya
                        pDialog.setVisibility(View.GONE);
                        // Each response also resets the progress and form views to their idle
                        // state.
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        try {
                            // Every element must carry a "nama_client" string. A missing key
                            // throws JSONException, which jumps past the adapter step, so the old
                            // suggestions stay in place for that response.
                            for (int i = 0; i < response.length(); i++) {
//                                Mendapatkan Object JSON di posisi I
                                JSONObject object = response.getJSONObject(i);
//                                memasukkan data ke dalam arraylist;
                                namaClient.add(object.getString("nama_client"));
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner, namaClient);
                            //Set treshold
                            actvClient.setThreshold(1); // minimal karakter yang di cari
                            actvClient.setAdapter(adapter);
                            actvClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    String selectedItem = (String) parent.getItemAtPosition(position);
                                    // Setting the chosen name changes the text, which fires the
                                    // client watcher again and sends one more request for the full
                                    // name.
                                    actvClient.setText(selectedItem);

                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        Log.d("muncul", "error" + error.getErrorDetail());//berisi status error baik dari sisi server ataupun aplikasi;
                        // The detail "connectionError" gets a fixed message asking the user to
                        // check their internet; any other detail string is shown as is.
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });


    }
    /**
     * Same lookup pattern as getClient, but against GetJnsKeg.php, and the results feed actvKeg's
     * suggestions.
     */
    public void getJnsKeg(String s) {
        final ArrayList<String> namaKegiatan = new ArrayList<>();
        AndroidNetworking.get(SERVER + "GetJnsKeg.php")
                .addQueryParameter("keyword", s)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        //nyembunyikan progress bar setelah ada respon / data di dalamnya
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        try {
                            // Reads "nama_kegiatan" from each element; a missing key skips the
                            // adapter update, just as in getClient.
                            for (int i = 0; i < response.length(); i++) {
//                                Mendapatkan Object JSON di posisi I
                                JSONObject object = response.getJSONObject(i);
//                                memasukkan data ke dalam arraylist;
                                namaKegiatan.add(object.getString("nama_kegiatan"));
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner, namaKegiatan);
                            //Set treshold
                            actvKeg.setThreshold(1); // minimal karakter yang di cari
                            actvKeg.setAdapter(adapter);
                            actvKeg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    String selectedItem = (String) parent.getItemAtPosition(position);
                                    // Setting the text fires actvKeg's watcher, which sends
                                    // another lookup and picks the form again; for example,
                                    // picking "Interview" switches to the interview form.
                                    actvKeg.setText(selectedItem);

                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        Log.d("muncul", "error" + error.getErrorDetail());//berisi status error baik dari sisi server ataupun aplikasi;
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1, 2 and 3 match the capture_img, capture_img_1 and capture_img_2 buttons
        // in onClick, and each code fills its own bitmap and ImageView.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Without an output file, the camera app returns a small bitmap in the "data"
                    // extra; a cancelled capture skips this and keeps any earlier photo.
                    bitmap = (Bitmap) data.getExtras().get("data");
                    imgBukti.setImageBitmap(bitmap);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK){
                    bitmap1 = (Bitmap) data.getExtras().get("data");
                    imgBkt1.setImageBitmap(bitmap1);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK){
                    bitmap2 = (Bitmap) data.getExtras().get("data");
                    imgBkt2.setImageBitmap(bitmap2);
                }
                break;
        }
    }

    /**
     * Turns a bitmap into text that can be sent as a form body parameter.
     */
    public String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG quality 100 gives the largest, least-compressed output; Base64.DEFAULT then wraps
        // the encoded text across lines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] imageByteArray = byteArrayOutputStream.toByteArray();

        String encodeImage = Base64.encodeToString(imageByteArray, Base64.DEFAULT);
        return encodeImage;
    }

    /**
     * Sends a normal activity entry, with one photo and the current coordinates, to
     * InputKegNew.php.
     */
    public void tambahData(){
        // The form stays hidden behind the progress view until onResponse or onError brings it
        // back.
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        // The employee id and username are trimmed; the name and role fields are sent exactly as
        // stored in the Employee.
        String id = employee.getIdEmp().trim();
        String userEmp = employee.getUsrEmp().trim();
        String namaEmp = employee.getNameEmp();
        String schemaEmp = employee.getSchemaEmp();
        String ssvEmp = employee.getAmEmp();
        String bmEmp = employee.getBmEmp();
        String aoEmp = employee.getAoEmp();
        String lokasi = etLokasi.getText().toString();
        String userClient = etUser.getText().toString().trim();
        String alamat = etAlamat.getText().toString().trim();
        String pembahasan = etPembahasan.getText().toString();
        String namaKegiatan = actvKeg.getText().toString();
        String namaClient = actvClient.getText().toString();

        // aoEmp goes out under the key "toko", and the coordinates are converted to strings from
        // whatever locationTrack holds at send time.
        AndroidNetworking.post(SERVER+"InputKegNew.php")
                .addBodyParameter("id_employee", id)
                .addBodyParameter("user_employee", userEmp)
                .addBodyParameter("employee_name", namaEmp)
                .addBodyParameter("att_schema", schemaEmp)
                .addBodyParameter("ssv", ssvEmp)
                .addBodyParameter("bm", bmEmp)
                .addBodyParameter("lokasi_kegiatan", lokasi)
                .addBodyParameter("toko", aoEmp)
                .addBodyParameter("nama_kegiatan", namaKegiatan)
                .addBodyParameter("nama_client", namaClient)
                .addBodyParameter("pembahasan_kegiatan", pembahasan)
                .addBodyParameter("user_client", userClient)
                .addBodyParameter("alamat", alamat)
                .addBodyParameter("photos", getStringImage(bitmap))
                .addBodyParameter("longitude", String.valueOf(locationTrack.getLongitude()))
                .addBodyParameter("latitude", String.valueOf(locationTrack.getLatitude()))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int success = response.getInt("success");
                            // A success value of 1 means the entry was saved; any other value
                            // shows the server's message and restores the form so the user can try
                            // again.
                            if (success == 1) {
                                String message = response.getString("message");

                                Toast.makeText(AturKegiatan.this, message, Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(AturKegiatan.this, TabKegiatan.class);
                                intent.putExtra("PARCELABEL", employee);
                                // CLEAR_TOP removes the activities above an existing TabKegiatan
                                // instead of stacking a new one, and finish closes this screen.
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

                        // Brings the form back before reporting the error, so the user can correct
                        // it and resubmit.
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + error.getErrorDetail());//berisi status error baik dari sisi server ataupun aplikasi;
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });

    }
    /**
     * Registers an interview candidate at InpKan.php, with the CV photo and the second photo.
     */
    public void addCandidate(){
        pDialog.setVisibility(View.VISIBLE);
        lLForm.setVisibility(View.GONE);
        lLProgressbar.setVisibility(View.VISIBLE);

        String id = employee.getIdEmp().trim();
        // The KTP number is sent untrimmed, while the candidate name and phone number are trimmed.
        String ktpCandi = etKtp.getText().toString();
        String nama = etCandidate.getText().toString().trim();
        String hpCandi = etPhone.getText().toString().trim();
        String namaKieg = actvKeg.getText().toString();
        String ssv = employee.getAmEmp();
        String bm = employee.getBmEmp();
        String toko = employee.getAoEmp();


        AndroidNetworking.post(SERVER + "InpKan.php")
                .addBodyParameter("id_employee", id)
                .addBodyParameter("no_ktp", ktpCandi)
                .addBodyParameter("nama_kegiatan", namaKieg)
                .addBodyParameter("nama_kandidat", nama)
                .addBodyParameter("no_hp", hpCandi)
                .addBodyParameter("ssv", ssv)
                .addBodyParameter("bm", bm)
                .addBodyParameter("toko", toko)
                .addBodyParameter("photo_cv", getStringImage(bitmap1))
                .addBodyParameter("photo_muka", getStringImage(bitmap2))
                .addBodyParameter("judul", "ADD_CANDIDATE")

                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            int success = response.getInt("success");
                            // Success handling here is the same as in tambahData: a value of 1
                            // returns to TabKegiatan, and anything else restores the form and
                            // shows the server's message.
                            if (success == 1) {
                                String message = response.getString("message");

                                Toast.makeText(AturKegiatan.this, message, Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(AturKegiatan.this, TabKegiatan.class);
                                intent.putExtra("PARCELABEL", employee);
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

                        // Restores the form and reports the error, using the same connectionError
                        // rule as the other requests.
                        pDialog.setVisibility(View.GONE);
                        lLForm.setVisibility(View.VISIBLE);
                        lLProgressbar.setVisibility(View.GONE);
                        Log.d("muncul", "error" + error.getErrorDetail());//berisi status error baik dari sisi server ataupun aplikasi;
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; views not listed here do nothing.
        switch (v.getId()) {
            case R.id.capture_img:
                // Each capture button starts the camera with its own request code, so
                // onActivityResult knows which bitmap and ImageView to fill.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, 1);
                break;
            case R.id.capture_img_1:
                Intent cameraIntent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent1, 2);
                break;
            case R.id.capture_img_2:
                Intent cameraIntent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent2, 3);
                break;
            case R.id.mulai:
                // The network type is read for every submit, but only the default branch checks
                // it, for the value "POOR".
                String checkConnectionType = chekConnection.checkNetworkType();
                Log.d("cek konaksi", "" + checkConnectionType);
                // Picks the branch from the activity text, ignoring case, in the same way as
                // actvKeg's watcher.
                if (!actvKeg.getText().toString().toLowerCase().equals("interview")){
                    // Checks run top to bottom, and the first one that fails shows a Snackbar and
                    // stops. The photo is checked first, then each field, and the "POOR"
                    // connection check last, so a weak connection is reported only once the form
                    // is complete.
                    if (bitmap == null) {
                        Snackbar.make(lLHome, "Foto Terlebih Dahulu ", Snackbar.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(etLokasi.getText().toString())) {
                        Snackbar.make(lLHome, "Lokasi Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(etAlamat.getText().toString())) {
                        Snackbar.make(lLHome, "Alamat Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(actvKeg.getText().toString())) {
                        Snackbar.make(lLHome, "Kegiatan Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(actvClient.getText().toString())) {
                        Snackbar.make(lLHome, "Client Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(etUser.getText().toString())) {
                        Snackbar.make(lLHome, "User Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(etPembahasan.getText().toString())) {
                        Snackbar.make(lLHome, "Pembahasan Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                    } else if (checkConnectionType.equals("POOR")) {
                        Snackbar.make(lLHome, "Koneksi Anda Sedang Tidak Stabil. Mohon Dicoba Kembali", Snackbar.LENGTH_LONG).show();
                    }else{
                        // "1" tells pengingat to call tambahData.
                        pengingat("1");
                    }
                }else{
                    if (bitmap1 == null) {
                        Snackbar.make(lLHome, "Foto CV Terlebih Dahulu ", Snackbar.LENGTH_LONG).show();
                    } else if (bitmap2 == null) {
                        Snackbar.make(lLHome, "Foto Berdua Kandidat Terlebih Dahulu ", Snackbar.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(etKtp.getText().toString())) {
                        Snackbar.make(lLHome, "Nomor KTP Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                    } else if (etKtp.getText().length() < 16){
                        Snackbar.make(lLHome,"KTP Harus 16 Angka", Snackbar.LENGTH_SHORT).show();
                    } else if (etPhone.getText().length() < 10) {
                        Snackbar.make(lLHome,"Nomor Hp Tidak boleh kurang dari 10 Angka", Snackbar.LENGTH_SHORT).show();
                    }else if (TextUtils.isEmpty(etCandidate.getText().toString())) {
                        Snackbar.make(lLHome, "Nama Kandidat Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(etPhone.getText().toString())){
                        Snackbar.make(lLHome, "Nomor Hp Tidak Boleh kosong", Snackbar.LENGTH_LONG).show();
                    }
                    else{
                        // "2" tells pengingat to call addCandidate.
                        pengingat("2");
                    }
                }

                break;
        }
    }
    /**
     * Shows a yes/no confirmation before anything is sent. Yes with "1" runs tambahData, and Yes
     * with any other value runs addCandidate. No only closes the dialog and leaves the form as it
     * was.
     */
    private void pengingat(final String jnsKeg){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Apakah Input Kegiatan Anda Sudah Benar?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (jnsKeg.equals("1")) {
                    tambahData();
                }else{
                    addCandidate();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The toolbar's up arrow behaves like the back button, so it leaves this screen without
     * sending anything.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Only defers to the superclass; no state is restored here.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only defers to the superclass; no state is saved here.
     */
    @Override
    protected void onPause() {
        super.onPause();

    }
}
