/*
 * Shows a selectable list of SelectedAccount rows, each with a name, a number and either a service
 * icon or a selection mark. A tap calls the registered OnItemSelectedListener with the row
 * position, then marks that item selected and redraws the whole list. Selection state therefore
 * lives in the SelectedAccount objects of the shared list. The listener is set through
 * onItemSelected, and Glide uses the constructor's Context for every icon.
 */
package com.mellador.youth.captcha.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mellador.youth.captcha.R;
import com.mellador.youth.captcha.model.SelectedAccount;
import com.mellador.youth.captcha.utils.OnItemSelectedListener;

import java.util.List;

public class SelectedAccountAdapter extends RecyclerView.Adapter<SelectedAccountAdapter.AccountHolder> {

    private List<SelectedAccount> selectedAccounts;
    private Context context;
    private OnItemSelectedListener onItemSelectedListener;

    public SelectedAccountAdapter(List<SelectedAccount> selectedAccounts, Context context) {
        this.selectedAccounts = selectedAccounts;
        this.context = context;
    }

    @NonNull
    @Override
    public AccountHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_list_item, parent, false);
        return new AccountHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AccountHolder holder, int position) {
        SelectedAccount selectedAccount = selectedAccounts.get(position);
        holder.accName.setText(selectedAccount.getAccName());
        holder.accNo.setText(selectedAccount.getAccNumber());

        // Both branches set the card color because holders are recycled, so a row rebound from
        // selected to unselected must be turned back to white.
        if (selectedAccount.isSelected()) {
            holder.background.setCardBackgroundColor(Color.LTGRAY);
            Glide.with(context).load(R.drawable.ic_selected).into(holder.image);
        } else {
            holder.background.setCardBackgroundColor(Color.WHITE);
            // Names outside these five cases load no icon, leaving whatever the recycled holder
            // last showed.
            switch (selectedAccount.getAccName()) {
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
        }
    }

    @Override
    public int getItemCount() {
        return selectedAccounts.size();
    }

    public class AccountHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView accName, accNo;
        private CardView background;

        public AccountHolder(@NonNull View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.background);
            image = itemView.findViewById(R.id.imageView);
            accName = itemView.findViewById(R.id.acc_name);
            accNo = itemView.findViewById(R.id.acc_no);

            // With no registered listener, taps are ignored entirely and the item is not marked
            // selected either.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onItemSelectedListener != null) {
                    // The listener runs before the flag is set, so it sees the item's previous
                    // state. For example, tapping unselected row 2 calls itemSelected(2), then
                    // sets the item selected, and the redraw shows it gray with the selected icon.
                    // Nothing here clears other rows, so they stay selected unless the listener
                    // changes them.
                    onItemSelectedListener.itemSelected(position);
                    if (!selectedAccounts.get(position).isSelected()) {
                        selectedAccounts.get(position).setSelected(true);
                    }
                    // notifyDataSetChanged rebinds every row, so any changes the listener made to
                    // other items also appear on screen.
                    notifyDataSetChanged();
                }
            });
        }
    }

    private void loadImage(int resId, ImageView imageView) {
        try {
            Glide.with(context).load(resId).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the listener; until this is called, taps do nothing.
     */
    public void onItemSelected(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
