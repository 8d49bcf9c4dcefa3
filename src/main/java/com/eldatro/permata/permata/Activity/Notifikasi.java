/*
 * Fetches the notifications for one employee from Config.URL_GET_NOTIF with the AndroidNetworking
 * library, turns each JSON row into a ModelNotif and shows the rows in a RecyclerView through a
 * new AdapterNotif. getNotif and getJSON share the notifs list and the same three display states:
 * a shimmer placeholder while a request is pending, the list when the server answers success 1,
 * and the empty wrapper when it answers 0. onCreate must find every view and read the employee
 * before either loader runs, because both loaders and their callbacks use these fields directly. A
 * network failure hides the shimmer and the refresh spinner, leaves the list as it was, and
 * reports through a Snackbar anchored on the home layout.
 */
package com.eldatro.permata.permata.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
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
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Adapter.AdapterNotif;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Model.ModelNotif;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists notifications for the employee passed in the intent. The first load and pull-to-refresh
 * call getNotif. A submitted search calls getJSON, which adds a sender-name filter to the same
 * endpoint.
 */
public class Notifikasi extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {

    /**
     * lLHome is only the anchor for Snackbars. lLWrpEmpty is shown when the server answers success
     * 0, and it is hidden again whenever a load starts.
     */
    LinearLayout lLHome, lLWrpEmpty;
    RecyclerView recyclerView;
    /**
     * Backing list for every AdapterNotif built here. Both loaders clear it before they fill it
     * from a response, and each new adapter wraps this same list object.
     */
    ArrayList<ModelNotif> notifs;
    Employee employee;
    SwipeRefreshLayout swipe;
    /**
     * Placeholder shown while a request is pending. Each loader starts it, and each response or
     * error stops and hides it. onResume and onPause also start and stop its animation.
     */
    private ShimmerFrameLayout mShimmerViewContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifikasi);
        Util.setToolbar(this, "");

        // Must be present, because getNotif and getJSON both call employee.getIdEmp() without a null
        // check. Opening this screen without the "PARCELABEL" extra fails on the first load.
        employee = getIntent().getParcelableExtra("PARCELABEL");

        notifs = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This second manager replaces the one set on the line above. VERTICAL is also
        // LinearLayoutManager's default orientation, so the result is a plain top-to-bottom list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);

        lLHome = findViewById(R.id.home);
        lLWrpEmpty = findViewById(R.id.wraper_empty);
        swipe = findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);
        // Posting the first load queues it until the layout is attached, so the refresh spinner
        // turned on inside the runnable is actually drawn during the first request.
        swipe.post(new Runnable() {

            @Override
            public void run() {
                swipe.setRefreshing(true);
                getNotif();
            }
        });
    }

    private void getNotif() {

        // Shows the shimmer and hides the empty wrapper before the request goes out. The
        // RecyclerView keeps its current visibility until a response decides between the list and
        // the empty state.
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);
        // Emptying the list before the request means a success response fills the adapter only
        // with that response's rows.
        notifs.clear();
        // Surrounding whitespace is dropped from the employee id, so an id of " E01 " is sent as
        // keyword=E01.
        String kode = employee.getIdEmp().trim();

        // addQueryParameter has the library build and encode the query string. LOW priority lets
        // other requests queued in the library run ahead of this one.
        AndroidNetworking.get(Config.URL_GET_NOTIF)
                .addQueryParameter("keyword", kode)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Both keys must be present in every response, even when success is 0.
                            // "idioms" is read first, so a success-0 reply without it throws and
                            // neither branch runs.
                            JSONArray jsonarray = response.getJSONArray("idioms");
                            int sukses = response.getInt("success");
                            // Only 1 and 0 are handled. Any other success value leaves the shimmer
                            // running and the spinner in whatever state it had.
                            if (sukses == 1) {

                                for (int i = 0; i < jsonarray.length(); i++) {
                                    // Every key below is read with getString, so one missing field
                                    // throws and the adapter is not set for this response. Rows
                                    // added before that point stay in notifs.
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                                    ModelNotif notif = new ModelNotif();
                                    notif.setIdNotif(jsonobject.getString("id_notif"));
                                    notif.setIdCreate(jsonobject.getString("id_create"));
                                    notif.setIdPengirim(jsonobject.getString("id_pengirim"));
                                    notif.setNmPengirim(jsonobject.getString("nama_pengirim"));
                                    notif.setJnsNotif(jsonobject.getString("jenis_notif"));
                                    notif.setIsiNotif(jsonobject.getString("isi_notif"));
                                    notif.setTglNotif(jsonobject.getString("tgl_create_notif"));
                                    notif.setJmNotif(jsonobject.getString("jam_create_notif"));
                                    notif.setStsRead(jsonobject.getString("status_read"));
                                    notif.setStsRev(jsonobject.getString("status_revisi"));
                                    notif.setJmRevisi(jsonobject.getString("jam_revisi"));
                                    notif.setJmMsk(jsonobject.getString("jam_masuk"));
                                    // Every row built on this screen gets these same two fixed
                                    // values, whatever the server sent.
                                    notif.setHlmNotif("0");
                                    notif.setIdHlm("1");
                                    // The current employee's id and level are copied onto each
                                    // row, so every ModelNotif carries the viewer's data next to
                                    // the sender's.
                                    notif.setIdEmp(employee.getIdEmp());
                                    notif.setStsLvlEmp(employee.getStatusLvl());

                                    notifs.add(notif);
                                }

                                // A new adapter is set on every success. If the array has 3
                                // entries, the list shows 3 rows. If it has 0 entries, the list is
                                // empty and the empty wrapper stays hidden, because only success 0
                                // shows it.
                                AdapterNotif adapterNotif = new AdapterNotif(Notifikasi.this, notifs);
                                recyclerView.setAdapter(adapterNotif);
                                recyclerView.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                swipe.setRefreshing(false);

                            } else if (sukses == 0) {
                                // For success 0 the list is cleared and hidden and the empty
                                // wrapper takes its place. Any adapter already set keeps a
                                // reference to the same, now empty, list.
                                swipe.setRefreshing(false);
                                notifs.clear();
                                recyclerView.setVisibility(View.GONE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed. The shimmer keeps animating and the
                            // spinner keeps spinning until the next load finishes.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // The spinner and shimmer are stopped first, so the screen leaves its
                        // loading state whatever the error text turns out to be.
                        swipe.setRefreshing(false);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        // The library reports a failed connection with the detail
                        // "connectionError". That case gets a fixed message, and any other detail
                        // string is shown to the user as it is.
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
        // A pull gesture turns on the SwipeRefreshLayout spinner by itself. The success, success-0
        // and error paths each turn it off again.
        getNotif();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        getJSON(s);
        // Returning false lets the SearchView also run its default submit action after the search
        // request has been started.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Typing alone never sends a request. Only a submitted query calls getJSON.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main_menu, menu);

        // The search box is the action view of the action_search item in main_menu. Its query
        // events come back to this activity's two listener methods.
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search_name));
        // The search box starts collapsed to its icon until the user opens it.
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(this);

        return true;
    }

    /**
     * Sends the same request as getNotif plus nama_pengirim, the submitted text, which is passed
     * unchanged even when empty.
     */
    private void getJSON(String namaPengirim) {

        // Clears the list and shows the shimmer, as getNotif does. The swipe spinner is not turned
        // on here, although the response handlers turn it off.
        notifs.clear();
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);

        String kode = employee.getIdEmp().trim();

        AndroidNetworking.get(Config.URL_GET_NOTIF)
                .addQueryParameter("keyword", kode)
                .addQueryParameter("nama_pengirim", namaPengirim)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray jsonarray = response.getJSONArray("idioms");
                            int sukses = response.getInt("success");
                            if (sukses == 1) {
                                // A second clear on arrival removes rows another load may have
                                // added while this search was pending. For example, if a
                                // pull-to-refresh answers first and fills notifs, those rows are
                                // dropped and only the search results remain.
                                notifs.clear();

                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                                    ModelNotif notif = new ModelNotif();
                                    notif.setIdNotif(jsonobject.getString("id_notif"));
                                    notif.setIdCreate(jsonobject.getString("id_create"));
                                    notif.setIdPengirim(jsonobject.getString("id_pengirim"));
                                    notif.setNmPengirim(jsonobject.getString("nama_pengirim"));
                                    notif.setJnsNotif(jsonobject.getString("jenis_notif"));
                                    notif.setIsiNotif(jsonobject.getString("isi_notif"));
                                    notif.setTglNotif(jsonobject.getString("tgl_create_notif"));
                                    notif.setJmNotif(jsonobject.getString("jam_create_notif"));
                                    notif.setStsRead(jsonobject.getString("status_read"));
                                    notif.setStsRev(jsonobject.getString("status_revisi"));
                                    notif.setJmRevisi(jsonobject.getString("jam_revisi"));
                                    notif.setJmMsk(jsonobject.getString("jam_masuk"));
                                    // Same fixed values and copied employee fields as in getNotif,
                                    // so rows from a search behave like rows from a normal load.
                                    notif.setIdHlm("1");
                                    notif.setHlmNotif("0");
                                    notif.setIdEmp(employee.getIdEmp());
                                    notif.setStsLvlEmp(employee.getStatusLvl());

                                    notifs.add(notif);
                                }

                                AdapterNotif adapterNotif = new AdapterNotif(Notifikasi.this, notifs);
                                recyclerView.setAdapter(adapterNotif);
                                recyclerView.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                // Unlike getNotif's success path, the empty wrapper is hidden
                                // again here even though the start of the search already hid it.
                                lLWrpEmpty.setVisibility(View.GONE);
                                swipe.setRefreshing(false);

                            } else if (sukses == 0) {
                                swipe.setRefreshing(false);
                                notifs.clear();
                                recyclerView.setVisibility(View.GONE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // As in getNotif, a parse failure leaves the shimmer and spinner
                            // running.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        swipe.setRefreshing(false);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        // Same error handling as getNotif: a fixed message for "connectionError",
                        // and any other detail shown as it is.
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the shimmer animation on every resume, even when the container is hidden
        // because a load has already finished.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        // The animation is stopped before super.onPause so it does not run while the activity is
        // in the background.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up action is handled as a back press.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


}
