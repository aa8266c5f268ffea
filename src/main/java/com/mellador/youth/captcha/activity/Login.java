/*
 * Signs the user in with a Google account and then with Firebase, so the app can open its main
 * screen. Tapping the Google button launches the Google account chooser, but only once the terms
 * box is ticked and a network is up. onActivityResult passes the chosen account to
 * firebaseAuthWithGoogle, which turns its ID token into a Firebase credential. On success,
 * storeUserInfo writes a profile for first-time users and updateUI opens MainActivity and closes
 * this screen. A user already signed in to Firebase is sent straight on from onCreate, and a
 * banner ad is loaded on every start.
 */
package com.mellador.youth.captcha.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mellador.youth.captcha.R;
import com.mellador.youth.captcha.model.PersonalInfo;
import com.mellador.youth.captcha.utils.ReferenceUtils;

public class Login extends AppCompatActivity {
    private static final String TAG = "Login";
    /**
     * Ties startActivityForResult in signInUsingGoogle to the check in onActivityResult; results
     * with any other request code are ignored there.
     */
    private static final int RC_SIGN_IN = 101;

    // Google Sign In
    private GoogleSignInClient mGoogleSignInClient;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Created once here and reused by the sign-in callbacks, which show and dismiss it.
        progressDialog = new ProgressDialog(Login.this);
        progressDialog.setMessage("Logging in..");

        MobileAds.initialize(this);
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        TextView textView = findViewById(R.id.text);
        CheckBox checkBox = findViewById(R.id.checkbox);

        // allows clickable links
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // if text is clicked
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()){
                    checkBox.setChecked(false);
                }else {
                    checkBox.setChecked(true);
                }
            }
        });

        // Already signed in: updateUI starts MainActivity and finishes this screen, though the
        // rest of onCreate still runs before the activity is torn down.
        if (FirebaseAuth.getInstance().getCurrentUser() != null){
            updateUI();
        }

        // Client used by signInUsingGoogle; googleSignInClient() builds a separate instance from
        // the same options, used for the sign-out below.
        mGoogleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions());
        MaterialButton googleLogin = findViewById(R.id.sign_in_using_google);
        googleLogin.setOnClickListener(v -> {
            if (checkBox.isChecked()){
                if (isNetworkConnected()){
                    // Clearing the cached Google account first makes the chooser appear again
                    // instead of reusing the last account.
                    googleSignInClient().signOut();
                    signInUsingGoogle();
                }else
                    Snackbar.make(findViewById(R.id.main_layout),"No Internet Connection",BaseTransientBottomBar.LENGTH_SHORT).show();
            }else {
                Toast.makeText(this, "please accept our terms and service to continue", Toast.LENGTH_SHORT).show();
            }
        });

        // A previously signed-in Google account's photo replaces the app logo, cropped to a
        // circle.
        if (googleSignInAccount() != null){
            ImageView appLogo = findViewById(R.id.app_logo);
            Glide.with(this)
                    .load(googleSignInAccount().getPhotoUrl())
                    .circleCrop()
                    .into(appLogo);
        }

    }


    /*
* check if network available */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, as in airplane mode, which
        // counts as offline here.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /*
     * last signed-in Google account and sign in helpers
     * */
    private GoogleSignInAccount googleSignInAccount(){
        return GoogleSignIn.getLastSignedInAccount(this);
    }

    private GoogleSignInClient googleSignInClient(){
        return GoogleSignIn.getClient(this,googleSignInOptions());
    }

    private void signInUsingGoogle(){
        Intent intent = mGoogleSignInClient.getSignInIntent();
        Snackbar.make(findViewById(R.id.main_layout),"Login.. Please wait",BaseTransientBottomBar.LENGTH_SHORT).show();
        startActivityForResult(intent,RC_SIGN_IN);

    }

    private GoogleSignInOptions googleSignInOptions(){
        // requestIdToken with the web client ID is what lets account.getIdToken() return a token
        // later for the Firebase credential.
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN){
            // Shown as soon as a sign-in result arrives, including a cancelled one; the catch
            // below dismisses it.
            progressDialog.show();
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult rethrows the failure as ApiException when the user cancels or sign-in
                // fails.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    firebaseAuthWithGoogle(account);
                } else
                    Log.d(TAG, "onActivityResult() returned: " + null);
            } catch (ApiException e) {
                progressDialog.dismiss();
                Log.e(TAG, "onActivityResult: ", e );
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        Log.d(TAG, "firebaseAuthWithGoogle: "+ account.getId());
        // Only the ID token is passed; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(),null);
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()){
                        // storeUserInfo only starts an asynchronous read, so updateUI runs right
                        // away and any profile write finishes after navigation.
                        storeUserInfo();
                        updateUI();
                    }else {
                        progressDialog.dismiss();
                        Log.w(TAG, "firebaseAuthWithGoogle: ", task.getException());
                        Snackbar.make(findViewById(R.id.main_layout),"Authentication Failed!",BaseTransientBottomBar.LENGTH_SHORT).show();
                    }
                });
    }

    private void updateUI() {
        // Dismissed before finish() so the dialog is not left attached to a closing window.
        progressDialog.dismiss();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Creates the user's PersonalInfo record on first sign-in only. The node is read once: an
     * existing record is left untouched. A missing one is written from the Google account as name,
     * email, an empty string, the photo URL or empty, then two more empty strings. A failed read
     * ends in onCancelled and writes nothing.
     */
    private void storeUserInfo() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        DatabaseReference mRef = FirebaseDatabase.getInstance().getReference();

        mRef.child(ReferenceUtils.getPersonalInfoRef(user.getUid()))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // getValue returns null when nothing is stored at the path, which marks a
                        // first sign-in.
                        PersonalInfo personalInfo = snapshot.getValue(PersonalInfo.class);

                        if (personalInfo == null){
                            // accounts without a profile picture have no photo URL
                            Uri photoUrl = googleSignInAccount().getPhotoUrl();
                            mRef.child(ReferenceUtils.getPersonalInfoRef(user.getUid()))
                                    .setValue(new PersonalInfo(googleSignInAccount().getDisplayName(),
                                            googleSignInAccount().getEmail(),
                                            "",
                                            photoUrl != null ? photoUrl.toString() : "","",""))
                                    .addOnSuccessListener(unused -> Toast.makeText(Login.this, "Welcome! " + googleSignInAccount().getDisplayName(), Toast.LENGTH_SHORT).show());
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }
}
