/*
 * Lists notifications from a ModelNotif list in item_dashboard_list_notif rows and sends a tap on
 * a row's button one of two ways. When jnsAPI is "2" the notification is treated as a schedule:
 * the row shows its formatted schedule date, and a tap maps the notification onto a new
 * ModelKegiatan and opens FinishingJadwal at once. Any other value shows "Need Respon", and a tap
 * copies the notification into a fresh ModelNotif and posts it to the server through stsSdhBaca.
 * DetailAllNotif opens only when the JSON reply carries success 1, and failures show as toasts.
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
import com.eldatro.permata.permata.Activity.FinishingJadwal;
import com.eldatro.permata.permata.Help.Util;
import com.eldatro.permata.permata.Model.ModelKegiatan;
import com.eldatro.permata.permata.Model.ModelNotif;
import com.eldatro.permata.permata.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterAllNotif extends RecyclerView.Adapter<AdapterAllNotif.Muncul> {

    /**
     * Used after the network reply to start DetailAllNotif and show toasts; no new-task flag is
     * added to that intent, so an Activity context is expected.
     */
    private Context context;
    /**
     * Held by reference; the adapter position indexes straight into it.
     */
    private ArrayList<ModelNotif> report;

    //Constructor
    public AdapterAllNotif(Context context, ArrayList<ModelNotif> report) {
        this.report = report;
        this.context = context;
    }

    @Override
    public Muncul onCreateViewHolder(ViewGroup tampilan, int i) {
        //layout yang dijadikan tampilan
        View layoutview = LayoutInflater.from(tampilan.getContext()).inflate(R.layout.item_dashboard_list_notif, null);
        // Same holder type as the return type, written with its outer class name.
        return new AdapterAllNotif.Muncul(layoutview);
    }

    @Override
    public void onBindViewHolder(final AdapterAllNotif.Muncul holder,final int position) {
        holder.tvJudul.setText(report.get(position).getJudul());
        holder.tvNama.setText(report.get(position).getNmPengirim());
        holder.tvIsi.setText(report.get(position).getIsiNotif());
        // equals is called on getJnsAPI, so every item needs that value set. For example "2" shows
        // the schedule date reformatted by Util.viewFormatDate, while "1" or any other value shows
        // the fixed text "Need Respon".
        if(report.get(position).getJnsAPI().equals("2")){
            holder.tvBtn.setText(Util.viewFormatDate(report.get(position).getTglJdw()));
        }else {
            holder.tvBtn.setText("Need Respon");
        }

        // idHlm "4" shows the formatted notification date, and any other value shows the activity
        // note. Both branches make the view visible, so a recycled row never stays hidden.
        if(report.get(position).getIdHlm().equals("4")){
            holder.tvTgl.setVisibility(View.VISIBLE);
            holder.tvTgl.setText(Util.viewFormatDate(report.get(position).getTglNotif()));
        }else{
            holder.tvTgl.setVisibility(View.VISIBLE);
            holder.tvTgl.setText(report.get(position).getCatatKeg());
        }

        //pindahkan antar data
        holder.lLBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is fixed when the row is bound, and the list is read at that index
                // when the click happens, so the same branch test as the binding code picks the
                // target screen.
                if (report.get(position).getJnsAPI().equals("2")) {
                    // Fields are renamed on the way across. The sender name fills both namaclient
                    // and nameEmpKeg, isiNotif becomes pembahasan, and ketIzin becomes psnJad.
                    ModelKegiatan model = new ModelKegiatan();
                    model.setIdkegiatan(report.get(position).getIdKeg());
                    model.setNamakegiatan(report.get(position).getNmKeg());
                    model.setNamaclient(report.get(position).getNmPengirim());
                    model.setUserclient(report.get(position).getClient());
                    model.setTanggaljadwal(report.get(position).getTglJdw());
                    model.setPembahasan(report.get(position).getIsiNotif());
                    model.setAlamatkegiatan(report.get(position).getAlamat());
                    model.setTglSelesai(report.get(position).getTglSls());
                    model.setJmMulai(report.get(position).getJmMsk());
                    model.setJamjadwal(report.get(position).getJmJdw());
                    model.setJamSelesai(report.get(position).getJmSls());
                    model.setLksKeg(report.get(position).getLksKeg());
                    model.setFotokegiatan(report.get(position).getFotoSatu());
                    model.setFotoKegDua(report.get(position).getFotoDua());
                    model.setKeterangankegiatan(report.get(position).getKetKeg());
                    model.setCatatan(report.get(position).getCatatKeg());
                    model.setHasilpembahasan(report.get(position).getHslKeg());
                    model.setIdEmpKeg(report.get(position).getIdEmp());
                    model.setNameEmpKeg(report.get(position).getNmPengirim());
                    model.setLvlEmpKeg(report.get(position).getLvlEmp());
                    model.setSchemaEmpKeg(report.get(position).getSchEmp());
                    model.setPsnJad(report.get(position).getKetIzin());

                    // The schedule branch opens its screen directly, with no server request first.
                    Intent intent = new Intent(view.getContext(), FinishingJadwal.class);
                    intent.putExtra("PARCELABEL", model);
                    view.getContext().startActivity(intent);
                }else {
                    // A full field-by-field copy, so the request and the detail screen get a
                    // separate object rather than the list item.
                    final ModelNotif modelNotif = new ModelNotif();
                    modelNotif.setIdDaily(report.get(position).getIdDaily());
                    modelNotif.setIdCreate(report.get(position).getIdCreate());
                    modelNotif.setNmPengirim(report.get(position).getNmPengirim());
                    modelNotif.setPhotoEmpPeng(report.get(position).getPhotoEmpPeng());
                    modelNotif.setUserClient(report.get(position).getUserClient());
                    modelNotif.setJnsNotif(report.get(position).getJnsNotif());
                    modelNotif.setJudul(report.get(position).getJudul());
                    modelNotif.setIsiNotif(report.get(position).getIsiNotif());
                    modelNotif.setTglNotif(report.get(position).getTglNotif());
                    modelNotif.setJmMsk(report.get(position).getJmMsk());
                    modelNotif.setJmRevisi(report.get(position).getJmRevisi());
                    modelNotif.setJmNotif(report.get(position).getJmNotif());
                    modelNotif.setIdPenerima(report.get(position).getIdPenerima());
                    modelNotif.setIdPenKom(report.get(position).getIdPenKom());
                    modelNotif.setNmPenKom(report.get(position).getNmPenKom());
                    modelNotif.setIdPengirim(report.get(position).getIdPengirim());
                    modelNotif.setUserEmp(report.get(position).getUserEmp());
                    modelNotif.setLvlEmp(report.get(position).getLvlEmp());
                    modelNotif.setAreaEmp(report.get(position).getAreaEmp());
                    modelNotif.setJmIzin(report.get(position).getJmIzin());
                    modelNotif.setTglIzin(report.get(position).getTglIzin());
                    modelNotif.setLatEmp(report.get(position).getLatEmp());
                    modelNotif.setJmPlg(report.get(position).getJmPlg());
                    modelNotif.setTglPlg(report.get(position).getTglPlg());
                    modelNotif.setNmIzin(report.get(position).getNmIzin());
                    modelNotif.setStsRev(report.get(position).getStsRev());
                    modelNotif.setJdlKom(report.get(position).getJdlKom());
                    modelNotif.setClient(report.get(position).getClient());
                    modelNotif.setDtlKom(report.get(position).getDtlKom());
                    modelNotif.setHslKom(report.get(position).getHslKom());
                    modelNotif.setBln(report.get(position).getBln());
                    modelNotif.setThn(report.get(position).getThn());
                    modelNotif.setKetIzin(report.get(position).getKetIzin());
                    modelNotif.setBmEmp(report.get(position).getBmEmp());
                    modelNotif.setAmEmp(report.get(position).getAmEmp());
                    modelNotif.setAoEmp(report.get(position).getAoEmp());
                    modelNotif.setPhoto(report.get(position).getPhoto());
                    modelNotif.setKetHadir(report.get(position).getKetHadir());
                    modelNotif.setHariIzin(report.get(position).getHariIzin());
                    modelNotif.setStsRead(report.get(position).getStsRead());
                    modelNotif.setIdHlm(report.get(position).getIdHlm());
                    modelNotif.setIdEmp(report.get(position).getIdEmp());
                    modelNotif.setStsLvlEmp(report.get(position).getStsLvlEmp());
                    // Nothing opens here; the detail screen is started only from the request's
                    // success callback.
                    stsSdhBaca(modelNotif);
                }
            }
        });
    }



    /**
     * Posts id_employee and id_create from the model, plus the fixed judul "UPDATE BACKGROUND", as
     * form fields. The call returns at once, and the listener below runs when the reply or an
     * error arrives. The model is final so the callback can pass it on to DetailAllNotif.
     */
    public void stsSdhBaca(final ModelNotif modelNotif) {
        AndroidNetworking.post("https://spotcheck.example/Portal/Apps/InpRevAbs.php")
                .addBodyParameter("id_employee",modelNotif.getIdEmp())
                .addBodyParameter("id_create",modelNotif.getIdCreate())
                .addBodyParameter("judul","UPDATE BACKGROUND")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        //baca status yang dikirim dari response

                        try {
                            // getInt throws JSONException when "success" is missing or not a
                            // number; the catch below then ends the callback without a screen or a
                            // message.
                            int success = response.getInt("success");
                            // Only the value 1 opens the detail. For example success 0 shows the
                            // reply's "message" text, and if that key is missing, getString throws
                            // into the same catch.
                            if (success == 1)
                            {
                                //if response == success 1 maka akan perpindah ke DetailAllNotif

                                Intent intent = new Intent(context, DetailAllNotif.class);
                                intent.putExtra("PARCELABEL", modelNotif);
                                context.startActivity(intent);
                            }
                            else {
                                //else tampilkan pesan dari respone
                                Toast.makeText(context, response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // JSON problems are only printed to the log, so the user sees no
                            // feedback for them.
                            e.printStackTrace();
                        }
                    }
                    // Network or HTTP failures arrive here instead of onResponse, and the error
                    // detail is logged before a toast is chosen.
                    @Override
                    public void onError(ANError error) {
                        //baca pesan error
                        Log.d("muncul","error"+error.getErrorDetail());
                        //tampilkan pesan error
                        if (error.getErrorDetail().equals("connectionError")){
                            // Only the exact detail "connectionError" gets the connection message;
                            // any other detail string is shown to the user as it is.
                            Toast.makeText(context, "Data Gagal Ditambahkan. Mohon Cek Koneksi Internet Anda.", Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(context, error.getErrorDetail(), Toast.LENGTH_LONG).show();
                        }

                    }
                });
    }

    @Override
    public int getItemCount() {
        // Counts every notification, whichever of the two branches each one takes.
        return report.size();
    }

    /**
     * Caches the row's views once so binding only assigns text and the click listener.
     */
    public class Muncul extends RecyclerView.ViewHolder {
        TextView tvJudul, tvNama, tvIsi, tvBtn, tvTgl;
        LinearLayout lLBtn;

        Muncul(View itemView) {
            super(itemView);
            tvJudul = itemView.findViewById(R.id.tv_judul);
            tvNama = itemView.findViewById(R.id.tv_nama);
            tvIsi = itemView.findViewById(R.id.tv_isi);
            tvBtn =  itemView.findViewById(R.id.tv_btn);
            // The LinearLayout wrapping the button text is the tap target, not the TextView
            // itself.
            lLBtn = itemView.findViewById(R.id.btn_ll);
            tvTgl = itemView.findViewById(R.id.tv_tgl);

        }
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
