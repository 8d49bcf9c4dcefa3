/*
 * Binds each ModelAbsen in the supplied list to a list_absen row showing dates, employee, clock-in
 * and clock-out times, approval and a profile picture loaded through Glide. On every bind it
 * builds a fresh ModelAbsen with the fields the detail screen needs, including ones the row never
 * shows. The row's detail button opens ViewAbsen with that copy under the "PARCELABEL" extra. The
 * list is held by reference, so the caller must notify the adapter after changing it.
 */
package com.eldatro.permata.permata.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.eldatro.permata.permata.Activity.ViewAbsen;
import com.eldatro.permata.permata.Model.ModelAbsen;
import com.eldatro.permata.permata.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterAbsen extends RecyclerView.Adapter<AdapterAbsen.Muncul> {
    /**
     * Source rows: the adapter position is the index into this list, and its size is the item
     * count.
     */
    private ArrayList<ModelAbsen> report;
    private Context context;

    //Constructor
    public AdapterAbsen(Context context, ArrayList<ModelAbsen> report) {
        // The list is stored, not copied, so items the caller adds or removes appear only after a
        // notify call.
        this.report = report;
        this.context = context;
    }

    //Menampilkan Layout
    @Override
    public Muncul onCreateViewHolder(ViewGroup parent, int viewType) {
        //layout yang dijadikan tampilan
        View layoutview = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_absen, null);
        return new Muncul(layoutview);
    }

    @Override
    public void onBindViewHolder(final Muncul holder, final int position) {
        //untuk memanggil variable yang berada pada Model Absen
        holder.textViewtanggal.setText(String.valueOf(report.get(position).getTanggal()));
        // Each value goes through String.valueOf, so a field that is not a String still becomes
        // text before setText.
        holder.textViewemployee.setText(String.valueOf(report.get(position).getEmployee()));
        holder.textViewmulai.setText(String.valueOf(report.get(position).getJammasuk()));
        holder.textViewselesai.setText(String.valueOf(report.get(position).getJampulang()));
        holder.textViewApproval.setText(String.valueOf(report.get(position).getApproval()));
        holder.textViewtanggalpulang.setText(String.valueOf(report.get(position).getTanggalpulang()));
        // Glide is bound to the adapter's context rather than the row view, and loads whatever
        // getProfile returns into the circular image.
        Glide.with(context)
                .load(report.get(position).getProfile())
                .into(holder.imageViewprofile);
        //pindahkan antar data
        final  ModelAbsen model = new ModelAbsen();
        // The copy is made per bind and captured by the click listener below, so each button
        // carries the data of the row it was last bound to, including the location, employee id
        // and revision fields.
        model.setIdabsen(report.get(position).getIdabsen());
        model.setTanggal(report.get(position).getTanggal());
        model.setEmployee(report.get(position).getEmployee());
        model.setJammasuk(report.get(position).getJammasuk());
        model.setJampulang(report.get(position).getJampulang());
        model.setprofile(report.get(position).getProfile());
        model.setApproval(report.get(position).getApproval());
        model.setTanggalpulang(report.get(position).getTanggalpulang());
        model.setLat(report.get(position).getLat());
        model.setLng(report.get(position).getLng());
        model.setIdEmp(report.get(position).getIdEmp());
        model.setRvsAbs(report.get(position).getRvsAbs());
        model.setStatusRev(report.get(position).getStatusRev());

        // Holders are recycled, so setting the listener on every bind replaces the one left from
        // the view's previous row.
        holder.buttondetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view's context starts ViewAbsen, and the receiving screen has to
                // read the same "PARCELABEL" key to get the copied model.
                Intent intent = new Intent(view.getContext(), ViewAbsen.class);
                intent.putExtra("PARCELABEL", model);
                view.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Zero items leaves the list empty; no placeholder row is added.
     */
    @Override
    public int getItemCount() {
        //untuk menghitung jumlah data absen
        return report.size();
    }

    //definisikan variable
    public class Muncul extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once when the holder is created, so binding only sets values on
         * these cached references.
         */
        TextView textViewemployee,textViewtanggal,
                textViewmulai, textViewselesai, textViewApproval, textViewtanggalpulang;
        CircleImageView imageViewprofile;
        Button buttondetail;
        Muncul(View itemView) {
            super(itemView);
            //ambil view dari layout xml
            textViewemployee = itemView.findViewById(R.id.employee);
            textViewtanggal = itemView.findViewById(R.id.tanggal);
            textViewmulai = itemView.findViewById(R.id.mulai);
            textViewselesai = itemView.findViewById(R.id.selesai);
            textViewApproval = itemView.findViewById(R.id.approval);
            textViewtanggalpulang = itemView.findViewById(R.id.tanggalpulang);
            imageViewprofile = itemView.findViewById(R.id.profile);
            buttondetail = itemView.findViewById(R.id.detail);
        }
    }

    /**
     * Only delegates to the superclass; no extra setup happens on attach.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
