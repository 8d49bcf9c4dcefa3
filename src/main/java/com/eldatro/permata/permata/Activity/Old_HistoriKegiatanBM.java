/*
 * Shows the activity history of one employee, passed in the launching intent under "PARCELABEL",
 * in a swipe-to-refresh list with a search box in the toolbar. Opening the screen and each swipe
 * call kegiatan(), which posts that employee's id to the history search endpoint. Submitting a
 * search calls getJSON(), which posts the same id plus the typed name. Both callbacks parse the
 * "idioms" array into the shared KEGIATAN list and set a fresh adapter on it. When "success" is 0
 * they instead hide the list behind the empty-state image and show the server's message. Network
 * errors only stop the spinner and show a Snackbar, leaving whatever list was on screen.
 */
package com.eldatro.permata.permata.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import com.eldatro.permata.permata.Adapter.AdapterKegiatanKaryawan;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own swipe listener and search-text listener, so onRefresh and
 * onQueryTextSubmit are the two ways, besides the first load in onCreate, that a request starts.
 */
public class Old_HistoriKegiatanBM extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {
    ImageView imageViewKosong;
    RecyclerView recyclerView;
    /**
     * Shared by kegiatan() and getJSON(): a response with "success" 1 or 0 clears it first, so it
     * holds only the rows of the latest such answer.
     */
    ArrayList<ModelKegiatan> KEGIATAN;
    Employee employee;
    SwipeRefreshLayout swipe;
    LinearLayout lLHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_histori_kegiatan_bm);
        Util.setToolbar(this, getString(R.string.history));

        // The caller must put an Employee under this key; kegiatan() and getJSON() both call
        // getIdEmp() on it without a null check, so a missing extra fails on the first load.
        employee = getIntent().getParcelableExtra("PARCELABEL");
        KEGIATAN = new ArrayList<>();
        lLHome = findViewById(R.id.home);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        imageViewKosong = findViewById(R.id.kosong);
        swipe = findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);

        // Posting to the view's queue runs the first load after onCreate returns and the layout is
        // attached, so the refresh spinner is actually drawn while the request is in flight.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
                kegiatan();
            }
        });
    }

    /**
     * Loads the employee's full history with no name filter; its result replaces the list whether
     * it came from the first load or a swipe.
     */
    private void kegiatan() {
        swipe.setRefreshing(true);

        String idEmployee = employee.getIdEmp();
        AndroidNetworking.post(Config.URL_SEARCH_HISTORI_KEGIATAN_KARYAWAN_BM)
                .addBodyParameter("keyword",idEmployee.trim())
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is stopped before parsing, so it stops for every outcome,
                        // including a JSONException caught below.
                        swipe.setRefreshing(false);
                        JSONArray array = null;
                        try {
                            // The array is read before "success" is checked, so the response must
                            // carry "idioms" even when it reports no data; without it the catch
                            // below swallows the exception and the screen is left unchanged.
                            array = response.getJSONArray("idioms");
                            int status = response.getInt("success");
                            // Only 1 and 0 are handled; any other status leaves the list and the
                            // empty-state image as they were, with just the spinner stopped.
                            if (status == 1) {
                                // The list is emptied only now that the answer is in, so the shown
                                // adapter's list never changes under it, and the adapter built
                                // below holds only this response's items.
                                KEGIATAN.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject a = array.getJSONObject(i);

                                    ModelKegiatan kegiatan = new ModelKegiatan();
                                    // Every row must carry all of these keys: getString throws
                                    // JSONException on a missing one, which jumps to the catch
                                    // before a new adapter is set.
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
                            } else if (status == 0) {
                                KEGIATAN.clear();
                                recyclerView.setVisibility(View.GONE);
                                imageViewKosong.setVisibility(View.VISIBLE);
                                // The snackbar is anchored to the home layout and shows the
                                // server's "message" text, which must also be present or getString
                                // throws.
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
                        swipe.setRefreshing(false);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        // "connectionError" is the error detail the networking library reports
                        // when no connection could be made; that case gets a fixed message asking
                        // the user to check their connection, and any other detail is shown as is.
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar snackbar = Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        } else {
                            Snackbar snackbar = Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        // The search box is the action view of the menu's search item; it starts collapsed to an
        // icon and reports text events back to this activity.
        SearchView searchView = (SearchView)searchMenuItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search_name));
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(this);
        return true;
    }
    @Override
    public boolean onQueryTextSubmit(String namaEmployee) {
        // A submitted query runs a filtered load; the returned false lets the SearchView go on
        // with its own default submit handling.
        getJSON(namaEmployee);
        return false;
    }
    @Override
    public boolean onQueryTextChange(String s) {
        // Typing alone does nothing, so results only change when a query is submitted.
        return false;
    }
    /**
     * Same endpoint and parsing as kegiatan(). It also sends "employee_name" set to the submitted
     * query, untrimmed.
     */
    private void getJSON(final String namaEmployee){
        // This also stops any load already shown; whichever response arrives last decides what the
        // list holds, since both callbacks clear and refill the same KEGIATAN.
        swipe.setRefreshing(true);

        String idEmployee = employee.getIdEmp();
        AndroidNetworking.post(Config.URL_SEARCH_HISTORI_KEGIATAN_KARYAWAN_BM)
                .addBodyParameter("keyword",idEmployee.trim())
                .addBodyParameter("employee_name",namaEmployee)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        swipe.setRefreshing(false);
                        JSONArray array = null;
                        try {
                            array = response.getJSONArray("idioms");
                            int status = response.getInt("success");
                            if (status == 1) {
                                KEGIATAN.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject a = array.getJSONObject(i);

                                    ModelKegiatan kegiatan = new ModelKegiatan();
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
                            } else if (status == 0) {
                                KEGIATAN.clear();
                                recyclerView.setVisibility(View.GONE);
                                imageViewKosong.setVisibility(View.VISIBLE);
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
                        swipe.setRefreshing(false);
                        Log.d("muncul", "error" + anError.getErrorDetail());
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar snackbar = Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG);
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
        // A swipe always calls the unfiltered kegiatan(), so it drops any name filter from a
        // previous search and reloads the employee's whole history.
        kegiatan();
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar behaves like the back button, so this screen closes instead of
        // navigating to a declared parent.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
