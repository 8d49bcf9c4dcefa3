/*
 * Shows employees from a ModelAbsen list in list_belum_absen rows with name, area, status, user id
 * and a Glide-loaded photo that falls back to the new_person drawable. Each bind copies seven
 * fields into a new ModelAbsen, which the row's detail button sends to ViewBelumabsen under the
 * "PARCELABEL" extra.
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
import com.eldatro.permata.permata.Activity.ViewBelumabsen;
import com.eldatro.permata.permata.Model.ModelAbsen;
import com.eldatro.permata.permata.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterBelumAbsen extends RecyclerView.Adapter<AdapterBelumAbsen.Muncul> {

    private ArrayList<ModelAbsen> report;
    /**
     * Package-private; used only as the Glide context for loading photos.
     */
    Context context;

    //Constructor
    public AdapterBelumAbsen(Context context, ArrayList<ModelAbsen> report) {
        this.report = report;
        this.context = context;
    }

    //Menampilkan Layout
    @Override
    public Muncul onCreateViewHolder(ViewGroup parent, int viewType) {
        //layout yang dijadikan tampilan
        View layoutview = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_belum_absen, null);
        return new Muncul(layoutview);
    }

    @Override
    public void onBindViewHolder(final Muncul holder, final int position) {
        //untuk memanggil variable yang berada pada Model Absen
        holder.tvName.setText(report.get(position).getEmployee());
        // Getter values go to setText as they are, so they must be text. A null clears the view
        // rather than throwing, because TextView treats null as empty.
        holder.tvArea.setText(report.get(position).getAreaemployee());
        holder.tvStatus.setText(report.get(position).getStsEmp());
        holder.tvUserId.setText(report.get(position).getUserEmp());

        // The placeholder appears while the photo loads, so a recycled row never shows the
        // previous employee's picture meanwhile.
        Glide.with(context)
                .load(report.get(position).getProfile())
                .placeholder(R.drawable.new_person)
                .into(holder.imgEmp);

        // Only id, name, area, photo, approval, user id and status are copied; every other field
        // of the new model keeps its default.
        final  ModelAbsen md = new ModelAbsen();
        md.setIdabsen(report.get(position).getIdabsen());
        md.setEmployee(report.get(position).getEmployee());
        md.setAreaemployee(report.get(position).getAreaemployee());
        md.setprofile(report.get(position).getProfile());
        md.setApproval(report.get(position).getApproval());
        md.setUserEmp(report.get(position).getUserEmp());
        md.setStsEmp(report.get(position).getStsEmp());
        // Reset on each bind so a recycled holder opens the employee it now shows.
        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), ViewBelumabsen.class);
                intent.putExtra("PARCELABEL", md);
                view.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        //untuk menghitung jumlah data absen
        return report.size();
    }

    //definisikan variable
    static class Muncul extends RecyclerView.ViewHolder {
        /**
         * The holder is static, so it keeps no reference to the adapter; it only caches views
         * found once in its constructor.
         */
        TextView tvName, tvArea, tvStatus, tvUserId;
        CircleImageView imgEmp;
        public Button btnDetail;

        public Muncul(View itemView) {
            super(itemView);
            tvStatus =  itemView.findViewById(R.id.tv_status);
            tvUserId =  itemView.findViewById(R.id.tv_user_id);
            tvName =  itemView.findViewById(R.id.employee);
            tvArea = itemView.findViewById(R.id.regions);
            imgEmp = itemView.findViewById(R.id.profile);
            btnDetail = itemView.findViewById(R.id.detail);
        }
    }

    /**
     * Only delegates to the superclass; attaching adds no behaviour.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
