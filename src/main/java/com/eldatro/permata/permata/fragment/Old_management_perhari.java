/*
 * Shows attendance records for the employees under a chosen BM. getBm loads the BM list into the
 * spinner, and each selection there calls absen with that BM's id. absen fetches the records into
 * the shared REPORT list and switches between the RecyclerView and the empty-state image. The
 * swipe indicator is turned on when a load starts and off when a response or error arrives. REPORT
 * is the list the adapter displays, so it is cleared before each refill and on failure.
 */
package com.eldatro.permata.permata.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Adapter.AdapterAbsen;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Model.ModelAbsen;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Old_management_perhari extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backing list for the AdapterAbsen created in absen; it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<ModelAbsen> REPORT;
    private RecyclerView recyclerView;
    private ImageView imageViewKosong;
    private Spinner spinner;

    LinearLayout lLHome;
    private SwipeRefreshLayout swipe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.old_fragment_management_perhari, container, false);
        REPORT = new ArrayList<>();
        recyclerView = layout.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        imageViewKosong = layout.findViewById(R.id.kosong);

        getBm();

        lLHome = layout.findViewById(R.id.home);
        spinner = (Spinner)layout. findViewById(R.id.spinner);
        swipe = layout.findViewById(R.id.swipe_refresh);

        swipe.setOnRefreshListener(this);

        // Posted so it runs once the view is attached, showing the refresh indicator while the BM
        // list loads.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                swipe.setRefreshing(true);
                getBm();
            }
        });

        return layout;
    }

    /**
     * Uses the same parallel id and name lists as elsewhere: index 0 holds id "0" and the
     * placeholder name, and response entry i lands at index i+1 in both.
     */
    private void getBm(){
        final ArrayList<String> idBm = new ArrayList<String>();
        idBm.add("0");

        final ArrayList<String> bm = new ArrayList<String>();
        bm.add("-Pilih BM-");
        AndroidNetworking.get("https://server.example/Apps/GetBMNew.php")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // The indicator is cleared before parsing, so it also stops when the reply
                        // cannot be parsed.
                        swipe.setRefreshing(false);
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            for (int i=0; i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                idBm.add(jsonObject.getString("id_employee"));
                                bm.add(jsonObject.getString("employee_name"));
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                                    (spinner.getContext().getApplicationContext(), R.layout.spinner_tahun, bm);
                            spinner.setAdapter(adapter);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Each selection, including position 0 with id "0", loads that
                                    // BM's attendance.
                                    absen(idBm.get(position));
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(ANError anError) {
                        if (anError.getErrorDetail().equals("connectionError")) {

                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();

                        } else {

                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();

                        }
                    }
                });

    }

    private void absen(String id_bm){
        swipe.setRefreshing(true);
        // The BM id is appended as the "bm" query parameter; for example id 12 gives a URL ending
        // in "?bm=12".
        AndroidNetworking.get(Config.URL_SEARCH_HISTORI_ABSEN_KARYAWAN_MANAJEMEN + "?bm="+id_bm)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        swipe.setRefreshing(false);
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("idioms");
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                // Clearing first keeps records from a previously chosen BM out of
                                // the shared list.
                                REPORT.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    ModelAbsen absen = new ModelAbsen();
                                    absen.setIdabsen(jsonObject.getString("id_daily"));
                                    absen.setTanggal(jsonObject.getString("tgl"));
                                    absen.setEmployee(jsonObject.getString("employee_name"));
                                    absen.setJammasuk(jsonObject.getString("jm_masuk"));
                                    absen.setJampulang(jsonObject.getString("go_home"));
                                    absen.setprofile(jsonObject.getString("photos"));
                                    absen.setApproval(jsonObject.getString("approval"));
                                    absen.setTanggalpulang(jsonObject.getString("tgl2"));
                                    absen.setLat(jsonObject.getString("lat"));
                                    absen.setLng(jsonObject.getString("long"));
                                    absen.setRvsAbs(jsonObject.getString("revisi_absen"));
                                    absen.setStatusRev(jsonObject.getString("status_revisi"));

                                    REPORT.add(absen);
                                }

                                // A new adapter is built on each success rather than notifying the
                                // existing one.
                                AdapterAbsen adapterAbsen = new AdapterAbsen(getActivity(), REPORT);
                                recyclerView.setAdapter(adapterAbsen);
                                recyclerView.setVisibility(View.VISIBLE);
                                imageViewKosong.setVisibility(View.GONE);
                            } else if (success == 0) {
                                REPORT.clear();
                                recyclerView.setVisibility(View.GONE);
                                imageViewKosong.setVisibility(View.VISIBLE);
                                Snackbar.make(lLHome, jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        String err = anError.getErrorDetail();
                        REPORT.clear();
                        // Clearing REPORT and notifying the current adapter empties the visible
                        // list; the null check covers an error before any adapter has been set.
                        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
                        swipe.setRefreshing(false);
                        if (err.equals("connectionError")) {

                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();


                        } else {

                            Snackbar.make(lLHome, anError.getErrorDetail(), Snackbar.LENGTH_LONG).show();

                        }
                    }
                });
    }

    /**
     * A swipe calls getBm, which rebuilds the BM spinner, its id list and its selection listener.
     */
    @Override
    public void onRefresh() {
        getBm();
    }
}
