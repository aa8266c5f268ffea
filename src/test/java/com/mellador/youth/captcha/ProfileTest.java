/*
 * Drives ProfileActivity and EditProfile against the app's database, preferences and remote
 * config. profile signs a user in, saves a local balance and the user's own refer code, then opens
 * the screen and waits for its reads; addCode enters a refer code and returns the field's error.
 * The tests cover the refer code checks and the 100-point bonus, the balance shown first from
 * preferences and then from the database, and the update check. They also cover the cards that
 * open other screens and how EditProfile merges edited fields with the saved profile.
 */
package com.mellador.youth.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mellador.youth.captcha.activity.AccountsActivity;
import com.mellador.youth.captcha.activity.EditProfile;
import com.mellador.youth.captcha.activity.Payout;
import com.mellador.youth.captcha.activity.ProfileActivity;
import com.mellador.youth.captcha.activity.TransactionHistory;
import com.mellador.youth.captcha.model.PersonalInfo;
import com.mellador.youth.captcha.model.ReferCode;
import com.pelretia.room.entity.Balance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class ProfileTest extends AppTest {

    /** The profile of a user whose own refer code is MYC11 and whose saved balance is given. */
    private static ProfileActivity profile(int savedBalance) {
        signIn(UID);
        // commit writes synchronously, so the balance is in place before the activity reads it at
        // creation.
        ApplicationProvider.getApplicationContext().getSharedPreferences("balance", Context.MODE_PRIVATE)
                .edit().putInt("balance", savedBalance).commit();
        ref("user/" + UID + "/references").setValue(new ReferCode("MYC11"));
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Lets the activity's pending database reads complete before the caller looks at the
        // screen.
        idle();
        return profile;
    }

    private static String addCode(ProfileActivity profile, String code) {
        profile.findViewById(R.id.cardView_add_reference).performClick();
        TextInputLayout field = profile.findViewById(R.id.edit_text_code);
        field.getEditText().setText(code);
        profile.findViewById(R.id.confirm_button).performClick();
        idle();
        // A null error means the code was accepted; otherwise the error message is returned for
        // comparison.
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void wrongReferCodesGiveTheirErrors() {
        ProfileActivity profile = profile(0);
        // The lower-case input still matches the user's own code MYC11, so codes are compared
        // without regard to case.
        assertEquals("This is your code. Please try another one", addCode(profile, "myc11"));
        // AB12 and ZZZ99 get different messages: the four-character code is refused as not valid,
        // while ZZZ99 has no entry under references.
        assertEquals("Please Enter a Valid Code", addCode(profile, "AB12"));
        assertEquals("Incorrect Code. Enter the valid Code", addCode(profile, "ZZZ99"));
        // None of the three refusals writes a reference or touches the earning.
        assertNull(read("user/" + UID + "/references/reference_of").getValue(String.class));
        assertNull(read("user/" + UID + "/earning").getValue(Balance.class));
    }

    @Test
    public void aFriendsCodeAddsOneHundred() {
        // Registers ABC12 as a code owned by uid friend, so the lookup for it succeeds.
        ref("references/ABC12/uid").setValue("friend");
        // The database earning of 1275 differs from the saved local balance of 1200. The screen
        // first shows 1,200 from preferences, and after the code is added it shows 1275 + 100 =
        // 1375, so the bonus is added to the database value.
        ref("user/" + UID + "/earning").setValue(new Balance(1275));
        ProfileActivity profile = profile(1200);
        assertEquals("1,200", text(profile, R.id.balance));
        // The sheet's behavior is taken before the code is added, so its state can be checked
        // after the dialog appears.
        BottomSheetBehavior<?> sheet = BottomSheetBehavior.from(profile.findViewById(R.id.bottom_sheet_dialog_view));
        // The lower-case input is stored upper-cased as ABC12.
        assertNull(addCode(profile, "abc12"));
        assertEquals("ABC12", read("user/" + UID + "/references/reference_of").getValue(String.class));
        assertEquals(1375, read("user/" + UID + "/earning").getValue(Balance.class).getBalance());
        assertEquals("1,375", text(profile, R.id.balance));
        int bonuses = 0;
        // Apart from its uid field, the code's entry must end up with exactly one child, holding a
        // Balance of 200.
        for (DataSnapshot child : read("references/ABC12").getChildren()) {
            if (!child.getKey().equals("uid")) {
                assertEquals(200, child.getValue(Balance.class).getBalance());
                bonuses++;
            }
        }
        assertEquals(1, bonuses);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have got 100 points extra for adding the code. Enjoy",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Once a code has been added, the card changes color and loses its click listener, so no
        // second code can be entered from it.
        CardView card = profile.findViewById(R.id.cardView_add_reference);
        assertEquals(Color.parseColor("#2E8B57"), card.getCardBackgroundColor().getDefaultColor());
        assertFalse(card.hasOnClickListeners());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        profile.findViewById(R.id.payout).performClick();
        // Payout receives the raw balance as a string extra, without the grouping comma shown on
        // screen.
        assertEquals("1375", shadowOf(profile).getNextStartedActivity().getStringExtra("balance"));
    }

    @Test
    public void theProfileOpensWithNobodySignedIn() {
        // There is no signIn here, so the screen must still open and show a zero balance.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("0", text(profile, R.id.balance));
    }

    @Test
    public void theUpdateCheckReadsTheRemoteConfig() {
        ProfileActivity profile = profile(0);
        profile.findViewById(R.id.cardView_check_for_update).performClick();
        // Before any defaults are set here, the remote config reports no update and a toast says
        // so.
        assertEquals("You are Up to Date", ShadowToast.getTextOfLatestToast());

        Map<String, Object> newer = new HashMap<>();
        newer.put("update_available", true);
        newer.put("latest_version", "1.0.6");
        // With update_available set in the defaults, the same click shows a dialog instead of the
        // toast.
        FirebaseRemoteConfig.getInstance().setDefaults(newer);
        profile.findViewById(R.id.cardView_check_for_update).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please update to the new version to continue using..",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void eachCardOpensItsScreen() {
        ProfileActivity profile = profile(1234);
        assertEquals("1,234", text(profile, R.id.balance));
        // The name shown comes from the signed-in user, since this test writes no profile under
        // personal-info.
        assertEquals("User " + UID, text(profile, R.id.user_name));
        // cards and screens are parallel arrays: the card at index i must open the screen at the
        // same index, and each screen is read off the started-intent queue in turn.
        int[] cards = {R.id.cardView_edit_profile, R.id.cardView_transaction, R.id.cardView_accounts, R.id.payout};
        Class<?>[] screens = {EditProfile.class, TransactionHistory.class, AccountsActivity.class, Payout.class};
        for (int i = 0; i < cards.length; i++) {
            profile.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void editProfileSavesTheOtherFields() {
        signIn(UID);
        ref("user/" + UID + "/personal-info").setValue(new PersonalInfo("Ann", "ann@mail.example", "", "http://photo", "", ""));
        EditProfile edit = Robolectric.buildActivity(EditProfile.class).setup().get();
        idle();
        // The saved profile holds a different name, yet the screen shows the signed-in user's name
        // and e-mail.
        assertEquals("User " + UID, text(edit, R.id.full_name));
        assertEquals(UID + "@mail.example", text(edit, R.id.email));
        ((TextInputLayout) edit.findViewById(R.id.mobile)).getEditText().setText("0171");
        ((TextInputLayout) edit.findViewById(R.id.date_of_birth)).getEditText().setText("2000/01/02");
        ((TextInputLayout) edit.findViewById(R.id.gender)).getEditText().setText("Female");
        // Saving writes the mobile number, date of birth and gender and keeps the name and photo
        // URL already stored, as the reads below check.
        edit.findViewById(R.id.save).performClick();
        idle();
        assertEquals("Profile saved", ShadowToast.getTextOfLatestToast());
        PersonalInfo saved = read("user/" + UID + "/personal-info").getValue(PersonalInfo.class);
        assertEquals("0171", saved.getMobile());
        assertEquals("2000/01/02", saved.getDateOfBirth());
        assertEquals("Female", saved.getGender());
        assertEquals("Ann", saved.getName());
        assertEquals("http://photo", saved.getPhotoUrl());

        // A new EditProfile reloads the stored mobile number into its field.
        EditProfile again = Robolectric.buildActivity(EditProfile.class).setup().get();
        idle();
        assertEquals("0171", ((TextInputLayout) again.findViewById(R.id.mobile)).getEditText().getText().toString());
    }
}
