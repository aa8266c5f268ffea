/*
 * Drives the payment-account screen, the payout screen and the transaction history under
 * Robolectric, checking what each screen shows against what it writes to the Firebase database.
 * Each test signs in through AppTest first, and MainActivity is built before the accounts or
 * payout screen. Helpers fill and confirm the add-account dialog, count adapter rows after running
 * the main looper, and copy a database node's children into a list in snapshot order. Because
 * database and list updates arrive asynchronously, row counts are polled with await rather than
 * checked once.
 */
package com.mellador.youth.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.mellador.youth.captcha.activity.AccountsActivity;
import com.mellador.youth.captcha.activity.MainActivity;
import com.mellador.youth.captcha.activity.Payout;
import com.mellador.youth.captcha.activity.TransactionHistory;
import com.pelretia.room.entity.Balance;
import com.pelretia.room.entity.Transactions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AccountsTest extends AppTest {

    /** The signed-in user's accounts screen, over the MainActivity that mirrors the accounts. */
    private static AccountsActivity accounts() {
        signIn(UID);
        Robolectric.buildActivity(MainActivity.class).setup();
        AccountsActivity accounts = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        // Lets the database callbacks queued during both setups run before the screen is handed to
        // the test.
        idle();
        return accounts;
    }

    /**
     * Opens the add dialog, picks the method by spinner position, types the number and confirms;
     * the idle after the selection lets any work the selection posts to the main looper run before
     * the number is typed.
     */
    private static void add(AccountsActivity accounts, int method, String number) {
        accounts.findViewById(R.id.add_new_digital_account).performClick();
        ((Spinner) accounts.findViewById(R.id.account_method)).setSelection(method);
        idle();
        ((TextInputLayout) accounts.findViewById(R.id.account_number)).getEditText().setText(number);
        accounts.findViewById(R.id.confirm_button).performClick();
        idle();
    }

    /**
     * Returns 0 while the list has no adapter yet, so await can poll it before the screen has
     * bound any data.
     */
    private static int rows(AccountsActivity accounts) {
        idle();
        RecyclerView list = accounts.findViewById(R.id.account_list);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Collects the node's children into a list so tests can count them and index them in the order
     * the snapshot iterates them.
     */
    private static List<DataSnapshot> children(String path) {
        List<DataSnapshot> children = new ArrayList<>();
        for (DataSnapshot child : read(path).getChildren()) {
            children.add(child);
        }
        return children;
    }

    @Test
    public void addSwipeAwayAndUndo() throws Exception {
        AccountsActivity accounts = accounts();
        // An empty number is rejected: nothing is written under the user's accounts and the
        // empty-list view stays visible.
        add(accounts, 0, "");
        assertNull(read("user/" + UID + "/accounts").getValue(Object.class));
        assertEquals(View.VISIBLE, accounts.findViewById(R.id.empty_list).getVisibility());

        // Spinner position 1 is expected to show as Rocket; position 3, added next, is the account
        // later stored as Skrill.
        add(accounts, 1, "01712345678");
        await(() -> rows(accounts) == 1);
        assertEquals("Rocket", text(accounts, R.id.acc_name));
        assertEquals("01712345678", text(accounts, R.id.acc_no));
        assertEquals(View.GONE, accounts.findViewById(R.id.empty_list).getVisibility());
        add(accounts, 3, "sk@mail.example");
        await(() -> rows(accounts) == 2);

        RecyclerView list = accounts.findViewById(R.id.account_list);
        // ItemTouchHelper keeps its callback in the private field mCallback, so the test reads it
        // by reflection from the list's item decoration at index 0, expecting the swipe helper to
        // be that decoration.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ItemTouchHelper.Callback swipe = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));
        // Swiping adapter position 0, the Rocket row, to the left removes it from the list and the
        // database, leaving only the Skrill account stored.
        swipe.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        await(() -> rows(accounts) == 1);
        List<DataSnapshot> remote = children("user/" + UID + "/accounts");
        assertEquals(1, remote.size());
        assertEquals("Skrill", remote.get(0).child("accName").getValue(String.class));

        // Pressing the snackbar's action restores the swiped account, bringing both the list and
        // the database back to two entries.
        accounts.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        await(() -> rows(accounts) == 2);
        assertEquals(2, children("user/" + UID + "/accounts").size());
    }

    @Test
    public void payoutRequestsAreCheckedSavedAndListedNewestFirst() {
        signIn(UID);
        // With no payments yet, the history screen is expected to show its empty-list view.
        TransactionHistory empty = Robolectric.buildActivity(TransactionHistory.class).setup().get();
        await(() -> empty.findViewById(R.id.empty_list).getVisibility() == View.VISIBLE);

        // Seeds a balance of 500 and one bKash account under key -k1 directly in the database; the
        // same balance is also passed to Payout as the string extra balance.
        ref("user/" + UID + "/earning").setValue(new Balance(500));
        ref("user/" + UID + "/accounts/-k1/accName").setValue("bKash");
        ref("user/" + UID + "/accounts/-k1/accNumber").setValue("01811111111");
        Robolectric.buildActivity(MainActivity.class).setup();
        Payout payout = Robolectric.buildActivity(Payout.class,
                new Intent(ApplicationProvider.getApplicationContext(), Payout.class).putExtra("balance", "500")).setup().get();
        RecyclerView list = payout.findViewById(R.id.account_list);
        // Waits both for the adapter to hold the account and for the row to be laid out, because
        // that row view is clicked below.
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("500", text(payout, R.id.balance));
        TextInputLayout amount = payout.findViewById(R.id.amount);

        // Checks run in order: no account chosen gives a toast, then an empty amount, then 501,
        // which exceeds the 500 balance; none of these writes anything under payments.
        payout.findViewById(R.id.request_payout).performClick();
        assertEquals("Choose an account", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).performClick();
        payout.findViewById(R.id.request_payout).performClick();
        assertEquals("Enter an amount", amount.getError().toString());
        amount.getEditText().setText("501");
        payout.findViewById(R.id.request_payout).performClick();
        assertEquals("The amount is more than your balance", amount.getError().toString());
        assertNull(read("payments").getValue(Object.class));

        // 200 is accepted and clears the error; then 100 is requested, leaving 500 - 200 - 100 =
        // 200 both on screen and in the user's earning node.
        amount.getEditText().setText("200");
        payout.findViewById(R.id.request_payout).performClick();
        assertNull(amount.getError());
        amount.getEditText().setText("100");
        payout.findViewById(R.id.request_payout).performClick();
        idle();
        assertEquals("200", text(payout, R.id.balance));
        assertEquals(200, read("user/" + UID + "/earning").getValue(Balance.class).getBalance());
        // Two payment records exist; the first child in snapshot order is the 200 request,
        // Pending, with the chosen account's number and a stored key equal to its own database
        // key.
        List<DataSnapshot> payments = children("payments");
        assertEquals(2, payments.size());
        Transactions first = payments.get(0).getValue(Transactions.class);
        assertEquals("Pending", first.getStatus());
        assertEquals(200, first.getBalance());
        assertEquals("01811111111", first.getAccNo());
        assertEquals(payments.get(0).getKey(), first.getKey());

        // A freshly built history screen lists the newer 100 request above the 200 one.
        TransactionHistory history = Robolectric.buildActivity(TransactionHistory.class).setup().get();
        RecyclerView transactions = history.findViewById(R.id.transaction_list);
        await(() -> transactions.getChildCount() == 2);
        assertEquals("100", ((android.widget.TextView) transactions.getChildAt(0).findViewById(R.id.amount)).getText().toString());
        assertEquals("200", ((android.widget.TextView) transactions.getChildAt(1).findViewById(R.id.amount)).getText().toString());
        // findViewById returns the status view of the first matching row.
        assertEquals("Pending", text(history, R.id.status));
        assertFalse(history.findViewById(R.id.empty_list).getVisibility() == View.VISIBLE);
    }
}
