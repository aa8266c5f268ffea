/*
 * Stand-in for Google Sign-In's client (play-services-auth), which no registry here serves.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    /**
     * Stands for Google's account chooser; its result carries the extras listed in GoogleSignIn.
     */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /**
     * Completes at once, unlike the real sign-out, which finishes later.
     */
    public Task<Void> signOut() {
        GoogleSignIn.forgetLastSignedInAccount();
        return Tasks.forResult(null);
    }
}
