/*
 * Lets the user pick an entry from a spinner list loaded from the server, then shows the people
 * the server reports for that entry's id. getBm fills two parallel lists of ids and names, with a
 * placeholder at index 0, and binds the names to the spinner. Each selection passes the id at the
 * same position to absen. absen parses the reply into the shared REPORT list and sets a fresh
 * AdapterBelumAbsen. Pull-to-refresh repeats getBm, which rebuilds the spinner and so starts again
 * from the placeholder.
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
import com.eldatro.permata.permata.Adapter.AdapterBelumAbsen;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.ModelAbsen;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Old_HistoriBelumAbsenKaryawan extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    LinearLayout lLHome;
    RecyclerView recyclerView;
    ArrayList<ModelAbsen> REPORT;
    ImageView imageViewKosong;
    SwipeRefreshLayout swipe;
    /**
     * Has no adapter or selection listener until getBm's first reply has been parsed.
     */
    private Spinner spinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.old_activity_histori_belum_absen_karyawan);
        Util.setToolbar(this,getString(R.string.his_bel_ab));
        REPORT = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager1);
        imageViewKosong = findViewById(R.id.kosong);
        lLHome = findViewById(R.id.home);
        spinner = findViewById(R.id.spinner);
        swipe= findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);
        // Deferred until the view is attached, so the indicator shows while the spinner list
        // loads.
        swipe.post(new Runnable() {
            @Override

            public void run() {
                swipe.setRefreshing(true);
                getBm();
            }
        });
    }

    /**
     * Builds fresh lists on every call, so the listener set below reads its ids from the same load
     * as the names it shows; a refresh replaces both adapter and listener.
     */
    private  void getBm() {
        // index 0 is the "choose BM" placeholder entry
        final ArrayList<String> idBm = new ArrayList<>();
        idBm.add("0");
        final ArrayList<String> namaBm= new ArrayList<>();
        namaBm.add("-Pilih BM-");
        // A GET with no parameters; each object in the reply's "result" array becomes one spinner
        // entry after the placeholder.
        AndroidNetworking.get("https://spotcheck.example/Apps/GetBMNew.php")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Only the list load stops here; absen turns the indicator on again as
                        // soon as the spinner reports a selection.
                        swipe.setRefreshing(false);
                        try {
                            JSONArray jsonArray = response.getJSONArray("result");
                            // A missing "id_employee" or "employee_name" throws partway through,
                            // and the spinner then keeps whatever adapter and listener it had
                            // before.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                idBm.add(object.getString("id_employee"));
                                namaBm.add(object.getString("employee_name"));
                            }
                            // Uses the application context and a custom row layout; the name shown
                            // at position i is namaBm.get(i), and its id is idBm.get(i).
                            ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(),
                                    R.layout.spinner_tahun, namaBm);
                            spinner.setAdapter(spinnerArrayAdapter);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // A Spinner also reports its initial selection once laid out,
                                    // so each load first calls absen("0") for the placeholder;
                                    // what appears then depends on the server's reply to "0".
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
                    public void onError(ANError error) {
                        swipe.setRefreshing(false);
                        // A fixed text for "connectionError" and the library's detail for anything
                        // else; the spinner keeps its previous contents.
                        if(error.getErrorDetail().equals("connectionError")){
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }
    /**
     * query is an id taken from idBm and sent as "keyword"; reply handling matches belAbs in
     * Old_HistoriBelumAbsen except for the error path below.
     */
    private void  absen(String query){
        swipe.setRefreshing(true);
        AndroidNetworking.post(Config.URL_SEARCH_HISTORI_BELUM_ABSEN_KARYAWAN_MANAJEMEN)
                .addBodyParameter("keyword", query)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        swipe.setRefreshing(false);
                        try {
                            // Read before success, so a reply without "idioms" goes to the catch
                            // and leaves the screen unchanged.
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int success = response.getInt("success");
                            // Only 1 and 0 change anything; other values keep the previous pick's
                            // rows on screen.
                            if(success == 1){
                                // Emptied only now that the answer is in, so the rows of an earlier
                                // pick never mix with these.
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
                                // A new adapter over the same REPORT list is set each time;
                                // setAdapter drops the previous one.
                                AdapterBelumAbsen mainAdapterReport = new AdapterBelumAbsen(Old_HistoriBelumAbsenKaryawan.this, REPORT);
                                recyclerView.setAdapter(mainAdapterReport);
                                recyclerView.setVisibility(View.VISIBLE);
                                imageViewKosong.setVisibility(View.GONE);
                            }else if(success == 0){
                                REPORT.clear();
                                recyclerView.setVisibility(View.GONE);
                                imageViewKosong.setVisibility(View.VISIBLE);
                                // getString throws if "message" is absent, after the empty image
                                // is already showing.
                                Snackbar.make(lLHome, response.getString("message"), Snackbar.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // The backing list is emptied on a failed request and the shown adapter
                        // told so; the visibility is left as it was.
                        REPORT.clear();
                        if (recyclerView.getAdapter() != null) recyclerView.getAdapter().notifyDataSetChanged();
                        swipe.setRefreshing(false);
                        if(error.getErrorDetail().equals("connectionError")){
                            Snackbar.make(lLHome, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onRefresh() {
        getBm();
    }
}
