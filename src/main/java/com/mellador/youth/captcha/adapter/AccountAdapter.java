/*
 * Shows a list of Account rows in a RecyclerView, each with a payment-service icon, an account
 * name and a number. As a ListAdapter it receives new lists through submitList and uses
 * DIFF_UTIL_CALLBACK to work out which rows to insert, remove or rebind. Binding picks an icon
 * from the account name and loads it through Glide with the context stored by setContext, so that
 * setter must be called before any rows are bound.
 */
package com.mellador.youth.captcha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelretia.room.entity.Account;
import com.mellador.youth.captcha.R;

public class AccountAdapter extends ListAdapter<Account, AccountAdapter.AccountHolder> {

    /**
     * Set only through setContext, not the constructor; loadImage reads it on every icon load.
     */
    private Context context;

    public AccountAdapter() {super(DIFF_UTIL_CALLBACK);}

    public void setContext(Context context) {
        this.context = context;
    }


    private static final DiffUtil.ItemCallback<Account> DIFF_UTIL_CALLBACK = new DiffUtil.ItemCallback<Account>() {
        @Override
        public boolean areItemsTheSame(@NonNull Account oldItem, @NonNull Account newItem) {
            // Rows are matched by uid alone, so an account whose uid stays the same keeps its
            // place across list updates even if its other fields change.
            return oldItem.getUid().equals(newItem.getUid());
        }

        @Override
        public boolean areContentsTheSame(@NonNull Account oldItem, @NonNull Account newItem) {
            // Only name and number are compared. For example, the same uid with a new number
            // counts as changed and is rebound, while a change to any other field is not redrawn.
            return oldItem.getAccName().equals(newItem.getAccName()) &&
                    oldItem.getAccNumber().equals(newItem.getAccNumber());
        }
    };

    private void loadImage(int resId, ImageView image) {
        // A failing load is caught and its stack trace printed, so one bad icon does not stop the
        // row from binding its text.
        try {
            Glide.with(context).load(resId).into(image);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public AccountHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_list_item, parent, false);
        return new AccountHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountHolder holder, int position) {
        Account currentItem = getItem(position);
        // Names outside these five cases load nothing, so the ImageView keeps whatever a recycled
        // holder showed before.
        switch (currentItem.getAccName()) {
            case "bKash":
                loadImage(R.drawable.ic_bkash, holder.image);
                break;
            case "Rocket":
                loadImage(R.drawable.ic_rocket, holder.image);
                break;
            case "DBBL":
                loadImage(R.drawable.dbbl, holder.image);
                break;
            case "Skrill":
                loadImage(R.drawable.skrill, holder.image);
                break;
            case "Neteller":
                loadImage(R.drawable.neteller, holder.image);
        }
        holder.accName.setText(currentItem.getAccName());
        holder.accNo.setText(currentItem.getAccNumber());
    }

    class AccountHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView accName, accNo;

        private AccountHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imageView);
            accName = itemView.findViewById(R.id.acc_name);
            accNo = itemView.findViewById(R.id.acc_no);
        }
    }
}
