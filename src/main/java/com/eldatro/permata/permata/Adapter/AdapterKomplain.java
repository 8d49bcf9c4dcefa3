/*
 * Lists notification entries (ModelNotif), each row showing type, client, formatted date and
 * title, plus a status label and colour taken from the review status. Tapping a row's button does
 * not navigate at once. stsSdhBaca posts the entry's ids to a backend with AndroidNetworking and
 * opens DetailAllNotif only when the JSON reply reports success 1. The constructor's Context
 * supplies strings, drawables and toasts, and also starts that activity, so it must be able to
 * start activities.
 */
package com.eldatro.permata.permata.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.eldatro.permata.permata.Activity.DetailAllNotif;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.ModelNotif;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterKomplain extends RecyclerView.Adapter<AdapterKomplain.Muncul> {

    private ArrayList<ModelNotif> notifKomp;
    /**
     * Kept for use inside the network callbacks, which run after binding and have no view to take
     * a context from.
     */
    Context context;

    public class Muncul extends RecyclerView.ViewHolder {
        /**
         * Holds the stsRev value of the entry currently bound to this holder. It is replaced on
         * every bind.
         */
        String status;
        TextView tvJnsKeg, tvClient, tvPembahas, tvTgl, tvBtn;
        LinearLayout lLBtn, lLKet;

        public Muncul(View parent) {
            super(parent);
            tvJnsKeg = parent.findViewById(R.id.tv_jns_keg);
            tvClient = parent.findViewById(R.id.tv_client);
            tvPembahas = parent.findViewById(R.id.tv_pembahasan);
            tvTgl = parent.findViewById(R.id.tv_tgl);
            tvBtn = parent.findViewById(R.id.tv_btn);
            lLBtn = parent.findViewById(R.id.ll_btn);
            lLKet = parent.findViewById(R.id.ll_keterangan);
        }
    }

    public AdapterKomplain(Context context, ArrayList<ModelNotif> notifKomp) {
        this.notifKomp = notifKomp;
        this.context = context;
    }

    @Override
    public AdapterKomplain.Muncul onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_daily, null);
        Muncul viewHolder = new Muncul(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final Muncul holder,
                                 final int listPosition) {

        holder.tvJnsKeg.setText(notifKomp.get(listPosition).getJnsNotif());
        holder.tvClient.setText(notifKomp.get(listPosition).getClient());
        holder.tvTgl.setText(Util.viewFormatDate(notifKomp.get(listPosition).getTglNotif()));
        holder.tvPembahas.setText(notifKomp.get(listPosition).getJdlKom());

        // The match is exact and case-sensitive. Only "proses" gives the on_progress label with
        // the red ripple; anything else, such as "Proses" or "selesai", shows done with the green
        // one. Both branches set text and background so a recycled holder never keeps the previous
        // row's look.
        holder.status = notifKomp.get(listPosition).getStsRev();
        if(holder.status.equals("proses")) {
            holder.tvBtn.setText(context.getString(R.string.on_progress));
            holder.lLKet.setBackground(context.getDrawable(R.drawable.ripple_small_effect_red));
        } else {
            holder.tvBtn.setText(context.getString(R.string.done));
            holder.lLKet.setBackground(context.getDrawable(R.drawable.ripple_small_effect_green));
        }

        // A copy made at bind time. It is the object both sent in the request and passed to the
        // detail screen.
        final ModelNotif notif = new ModelNotif();

        notif.setIdNotif(notifKomp.get(listPosition).getIdNotif());
        notif.setIdCreate(notifKomp.get(listPosition).getIdCreate());
        notif.setIdPengirim(notifKomp.get(listPosition).getIdPengirim());
        notif.setNmPengirim(notifKomp.get(listPosition).getNmPengirim());
        notif.setPhotoEmpPeng(notifKomp.get(listPosition).getPhotoEmpPeng());
        notif.setJnsNotif(notifKomp.get(listPosition).getJnsNotif());
        notif.setIsiNotif(notifKomp.get(listPosition).getIsiNotif());
        notif.setTglNotif(notifKomp.get(listPosition).getTglNotif());
        notif.setJmNotif(notifKomp.get(listPosition).getJmNotif());
        notif.setIdPenerima(notifKomp.get(listPosition).getIdPenerima());
        notif.setIdPenKom(notifKomp.get(listPosition).getIdPenKom());
        notif.setNmPenKom(notifKomp.get(listPosition).getNmPenKom());
        notif.setStsRead(notifKomp.get(listPosition).getStsRead());
        notif.setStsRev(notifKomp.get(listPosition).getStsRev());
        notif.setJdlKom(notifKomp.get(listPosition).getJdlKom());
        notif.setClient(notifKomp.get(listPosition).getClient());
        notif.setUserClient(notifKomp.get(listPosition).getUserClient());
        notif.setDtlKom(notifKomp.get(listPosition).getDtlKom());
        notif.setHslKom(notifKomp.get(listPosition).getHslKom());
        notif.setIdEmp(notifKomp.get(listPosition).getIdEmp());

        holder.lLBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation waits on the network reply, and each tap sends its own request.
                stsSdhBaca(notif);
            }
        });
    }

    // Posts the update to the server and opens the notification detail on success
    public void stsSdhBaca(final ModelNotif modelNotif) {
        // Sends id_employee and id_create from the entry, plus a fixed judul value, as form body
        // parameters. The reply is parsed as a JSON object and delivered to the listener below.
        AndroidNetworking.post("https://backend.example/Apps/InpRevAbs.php")
                .addBodyParameter("id_employee", modelNotif.getIdEmp())
                .addBodyParameter("id_create", modelNotif.getIdCreate())
                .addBodyParameter("judul", "UPDATE BACKGROUND")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The reply must contain an int "success". A value of 1 opens the
                            // detail screen with the copied entry; any other number shows the
                            // reply's "message" text as a long toast.
                            if (response.getInt("success") == 1) {
                                Intent intent = new Intent(context, DetailAllNotif.class);
                                intent.putExtra("PARCELABEL", modelNotif);
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A missing or non-numeric field ends up here. The stack trace is
                            // printed, and the user sees neither a new screen nor a toast.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError ex) {
                        Log.d("muncul", "error" + ex.getErrorDetail());
                        // "connectionError" gets a fixed message asking the user to check their
                        // internet connection. Any other error detail is shown as it is.
                        if (ex.getErrorDetail().equals("connectionError")) {
                            Toast.makeText(context, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, ex.getErrorDetail(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list passed to the constructor.
        return notifKomp.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
