/*
 * Fills the profile screen with the signed-in Firebase user's photo, display name and email. The
 * photo is loaded through Glide and cropped to a circle. Nothing is bound when no user is signed
 * in.
 */
package com.mellador.youth.captcha.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.mellador.youth.captcha.R;

public class ProfileDetails extends Fragment {
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        // Without a signed-in user the layout keeps its default contents.
        if (user != null) {
            ImageView avatar = view.findViewById(R.id.avatar);
            TextView fullName = view.findViewById(R.id.full_name);
            TextView email = view.findViewById(R.id.email);

            // Glide is bound to this fragment, so the load follows the fragment's lifecycle.
            Glide
                    .with(this)
                    .load(user.getPhotoUrl())
                    .circleCrop()
                    .into(avatar);

            fullName.setText(user.getDisplayName());
            email.setText(user.getEmail());
        }
    }

}
