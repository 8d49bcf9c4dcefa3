/*
 * Shows the signed-in employee's PERMIT_ABSENT notifications in a swipe-to-refresh list.
 * onCreateView binds the views and posts the first getNotif call, and each later swipe reaches
 * getNotif through onRefresh. getNotif fetches JSON from the notification endpoint and turns each
 * entry of the idioms array into a ModelNotif for AdapterNotif. It then switches between the
 * shimmer placeholder, the list and the empty wrapper, and writes the server's count into the
 * Firebase realtime database under pulang. The notifs list and the view fields exist only after
 * onCreateView has run, so getNotif must not be called before it.
 */
package com.eldatro.permata.permata.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.eldatro.permata.permata.Adapter.AdapterNotif;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Model.ModelNotif;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifGoOut extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Backing list for the adapter, created in onCreateView and cleared at the start of each
     * fetch, so it only holds rows from the latest response.
     */
    ArrayList<ModelNotif> notifs;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipe;
    /**
     * lLHome anchors the error snackbars; lLWrpEmpty is the empty-state wrapper, shown only when
     * the server answers success 0.
     */
    LinearLayout lLHome,lLWrpEmpty;

    Employee employee;

    /**
     * Builds a new Employee and sets each listed field from the argument, so getNotif reads this
     * fragment's own instance rather than the caller's object; the argument must not be null.
     */
    public NotifGoOut(Employee employee) {
        this.employee = new Employee();
        this.employee.setNameEmp(employee.getNameEmp());
        this.employee.setSchemaEmp(employee.getSchemaEmp());
        this.employee.setAreaEmp(employee.getAreaEmp());
        this.employee.setPhotoEmp(employee.getPhotoEmp());
        this.employee.setPassEmp(employee.getPassEmp());
        this.employee.setStatusEmp(employee.getStatusEmp());
        this.employee.setLevelEmp(employee.getLevelEmp());
        this.employee.setVersiApp(employee.getVersiApp());
        this.employee.setTokenFirebase(employee.getTokenFirebase());
        this.employee.setAmEmp(employee.getAmEmp());
        this.employee.setBmEmp(employee.getBmEmp());
        this.employee.setStatusLvl(employee.getStatusLvl());
        this.employee.setAoEmp(employee.getAoEmp());
        this.employee.setRemarkEmp(employee.getRemarkEmp());
        this.employee.setIdKelEmp(employee.getIdKelEmp());
        this.employee.setIdEmp(employee.getIdEmp());
        this.employee.setUsrEmp(employee.getUsrEmp());
        this.employee.setJmlSemNotif(employee.getJmlSemNotif());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_notif_go_out, container, false);

        notifs = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        lLHome = view.findViewById(R.id.home);
        lLWrpEmpty = view.findViewById(R.id.wraper_empty);
        swipe = view.findViewById(R.id.swipe_refresh);

        swipe.setOnRefreshListener(this);

        // Posting defers the first load until the layout is attached, so the refresh indicator can
        // show while getNotif runs; later loads come from onRefresh.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
                getNotif();
            }
        });

        return view;
    }

    private void getNotif() {

        // Each fetch puts the screen back into the loading state: shimmer on, empty wrapper
        // hidden, old rows dropped; the list view keeps whatever visibility it had.
        mShimmerViewContainer.startShimmerAnimation();

        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);

        notifs.clear();

        // The trimmed id goes out as the keyword parameter, while the Firebase path at the end of
        // the response handler uses the id untrimmed.
        String postUsr = employee.getIdEmp().trim();

        // Asynchronous GET; judul selects the PERMIT_ABSENT kind, and the listener runs later with
        // either the parsed JSON or an ANError.
        AndroidNetworking.get(Config.URL_GET_NOTIF)
                .addQueryParameter("keyword", postUsr)
                .addQueryParameter("judul", "PERMIT_ABSENT")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // idioms is read before success is checked, so a response without that
                            // array throws JSONException even on the empty branch, and nothing
                            // after it runs.
                            JSONArray idioms = response.getJSONArray("idioms");
                            int success = response.getInt("success");
                            // If success is neither 1 nor 0, jmlh stays 0 and that 0 is still
                            // written to Firebase, while the shimmer and the refresh indicator are
                            // left running.
                            int jmlh = 0;

                            if (success == 1) {

                                // message carries the count that is later stored as jumlah, for
                                // example message 3 gives jumlah 3.
                                jmlh = response.getInt("message");

                                // A missing key in any entry throws JSONException, which ends the
                                // loop and skips both the adapter setup and the Firebase write.
                                for (int i = 0; i < idioms.length(); i++) {
                                    JSONObject idiomsOBJ = idioms.getJSONObject(i);

                                    ModelNotif cards = new ModelNotif();

                                    cards.setIdCreate(idiomsOBJ.getString("id_create"));
                                    cards.setIdDaily(idiomsOBJ.getString("id_daily"));
                                    cards.setIdPengirim(idiomsOBJ.getString("id_pengirim"));
                                    cards.setUserEmp(idiomsOBJ.getString("user_employee"));
                                    cards.setNmPengirim(idiomsOBJ.getString("nama_pengirim"));
                                    cards.setLatEmp(idiomsOBJ.getString("lat"));
                                    cards.setJmPlg(idiomsOBJ.getString("jm_plg"));
                                    cards.setTglPlg(idiomsOBJ.getString("tgl_plg"));
                                    cards.setBln(idiomsOBJ.getString("bulan"));
                                    cards.setThn(idiomsOBJ.getString("tahun"));
                                    cards.setJnsNotif(idiomsOBJ.getString("jenis_notif"));
                                    cards.setIsiNotif(idiomsOBJ.getString("isi_notif"));
                                    cards.setTglNotif(idiomsOBJ.getString("tgl_create_notif"));
                                    cards.setJmNotif(idiomsOBJ.getString("jam_create_notif"));
                                    cards.setStsRead(idiomsOBJ.getString("status_read"));
                                    cards.setStsRev(idiomsOBJ.getString("status_revisi"));
                                    cards.setIdHlm(idiomsOBJ.getString("id_halaman"));

                                    // The viewer's id and status level come from the fragment's
                                    // Employee, not from the entry, so every row carries who is
                                    // reading it.
                                    cards.setIdEmp(employee.getIdEmp());
                                    cards.setStsLvlEmp(employee.getStatusLvl());

                                        notifs.add(cards);
                                }

                                // A new adapter is built on each successful fetch over the same
                                // notifs list; with success 1 and an empty idioms array no rows
                                // appear and the empty wrapper stays hidden.
                                AdapterNotif adapter = new AdapterNotif(getContext(),notifs);
                                recyclerView.setAdapter(adapter);

                                recyclerView.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                swipe.setRefreshing(false);

                            } else if (success == 0) {
                                jmlh = response.getInt("message");

                                swipe.setRefreshing(false);
                                notifs.clear();
                                recyclerView.setVisibility(View.GONE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.VISIBLE);
                            }

                            // Stores the count at pulang/<idEmp>/jumlah; updateChildren replaces
                            // only that child and leaves any other fields under the employee's
                            // node as they are.
                            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                            DatabaseReference ref = firebaseDatabase.getReference().child("pulang");
                            Map<String, Object> taskMap = new HashMap<>();
                            taskMap.put("jumlah", jmlh);

                            ref.child(employee.getIdEmp()).updateChildren(taskMap);

                        } catch (JSONException e) {
                            // A parse failure is only logged, so the loading state set at the
                            // start of getNotif stays on screen.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        swipe.setRefreshing(false);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul","error"+anError.getErrorDetail());
                        // The fixed connection text appears only when the detail equals
                        // connectionError; any other detail is shown as received, and the list and
                        // empty wrapper keep their state.
                        if (anError.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        getNotif();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the shimmer on every resume, even when the shimmer view is currently hidden.
        mShimmerViewContainer.startShimmerAnimation();
    }


    @Override
    public void onPause() {
        // Stopped before super.onPause so the animation does not run while the fragment is paused.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

}
