/*
 * Lists notifications as cards, marks a card as read when tapped and opens its detail screen.
 * onBindViewHolder picks the displayed name, fills the text views, tints the card by its read flag
 * and builds a fresh ModelNotif copy for the tap handler. A tap turns the card white and calls
 * stsSdhBaca, which posts the employee and creator ids to a remote endpoint. Only when the JSON
 * reply carries success 1 does it start DetailAllNotif with the copy as the "PARCELABEL" extra.
 * Failures show as Toasts on the constructor's Context, which also starts the activity.
 */
package com.eldatro.permata.permata.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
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

public class AdapterNotif extends RecyclerView.Adapter<AdapterNotif.Muncul> {

    /**
     * Held by reference; item count and every bind read this list live.
     */
    private ArrayList<ModelNotif> report;
    private Context context;

    public AdapterNotif(Context context, ArrayList<ModelNotif> report) {

        this.report = report;
        this.context = context;

    }

    @NonNull
    @Override
    public Muncul onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View semua = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_notif, null);
        return new Muncul(semua);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull final Muncul holder, final int position) {

        // Joined as the formatted date, a comma and a space, then the time value exactly as
        // stored.
        String jm = Util.viewFormatDate(report.get(position).getTglNotif()) + ", " + report.get(position).getJmNotif();

        // For items whose page id is "4", the shown name depends on the complaint poster: when the
        // poster id equals the item's employee id the sender's name is shown, otherwise the
        // poster's name. All other items show the sender. A null page id or poster id throws
        // NullPointerException at equals.
        if (report.get(position).getIdHlm().equals("4")) {
            if (report.get(position).getIdPenKom().equals(report.get(position).getIdEmp())) {

                holder.tvNama.setText(report.get(position).getNmPengirim());

            } else {

                holder.tvNama.setText(report.get(position).getNmPenKom());

            }
        } else {

            holder.tvNama.setText(report.get(position).getNmPengirim());

        }
        holder.tvJns.setText(report.get(position).getJnsNotif());
        holder.tvDtl.setText(report.get(position).getIsiNotif());
        holder.tvJmHis.setText(jm);

        // A new object is filled field by field rather than handing over the list entry, and made
        // final so the click listener can capture it; later setter calls on the list entry do not
        // change what the tap sends.
        final ModelNotif notif = new ModelNotif();

        notif.setIdDaily(report.get(position).getIdDaily());
        notif.setIdCreate(report.get(position).getIdCreate());
        notif.setNmPengirim(report.get(position).getNmPengirim());
        notif.setJnsNotif(report.get(position).getJnsNotif());
        notif.setIsiNotif(report.get(position).getIsiNotif());
        notif.setTglNotif(report.get(position).getTglNotif());
        notif.setJmMsk(report.get(position).getJmMsk());
        notif.setJmRevisi(report.get(position).getJmRevisi());
        notif.setJmNotif(report.get(position).getJmNotif());
        notif.setIdPenKom(report.get(position).getIdPenKom());
        notif.setNmPenKom(report.get(position).getNmPenKom());
        notif.setPhotoEmpPeng(report.get(position).getPhotoEmpPeng());
        notif.setIdPengirim(report.get(position).getIdPengirim());
        notif.setIdPenerima(report.get(position).getIdPenerima());
        notif.setUserEmp(report.get(position).getUserEmp());
        notif.setLvlEmp(report.get(position).getLvlEmp());
        notif.setAreaEmp(report.get(position).getAreaEmp());
        notif.setJmIzin(report.get(position).getJmIzin());
        notif.setTglIzin(report.get(position).getTglIzin());
        notif.setLatEmp(report.get(position).getLatEmp());
        notif.setJmPlg(report.get(position).getJmPlg());
        notif.setTglPlg(report.get(position).getTglPlg());
        notif.setNmIzin(report.get(position).getNmIzin());
        notif.setStsRev(report.get(position).getStsRev());
        notif.setJdlKom(report.get(position).getJdlKom());
        notif.setClient(report.get(position).getClient());
        notif.setUserClient(report.get(position).getUserClient());
        notif.setDtlKom(report.get(position).getDtlKom());
        notif.setHslKom(report.get(position).getHslKom());
        notif.setBln(report.get(position).getBln());
        notif.setThn(report.get(position).getThn());
        notif.setKetIzin(report.get(position).getKetIzin());
        notif.setBmEmp(report.get(position).getBmEmp());
        notif.setAmEmp(report.get(position).getAmEmp());
        notif.setAoEmp(report.get(position).getAoEmp());
        notif.setPhoto(report.get(position).getPhoto());
        notif.setKetHadir(report.get(position).getKetHadir());
        notif.setHariIzin(report.get(position).getHariIzin());
        notif.setStsRead(report.get(position).getStsRead());
        notif.setIdHlm(report.get(position).getIdHlm());
        notif.setIdEmp(report.get(position).getIdEmp());
        notif.setStsLvlEmp(report.get(position).getStsLvlEmp());

        // The read flag picks the card colour below: "1" gives the grey colour resource, any other
        // value gives white. A null flag throws NullPointerException at equals.
        String warna = report.get(position).getStsRead();
        Log.d("warna", "warna " + warna);

        // Resetting the background on every bind gives each recycled card the base drawable before
        // it is tinted.
        holder.lLCard.setBackgroundResource(R.drawable.bg_daily_notif);
        // mutate gives this card its own drawable state, so setColor changes only this card and
        // not other views using the same drawable resource. The cast requires the resource to be a
        // shape drawable, otherwise it throws ClassCastException.
        final GradientDrawable drawable = (GradientDrawable) holder.lLCard.getBackground().mutate();

        if (warna.equals("1")) {

            drawable.setColor(ContextCompat.getColor(context, R.color.abu));

        } else {

            drawable.setColor(Color.WHITE);
        }

        holder.lLCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The card turns white at once, before the server answers, and stays white even if
                // the request fails, until the row is bound again and the read flag is read
                // afresh.
                drawable.setColor(Color.WHITE);
                stsSdhBaca(notif);

            }
        });

    }

    /**
     * Sends the mark-as-read request and opens the detail screen only after the server confirms.
     * The call is asynchronous, so the listener runs later; it works on the captured copy and not
     * on a list position.
     */
    public void stsSdhBaca(final ModelNotif modelNotif) {

        // Body fields are the employee id, the creator id and a fixed "judul" text.
        AndroidNetworking.post("https://spotcheck.example/Service/Apps/InpRevAbs.php")
                .addBodyParameter("id_employee", modelNotif.getIdEmp())
                .addBodyParameter("id_create", modelNotif.getIdCreate())
                .addBodyParameter("judul", "UPDATE BACKGROUND")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // getInt throws JSONException when "success" is missing or not
                            // numeric; that is caught below and only printed, so the user sees
                            // nothing. Any value other than 1 shows the server's "message" text
                            // instead.
                            if (response.getInt("success") == 1) {

                                Intent pindah = new Intent(context, DetailAllNotif.class);
                                pindah.putExtra("PARCELABEL", modelNotif);
                                context.startActivity(pindah);

                            } else

                                Toast.makeText(context, response.getString("message"), Toast.LENGTH_LONG).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The error detail picks the message: the library's "connectionError"
                        // detail gets a fixed connection message, any other detail is shown as it
                        // is.
                        Log.d("muncul", "error" + anError.getErrorDetail());

                        if (anError.getErrorDetail().equals("connectionError")) {

                            Toast.makeText(context, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Toast.LENGTH_LONG).show();
                        } else {

                            Toast.makeText(context, anError.getErrorDetail(), Toast.LENGTH_LONG).show();
                        }

                    }
                });

    }

    @Override
    public int getItemCount() {
        return report.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    public class Muncul extends RecyclerView.ViewHolder {

        TextView tvNama, tvJns, tvJmHis, tvDtl;
        LinearLayout lLCard;

        /**
         * Views are found once per holder so binding does no lookups.
         */
        Muncul(@NonNull View itemView) {

            super(itemView);

            tvNama = itemView.findViewById(R.id.tv_nama);
            tvJns = itemView.findViewById(R.id.tv_jenis);
            tvJmHis = itemView.findViewById(R.id.tv_jm_his);
            lLCard = itemView.findViewById(R.id.card_notif);
            tvDtl = itemView.findViewById(R.id.tv_detail);

        }
    }
}
