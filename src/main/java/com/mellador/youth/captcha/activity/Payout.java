/*
 * Shows the balance from the "balance" extra, lists the user's locally stored accounts as
 * selectable rows, and checks the chosen account and the amount when a payout is requested. A
 * valid request is written to three places in turn: a new child under the payout node, the local
 * transactions table, and the user's earnings node, which receives the reduced balance. mBalance
 * holds the running balance on this screen, so repeated requests are checked against what is left.
 */
package com.mellador.youth.captcha.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.mellador.youth.captcha.R;
import com.mellador.youth.captcha.adapter.SelectedAccountAdapter;
import com.mellador.youth.captcha.model.SelectedAccount;
import com.mellador.youth.captcha.utils.ReferenceUtils;
import com.mellador.youth.captcha.utils.Utils;
import com.pelretia.room.CaptchaViewModel;
import com.pelretia.room.entity.Account;
import com.pelretia.room.entity.Balance;
import com.pelretia.room.entity.Transactions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Asks for a payout of part of the balance passed in "balance" to one of the user's accounts: the
 * request is saved as a pending transaction and the amount leaves the earnings balance.
 */
public class Payout extends AppCompatActivity {
    private DatabaseReference mRef = FirebaseDatabase.getInstance().getReference();
    private FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    private List<SelectedAccount> selectedAccounts = new ArrayList<>();
    /**
     * Starts from the intent extra parsed as an int and is lowered after each accepted request; it
     * is not reread from the database.
     */
    private int mBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payout);
        mBalance = Integer.parseInt(getIntent().getStringExtra("balance"));
        TextView balanceView = findViewById(R.id.balance);
        balanceView.setText(Utils.numberFormat.format(mBalance));
        TextInputLayout amountText = findViewById(R.id.amount);

        SelectedAccountAdapter adapter = new SelectedAccountAdapter(selectedAccounts, this);
        adapter.onItemSelected(position -> {
            for (SelectedAccount account : selectedAccounts) {
                account.setSelected(false);
            }
        });
        RecyclerView accountList = findViewById(R.id.account_list);
        accountList.setLayoutManager(new LinearLayoutManager(this));
        accountList.setAdapter(adapter);

        CaptchaViewModel viewModel = ViewModelProviders.of(this).get(CaptchaViewModel.class);
        // Each emission rebuilds the list with every row unselected, so a selection made earlier
        // is lost whenever the stored accounts change.
        viewModel.getAllAccount(user.getUid()).observe(this, accounts -> {
            selectedAccounts.clear();
            for (Account account : accounts) {
                selectedAccounts.add(new SelectedAccount(account.getAccName(), account.getAccNumber(), false));
            }
            adapter.notifyDataSetChanged();
        });

        findViewById(R.id.request_payout).setOnClickListener(v -> {
            SelectedAccount chosen = null;
            // There is no break, so if more than one row is selected, the last one in list order
            // wins.
            for (SelectedAccount account : selectedAccounts) {
                if (account.isSelected()) {
                    chosen = account;
                }
            }
            String text = amountText.getEditText().getText().toString().trim();
            // An empty field counts as 0 and is then caught by the amount check below.
            int amount = text.isEmpty() ? 0 : Integer.parseInt(text);
            amountText.setError(null);
            // The checks run in this order, so with no account chosen only the toast shows, even
            // if the amount is also invalid; an amount equal to the balance is accepted.
            if (chosen == null) {
                Toast.makeText(this, "Choose an account", Toast.LENGTH_SHORT).show();
            } else if (amount <= 0) {
                amountText.setError("Enter an amount");
            } else if (amount > mBalance) {
                amountText.setError("The amount is more than your balance");
            } else {
                // The push key is generated locally and used both as the child name and as the
                // transaction's key; local history sorts by this key to list the newest first.
                String key = mRef.child(ReferenceUtils.PAYOUT_REF).push().getKey();
                Transactions transaction = new Transactions(chosen.getAccName(), chosen.getAccNumber(),
                        Utils.dateFormat.format(new Date()), "Pending", amount, user.getUid(), key);
                mRef.child(ReferenceUtils.PAYOUT_REF).child(key).setValue(transaction);
                viewModel.addTransactions(transaction);
                // For example, a balance of 500 and an amount of 200 leave 300, which is written
                // as the new earnings balance and shown on screen.
                mBalance -= amount;
                mRef.child(ReferenceUtils.getEarningsRef(user.getUid())).setValue(new Balance(mBalance));
                balanceView.setText(Utils.numberFormat.format(mBalance));
                amountText.getEditText().setText(null);
                Toast.makeText(this, "Payout requested", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
