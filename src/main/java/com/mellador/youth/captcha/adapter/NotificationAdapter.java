/*
 * Shows NotificationHelper items as title, body and date rows, and reports taps by adapter
 * position to a registered OnItemClickListener. The list passed to the constructor is kept by
 * reference and read on every bind and count, so callers that change it must notify the adapter
 * themselves.
 */
package com.mellador.youth.captcha.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelretia.room.entity.NotificationHelper;
import com.mellador.youth.captcha.R;
import com.mellador.youth.captcha.utils.OnItemClickListener;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly, so it must not be
     * null.
     */
    private List<NotificationHelper> helpers;
    private OnItemClickListener onItemClickListener;

    public NotificationAdapter(List<NotificationHelper> helpers) {
        this.helpers = helpers;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NotificationHelper helper = helpers.get(position);
        holder.title.setText(helper.getTitle());
        holder.body.setText(helper.getBody());
        holder.date.setText(helper.getDate());
    }

    @Override
    public int getItemCount() {
        return helpers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title, body, date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.notiTitle);
            body = itemView.findViewById(R.id.notiBody);
            date = itemView.findViewById(R.id.notiDate);

            // The listener is read at click time, so setOnItemClickListener can be called before
            // or after rows exist. NO_POSITION is skipped because a row that is being removed or
            // not yet laid out has no valid index to report.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
