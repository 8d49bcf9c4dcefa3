/*
 * Shows the given employee's absence-revision notifications in a pull-to-refresh list and saves
 * their count to Firebase. The constructor copies the passed Employee into a new one. onCreateView
 * builds the views and posts a first load. After that, each swipe calls getNotif through
 * onRefresh. getNotif shows a shimmer placeholder and requests notifications filtered by the
 * employee id and the title REVISION_ABSENT. Its callback then fills either a new adapter or the
 * empty-state panel. The shimmer animation is also started and stopped with the fragment's resume
 * and pause.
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

public class NotifRevisionAbsent extends Fragment implements SwipeRefreshLayout.OnRefreshListener{


    /**
     * Backing list for the notification rows; getNotif clears it and refills it on each load, then
     * hands it to a new AdapterNotif.
     */
    ArrayList<ModelNotif> notifs;
    RecyclerView recyclerView;
    /**
     * The fragment's own copy of the employee. Its id is the request keyword and the Firebase
     * child key, and its id and status level are stamped onto every notification built in
     * getNotif.
     */
    Employee employee;
    LinearLayout lLHome,lLWrpEmpty;
    private ShimmerFrameLayout mShimmerViewContainer;
    SwipeRefreshLayout swipe;

    /**
     * Copies each listed field into a fresh Employee instead of keeping the caller's reference; a
     * null data throws NullPointerException at the first getter.
     */
    public NotifRevisionAbsent(Employee data){
        this.employee = new Employee();
        this.employee.setNameEmp(data.getNameEmp());
        this.employee.setSchemaEmp(data.getSchemaEmp());
        this.employee.setAreaEmp(data.getAreaEmp());
        this.employee.setPhotoEmp(data.getPhotoEmp());
        this.employee.setPassEmp(data.getPassEmp());
        this.employee.setStatusEmp(data.getStatusEmp());
        this.employee.setLevelEmp(data.getLevelEmp());
        this.employee.setVersiApp(data.getVersiApp());
        this.employee.setTokenFirebase(data.getTokenFirebase());
        this.employee.setAmEmp(data.getAmEmp());
        this.employee.setBmEmp(data.getBmEmp());
        this.employee.setStatusLvl(data.getStatusLvl());
        this.employee.setAoEmp(data.getAoEmp());
        this.employee.setRemarkEmp(data.getRemarkEmp());
        this.employee.setIdKelEmp(data.getIdKelEmp());
        this.employee.setIdEmp(data.getIdEmp());
        this.employee.setUsrEmp(data.getUsrEmp());
        this.employee.setJmlSemNotif(data.getJmlSemNotif());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notif_revision_absent,container,false);

        notifs = new ArrayList<>();
        recyclerView = v.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This explicitly vertical manager replaces the one set just above, since a RecyclerView
        // keeps only the last manager given to it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        mShimmerViewContainer = v.findViewById(R.id.shimmer_view_container);

        lLHome = v.findViewById(R.id.home);
        lLWrpEmpty = v.findViewById(R.id.wraper_empty);

        swipe = v.findViewById(R.id.swipe_refresh);
        swipe.setOnRefreshListener(this);
        // Posting defers the first load until the view is attached, so setRefreshing(true) takes
        // effect and getNotif runs on the main thread.
        swipe.post(new Runnable() {
                       @Override
                       public void run() {
                           swipe.setRefreshing(true);
                           getNotif();
                       }
                   }
        );
        return v;
    }

    private void getNotif(){
        // The shimmer is shown and the empty panel hidden before the request; the success 1,
        // success 0 and error paths hide the shimmer again.
        mShimmerViewContainer.startShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);

        notifs.clear();
        // trim() drops surrounding spaces from the id; a null id throws here before any request is
        // sent.
        String keyword = employee.getIdEmp().trim();
        AndroidNetworking.get(Config.URL_GET_NOTIF)
                .addQueryParameter("keyword", keyword)
                .addQueryParameter("judul", "REVISION_ABSENT")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Both keys are read before any branch. If either is missing, a
                            // JSONException goes straight to the catch, and no view or Firebase
                            // value is touched.
                            JSONArray jsonArray = response.getJSONArray("idioms");
                            int success = response.getInt("success");
                            // jumlahNotif is the count saved to Firebase. It stays 0 unless success is
                            // 0 or 1, where "message" is read as an int.
                            int jumlahNotif=0;
                            // With success 1, each array entry becomes one ModelNotif built from
                            // its string fields. A missing key in any entry throws, so the adapter
                            // is never attached for that load.
                            if (success == 1) {
                                jumlahNotif = response.getInt("message");
                                for (int i=0; i<jsonArray.length(); i++){
                                    JSONObject object =jsonArray.getJSONObject(i);

                                    ModelNotif notif = new ModelNotif();
                                    notif.setIdDaily(object.getString("id_daily"));
                                    notif.setIdCreate(object.getString("id_create"));
                                    notif.setIdPengirim(object.getString("id_pengirim"));
                                    notif.setNmPengirim(object.getString("nama_pengirim"));
                                    notif.setJnsNotif(object.getString("jenis_notif"));
                                    notif.setIsiNotif(object.getString("isi_notif"));
                                    notif.setTglNotif(object.getString("tgl_create_notif"));
                                    notif.setJmNotif(object.getString("jam_create_notif"));
                                    notif.setStsRead(object.getString("status_read"));
                                    notif.setStsRev(object.getString("status_revisi"));
                                    notif.setJmMsk(object.getString("jam_masuk"));
                                    notif.setJmRevisi(object.getString("jam_revisi"));
                                    notif.setIdHlm(object.getString("id_halaman"));

                                    notif.setIdEmp(employee.getIdEmp()); //untuk id Employee
                                    notif.setStsLvlEmp(employee.getStatusLvl()); // untuk Level Employee

                                    notifs.add(notif);
                                }
                                // A new adapter is attached on every successful load instead of
                                // notifying the previous one about the refilled list.
                                AdapterNotif adapter= new AdapterNotif(getContext(),notifs);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setVisibility(View.VISIBLE);

                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                swipe.setRefreshing(false);

                            } else if(success == 0){
                                // With success 0 the server still sends a count in message, so
                                // that number, not the default 0, is written to Firebase.
                                jumlahNotif = response.getInt("message");
                                swipe.setRefreshing(false);
                                notifs.clear();
                                recyclerView.setVisibility(View.GONE);

                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);

                                // The empty panel replaces the hidden list until the next
                                // successful load hides the shimmer and shows the list again.
                                lLWrpEmpty.setVisibility(View.VISIBLE);
                            }

                            //Menyimpan jumlah revisi ke Firebase
                            DatabaseReference notifref = FirebaseDatabase.getInstance().getReference().child("revisi");
                            Map<String,Object> notifmap = new HashMap<>();
                            notifmap.put("jumlah", jumlahNotif);
                            // updateChildren writes only the jumlah key under revisi/<employee id>
                            // and leaves that node's other children untouched. It runs after
                            // either branch, and for any other success value it writes 0.
                            notifref.child(employee.getIdEmp()).updateChildren(notifmap);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        swipe.setRefreshing(false);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul","error"+error.getErrorDetail());
                        // A connectionError detail gets a fixed message asking the user to check
                        // the connection; any other detail string is shown as it is.
                        if(error.getErrorDetail().equals("connectionError")){
                            Snackbar.make(lLHome, "Data Gagal Ditampilkan. Mohon Cek Koneksi Anda.", Snackbar.LENGTH_SHORT).show();
                        }else{
                            Snackbar.make(lLHome,error.getErrorDetail(),Snackbar.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already shown the spinner, so only the reload is needed here.
        getNotif();
    }


    @Override
    public void onResume(){
        super.onResume();
        // The animation restarts on every resume; whether the shimmer is visible is left as the
        // last load set it.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    public void onPause(){
        // The animation is stopped before the fragment's own pause handling runs.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }
}
