/*
 * Shows the people the server lists for the Employee passed in under "PARCELABEL", with
 * pull-to-refresh and a name search in the toolbar. onCreate posts the first load. belAbs sends
 * only the employee's id, and getJSON sends the same id plus the submitted name. Both parse the
 * same "success"/"idioms" reply into the shared REPORT list and swap in a fresh AdapterBelumAbsen.
 * A success value of 0 hides the list and shows the empty image, while request errors only raise a
 * Snackbar. The swipe indicator is switched on before each request and off first thing in both
 * callbacks.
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
import com.eldatro.permata.permata.Adapter.AdapterBelumAbsen;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Model.ModelAbsen;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the swipe listener and the search listener, so pulls and submits feed the same
 * REPORT list and views.
 */
public class Old_HistoriBelumAbsen extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener {

    LinearLayout lLHome;
    RecyclerView recyclerView;
    /**
     * Shared by both loaders and by every adapter they create; each reply with success 1 or 0
     * empties this one list instead of building a new one.
     */
    ArrayList<ModelAbsen> REPORT;
    /**
     * Empty-state image, made visible only by a reply whose success is 0.
     */
    ImageView imageViewKosong;
    SwipeRefreshLayout swipe;
    Employee employee;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_histori_belum_absen);
        Util.setToolbar(this,getString(R.string.belum_absen));

        // The starter must put an Employee under this key; without it this is null and the posted
        // first load throws when it calls getIdEmp().
        employee = getIntent().getParcelableExtra("PARCELABEL");

        REPORT = new ArrayList<>();
        lLHome = findViewById(R.id.home);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager1);
        imageViewKosong = findViewById(R.id.kosong);
        swipe= findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);
        // Posting waits until the view is attached and laid out, so the indicator turned on here
        // is shown for the first load as well.
        swipe.post(new Runnable() {
            @Override

            public void run() {
                swipe.setRefreshing(true);
                belAbs();
            }
        });
    }

    /**
     * Loads the unfiltered list for this employee. REPORT is emptied and refilled in onResponse, so
     * the shown list never changes under its adapter. The same list object is then handed to a new
     * adapter.
     */
    private  void belAbs(){

        // Turned on for every caller; both callbacks turn it off again before parsing, so a reply
        // that fails to parse still stops the indicator.
        swipe.setRefreshing(true);

        // trim() drops outer spaces, so an id of " 123 " is sent as "123"; a null id throws here
        // before any request is built.
        String id = employee.getIdEmp().trim();
        AndroidNetworking.post(Config.URL_SEARCH_HISTORI_BELUM_ABSEN_KARYAWAN_MANAJEMEN)
                .addBodyParameter("keyword", id)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        swipe.setRefreshing(false);
                        try {
                            // The array is read before success is checked, so a reply without
                            // "idioms" lands in the catch and changes nothing on screen, even when
                            // success is 0.
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int success = response.getInt("success");
                            // Only 1 and 0 are handled; any other success value leaves REPORT, the
                            // adapter and both views as they were.
                            if(success == 1){
                                REPORT.clear();
                                // Each getString throws on a missing key and ends the loop early:
                                // if the third object lacks "remark", REPORT keeps two rows, and
                                // the adapter already set is neither replaced nor notified.
                                for(int i = 0; i < jsonArray.length(); i++){
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    ModelAbsen md = new ModelAbsen();
                                    md.setIdabsen(object.getString("id_employee"));
                                    md.setEmployee(object.getString("employee_name"));
                                    md.setAreaemployee(object.getString("employee_area"));
                                    md.setprofile(object.getString("employee_photo"));
                                    md.setApproval(object.getString("remark"));
                                    REPORT.add(md);
                                }
                                AdapterBelumAbsen mainAdapterReport = new AdapterBelumAbsen(Old_HistoriBelumAbsen.this, REPORT);
                                // setAdapter drops the previous adapter, so only this new one
                                // observes REPORT from here on.
                                recyclerView.setAdapter(mainAdapterReport);
                                recyclerView.setVisibility(View.VISIBLE);
                                imageViewKosong.setVisibility(View.GONE);
                            }else if(success == 0){
                                REPORT.clear();
                                recyclerView.setVisibility(View.GONE);
                                imageViewKosong.setVisibility(View.VISIBLE);
                                // The server's "message" is shown; getString throws if it is
                                // absent, after the views have already switched to the empty
                                // state.
                                Snackbar.make(lLHome, response.getString("message"), Snackbar.LENGTH_LONG).show();
                                imageViewKosong.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        swipe.setRefreshing(false);
                        Log.d("muncul","error"+error.getErrorDetail());
                        // getErrorDetail() gives the networking library's short error kind, and
                        // "connectionError" is its value for a failed connection, which gets a
                        // fixed text; any other detail is shown as it stands.
                        if(error.getErrorDetail().equals("connectionError")){
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }


    /**
     * Only a submitted query starts a search; returning false lets the SearchView carry on with
     * its own default submit handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        getJSON(query);
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search_name));
        // Starts collapsed to the search icon until it is tapped.
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(this);

        return true;
    }

    /**
     * Typing alone never sends a request; results change only on submit.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
    /**
     * Same request and reply handling as belAbs, plus the submitted text as "employee_name"; a
     * reply with success 1 replaces the whole list rather than narrowing the current one.
     */
    private void getJSON(String query) {
        swipe.setRefreshing(true);

        String id = employee.getIdEmp().trim();
        AndroidNetworking.post(Config.URL_SEARCH_HISTORI_BELUM_ABSEN_KARYAWAN_MANAJEMEN)
                .addBodyParameter("keyword", id)
                .addBodyParameter("employee_name", query)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        swipe.setRefreshing(false);
                        try {
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int success = response.getInt("success");
                            if(success == 1){
                                REPORT.clear();
                                for(int i = 0; i < jsonArray.length(); i++){
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    ModelAbsen md = new ModelAbsen();
                                    md.setIdabsen(object.getString("id_employee"));
                                    md.setEmployee(object.getString("employee_name"));
                                    md.setAreaemployee(object.getString("employee_area"));
                                    md.setprofile(object.getString("employee_photo"));
                                    md.setApproval(object.getString("remark"));
                                    REPORT.add(md);
                                }
                                AdapterBelumAbsen mainAdapterReport = new AdapterBelumAbsen(Old_HistoriBelumAbsen.this, REPORT);
                                recyclerView.setAdapter(mainAdapterReport);
                                recyclerView.setVisibility(View.VISIBLE);
                                imageViewKosong.setVisibility(View.GONE);
                            }else if(success == 0){
                                REPORT.clear();
                                recyclerView.setVisibility(View.GONE);
                                imageViewKosong.setVisibility(View.VISIBLE);
                                Snackbar.make(lLHome, response.getString("message"), Snackbar.LENGTH_LONG).show();
                                imageViewKosong.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        swipe.setRefreshing(false);
                        Log.d("muncul","error"+error.getErrorDetail());
                        if(error.getErrorDetail().equals("connectionError")){
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * A pull always reloads through belAbs, so it drops the name filter of the last search while
     * the search box may still show that text.
     */
    @Override
    public void onRefresh() {
        belAbs();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed finishes this activity before the super call's result is returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
