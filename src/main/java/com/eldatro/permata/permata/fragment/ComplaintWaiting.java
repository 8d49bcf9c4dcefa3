/*
 * Shows the signed-in employee's complaints that are still waiting, and offers a button to file a
 * new one. The constructor keeps a copy of the employee, and onCreateView wires the list, the add
 * button and the swipe layout, then posts the first load. getKomp runs on that load and on each
 * swipe. It queries the complaint endpoint with "KOMPLAIN_WAIT" and the employee id, fills
 * Komplain with ModelNotif rows, and shows either the RecyclerView or the empty wrapper. The add
 * button hands the same employee copy to the AturKomplaint screen.
 */
package com.eldatro.permata.permata.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.eldatro.permata.permata.Activity.AturKomplaint;
import com.eldatro.permata.permata.Adapter.AdapterKomplain;
import com.eldatro.permata.permata.Config.Config;
import com.eldatro.permata.permata.Model.Employee;
import com.eldatro.permata.permata.Model.ModelNotif;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for both button clicks and pull-to-refresh; onClick and onRefresh below are those two
 * entry points.
 */
public class ComplaintWaiting extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    SwipeRefreshLayout swipe;
    LinearLayout lLWrpEmpty;
    /**
     * The home container is a RelativeLayout here and serves as the Snackbar anchor for load
     * errors.
     */
    RelativeLayout lLHome;
    FloatingActionButton fbBtnAdd;
    /**
     * Adapter rows, emptied at the start of each getKomp so a new load never appends to the
     * previous one.
     */
    ArrayList<ModelNotif> Komplain;
    Employee employee;
    private ShimmerFrameLayout mShimmerViewContainer;

    /**
     * Copies the eighteen listed fields into a new Employee through its setters, so this
     * fragment's copy is what onClick and getKomp use. A null argument fails on the first getter.
     */
    public ComplaintWaiting(Employee employee) {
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
        this.employee.setEmailEmp(employee.getEmailEmp());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complaint_waiting, container, false);
        // The list must exist before the posted load below clears and fills it.
        Komplain = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        lLWrpEmpty = view.findViewById(R.id.wraper_empty);
        fbBtnAdd = view.findViewById(R.id.btn_add);
        lLHome = view.findViewById(R.id.home);
        // The add button routes to onClick, which branches on the view id.
        fbBtnAdd.setOnClickListener(this);
        swipe    = view.findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);


        // Runs getKomp from the message queue once onCreateView has returned, so every view field
        // above is already set when it reads them.
        swipe.post(new Runnable() {
            @Override
            public void run() {
                getKomp();
            }
        });
        return view;

    }

    /**
     * Only btn_add is handled; clicks from any other view fall through the switch and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add :
                Intent intent = new Intent(getContext(), AturKomplaint.class);
                // The employee copy travels to AturKomplaint as an extra under the key
                // "PARCELABEL".
                intent.putExtra("PARCELABEL", employee);
                startActivity(intent);
                break;
        }
    }

    /**
     * Resets the screen to loading (list cleared, shimmer running and visible, empty wrapper
     * hidden) and then sends one request. The reply is applied later by the listener.
     */
    private void getKomp() {
        Komplain.clear();
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);
        // A null employee id throws here before the request is built.
        String kode = employee.getIdEmp().trim();
        // Shares its endpoint with the finished list; "judul" set to "KOMPLAIN_WAIT" is what picks
        // the waiting set, and "keyword" carries the trimmed id.
        AndroidNetworking.get(Config.URL_GET_KOMPLAIN_WAIT)
                .addQueryParameter("keyword",kode)
                .addQueryParameter("judul", "KOMPLAIN_WAIT")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("getKom", "getKom "+response);
                        try {
                            // Read ahead of the success check, so a reply without "idioms" jumps
                            // to the catch even when its flag is 1.
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            // Only a flag of exactly 1 fills rows. For example, success 1 with two
                            // objects gives two rows, and any other flag leaves the list empty.
                            if (response.getInt("success") == 1) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each getString below throws if its key is absent, which
                                    // abandons the loop and the display step that follows.
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    ModelNotif data = new ModelNotif();
                                    data.setIdNotif(jsonObject.getString("id_notif"));
                                    data.setIdCreate(jsonObject.getString("id_create"));
                                    data.setIdPengirim(jsonObject.getString("id_pengirim"));
                                    data.setNmPengirim(jsonObject.getString("nama_pengirim"));
                                    data.setPhotoEmpPeng(jsonObject.getString("employee_photo"));
                                    data.setJnsNotif(jsonObject.getString("jenis_notif"));
                                    data.setIsiNotif(jsonObject.getString("isi_notif"));
                                    data.setTglNotif(jsonObject.getString("tgl_create_notif"));
                                    data.setJmNotif(jsonObject.getString("jam_create_notif"));
                                    // This reply also carries id_penerima, which is stored on each
                                    // row alongside the complaint recipient fields.
                                    data.setIdPenerima(jsonObject.getString("id_penerima"));
                                    data.setIdPenKom(jsonObject.getString("id_penerima_komplain"));
                                    data.setNmPenKom(jsonObject.getString("nama_penerima_komplain"));
                                    data.setStsRead(jsonObject.getString("status_read"));
                                    data.setStsRev(jsonObject.getString("status_revisi"));
                                    data.setJdlKom(jsonObject.getString("judul_komplain"));
                                    data.setClient(jsonObject.getString("client_komplain"));
                                    data.setUserClient(jsonObject.getString("user_client"));
                                    data.setDtlKom(jsonObject.getString("detail_komplain"));
                                    data.setHslKom(jsonObject.getString("hasil_komplain"));
                                    // The row's idEmp is the viewer's id, not a value from the
                                    // reply.
                                    data.setIdEmp(employee.getIdEmp());
                                    Komplain.add(data);
                                }
                            }
                            // Visibility follows the list contents, so an empty array with success
                            // 1 shows the empty wrapper just as a failed flag does.
                            if (!Komplain.isEmpty()) {
                                AdapterKomplain adapterKomplain   = new AdapterKomplain(getContext(),Komplain);
                                recyclerView.setAdapter(adapterKomplain);
                                recyclerView.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.GONE);
                                swipe.setRefreshing(false);
                            }else{
                                swipe.setRefreshing(false);
                                Komplain.clear();
                                recyclerView.setVisibility(View.GONE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // On a request failure, this stops the refresh and shimmer, keeps whatever
                    // list or empty view was showing, and explains the failure in a Snackbar.
                    @Override
                    public void onError(ANError anError) {
                        swipe.setRefreshing(false);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul", "error"+ anError.getErrorDetail());
                        // The library reports "connectionError" when no connection was made; that
                        // gets a fixed connection message, while other details are shown verbatim.
                        if(anError.getErrorDetail().equals("connectionError")){
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.",Snackbar.LENGTH_SHORT).show();
                        }else {
                            Snackbar.make(lLHome, anError.getErrorDetail(),Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Each resume restarts the shimmer, even if an earlier load has already hidden it.
     */
    @Override
    public void onResume() {
        super.onResume();
        mShimmerViewContainer.startShimmerAnimation();
    }

    /**
     * Stops the animation before the fragment pauses.
     */
    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    /**
     * The swipe gesture reruns the same load used on first display.
     */
    @Override
    public void onRefresh() {
        getKomp();
    }
}
