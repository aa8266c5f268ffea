/*
 * Lists the signed-in user's transactions from the local database in a RecyclerView and shows the
 * empty view instead when there are none. The LiveData from CaptchaViewModel is observed with this
 * activity as owner, so each change to the transactions table resubmits the whole list.
 */
package com.mellador.youth.captcha.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.mellador.youth.captcha.R;
import com.mellador.youth.captcha.adapter.TransactionAdapter;
import com.pelretia.room.CaptchaViewModel;

/**
 * The user's transactions, newest first, or a text when there are none.
 */
public class TransactionHistory extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        TransactionAdapter adapter = new TransactionAdapter();
        RecyclerView transactionList = findViewById(R.id.transaction_list);
        transactionList.setLayoutManager(new LinearLayoutManager(this));
        transactionList.setAdapter(adapter);
        View emptyView = findViewById(R.id.empty_list);

        ViewModelProviders.of(this).get(CaptchaViewModel.class)
                .getAllTransactions(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .observe(this, transactions -> {
                    adapter.submitList(transactions);
                    // Checked on every emission, so the empty text hides as soon as the first
                    // transaction is stored and returns if all of them are cleared.
                    emptyView.setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);
                });
    }
}
