package com.mellador.youth.captcha.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelretia.room.entity.RankingHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mellador.youth.captcha.R;
import com.mellador.youth.captcha.adapter.RankingAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WalletFragment extends Fragment {
    DatabaseReference mRef;
    List<RankingHelper> data = new ArrayList<>();
    RankingAdapter adapter;
    View view;

    List<String> Uid = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_wallet, container, false);

        mRef = FirebaseDatabase.getInstance().getReference().child("user");
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot snapshot2 : snapshot.getChildren()) {
                    for (DataSnapshot snapshot3 : snapshot2.getChildren()) {
                        String amount = snapshot3.child("earning").child("balance").getValue(String.class);
                        Log.d("balance---", amount + "");

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        for (int i = 0; i < 10; i++) {
            data.add(new RankingHelper("Sam Taylor", i + 1 + "", new Random().nextInt(10000) + "1", R.drawable.spin_image));
        }


        adapter = new RankingAdapter(data, getContext());
        recyclerView.setAdapter(adapter);
        return view;
    }
}
