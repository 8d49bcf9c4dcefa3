/*
 * Shows one employee's ModelKegiatan records in a RecyclerView. The first load and pull-to-refresh
 * call getKeg with the trimmed employee id, and a submitted search calls getJSON, which adds a
 * nama_kegiatan filter to the same Config.URL_SEARCH_HISTORI endpoint. Both loaders expect a JSON
 * object with an "idioms" array and an integer "success", refill the shared KEGIATAN list and set
 * a new AdapterJadwal over it. A success of 0 hides the list, shows the server's "message" in a
 * Snackbar and shows the empty image. A network error only stops the spinner and shows a Snackbar,
 * so the list keeps what it had.
 */
package com.eldatro.permata.permata.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Adapter.AdapterJadwal;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Old_Cari_Histori_Kegiatan extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {

    /**
     * lLHome is only the anchor for Snackbars.
     */
    LinearLayout lLHome;
    RecyclerView recyclerView;
    /**
     * Shared by both loaders and by every AdapterJadwal created here. Each success clears and
     * refills this same list object.
     */
    ArrayList<ModelKegiatan> KEGIATAN;
    Employee employee;
    SwipeRefreshLayout swipe;
    /**
     * Shown only when the server answers success 0, and hidden again on the next success 1.
     */
    ImageView imageViewKosong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_cari_histori_kegiatan);
        Util.setToolbar(this, getString(R.string.history));

        // Must be present, because getKeg and getJSON read employee.getIdEmp() without a null
        // check. The first load fails if the "PARCELABEL" extra is missing.
        employee = getIntent().getParcelableExtra("PARCELABEL");

        KEGIATAN = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This manager replaces the one set on the line above. VERTICAL is LinearLayoutManager's
        // default orientation.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        lLHome = findViewById(R.id.home);
        imageViewKosong = findViewById(R.id.kosong);
        swipe = findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);
        // Posting the first load queues it until the layout is attached, so the refresh spinner is
        // drawn during the first request.
        swipe.post(new Runnable() {

            @Override
            public void run() {
                swipe.setRefreshing(true);
                getKeg();
            }
        });
    }

    private void getKeg() {
        // getKeg turns the spinner on itself, so the refresh path and the first load both show it.
        // Turning it on when it is already on changes nothing.
        swipe.setRefreshing(true);
        String kode = employee.getIdEmp().trim();

        // The trimmed id is appended to the URL without encoding, so it must already be URL-safe.
        // For example, an id containing "&" would split into a second query parameter. getJSON
        // passes the same id through addQueryParameter instead.
        AndroidNetworking.get(Config.URL_SEARCH_HISTORI + "?keyword=" + kode)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Both keys are needed in every response, including success 0. If
                            // either is missing, the JSONException is only printed, the spinner
                            // stays on and the previous adapter stays set.
                            JSONArray jsonarray = response.getJSONArray("idioms");
                            int sukses = response.getInt("success");
                            if (sukses == 1) {
                                // Cleared only now that the answer is in, so the shown list never
                                // empties under its adapter and only this response's rows remain.
                                KEGIATAN.clear();

                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                                    // All 17 fields are read with getString, so a row missing any
                                    // one of them ends parsing. Rows added before that row stay in
                                    // KEGIATAN, but no new adapter is set.
                                    ModelKegiatan kegiatan = new ModelKegiatan();
                                    kegiatan.setIdkegiatan(jsonobject.getString("id_kegiatan"));
                                    kegiatan.setNamakegiatan(jsonobject.getString("nama_kegiatan"));
                                    kegiatan.setNamaclient(jsonobject.getString("nama_client"));
                                    kegiatan.setUserclient(jsonobject.getString("user_client"));
                                    kegiatan.setTanggaljadwal(jsonobject.getString("tanggal_jadwal"));
                                    kegiatan.setJmMulai(jsonobject.getString("jam_mulai"));
                                    kegiatan.setFotokegiatan(jsonobject.getString("foto"));
                                    kegiatan.setFotoKegDua(jsonobject.getString("foto2"));
                                    kegiatan.setJamjadwal(jsonobject.getString("jam_jadwal"));
                                    kegiatan.setPembahasan(jsonobject.getString("pembahasan_kegiatan"));
                                    kegiatan.setAlamatkegiatan(jsonobject.getString("alamat"));
                                    kegiatan.setLksKeg(jsonobject.getString("lokasi_kegiatan"));
                                    kegiatan.setKeterangankegiatan(jsonobject.getString("keterangan"));
                                    kegiatan.setCatatan(jsonobject.getString("catatan"));
                                    kegiatan.setHasilpembahasan(jsonobject.getString("hasil_kegiatan"));
                                    kegiatan.setJamSelesai(jsonobject.getString("jam_selesai"));
                                    kegiatan.setTglSelesai(jsonobject.getString("tanggal_selesai"));

                                    KEGIATAN.add(kegiatan);
                                }

                                // A new adapter is set over the refilled list on every success.
                                // For example, an array of 5 entries shows 5 rows. An empty array
                                // with success 1 shows an empty list with the empty image hidden.
                                AdapterJadwal adapterJadwal = new AdapterJadwal(KEGIATAN);
                                recyclerView.setAdapter(adapterJadwal);
                                recyclerView.setVisibility(View.VISIBLE);
                                imageViewKosong.setVisibility(View.GONE);
                                swipe.setRefreshing(false);

                            } else if (sukses == 0) {
                                // For success 0, the spinner stops and the list is cleared and
                                // hidden before "message" is read. If that key is missing, the
                                // Snackbar and the empty image are skipped, and the screen shows
                                // neither list nor image.
                                swipe.setRefreshing(false);
                                KEGIATAN.clear();
                                recyclerView.setVisibility(View.GONE);
                                Snackbar.make(lLHome, response.getString("message"), Snackbar.LENGTH_LONG).show();
                                imageViewKosong.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // Parse failures are only printed, and no part of the UI is updated.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Only the spinner is reset. The list, its adapter and the empty image
                        // keep their current state.
                        swipe.setRefreshing(false);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        // The library reports a failed connection with the detail
                        // "connectionError", which gets a fixed message. Any other detail is shown
                        // as it is.
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A pull gesture already shows the spinner, and getKeg sets it again before reloading the
        // unfiltered history.
        getKeg();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        getJSON(s);
        // Returning false lets the SearchView run its default submit action after the search
        // request has been started.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Typing alone never sends a request. Only a submitted query filters the list.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);

        // The search box is the action view of main_menu's action_search item. Its hint comes from
        // R.string.search_keg, and its events come back to this activity.
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search_keg));
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(this);

        return true;
    }

    private void getJSON(String keg) {

        // The spinner is the only loading indicator here. There is no shimmer, and the list stays
        // visible until the response arrives.
        swipe.setRefreshing(true);

        String kode = employee.getIdEmp().trim();

        // Here both parameters go through addQueryParameter, so the library encodes them. The
        // submitted text is sent as nama_kegiatan even when it is empty.
        AndroidNetworking.get(Config.URL_SEARCH_HISTORI)
                .addQueryParameter("keyword", kode)
                .addQueryParameter("nama_kegiatan", keg)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonarray = response.getJSONArray("idioms");
                            int sukses = response.getInt("success");
                            if (sukses == 1) {
                                // Cleared only now that the answer is in, as in getKeg.
                                KEGIATAN.clear();

                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                                    ModelKegiatan kegiatan = new ModelKegiatan();
                                    kegiatan.setIdkegiatan(jsonobject.getString("id_kegiatan"));
                                    kegiatan.setNamakegiatan(jsonobject.getString("nama_kegiatan"));
                                    kegiatan.setNamaclient(jsonobject.getString("nama_client"));
                                    kegiatan.setUserclient(jsonobject.getString("user_client"));
                                    kegiatan.setTanggaljadwal(jsonobject.getString("tanggal_jadwal"));
                                    kegiatan.setJmMulai(jsonobject.getString("jam_mulai"));
                                    kegiatan.setFotokegiatan(jsonobject.getString("foto"));
                                    kegiatan.setFotoKegDua(jsonobject.getString("foto2"));
                                    kegiatan.setJamjadwal(jsonobject.getString("jam_jadwal"));
                                    kegiatan.setPembahasan(jsonobject.getString("pembahasan_kegiatan"));
                                    kegiatan.setAlamatkegiatan(jsonobject.getString("alamat"));
                                    kegiatan.setLksKeg(jsonobject.getString("lokasi_kegiatan"));
                                    kegiatan.setKeterangankegiatan(jsonobject.getString("keterangan"));
                                    kegiatan.setCatatan(jsonobject.getString("catatan"));
                                    kegiatan.setHasilpembahasan(jsonobject.getString("hasil_kegiatan"));
                                    kegiatan.setJamSelesai(jsonobject.getString("jam_selesai"));
                                    kegiatan.setTglSelesai(jsonobject.getString("tanggal_selesai"));

                                    KEGIATAN.add(kegiatan);
                                }

                                // Same handling as in getKeg: a new adapter over the refilled
                                // list, the list shown and the empty image hidden.
                                AdapterJadwal adapterJadwal = new AdapterJadwal(KEGIATAN);
                                recyclerView.setAdapter(adapterJadwal);
                                recyclerView.setVisibility(View.VISIBLE);
                                imageViewKosong.setVisibility(View.GONE);
                                swipe.setRefreshing(false);

                            } else if (sukses == 0) {
                                // For success 0, the result is the same as in getKeg. If "message"
                                // is missing, the list is already hidden when the read throws, and
                                // the empty image is never shown.
                                swipe.setRefreshing(false);
                                KEGIATAN.clear();
                                recyclerView.setVisibility(View.GONE);
                                Snackbar.make(lLHome, response.getString("message"), Snackbar.LENGTH_LONG).show();
                                imageViewKosong.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // As in getKeg, only the spinner is reset and the current list stays on
                        // screen.
                        swipe.setRefreshing(false);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up action is handled as a back press.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
