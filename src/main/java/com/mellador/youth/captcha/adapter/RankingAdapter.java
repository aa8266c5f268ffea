/*
 * Binds RankingHelper entries to ranking rows that show a profile image, name, point and place.
 * The list and the Context both come from the constructor. The list is read directly on each bind
 * and count, and Glide uses the Context to load each profile image.
 */
package com.mellador.youth.captcha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelretia.room.entity.RankingHelper;
import com.mellador.youth.captcha.R;

import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.MyViewHolder> {

    /**
     * Read by position in onBindViewHolder, so it must still hold every index that getItemCount
     * reported.
     */
    List<RankingHelper> helpers;
    Context context;

    public RankingAdapter(List<RankingHelper> helpers, Context context) {
        this.helpers = helpers;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_ranking_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        RankingHelper helper = helpers.get(position);
        // Glide loads whatever getProImage returns into the row's ImageView; no exception is
        // caught here.
        Glide.with(context).load(helper.getProImage()).into(holder.proImage);
        holder.name.setText(helper.getName());
        holder.point.setText(helper.getPoint());
        holder.place.setText(helper.getPlace());
    }

    @Override
    public int getItemCount() {
        return helpers.size();
    }

    /**
     * Looks up the four views once at creation, so each bind only sets their contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView proImage;
        TextView name, point, place;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            proImage = itemView.findViewById(R.id.profile_Image);
            name = itemView.findViewById(R.id.id_Name);
            point = itemView.findViewById(R.id.point);
            place = itemView.findViewById(R.id.place);
        }
    }
}
