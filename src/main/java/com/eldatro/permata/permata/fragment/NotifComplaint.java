/*
 * Lists complaint notifications for one employee and mirrors their count into Firebase Realtime
 * Database. getNotif sends the trimmed employee id and the fixed title KOMPLAIN to the
 * notification endpoint and refills the shared notifs list. It then binds a new AdapterNotif or
 * shows the empty wrapper, and writes the server's message count under komplain/<employee
 * id>/jumlah. The first load is posted from onCreateView with the swipe spinner turned on, and
 * onRefresh reruns the same load.
 */
package com.eldatro.permata.permata.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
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

/**
 * Serves as its own swipe listener, so every pull calls getNotif.
 */
public class NotifComplaint extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    RecyclerView recyclerView;
    LinearLayout lLWrpEmpty;
    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Created once per view in onCreateView. Every getNotif clears and refills this same instance,
     * and each new adapter is given it.
     */
    ArrayList<ModelNotif> notifs;
    SwipeRefreshLayout swipe;
    LinearLayout lLHome;

    Employee employee = new Employee();

    /**
     * Copies the listed fields from emp into a private Employee, including the notification total.
     * Of these, only the id is read in this class.
     */
    public NotifComplaint(Employee emp) {
        employee.setNameEmp(emp.getNameEmp());
        employee.setSchemaEmp(emp.getSchemaEmp());
        employee.setAreaEmp(emp.getAreaEmp());
        employee.setPhotoEmp(emp.getPhotoEmp());
        employee.setPassEmp(emp.getPassEmp());
        employee.setStatusEmp(emp.getStatusEmp());
        employee.setLevelEmp(emp.getLevelEmp());
        employee.setVersiApp(emp.getVersiApp());
        employee.setTokenFirebase(emp.getTokenFirebase());
        employee.setAmEmp(emp.getAmEmp());
        employee.setBmEmp(emp.getBmEmp());
        employee.setStatusLvl(emp.getStatusLvl());
        employee.setAoEmp(emp.getAoEmp());
        employee.setRemarkEmp(emp.getRemarkEmp());
        employee.setIdKelEmp(emp.getIdKelEmp());

        employee.setIdEmp(emp.getIdEmp());
        employee.setUsrEmp(emp.getUsrEmp());
        employee.setJmlSemNotif(emp.getJmlSemNotif());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notif_complaint,container,false);

        notifs = new ArrayList<>();
        // RECYCLERVIEW
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // MEMUAT SHIMMER
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        lLHome = view.findViewById(R.id.home);
        lLWrpEmpty = view.findViewById(R.id.wraper_empty);

        swipe = view.findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);
        swipe.post( new Runnable() {
            @Override
            public void run() {
                // Posting runs the first load after onCreateView returns. setRefreshing(true)
                // shows the spinner that a user pull would otherwise show by itself.
                swipe.setRefreshing(true);
                getNotif();
            }
        });

        return view;
    }

    private void getNotif() {
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);
        // Clearing first means rows from an earlier load never mix with this load's rows.
        notifs.clear();

        String keyword = employee.getIdEmp().trim();

        //notif komplain
        String judul = "KOMPLAIN";

        AndroidNetworking.get(Config.URL_GET_NOTIF)
                .addQueryParameter("keyword",keyword)
                .addQueryParameter("judul",judul)
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("getKeg" , "getKeg " + response);
                        try {

                            // MENCONVERT KE DALAM FORMAT JSON ARRAY
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            // Stays 0 when success is neither 0 nor 1, and that 0 is still written
                            // to Firebase below.
                            int jumlahNotif = 0;

                            int success = response.getInt("success");
                            if (success == 1) {

                                // Under success 1, the message field carries the count, read apart
                                // from the array length. For example, message 5 with three array
                                // items writes 5.
                                jumlahNotif = response.getInt("message");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    // Each getString throws when its key is missing, which
                                    // abandons the response before both the adapter and the
                                    // Firebase write.
                                    ModelNotif notif = new ModelNotif();
                                    notif.setIdNotif(jsonObject.getString("id_notif"));
                                    notif.setIdCreate(jsonObject.getString("id_create"));
                                    notif.setIdPengirim(jsonObject.getString("id_pengirim"));
                                    notif.setNmPengirim(jsonObject.getString("nama_pengirim"));
                                    notif.setPhotoEmpPeng(jsonObject.getString("employee_photo"));
                                    notif.setJnsNotif(jsonObject.getString("jenis_notif"));
                                    notif.setIsiNotif(jsonObject.getString("isi_notif"));
                                    notif.setTglNotif(jsonObject.getString("tgl_create_notif"));
                                    notif.setJmNotif(jsonObject.getString("jam_create_notif"));
                                    notif.setIdPenerima(jsonObject.getString("id_penerima"));

                                    notif.setIdPenKom(jsonObject.getString("id_penerima_komplain"));
                                    notif.setNmPenKom(jsonObject.getString("nama_penerima_komplain"));

                                    notif.setStsRead(jsonObject.getString("status_read"));
                                    notif.setStsRev(jsonObject.getString("status_revisi"));

                                    notif.setJdlKom(jsonObject.getString("judul_komplain"));
                                    notif.setClient(jsonObject.getString("client_komplain"));
                                    notif.setUserClient(jsonObject.getString("user_client"));
                                    notif.setDtlKom(jsonObject.getString("detail_komplain"));
                                    notif.setHslKom(jsonObject.getString("hasil_komplain"));

                                    notif.setIdHlm(jsonObject.getString("id_halaman"));

                                    // The receiving employee id comes from the fragment, not from
                                    // the response.
                                    notif.setIdEmp(employee.getIdEmp());

                                    notifs.add(notif);
                                }

                                // The empty wrapper was already hidden at the start of getNotif, so
                                // this branch only shows the list. An empty array under success 1
                                // still shows an empty list, not the empty view.
                                AdapterNotif adapter = new AdapterNotif(getContext(), notifs);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                swipe.setRefreshing(false);

                            }else if (success == 0){

                                // success 0 is the empty case: the count is still read from
                                // message, and the list is hidden behind the empty wrapper.
                                swipe.setRefreshing(false);

                                jumlahNotif = response.getInt("message");

                                notifs.clear();
                                recyclerView.setVisibility(View.GONE);
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                lLWrpEmpty.setVisibility(View.VISIBLE);

                            }

                            // updateChildren sets only jumlah under komplain/<employee id> and
                            // leaves other keys at that node untouched. For example, id E01 with
                            // message 4 sets komplain/E01/jumlah to 4.
                            final DatabaseReference notifData = FirebaseDatabase.getInstance().getReference().child("komplain");
                            Map<String, Object> notifMap = new HashMap<String, Object>();
                            notifMap.put("jumlah", jumlahNotif);
                            notifData.child(employee.getIdEmp()).updateChildren(notifMap);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed request skips the Firebase write, leaving the stored count and
                        // the previous list as they were. A connectionError detail gets a fixed
                        // message, and other details are shown as given.
                        swipe.setRefreshing(false);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul", "error" + error.getErrorDetail());
                        if (error.getErrorDetail().equals("connectionError")) {
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan." +
                                    " Mohon Cek Koneksi Anda.", Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(lLHome, error.getErrorDetail(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Runs on a user pull. getNotif turns the spinner off when success is 0 or 1, or when the
     * request fails.
     */
    @Override
    public void onRefresh() {
        getNotif();
    }

    @Override
    public void onResume() {
        // Restarts only the animation; the container keeps whatever visibility the last load gave
        // it.
        super.onResume();
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
}
