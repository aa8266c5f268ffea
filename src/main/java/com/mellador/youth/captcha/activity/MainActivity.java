/*
 * Sets up a bottom bar whose Home and Ranking items swap fragments in the container and whose
 * Profile item opens ProfileActivity. It also attaches two live listeners under the user's uid.
 * One mirrors the earnings node into the "balance" preferences, creating the node with 0 when it
 * is missing. The other copies each account child into the local database through
 * CaptchaViewModel. Home is built from the balance last stored in preferences, so it shows the
 * value saved by the earnings listener during this run or an earlier one.
 */
package com.mellador.youth.captcha.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mellador.youth.captcha.R;
import com.mellador.youth.captcha.fragment.HomeFragment;
import com.mellador.youth.captcha.fragment.WalletFragment;
import com.mellador.youth.captcha.utils.ReferenceUtils;
import com.mellador.youth.captcha.utils.Utils;
import com.pelretia.room.CaptchaViewModel;
import com.pelretia.room.entity.Account;
import com.pelretia.room.entity.Balance;

/**
 * Hosts Home and Ranking and opens the profile. While it runs it keeps the user's earnings node,
 * the saved balance and the local copy of the accounts in step with the database.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Item ids for the menu items added in onCreate; the switch matches on these, and any id other
     * than home or ranking opens the profile.
     */
    private static final int NAV_HOME = 0;
    private static final int NAV_RANKING = 1;
    private static final int NAV_PROFILE = 2;

    private DatabaseReference mRef = FirebaseDatabase.getInstance().getReference();
    private FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferences = getSharedPreferences("balance", MODE_PRIVATE);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.getMenu().add(0, NAV_HOME, 0, "Home").setIcon(R.drawable.ic_app_small);
        navigation.getMenu().add(0, NAV_RANKING, 1, "Ranking").setIcon(R.drawable.spin_image);
        navigation.getMenu().add(0, NAV_PROFILE, 2, "Profile").setIcon(R.drawable.ic_selected);
        // Returning false for Profile leaves the previously selected tab highlighted, because the
        // profile opens as its own activity.
        navigation.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case NAV_HOME:
                    show(home());
                    return true;
                case NAV_RANKING:
                    show(new WalletFragment());
                    return true;
                default:
                    startActivity(new Intent(this, ProfileActivity.class));
                    return false;
            }
        });
        // On recreation the fragment manager restores the fragment already in the container, so
        // Home is added only on a first start.
        if (savedInstanceState == null) {
            show(home());
        }

        // Stays attached for the activity's life. A missing node gets Balance(0) written, which
        // fires this listener again with that value, and only then is 0 stored in preferences.
        mRef.child(ReferenceUtils.getEarningsRef(user.getUid())).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Balance balance = snapshot.getValue(Balance.class);
                if (balance == null) {
                    mRef.child(ReferenceUtils.getEarningsRef(user.getUid())).setValue(new Balance(0));
                } else {
                    preferences.edit().putInt(Utils.BALANCE, balance.getBalance()).apply();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });

        CaptchaViewModel viewModel = ViewModelProviders.of(this).get(CaptchaViewModel.class);
        mRef.child(ReferenceUtils.getAccountsRef(user.getUid())).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Runs on every change to the accounts node and inserts every child again, passing
                // the child's key as the first argument, so the local row carries the same key
                // that removal by key uses.
                for (DataSnapshot child : snapshot.getChildren()) {
                    Account account = child.getValue(Account.class);
                    viewModel.insertAccount(new Account(child.getKey(), account.getAccName(), account.getAccNumber(), user.getUid()));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /**
     * The balance is passed as a decimal string, for example 1250 becomes "1250"; 0 is used before
     * any balance has been saved.
     */
    private HomeFragment home() {
        return HomeFragment.newInstance(String.valueOf(preferences.getInt(Utils.BALANCE, 0)));
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
