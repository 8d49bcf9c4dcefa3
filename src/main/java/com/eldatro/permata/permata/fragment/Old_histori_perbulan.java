/*
 * Fetches one employee's attendance history from a remote endpoint and shows it in a
 * swipe-to-refresh list, with a toolbar search box that fetches again filtered by the submitted
 * text. onCreateView builds the views, reads the employee id from the session and posts the first
 * load. A swipe calls getAbsen and a search submit calls getJSON; both parse the same response
 * shape into the shared REPORT list and bind a new AdapterRevisiAbsen. A "success" of 1 shows the
 * list, 0 swaps in the empty image plus the server's message, and a request error clears REPORT
 * and shows a snackbar.
 */
package com.eldatro.permata.permata.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Adapter.AdapterRevisiAbsen;
import com.eldatro.permata.permata.Model.ModelAbsen;
import com.eldatro.permata.permata.R;
import com.eldatro.permata.permata.SessionManager.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Old_histori_perbulan extends Fragment implements SwipeRefreshLayout.OnRefreshListener,SearchView.OnQueryTextListener{
    RecyclerView recyclerView;

    SwipeRefreshLayout swipe;
    /**
     * Employee id taken from the session's "keyid" entry; both fetches trim it into the keyword
     * parameter, so it must be non-null before any fetch runs, and each parsed row gets a copy.
     */
    String idEmp;
    ImageView imageViewKosong;
    /**
     * Backing list shared by both fetches and handed to every adapter they create; each successful
     * response clears and refills it in place.
     */
    ArrayList<ModelAbsen> REPORT;
    LinearLayout lLHome;
    SessionManager sessionManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.old_fragment_histori_perbulan, container, false);
        REPORT = new ArrayList<>();
        lLHome = v.findViewById(R.id.home);
        recyclerView = v.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        imageViewKosong = v.findViewById(R.id.kosong);
        swipe = v.findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);
        // Needed for onCreateOptionsMenu to be called, which is where the search view gets this
        // fragment as its listener.
        setHasOptionsMenu(true);
        // The first load is posted instead of called directly, so it runs only after onCreateView
        // has returned, by which point idEmp below has been read from the session.
        swipe.post(new Runnable() {
               @Override
                 public void run() {
                    swipe.setRefreshing(true);
                    getAbsen();
                    }
        }
        );

        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetails();
        idEmp=user.get("keyid");
        return v;
    }

    @Override
    public void onRefresh() {
        getAbsen();
    }

    /**
     * Loads the unfiltered history by sending only the employee id as "keyword"; shows the refresh
     * indicator itself so it also works when called outside a swipe.
     */
    private void getAbsen() {
        swipe.setRefreshing(true);

        AndroidNetworking.get("https://server.example/Apps/GetHisAbs.php?keyword="+idEmp.trim())
                .setPriority(Priority.LOW).build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The array is read before "success" is checked, so a response without
                            // "idioms" goes straight to the catch block and neither branch below
                            // runs.
                            JSONArray array_obj = response.getJSONArray("idioms");
                            int success = response.getInt("success");

                            if (success == 1) {
                                REPORT.clear();
                                // Each element becomes one ModelAbsen; getString throws on any
                                // missing key, which abandons the batch with REPORT already
                                // cleared and the old adapter still set.
                                for (int i = 0; i < array_obj.length(); i++) {
                                    JSONObject obj = array_obj.getJSONObject(i);
                                    ModelAbsen absen = new ModelAbsen();

                                    absen.setIdabsen(obj.getString("id_daily"));
                                    absen.setTanggal(obj.getString("tgl"));
                                    absen.setEmployee(obj.getString("employee_name"));
                                    absen.setJammasuk(obj.getString("jm_masuk"));
                                    absen.setJampulang(obj.getString("go_home"));
                                    absen.setprofile(obj.getString("photos"));
                                    absen.setApproval(obj.getString("approval"));
                                    absen.setTanggalpulang(obj.getString("tgl2"));
                                    absen.setLat(obj.getString("lat"));
                                    absen.setLng(obj.getString("long"));
                                    absen.setRvsAbs(obj.getString("revisi_absen"));
                                    absen.setStatusRev(obj.getString("status_revisi"));
                                    absen.setBmEmp(obj.getString("bm"));
                                    absen.setAmEmp(obj.getString("ssv"));
                                    absen.setAoEmp(obj.getString("toko"));
                                    absen.setIdEmp(idEmp);
                                    REPORT.add(absen);
                                }

                                // A fresh adapter is set on every success instead of notifying the
                                // old one, so the list always starts from the rebuilt REPORT.
                                AdapterRevisiAbsen adapter = new AdapterRevisiAbsen(getActivity(), REPORT);
                                recyclerView.setAdapter(adapter);
                                swipe.setRefreshing(false);

                                recyclerView.setVisibility(RecyclerView.VISIBLE);
                                imageViewKosong.setVisibility(LinearLayout.GONE);

                            } else if (success == 0) {
                                // Only 0 reaches this branch; any other "success" value leaves the
                                // views as they were and the refresh indicator spinning.
                                swipe.setRefreshing(false);
                                // The cleared rows are not redrawn, but the list is hidden just
                                // below, so the stale rows are never visible.
                                REPORT.clear();
                                imageViewKosong.setVisibility(LinearLayout.VISIBLE);
                                recyclerView.setVisibility(RecyclerView.GONE);

                                String pesan = response.getString("message");
                                Snackbar.make(lLHome, pesan, Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        REPORT.clear();
                        // REPORT is cleared in place, so the current adapter is told to redraw
                        // empty; the null check covers errors that arrive before any success has
                        // set an adapter.
                        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
                        swipe.setRefreshing(false);
                        Log.d("muncul","error"+error.getErrorDetail());
                        // The library's "connectionError" detail gets a fixed message; any other
                        // error detail is shown as it is.
                        if(error.getErrorDetail().equals("connectionError")){
                            Snackbar.make(lLHome,"Data gagal Ditampilkan. Mohon Cek Koneksi Anda.",Snackbar.LENGTH_LONG).show();
                        }else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }
    /**
     * Searching happens only on submit; the query goes to getJSON as the month filter, and
     * returning false leaves the SearchView's default submit handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        getJSON(query);
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the menu with the activity's inflater rather than the one passed in, so the
        // search item comes from main_menu.
        getActivity().getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.search_hint));
        // Starts collapsed to its icon until the user taps it.
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Typing alone triggers no request; returning false leaves the SearchView's own handling
     * unchanged.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
    /**
     * Same request and parsing as getAbsen with the submitted text added as the "tanggal"
     * parameter; a success replaces the unfiltered list and a 0 hides it just as there.
     */
    private void getJSON(String bulan) {
            swipe.setRefreshing(true);

        // The filter text is appended to the URL exactly as typed.
        AndroidNetworking.get("https://server.example/Apps/GetHisAbs.php?keyword="+idEmp.trim()+"&tanggal="+bulan)
                .setPriority(Priority.LOW).build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray array_obj = response.getJSONArray("idioms");
                            int success = response.getInt("success");

                            if (success == 1) {
                                REPORT.clear();
                                for (int i = 0; i < array_obj.length(); i++) {
                                    JSONObject obj = array_obj.getJSONObject(i);
                                    ModelAbsen absen = new ModelAbsen();

                                    absen.setIdabsen(obj.getString("id_daily"));
                                    absen.setTanggal(obj.getString("tgl"));
                                    absen.setEmployee(obj.getString("employee_name"));
                                    absen.setJammasuk(obj.getString("jm_masuk"));
                                    absen.setJampulang(obj.getString("go_home"));
                                    absen.setprofile(obj.getString("photos"));
                                    absen.setApproval(obj.getString("approval"));
                                    absen.setTanggalpulang(obj.getString("tgl2"));
                                    absen.setLat(obj.getString("lat"));
                                    absen.setLng(obj.getString("long"));
                                    absen.setRvsAbs(obj.getString("revisi_absen"));
                                    absen.setStatusRev(obj.getString("status_revisi"));
                                    absen.setBmEmp(obj.getString("bm"));
                                    absen.setAmEmp(obj.getString("ssv"));
                                    absen.setAoEmp(obj.getString("toko"));
                                    // Rows from a filtered search still carry the logged-in
                                    // employee's id.
                                    absen.setIdEmp(idEmp);
                                    REPORT.add(absen);
                                }

                                AdapterRevisiAbsen adapter = new AdapterRevisiAbsen(getActivity(), REPORT);
                                recyclerView.setAdapter(adapter);
                                swipe.setRefreshing(false);

                                recyclerView.setVisibility(RecyclerView.VISIBLE);
                                imageViewKosong.setVisibility(LinearLayout.GONE);

                            } else if (success == 0) {
                                swipe.setRefreshing(false);
                                REPORT.clear();
                                imageViewKosong.setVisibility(LinearLayout.VISIBLE);
                                recyclerView.setVisibility(RecyclerView.GONE);
                                String pesan = response.getString("message");
                                Snackbar.make(lLHome, pesan, Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        REPORT.clear();
                        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
                        swipe.setRefreshing(false);
                        Log.d("muncul","error"+error.getErrorDetail());
                        // Same error handling as getAbsen: a connection failure gets the fixed
                        // message and anything else shows the raw detail.
                        if(error.getErrorDetail().equals("connectionError")){
                            Snackbar.make(lLHome,"Data gagal Ditampilkan. Mohon Cek Koneksi Anda.",Snackbar.LENGTH_LONG).show();
                        }else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });

    }
}
