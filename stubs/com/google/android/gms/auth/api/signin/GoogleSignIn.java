/*
 * Stand-in for Google Sign-In (play-services-auth), a sign-in service that no registry here serves.
 * Only the members this app calls.
 *
 * GoogleSignInClient.getSignInIntent() stands for Google's account chooser. Whoever plays that
 * chooser (a test, the start) returns a result Intent with these String extras:
 *   "id"           the account's id (becomes the Firebase uid)
 *   "idToken"      its id token
 *   "email"        its e-mail
 *   "displayName"  its display name
 *   "photoUrl"     its photo URL (may be left out)
 * A result without "id" or "idToken" carries no account.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        // Held only in memory, unlike the real account, which is stored on the device.
        return lastSignedInAccount;
    }

    /**
     * Reads the chooser's result and remembers its account as the last signed-in one; fails with
     * an ApiException when the result carries no account.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null || data.getStringExtra("idToken") == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        String photoUrl = data.getStringExtra("photoUrl");
        lastSignedInAccount = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("idToken"),
                data.getStringExtra("email"), data.getStringExtra("displayName"),
                photoUrl == null ? null : Uri.parse(photoUrl));
        return Tasks.forResult(lastSignedInAccount);
    }

    static void forgetLastSignedInAccount() {
        lastSignedInAccount = null;
    }
}
