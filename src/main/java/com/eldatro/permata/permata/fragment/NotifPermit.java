/*
 * Lists the signed-in employee's PERMIT notifications in a swipe-to-refresh screen. onCreateView
 * binds the views and schedules the first getNotif, and onRefresh repeats it on each swipe.
 * getNotif requests the notification endpoint and maps each entry of the idioms array, including
 * the permit date, time, reason, photos and the bm, ssv and toko values, into a ModelNotif shown
 * by AdapterNotif. It then toggles the shimmer, list and empty wrapper and stores the server's
 * count in the Firebase realtime database under izin. The notifs list and the view fields are
 * created in onCreateView, so getNotif depends on it having run first.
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

public class NotifPermit extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Rows of the latest response only: the list is created once per view and cleared each time
     * getNotif starts.
     */
    ArrayList<ModelNotif> notifs;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipe;
    /**
     * lLHome is the anchor for error snackbars; lLWrpEmpty is the empty-state wrapper, made
     * visible only on success 0.
     */
    LinearLayout lLHome,lLWrpEmpty;

    Employee employee;

    /**
     * Copies each listed field of the argument into a fresh Employee held by this fragment;
     * getNotif reads its id and status level from that copy, and a null argument fails here.
     */
    public NotifPermit(Employee employee) {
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

        View view = inflater.inflate(R.layout.fragment_notif_permit, container, false);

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

        // The first load runs after the view is attached so the refresh indicator is visible.
        // Swipes call getNotif() again through onRefresh.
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

        // Resets to the loading state before every request: shimmer shown, empty wrapper hidden,
        // previous rows cleared; the list view keeps its current visibility.
        mShimmerViewContainer.startShimmerAnimation();

        mShimmerViewContainer.setVisibility(View.VISIBLE);
        lLWrpEmpty.setVisibility(View.GONE);

        notifs.clear();

        // Trimmed for the keyword query parameter only; the Firebase child path below is built
        // from the id as stored.
        String postUsr = employee.getIdEmp().trim();

        // Asynchronous GET with judul PERMIT; the listener below is called later with either the
        // JSON body or an ANError.
        AndroidNetworking.get(Config.URL_GET_NOTIF)
                .addQueryParameter("keyword", postUsr)
                .addQueryParameter("judul", "PERMIT")
                .setPriority(Priority.LOW)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Because idioms is read before success, a body lacking that array
                            // throws JSONException on every branch and skips the Firebase write.
                            JSONArray idioms = response.getJSONArray("idioms");
                            int success = response.getInt("success");
                            // Stays 0 when success is neither 1 nor 0; that 0 is still written to
                            // Firebase, and the shimmer and refresh indicator keep running in that
                            // case.
                            int jmlh = 0;

                            if (success == 1) {

                                // message holds a count, not text; it becomes the jumlah value
                                // stored at the end, so message 5 is written as jumlah 5.
                                jmlh = response.getInt("message");

                                // Every key below is read with getString, so one missing key
                                // throws, ends the loop and skips the adapter and the Firebase
                                // update.
                                for (int i = 0; i < idioms.length(); i++) {
                                    JSONObject idiomsOBJ = idioms.getJSONObject(i);

                                    ModelNotif cards = new ModelNotif();

                                    cards.setIdCreate(idiomsOBJ.getString("id_create"));
                                    cards.setNmPengirim(idiomsOBJ.getString("nama_pengirim"));
                                    cards.setJnsNotif(idiomsOBJ.getString("jenis_notif"));
                                    cards.setTglNotif(idiomsOBJ.getString("tgl_create_notif"));
                                    cards.setJmNotif(idiomsOBJ.getString("jam_create_notif"));
                                    cards.setIdPengirim(idiomsOBJ.getString("id_pengirim"));
                                    cards.setUserEmp(idiomsOBJ.getString("user_employee"));
                                    cards.setLvlEmp(idiomsOBJ.getString("user_level"));
                                    cards.setAreaEmp(idiomsOBJ.getString("employee_area"));
                                    cards.setJmIzin(idiomsOBJ.getString("jam_izin"));
                                    cards.setTglIzin(idiomsOBJ.getString("tgl_izin"));
                                    cards.setLatEmp(idiomsOBJ.getString("lat"));
                                    cards.setNmIzin(idiomsOBJ.getString("nama_izin"));
                                    cards.setStsRev(idiomsOBJ.getString("status_revisi"));
                                    cards.setBln(idiomsOBJ.getString("bulan"));
                                    cards.setThn(idiomsOBJ.getString("tahun"));
                                    cards.setKetIzin(idiomsOBJ.getString("keterangan_izin"));
                                    // Server keys are mapped onto differently named setters: bm
                                    // fills BmEmp, ssv fills AmEmp and toko fills AoEmp.
                                    cards.setBmEmp(idiomsOBJ.getString("bm"));
                                    cards.setAmEmp(idiomsOBJ.getString("ssv"));
                                    cards.setAoEmp(idiomsOBJ.getString("toko"));
                                    cards.setPhoto(idiomsOBJ.getString("photos"));
                                    cards.setKetHadir(idiomsOBJ.getString("ket_hadir"));
                                    cards.setHariIzin(idiomsOBJ.getString("hari"));
                                    cards.setStsRead(idiomsOBJ.getString("status_read"));
                                    cards.setIdHlm(idiomsOBJ.getString("id_halaman"));

                                    // These two values describe the reader, taken from the
                                    // fragment's Employee, not from the notification entry.
                                    cards.setIdEmp(employee.getIdEmp());
                                    cards.setStsLvlEmp(employee.getStatusLvl());

                                        notifs.add(cards);
                                }

                                // Each successful fetch attaches a new adapter over the same
                                // notifs list; if idioms is empty with success 1, the list is
                                // blank and the empty wrapper stays hidden.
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

                            // Writes the count to izin/<idEmp>/jumlah; updateChildren touches only
                            // the jumlah child, leaving other values under that node unchanged.
                            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                            DatabaseReference ref = firebaseDatabase.getReference().child("izin");
                            Map<String, Object> taskMap = new HashMap<>();
                            taskMap.put("jumlah", jmlh);

                            ref.child(employee.getIdEmp()).updateChildren(taskMap);

                        } catch (JSONException e) {
                            // Parse errors are only printed, leaving the shimmer and the refresh
                            // indicator in the loading state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        swipe.setRefreshing(false);
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Log.d("muncul","error"+anError.getErrorDetail());
                        // connectionError gets the fixed connection message; any other error
                        // detail is shown verbatim, and the list and empty wrapper are left
                        // unchanged.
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
        // Runs on every resume, restarting the animation even if the shimmer view was hidden by a
        // finished load.
        mShimmerViewContainer.startShimmerAnimation();
    }


    @Override
    public void onPause() {
        // Stopping before super.onPause keeps the animation from running while the fragment is
        // paused.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

}
