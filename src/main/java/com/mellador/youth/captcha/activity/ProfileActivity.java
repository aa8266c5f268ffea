/*
 * A profile screen that shows the signed-in user's avatar, name and locally cached balance, links
 * to other screens, and has a bottom sheet for entering someone else's referral code. A live
 * Firebase listener on the user's referral record stores the user's own code. Once reference_of is
 * set, it collapses the sheet, tints the add-reference card and removes its click handler. A
 * five-character code that differs from the user's own is looked up under the refer-code node. If
 * it exists, the code records the reference, pushes a 200-point Balance under that code, and adds
 * 100 to the user's earnings, refreshing the balance and showing a dialog once the write succeeds.
 * The activity also receives update-check results, offering a store link or an up-to-date toast.
 */
package com.mellador.youth.captcha.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.pelretia.room.entity.Balance;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mellador.youth.captcha.R;
import com.mellador.youth.captcha.model.ReferCode;
import com.mellador.youth.captcha.utils.OnUpdateCheckListener;
import com.mellador.youth.captcha.utils.ReferenceUtils;
import com.mellador.youth.captcha.utils.Utils;
import com.mellador.youth.captcha.utils.VersionControl;

import java.util.HashMap;
import java.util.Map;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, OnUpdateCheckListener {
    /**
     * Added to the user's own earnings when a valid code is entered.
     */
    private static final int REFER_CODE_BONUS_FOR_ADD = 100;
    /**
     * Stored as a pushed Balance child under the entered code's node.
     */
    private static final int REFER_CODE_BONUS_OF_CODE_OWNER = 200;
    private BottomSheetBehavior bottomSheetBehavior;
    private TextInputLayout mGivenReferCode;
    /**
     * Stays null until the referral listener first delivers a record.
     */
    private String myReferCode;
    private DatabaseReference mRef = FirebaseDatabase.getInstance().getReference();
    /**
     * Tracks whether the revenue card is shown, so the fade-in runs only when the card comes back
     * from hidden.
     */
    private boolean visible = true;
    private FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    /**
     * Loaded from SharedPreferences in onResume and replaced after a referral bonus; passed to
     * Payout as a string.
     */
    private int mBalance = 0;
    /**
     * Kept so onDestroy can detach the live listener from the same path.
     */
    private ValueEventListener referListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Profile");
        }
        AppBarLayout appBarLayout = findViewById(R.id.toolbar_layout);
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            CardView cardView = findViewById(R.id.total_revenue_card);
            int scrollRange = appBarLayout1.getTotalScrollRange();
            // The bar is fully collapsed when the absolute offset equals the total scroll range;
            // the card is hidden then.
            if (Math.abs(verticalOffset) - scrollRange == 0) {
                cardView.setVisibility(View.INVISIBLE);
                visible = false;
            } else if (!visible) {
                cardView.setVisibility(View.VISIBLE);
                cardView.setAlpha(0.0f);
                cardView.setScaleX(0.0f);
                cardView.setScaleY(0.0f);
                cardView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f)
                        .setDuration(300).start();
                visible = true;
            }
        });
        // Static click handlers are set even when signed out; only the user-specific parts need a
        // user.
        init();
        if (user != null) {
            initUser();
        }
    }

    private void init() {
        mGivenReferCode = findViewById(R.id.edit_text_code);
        MaterialButton payoutButton = findViewById(R.id.payout);
        payoutButton.setOnClickListener(this);
        findViewById(R.id.cardView_edit_profile).setOnClickListener(this);
        findViewById(R.id.cardView_transaction).setOnClickListener(this);
        findViewById(R.id.cardView_accounts).setOnClickListener(this);
        findViewById(R.id.cardView_check_for_update).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
        findViewById(R.id.confirm_button).setOnClickListener(this);
        View bottomSheetLayout = findViewById(R.id.bottom_sheet_dialog_view);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        // Signed out, no referral listener is attached, so the add-reference card never gets its
        // click handler.
        if (user == null) {
            return;
        }
        referListener = mRef.child(ReferenceUtils.getReferenceOfRef(user.getUid())).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                ReferCode referCode = snapshot.getValue(ReferCode.class);
                if (referCode != null) {
                    myReferCode = referCode.getCode();
                    // A non-null reference_of means a code was already added; the card is shown as
                    // done and its click is removed.
                    if (referCode.getReference_of() != null) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        CardView cardView = findViewById(R.id.cardView_add_reference);
                        cardView.setCardBackgroundColor(Color.parseColor("#2E8B57"));
                        findViewById(R.id.cardView_add_reference).setOnClickListener(null);
                    } else {
                        // Only a record without a reference enables the bottom sheet from the
                        // card.
                        findViewById(R.id.cardView_add_reference).setOnClickListener(ProfileActivity.this);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (referListener != null) {
            // referListener is assigned only when user was non-null in init, so user is non-null
            // here too.
            mRef.child(ReferenceUtils.getReferenceOfRef(user.getUid())).removeEventListener(referListener);
        }
        super.onDestroy();
    }

    private void initUser() {
        ImageView profileImage = findViewById(R.id.avatar);
        Glide.with(ProfileActivity.this).load(user.getPhotoUrl())
                .optionalCenterCrop().circleCrop()
                .into(profileImage);
        TextView userName = findViewById(R.id.user_name);
        userName.setText(user.getDisplayName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance comes from local preferences. A value of zero or less shows "0" and leaves
        // mBalance unchanged.
        SharedPreferences sharedPreferences = getSharedPreferences("balance", MODE_PRIVATE);
        int savedBalance = sharedPreferences.getInt("balance", 0);
        TextView balanceView = findViewById(R.id.balance);
        if (savedBalance > 0) {
            mBalance = savedBalance;
            String balance = Utils.numberFormat.format(mBalance);
            balanceView.setText(balance);
        } else {
            balanceView.setText("0");
        }
        ProgressBar progressBar = findViewById(R.id.progress_circular);
        progressBar.setVisibility(View.INVISIBLE);
        balanceView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves exactly like the back key.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardView_transaction:
                startActivity(new Intent(this, TransactionHistory.class));
                break;
            case R.id.cardView_accounts:
                startActivity(new Intent(this, AccountsActivity.class));
                break;
            case R.id.cardView_edit_profile:
                startActivity(new Intent(this, EditProfile.class));
                break;
            case R.id.payout:
                Intent intent = new Intent(this, Payout.class);
                intent.putExtra("balance", String.valueOf(mBalance));
                startActivity(intent);
                break;
            case R.id.cancel_button:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            case R.id.confirm_button:
                // Uppercased before comparing, so "ab12c" becomes "AB12C" and the user's own code
                // is rejected in any letter case.
                String refCode = mGivenReferCode.getEditText().getText().toString().toUpperCase();
                if (refCode.equals(myReferCode)) {
                    mGivenReferCode.setErrorEnabled(true);
                    mGivenReferCode.setError("This is your code. Please try another one");
                } else {
                    // Only codes of exactly five characters are looked up; any other length shows
                    // an error without a database call.
                    if (refCode.length() == 5) {
                        mGivenReferCode.setErrorEnabled(false);
                        validateReferCode(refCode);
                    } else {
                        mGivenReferCode.setErrorEnabled(true);
                        mGivenReferCode.setError("Please Enter a Valid Code");
                    }
                }
                break;
            case R.id.cardView_add_reference:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case R.id.cardView_check_for_update:
                VersionControl.with(this)
                        .onUpdateCheck(this)
                        .checkLatestRelease();
                break;
            default:
                break;
        }
    }

    private void validateReferCode(String code) {
        // A single read: an absent node means the code does not exist.
        mRef.child(ReferenceUtils.REFER_CODE_REF).child(code).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                ReferCode referCode = snapshot.getValue(ReferCode.class);
                if (referCode == null) {
                    mGivenReferCode.setErrorEnabled(true);
                    mGivenReferCode.setError("Incorrect Code. Enter the valid Code");
                } else {
                    Map<String, Object> map = new HashMap<>();
                    // Setting reference_of triggers the live listener in init, which collapses the
                    // sheet and disables the card.
                    map.put("reference_of", code);
                    mRef.child(ReferenceUtils.getReferenceOfRef(user.getUid()))
                            .updateChildren(map);
                    // push() adds a child with a generated key, so each referral adds a separate
                    // owner-bonus entry under the code.
                    mRef.child(ReferenceUtils.REFER_CODE_REF).child(code).push()
                            .setValue(new Balance(REFER_CODE_BONUS_OF_CODE_OWNER));
                    mRef.child(ReferenceUtils.getEarningsRef(user.getUid())).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot earning) {
                            Balance saved = earning.getValue(Balance.class);
                            // Missing earnings count as zero; for example, a saved 350 becomes
                            // 450.
                            Balance updated = new Balance((saved == null ? 0 : saved.getBalance()) + REFER_CODE_BONUS_FOR_ADD);
                            mRef.child(ReferenceUtils.getEarningsRef(user.getUid()))
                                    .setValue(updated)
                                    .addOnSuccessListener(v -> {
                                        // The balance and dialog update only after the write
                                        // succeeds.
                                        mBalance = updated.getBalance();
                                        ((TextView) findViewById(R.id.balance)).setText(Utils.numberFormat.format(mBalance));
                                        dialog().create().show();
                                    });
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {
                            mGivenReferCode.setErrorEnabled(true);
                            mGivenReferCode.setError(error.getMessage());
                        }
                    });
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                mGivenReferCode.setErrorEnabled(true);
                mGivenReferCode.setError(error.getMessage());
            }
        });
    }

    private AlertDialog.Builder dialog() {
        return new AlertDialog.Builder(this)
                .setMessage("You have got 100 points extra for adding the code. Enjoy")
                .setPositiveButton("Okay", (dialog, which) -> dialog.cancel());
    }

    @Override
    public void onUpdateCheck(String url) {
        new AlertDialog.Builder(this)
                .setTitle("New Version Available")
                .setMessage("Please update to the new version to continue using..")
                .setPositiveButton("UPDATE", (dialog, which) -> {
                    dialog.dismiss();
                    String packageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + packageName)));
                    } catch (android.content.ActivityNotFoundException exc) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                })
                .setNeutralButton("Cancel", (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    public void onUpdateStatus(boolean isUpdateAvailable) {
        // Only the no-update case shows a toast; an available update is handled by onUpdateCheck.
        if (!isUpdateAvailable) {
            Toast.makeText(this, "You are Up to Date", Toast.LENGTH_SHORT).show();
        }
    }
}
