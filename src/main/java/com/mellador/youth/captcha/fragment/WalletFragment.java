/*
 * Builds a live leaderboard from every record under the "user" node of Firebase Realtime Database,
 * ordered by earnings balance. Each change re-reads all users, keeps those that have both an
 * "earning" balance and "personal-info", sorts them highest first, and rebuilds the adapter's list
 * in place. The listener is registered in `onCreateView` and removed in `onDestroyView`.
 */
package com.mellador.youth.captcha.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellador.youth.captcha.model.PersonalInfo;
import com.pelretia.room.entity.Balance;
import com.pelretia.room.entity.RankingHelper;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mellador.youth.captcha.R;
import com.mellador.youth.captcha.adapter.RankingAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalletFragment extends Fragment {
    DatabaseReference mRef;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<RankingHelper> data = new ArrayList<>();
    RankingAdapter adapter;
    View view;
    ValueEventListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_wallet, container, false);

        mRef = FirebaseDatabase.getInstance().getReference().child("user");
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is assigned below before the first callback runs, because Firebase delivers
        // listener callbacks asynchronously on the main thread.
        listener = mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Map<PersonalInfo, Integer> balances = new LinkedHashMap<>();
                for (DataSnapshot userSnapshot : snapshot.getChildren()) {
                    Balance balance = userSnapshot.child("earning").getValue(Balance.class);
                    PersonalInfo info = userSnapshot.child("personal-info").getValue(PersonalInfo.class);
                    // Users missing either child are left out of the ranking.
                    if (balance != null && info != null) {
                        balances.put(info, balance.getBalance());
                    }
                }
                List<PersonalInfo> users = new ArrayList<>(balances.keySet());
                // Sorts in descending order of balance. For example, balances 300 and 500 put the
                // 500 user first.
                Collections.sort(users, (a, b) -> Integer.compare(balances.get(b), balances.get(a)));
                data.clear();
                for (PersonalInfo info : users) {
                    // The rank is computed before the add, so it is 1-based. The first user added
                    // gets "1" because the list size is 0 at that point.
                    data.add(new RankingHelper(info.getName(), data.size() + 1 + "", balances.get(info) + "", R.drawable.spin_image));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        adapter = new RankingAdapter(data, getContext());
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDestroyView() {
        mRef.removeEventListener(listener);
        super.onDestroyView();
    }
}
