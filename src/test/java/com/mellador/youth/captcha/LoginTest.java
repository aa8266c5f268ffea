/*
 * Drives the Login screen under Robolectric through the sign-in flow. The terms checkbox gates the
 * sign-in button and a missing network stops it. The chooser's result decides whether Firebase
 * signs in and MainActivity opens, and the stored profile is written only on the first sign-in.
 * askChooser plays the user's taps and hands back the chooser request, which each sign-in test
 * answers through receiveResult.
 */
package com.mellador.youth.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import com.google.firebase.auth.FirebaseAuth;
import com.mellador.youth.captcha.activity.Login;
import com.mellador.youth.captcha.activity.MainActivity;
import com.mellador.youth.captcha.model.PersonalInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    private static Login login() {
        // setup takes the activity through create, start, resume and becoming visible before it is
        // returned.
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    /** Ticks the terms by tapping their text, taps sign-in and returns what the chooser was asked. */
    private static Intent askChooser(Login login) {
        // Tapping the text beside the checkbox toggles it, which the next line checks.
        login.findViewById(R.id.text).performClick();
        assertTrue(((CheckBox) login.findViewById(R.id.checkbox)).isChecked());
        login.findViewById(R.id.sign_in_using_google).performClick();
        // One started intent is popped and dropped here, so that the next read returns the chooser
        // request.
        shadowOf(login).getNextStartedActivity();
        return shadowOf(login).getNextStartedActivityForResult().intent;
    }

    private static void assertOpensMain(Login login) {
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Login finishes itself once it has handed over to MainActivity.
        assertTrue(login.isFinishing());
    }

    @Test
    public void untickedTermsAskForThem() {
        Login login = login();
        login.findViewById(R.id.sign_in_using_google).performClick();
        assertEquals("please accept our terms and service to continue", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void noNetworkSaysSo() {
        Login login = login();
        // A null active network makes the device look offline to the activity.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login.findViewById(R.id.checkbox).performClick();
        login.findViewById(R.id.sign_in_using_google).performClick();
        assertEquals("No Internet Connection", snackbar(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signInWritesTheProfileOnceAndOpensMain() throws Exception {
        Login login = login();
        Intent chooser = askChooser(login);
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", chooser.getAction());
        // The account helper builds a chooser result for uid u7; idle then lets the sign-in and
        // the database write finish before anything is checked.
        shadowOf(login).receiveResult(chooser, Activity.RESULT_OK, account("u7", "Ann"));
        idle();
        assertOpensMain(login);
        assertEquals("u7", FirebaseAuth.getInstance().getCurrentUser().getUid());
        PersonalInfo info = read("user/u7/personal-info").getValue(PersonalInfo.class);
        assertEquals("Ann", info.getName());
        assertEquals("u7@mail.example", info.getEmail());

        // a sign-in in a later session keeps the saved profile
        clear(FirebaseAuth.class, "instance");
        // The second Login, in the new session, gets the same uid with a different display name.
        // The name read back afterwards is still the first one, so the profile is written only
        // when none exists.
        Login again = login();
        shadowOf(again).receiveResult(askChooser(again), Activity.RESULT_OK, account("u7", "Ann B"));
        idle();
        assertOpensMain(again);
        assertEquals("Ann", read("user/u7/personal-info").getValue(PersonalInfo.class).getName());
    }

    @Test
    public void aResultWithoutAccountStaysOnTheScreen() {
        Login login = login();
        // A cancelled result with an empty Intent has no id or id token, so it carries no account
        // and sign-in fails.
        shadowOf(login).receiveResult(askChooser(login), Activity.RESULT_CANCELED, new Intent());
        idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aSignedInUserGoesStraightToMain() {
        // With a user already signed in, Login moves on to MainActivity during setup without any
        // tap.
        signIn(UID);
        assertOpensMain(login());
    }
}
