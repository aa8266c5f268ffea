/*
 * Shows Transactions rows with a formatted balance, status, account number, account name and date,
 * and reports row taps by position to an OnItemClickListener. As a ListAdapter it takes new lists
 * through submitList and compares them with DIFF_UTIL_CALLBACK to decide which rows move, change
 * or are rebound.
 */
package com.mellador.youth.captcha.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.pelretia.room.entity.Transactions;
import com.pelretia.room.util.RoomUtils;
import com.mellador.youth.captcha.R;
import com.mellador.youth.captcha.utils.OnItemClickListener;

public class TransactionAdapter extends ListAdapter<Transactions, TransactionAdapter.TransactionHolder> {

    private OnItemClickListener onItemClickListener;

    public TransactionAdapter() {super(DIFF_UTIL_CALLBACK);}

    private static final DiffUtil.ItemCallback<Transactions> DIFF_UTIL_CALLBACK = new DiffUtil.ItemCallback<Transactions>() {
        @Override
        public boolean areItemsTheSame(@NonNull Transactions oldItem, @NonNull Transactions newItem) {
            // An item is the same row only when both uid and key match. For example, two
            // transactions that share a uid but have different keys are separate rows.
            return oldItem.getUid().equals(newItem.getUid()) &&
                    oldItem.getKey().equals(newItem.getKey());
        }

        @Override
        public boolean areContentsTheSame(@NonNull Transactions oldItem, @NonNull Transactions newItem) {
            // The account name is not compared, so an update that changes only accName leaves the
            // row unchanged on screen until it is rebound for another reason.
            return oldItem.getAccNo().equals(newItem.getAccNo()) &&
                    oldItem.getStatus().equals(newItem.getStatus()) &&
                    oldItem.getBalance() == newItem.getBalance() &&
                    oldItem.getDate().equals(newItem.getDate());
        }
    };

    @NonNull
    @Override
    public TransactionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_list_item, parent, false);
        return new TransactionHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TransactionHolder holder, int position) {
        Transactions currentItem = getItem(position);
        // The balance goes through the shared RoomUtils.numberFormat before display rather than
        // being shown raw.
        holder.balance.setText(RoomUtils.numberFormat.format(currentItem.getBalance()));
        holder.status.setText(currentItem.getStatus());
        holder.accNo.setText(currentItem.getAccNo());
        holder.accName.setText(currentItem.getAccName());
        holder.date.setText(currentItem.getDate());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class TransactionHolder extends RecyclerView.ViewHolder {
        private TextView balance, status, accNo, accName, date;

        private TransactionHolder(@NonNull View itemView) {
            super(itemView);
            balance = itemView.findViewById(R.id.amount);
            status = itemView.findViewById(R.id.status);
            accNo = itemView.findViewById(R.id.acc_no);
            accName = itemView.findViewById(R.id.acc_name);
            date = itemView.findViewById(R.id.transaction_date);

            // Taps are reported only when a listener has been set and the holder has a valid
            // position, which it lacks while its row is being removed.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }
}
