/*
 * Lets the user pick a BM from a spinner and then shows that person's activity history in a
 * swipe-to-refresh list. getBm() fetches the BM list and builds two parallel lists, ids and names,
 * each starting with a placeholder, then sets them on the spinner. Choosing an entry calls
 * kegiatan() with the id at the same position; that request fills the shared KEGIATAN list and
 * sets a new adapter, or shows the empty-state image and the server's message. A swipe reruns
 * getBm(), which rebuilds the spinner rather than reloading the current BM's history.
 */
package com.eldatro.permata.permata.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Adapter.AdapterKegiatanKaryawan;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Old_HistoriKegiatanKaryawan extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = Old_HistoriKegiatanKaryawan.class.getSimpleName();
    ImageView imageViewKosong;
    RecyclerView recyclerView;
    ArrayList<ModelKegiatan> KEGIATAN;
    SwipeRefreshLayout swipe;
    LinearLayout lLHome;
    /**
     * Its positions line up one to one with the idBm list built in getBm(), which is how a picked
     * name is turned back into an id.
     */
    private Spinner spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_histori_kegiatan_karyawan);
        Util.setToolbar(this, getString(R.string.history));

        KEGIATAN = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        imageViewKosong = findViewById(R.id.kosong);
        lLHome = findViewById(R.id.home);
        spinner = findViewById(R.id.spinner);
        swipe = findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);

        // Posting runs the first load after the layout is attached, so the refresh spinner is
        // shown while the BM list is fetched.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
                getBm();
            }
        });
    }

    private void getBm() {
        // Index 0 of both lists is a placeholder pair, id "0" and a "pick a BM" label, so spinner
        // position i always maps to idBm.get(i). For example, a reply with two BMs gives names
        // [label, A, B] and ids ["0", idA, idB]; picking position 2 sends idB.
        final ArrayList<String> idBm = new ArrayList<>();
        idBm.add("0");
        final ArrayList<String> namaBm = new ArrayList<>();
        namaBm.add("-Pilih BM-");

        AndroidNetworking.get("https://spotcheck.company.example/Backend/Apps/GetBMNew.php")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is stopped before parsing, so it stops even if the JSON
                        // below is malformed.
                        swipe.setRefreshing(false);
                        JSONArray array = null;
                        try {
                            // Parsing json
                            array = response.getJSONArray("result");
                            // Looping through all the elements in array
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject a = array.getJSONObject(i);
                                idBm.add(a.getString("id_employee"));
                                namaBm.add(a.getString("employee_name"));
                            }
                            // The adapter and listener are created anew on every call, and both
                            // capture this call's own idBm and namaBm lists, so a refresh never
                            // mixes ids from an older reply with new names.
                            ArrayAdapter<String> adapter_state = new ArrayAdapter<>(getApplicationContext(), R.layout.spinner_tahun, namaBm);
                            spinner.setAdapter(adapter_state);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long index) {
                                    // Spinners usually report their initial selection once laid
                                    // out, so setting the adapter is typically followed by a
                                    // request with the placeholder id "0".
                                    kegiatan(idBm.get(i));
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
                    public void onError(ANError anError) {
                        swipe.setRefreshing(false);
                        // "connectionError" is the library's detail for a failed connection and
                        // gets a fixed check-your-connection message; any other detail is shown
                        // raw.
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar snackbar = Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        } else {
                            Snackbar snackbar = Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }
                    }
                });
    }
    /**
     * Loads one BM's history; the id is appended to the URL as the "bm" query parameter, so the
     * request is a GET with no body.
     */
    private void kegiatan(String id) {
        swipe.setRefreshing(true);
        AndroidNetworking.get(Config.URL_SEARCH_HISTORI_KEGIATAN_KARYAWAN_MANAJEMEN+"?bm="+id)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray array = null;
                        try {
                            // "idioms" is read before "success", so even a no-data reply must
                            // include that array or the catch swallows the exception.
                            array = response.getJSONArray("idioms");
                            int status = response.getInt("success");
                            // The refresh spinner is stopped inside the success and status 0
                            // branches, because this request, unlike getBm(), does not stop it
                            // before parsing.
                            if (status == 1) {
                                KEGIATAN.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject a = array.getJSONObject(i);

                                    ModelKegiatan kegiatan = new ModelKegiatan();
                                    // A row missing any of these keys makes getString throw,
                                    // ending the loop in the catch before a new adapter is set.
                                    kegiatan.setIdkegiatan(a.getString("id_kegiatan"));
                                    kegiatan.setNamakegiatan(a.getString("nama_kegiatan"));
                                    kegiatan.setNamaclient(a.getString("nama_client"));
                                    kegiatan.setUserclient(a.getString("user_client"));
                                    kegiatan.setTanggaljadwal(a.getString("tanggal_jadwal"));
                                    kegiatan.setJmMulai(a.getString("jam_mulai"));
                                    kegiatan.setFotokegiatan(a.getString("foto"));
                                    kegiatan.setFotoKegDua(a.getString("foto2"));
                                    kegiatan.setJamjadwal(a.getString("jam_jadwal"));
                                    kegiatan.setPembahasan(a.getString("pembahasan_kegiatan"));
                                    kegiatan.setAlamatkegiatan(a.getString("alamat"));
                                    kegiatan.setKeterangankegiatan(a.getString("keterangan"));
                                    kegiatan.setCatatan(a.getString("catatan"));
                                    kegiatan.setHasilpembahasan(a.getString("hasil_kegiatan"));
                                    kegiatan.setJamSelesai(a.getString("jam_selesai"));
                                    kegiatan.setTglSelesai(a.getString("tanggal_selesai"));
                                    kegiatan.setNameEmpKeg(a.getString("employee_name"));
                                    kegiatan.setLatkegiatan(a.getString("lat"));
                                    kegiatan.setLongkegiatan(a.getString("long"));
                                    KEGIATAN.add(kegiatan);
                                }
                                AdapterKegiatanKaryawan adapter = new AdapterKegiatanKaryawan(getApplicationContext(), KEGIATAN);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                imageViewKosong.setVisibility(View.GONE);
                                swipe.setRefreshing(false);
                            } else if (status == 0) {
                                swipe.setRefreshing(false);
                                KEGIATAN.clear();
                                recyclerView.setVisibility(View.GONE);
                                Snackbar snackbar = Snackbar.make(lLHome, response.getString("message"), Snackbar.LENGTH_LONG);
                                snackbar.show();
                                imageViewKosong.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        // On a network failure the list is cleared and any adapter already set is
                        // told to redraw; the null check covers a failure before the first
                        // successful load, when no adapter exists yet.
                        KEGIATAN.clear();
                        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
                        swipe.setRefreshing(false);
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar snackbar = Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        } else {
                            Snackbar snackbar = Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }
                    }
                });
    }
    @Override
    public void onRefresh() {
        // A swipe refetches the BM list and resets the spinner, so the history shown afterwards
        // depends on the selection the rebuilt spinner reports, not on the BM picked before.
        getBm();
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar acts like back, closing this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
