/*
 * Inflates one refer_bonus_item row per string in the constructor's list and reports row taps by
 * position to an OnItemClickListener. onBindViewHolder sets nothing, so each row shows only what
 * its layout defines, and the strings decide only how many rows appear.
 */
package com.mellador.youth.captcha.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellador.youth.captcha.R;
import com.mellador.youth.captcha.utils.OnItemClickListener;

import java.util.List;

public class ReferBonusAdapter extends RecyclerView.Adapter<ReferBonusAdapter.BonusHolder> {

    private OnItemClickListener onItemClickListener;
    private List<String> strings;

    public ReferBonusAdapter(List<String> strings) {
        this.strings = strings;
    }

    @NonNull
    @Override
    public BonusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refer_bonus_item, parent, false);
        return new BonusHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BonusHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Only the size of the list is used; its contents are never read.
        return strings.size();
    }

    public class BonusHolder extends RecyclerView.ViewHolder {

        private BonusHolder(@NonNull View itemView) {
            super(itemView);

            // The tap is reported only when a listener has been set and the holder still has a
            // valid adapter position.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
