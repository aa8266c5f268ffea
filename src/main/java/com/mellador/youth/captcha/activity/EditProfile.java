/*
 * Loads the signed-in user's personal-info node once, fills the mobile, date-of-birth and gender
 * fields from it, and on Save replaces the node with a new PersonalInfo. The loaded object is kept
 * in personalInfo so its name, e-mail and photo URL can be copied unchanged into the write, while
 * only the three form fields supply new values. The toast appears only when the write succeeds.
 */
package com.mellador.youth.captcha.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mellador.youth.captcha.R;
import com.mellador.youth.captcha.model.PersonalInfo;
import com.mellador.youth.captcha.utils.ReferenceUtils;

/**
 * Shows ProfileDetails and edits the other fields of the user's personal-info; name, e-mail and
 * photo are written back as they were.
 */
public class EditProfile extends AppCompatActivity {
    /**
     * Read when the activity object is built, before onCreate; its uid picks the node that both
     * the read and the save use.
     */
    private FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    /**
     * Replaced by the loaded value only when the node exists; otherwise, or if Save is tapped
     * before the read returns, name, e-mail and photo URL come from this fresh object.
     */
    private PersonalInfo personalInfo = new PersonalInfo();
    private TextInputLayout mobile, dateOfBirth, gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        mobile = findViewById(R.id.mobile);
        dateOfBirth = findViewById(R.id.date_of_birth);
        gender = findViewById(R.id.gender);

        DatabaseReference infoRef = FirebaseDatabase.getInstance().getReference()
                .child(ReferenceUtils.getPersonalInfoRef(user.getUid()));
        // A single read, not a live listener, so later changes to the node do not refresh the
        // form.
        infoRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                PersonalInfo info = snapshot.getValue(PersonalInfo.class);
                if (info != null) {
                    personalInfo = info;
                    mobile.getEditText().setText(info.getMobile());
                    dateOfBirth.getEditText().setText(info.getDateOfBirth());
                    gender.getEditText().setText(info.getGender());
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });

        findViewById(R.id.save).setOnClickListener(v -> infoRef
                .setValue(new PersonalInfo(personalInfo.getName(), personalInfo.getEmail(), text(mobile),
                        personalInfo.getPhotoUrl(), text(dateOfBirth), text(gender)))
                .addOnSuccessListener(unused -> Toast.makeText(this, "Profile saved", Toast.LENGTH_SHORT).show()));
    }

    /**
     * Trimmed, so "  0123 " is saved as "0123"; an emptied field is saved as an empty string.
     */
    private static String text(TextInputLayout field) {
        return field.getEditText().getText().toString().trim();
    }
}
