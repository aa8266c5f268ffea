/*
 * Shows the captcha home screen. It gates the text and math games by a daily points cap and a
 * per-game count of lives used within a 30-minute window, and launches the chosen game for a
 * result. Lives and daily earnings come from a Room-backed CaptchaViewModel, and the balance and
 * refer code come from Firebase Realtime Database. `onCreateView` loads the refer code, then
 * `init()` binds views and registers the observers whose values the click handlers read. When a
 * game returns, `onActivityResult` records earnings and lives locally, adds the points to the
 * remote balance, and may schedule a reminder.
 */
package com.mellador.youth.captcha.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.pelretia.room.CaptchaViewModel;
import com.pelretia.room.entity.Balance;
import com.pelretia.room.entity.DailyEarnings;
import com.pelretia.room.entity.RemainingLife;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mellador.youth.captcha.R;
import com.mellador.youth.captcha.activity.MathGameActivity;
import com.mellador.youth.captcha.activity.PlayTextCaptcha;
import com.mellador.youth.captcha.model.ReferCode;
import com.mellador.youth.captcha.utils.NotificationReceiver;
import com.mellador.youth.captcha.utils.ReferCodeGenerator;
import com.mellador.youth.captcha.utils.ReferenceUtils;
import com.mellador.youth.captcha.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HomeFragment extends Fragment {

    private static final String TAG = "HomeFragment";
    /**
     * Request codes passed to `startActivityForResult`; `onActivityResult` matches on them to tell
     * which game finished.
     */
    private static final int TEXT_CAPTCHA_RESULT_CODE = 101;
    private static final int MATH_CAPTCHA_RESULT_CODE = 102;


    private static final int REFER_CODE_BONUS_OF_CODE_OWNER = 200;

    /**
     * Game-type tags stored in each RemainingLife row, so that the observer in `init()` can route
     * a row to the math or text fields.
     */
    private static final int TYPE_MATH_GAME = 0;
    private static final int TYPE_TEXT_GAME = 1;

    /**
     * Lives per window: a stored count equal to this blocks play until UNLOCK_IN_NEXT minutes
     * pass. The label shows this minus the count, so a count of 2 shows "3".
     */
    private static final int MAX_NUMBER_OF_LIFE = 5;
    /**
     * Length of the lock window in minutes. It is compared against `minutesSince*Play()` and also
     * used to delay the reminder alarm.
     */
    private static final int UNLOCK_IN_NEXT = 30;

    /**
     * Set only by the daily-earnings observer, and 0 until it first fires. The click handlers
     * refuse to start a game once this reaches DAILY_EARNING_LIMIT.
     */
    private int todaysEarnings = 0;
    private static final int DAILY_EARNING_LIMIT = 5000;


    /**
     * Balance as a decimal string. It starts from the fragment argument and is overwritten by the
     * Firebase earnings listener, then forwarded to each game as EXTRA_ID.
     */
    private String points;
    private MaterialButton shareVia;
    private View view;

    /**
     * Lives already used in the current window for each game, copied from Room rows. Each is reset
     * to 0 locally when a click finds the window expired.
     */
    private int playedTimeTextCaptcha = 0;
    private int playedTimeMathCaptcha = 0;

    /**
     * Epoch-millisecond timestamps of each game's stored row. They stay 0 until the observer
     * fires, which makes the elapsed minutes huge and so counts as unlocked.
     */
    private long lastPlayTimeMathCaptcha, lastPlayTimeTextCaptcha;

    private CaptchaViewModel viewModel;
    private ValueEventListener earningListener;

    private DatabaseReference mRef = FirebaseDatabase.getInstance().getReference();
    private FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();


    private ReferCodeGenerator referCodeGenerator = new ReferCodeGenerator();


    private TextView remainingPlayTimeMathCaptcha, remainingPlayTimeTextCaptcha;

    /**
     * Stores the id string under the same extra key that `onCreate` reads back into `points`.
     */
    public static HomeFragment newInstance(String gameId) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("com.mellador.youth.captcha.activity.EXTRA_ID", gameId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            points = getArguments().getString("com.mellador.youth.captcha.activity.EXTRA_ID");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // `retrieveReferCode` runs before `init()` assigns `shareVia`. This works because its
        // Firebase callback is delivered later, after `init()` has bound the view.
        retrieveReferCode();
        init();

        view.findViewById(R.id.btn_text_captcha)
                .setOnClickListener(view -> {
                    // Both game buttons check the daily cap first; once it is reached, neither the
                    // lives logic nor a launch happens.
                    if (todaysEarnings >= DAILY_EARNING_LIMIT) {
                        Snackbar.make(view, "You have reached today's limit", Snackbar.LENGTH_SHORT).show();
                    } else {
                        try {

                            // Inside the window, play is blocked only when every life is used. For
                            // example, with 12 minutes elapsed and a count of 5, the snackbar says
                            // "Unlock's in 18 Minutes".
                            if (minutesSinceTextPlay() < UNLOCK_IN_NEXT) {
                                if (playedTimeTextCaptcha == MAX_NUMBER_OF_LIFE) {
                                    Snackbar.make(view, "Unlock's  in " + (UNLOCK_IN_NEXT - minutesSinceTextPlay()) + " Minutes", Snackbar.LENGTH_SHORT).show();
                                } else {
                                    Intent textCaptcha = new Intent(getActivity(), PlayTextCaptcha.class);
                                    textCaptcha.putExtra("com.mellador.youth.captcha.activity.EXTRA_ID", points);
                                    textCaptcha.putExtra("com.mellador.youth.captcha.activity.EXTRA_LIFE", playedTimeTextCaptcha);
                                    startActivityForResult(textCaptcha, TEXT_CAPTCHA_RESULT_CODE);
                                }
                            } else {
                                // The window has expired, so a fresh row with a count of 0 and the
                                // current time is stored. The local count is also zeroed, so the
                                // game is launched with full lives.
                                if (minutesSinceTextPlay() >= UNLOCK_IN_NEXT) {
                                    viewModel.insertRemainingLife(new RemainingLife(user.getUid(), new Date().getTime(), TYPE_TEXT_GAME, 0));
                                    playedTimeTextCaptcha = 0;
                                }

                                Intent textCaptcha = new Intent(getActivity(), PlayTextCaptcha.class);
                                textCaptcha.putExtra("com.mellador.youth.captcha.activity.EXTRA_ID", points);
                                textCaptcha.putExtra("com.mellador.youth.captcha.activity.EXTRA_LIFE", playedTimeTextCaptcha);
                                startActivityForResult(textCaptcha, TEXT_CAPTCHA_RESULT_CODE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

        view.findViewById(R.id.btn_math_captcha)
                .setOnClickListener(view -> {
                    if (todaysEarnings >= DAILY_EARNING_LIMIT) {
                        Snackbar.make(view, "You have reached today's limit", Snackbar.LENGTH_SHORT).show();
                    } else {
                        try {

                            // Same window and lives rules as the text game, applied to the math
                            // game's fields and TYPE_MATH_GAME rows.
                            if (minutesSinceMathPlay() < UNLOCK_IN_NEXT) {
                                if (playedTimeMathCaptcha == MAX_NUMBER_OF_LIFE) {
                                    Snackbar.make(view, "Unlock's  in " + (UNLOCK_IN_NEXT - minutesSinceMathPlay()) + " Minutes", Snackbar.LENGTH_SHORT).show();
                                } else {
                                    Intent mathGame = new Intent(getActivity(), MathGameActivity.class);
                                    mathGame.putExtra("com.mellador.youth.captcha.activity.EXTRA_ID", points);
                                    mathGame.putExtra("com.mellador.youth.captcha.activity.EXTRA_LIFE", playedTimeMathCaptcha);
                                    startActivityForResult(mathGame, MATH_CAPTCHA_RESULT_CODE);
                                }
                            } else {
                                if (minutesSinceMathPlay() >= UNLOCK_IN_NEXT) {
                                    viewModel.insertRemainingLife(new RemainingLife(user.getUid(), new Date().getTime(), TYPE_MATH_GAME, 0));
                                    playedTimeMathCaptcha = 0;
                                }

                                Intent mathGame = new Intent(getActivity(), MathGameActivity.class);
                                mathGame.putExtra("com.mellador.youth.captcha.activity.EXTRA_ID", points);
                                mathGame.putExtra("com.mellador.youth.captcha.activity.EXTRA_LIFE", playedTimeMathCaptcha);
                                startActivityForResult(mathGame, MATH_CAPTCHA_RESULT_CODE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                });

        view.findViewById(R.id.btn_quiz_game)
                .setOnClickListener(view -> {
                    Snackbar.make(view, "Coming Soon!", Snackbar.LENGTH_SHORT).show();
                });

        // The button's text holds the refer code once it is loaded, so tapping shares that text
        // inside a plain-text chooser.
        shareVia.setOnClickListener(view -> {
            try {
                // A "-" label means no code has been loaded yet, so the tap is ignored.
                if (shareVia.getText().toString().trim().equals("-")) {
                    return;
                }
                String code = shareVia.getText().toString();
                String shareBody = "Hey! Download this real money maker app. Use the refer code and get 200 points as bonus\n" +
                        "Refer Code: " + code + "\n" + "\n" + "Download Link: " + "https://play.google.com/store/apps/details?id=" + getContext().getPackageName();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            } catch (Exception e) {
                Log.d("Share With:", e.getMessage());
            }
        });

        return view;
    }


    /**
     * Binds the views and registers two Room observers tied to the view lifecycle, plus one
     * Firebase listener that `onDestroyView` removes. It must run after `view` is inflated.
     */
    private void init() {
        remainingPlayTimeTextCaptcha = view.findViewById(R.id.remaining_play_time);
        remainingPlayTimeMathCaptcha = view.findViewById(R.id.remaining_play_time_math);
        shareVia = view.findViewById(R.id.textView6);
        TextView hyperLink = view.findViewById(R.id.textView5);
        hyperLink.setText("Share this code with as many of your friends as you want and ask them to use this code as their reference code." +
                "Your friend will get 100 points bonus and you will also get 200 bonus point. Hurry Up!");

        viewModel = ViewModelProviders.of(this).get(CaptchaViewModel.class);

        // Copies each game's stored count and timestamp into the fields and refreshes the labels.
        // A game whose window has passed gets a reset row with a count of 0 and the current time.
        viewModel.getRemainingLife(user.getUid()).observe(getViewLifecycleOwner(), remainingLives -> {

            // With no rows for this user, a zero-count row is seeded for each game type.
            if (remainingLives.size() == 0) {
                viewModel.insertRemainingLife(new RemainingLife(user.getUid(), new Date().getTime(), TYPE_MATH_GAME, 0));
                viewModel.insertRemainingLife(new RemainingLife(user.getUid(), new Date().getTime(), TYPE_TEXT_GAME, 0));
            } else {
                for (int i = 0; i < remainingLives.size(); i++) {
                    RemainingLife remainingLife = remainingLives.get(i);

                    if (remainingLife.getGameType() == TYPE_MATH_GAME) {
                        playedTimeMathCaptcha = remainingLife.getRemainingLife();
                        lastPlayTimeMathCaptcha = remainingLife.getCurrentTime();
                        remainingPlayTimeMathCaptcha.setText("Remaining Life in Math Game: " + (MAX_NUMBER_OF_LIFE - playedTimeMathCaptcha));
                    } else if (remainingLife.getGameType() == TYPE_TEXT_GAME) {
                        playedTimeTextCaptcha = remainingLife.getRemainingLife();
                        lastPlayTimeTextCaptcha = remainingLife.getCurrentTime();
                        remainingPlayTimeTextCaptcha.setText("Remaining Life in Text Game: " + (MAX_NUMBER_OF_LIFE - playedTimeTextCaptcha));
                    }
                }

                // This runs after the loop, so the timestamps it checks are the ones just read. A
                // type with no row keeps a timestamp of 0 and is therefore also reset.
                if (minutesSinceMathPlay() >= UNLOCK_IN_NEXT) {
                    viewModel.insertRemainingLife(new RemainingLife(user.getUid(), new Date().getTime(), TYPE_MATH_GAME, 0));
                }
                if (minutesSinceTextPlay() >= UNLOCK_IN_NEXT) {
                    viewModel.insertRemainingLife(new RemainingLife(user.getUid(), new Date().getTime(), TYPE_TEXT_GAME, 0));
                }
            }

        });

        // Today's row is looked up by the formatted current date. A missing row means nothing has
        // been earned today, so the count is treated as 0.
        viewModel.getTodaysEarnings(user.getUid(), Utils.dateFormat.format(new Date())).observe(getViewLifecycleOwner(), result -> {
            if (result != null) {
                todaysEarnings = result.getPoints();
            } else {
                todaysEarnings = 0;
            }

            TextView todaysRevenue = view.findViewById(R.id.walet_todays_revenue);
            TextView limitRemaining = view.findViewById(R.id.walet_todays_limit_remaining);

            todaysRevenue.setText(Utils.numberFormat.format(todaysEarnings));
            limitRemaining.setText(Utils.numberFormat.format(DAILY_EARNING_LIMIT - todaysEarnings));

            ProgressBar progressBar = view.findViewById(R.id.progressBar);
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar));
            // Percentage of the daily cap earned. For example, 1250 points gives 1250*100/5000 =
            // 25.
            progressBar.setProgress((todaysEarnings * 100) / (DAILY_EARNING_LIMIT));
        });

        // The listener is kept in a field so that `onDestroyView` can detach it; `init()` runs
        // once per view, so one listener stays attached per view.
        earningListener = mRef.child(ReferenceUtils.getEarningsRef(user.getUid())).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Balance balance = snapshot.getValue(Balance.class);
                if (balance != null) {
                    // `points` is refreshed on every remote balance change, so the next game
                    // launch receives the current balance.
                    points = String.valueOf(balance.getBalance());
                    TextView currentBalance = view.findViewById(R.id.current_balance);
                    currentBalance.setText(Utils.numberFormat.format(Integer.parseInt(points)));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }

    // Schedules a reminder broadcast 30 minutes from now
    private void setNotification(int rid) {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient, so an out-of-range seconds value rolls into minutes and hours. For
        // example, 10:00:15 becomes second 15+1800, which normalizes to 10:30:15.
        calendar.set(Calendar.SECOND, (calendar.get(Calendar.SECOND) + UNLOCK_IN_NEXT * 60));

        Intent notificationIntent = new Intent(getActivity(), NotificationReceiver.class);
        notificationIntent.putExtra("text", rid);
        // The text and math games pass different request codes (2 and 3), so their alarms do not
        // replace each other. FLAG_CANCEL_CURRENT replaces an earlier alarm for the same game.
        PendingIntent intent = PendingIntent.getBroadcast(getContext(), rid, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        try {
            AlarmManager manager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intent);
        } catch (NullPointerException e) {
            Log.e(TAG, "setNotification: ", e);
        }

    }

    private long minutesSinceMathPlay() {
        // Whole minutes elapsed, truncated by integer division. For example, 95,000 ms gives 95 s
        // and then 1 minute.
        long result = ((new Date().getTime() - lastPlayTimeMathCaptcha) / 1000) / 60;
        // Negative values occur when the stored time is later than the device clock; clamping them
        // to 0 keeps the game locked instead of unlocked.
        return result < 0 ? 0 : result;
    }

    private long minutesSinceTextPlay() {
        long result = ((new Date().getTime() - lastPlayTimeTextCaptcha) / 1000) / 60;
        return result < 0 ? 0 : result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Date date = new Date();

        if (requestCode == TEXT_CAPTCHA_RESULT_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // The "result" extra must be a decimal integer string, because `Integer.parseInt`
            // throws on anything else, including null.
            String result = data.getStringExtra("result");
            int currentLife = data.getIntExtra("life_remaining", 0);
            // Counts outside 0..MAX_NUMBER_OF_LIFE are replaced with 0 before they are stored.
            if (currentLife < 0 || currentLife > MAX_NUMBER_OF_LIFE) {
                currentLife = 0;
            }

            // All lives were used, so a reminder is scheduled for when the window ends.
            if (currentLife == MAX_NUMBER_OF_LIFE) {
                setNotification(2);
            }

            // Today's total is written as the observed total plus this game's points. The row is
            // stored with the current time, which restarts the game's 30-minute window.
            viewModel.insertTodaysEarnings(new DailyEarnings(user.getUid(), Utils.dateFormat.format(new Date()), todaysEarnings + Integer.parseInt(result)));
            viewModel.insertRemainingLife(new RemainingLife(user.getUid(), date.getTime(), TYPE_TEXT_GAME, currentLife));
            updatePoints(result);
        }

        if (requestCode == MATH_CAPTCHA_RESULT_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("result");
            int currentLife = data.getIntExtra("life_remaining", 0);
            if (currentLife < 0 || currentLife > MAX_NUMBER_OF_LIFE) {
                currentLife = 0;
            }
            if (currentLife == MAX_NUMBER_OF_LIFE) {
                setNotification(3);
            }

            viewModel.insertTodaysEarnings(new DailyEarnings(user.getUid(), Utils.dateFormat.format(new Date()), todaysEarnings + Integer.parseInt(result)));
            viewModel.insertRemainingLife(new RemainingLife(user.getUid(), date.getTime(), TYPE_MATH_GAME, currentLife));
            updatePoints(result);

        }
    }

    /**
     * Reads the remote balance once, then writes back the balance plus the earned points. If no
     * balance node exists, nothing is written.
     */
    private void updatePoints(String result) {
        mRef.child(ReferenceUtils.getEarningsRef(user.getUid()))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        Balance balance = snapshot.getValue(Balance.class);
                        if (balance != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("balance", Integer.parseInt(result) + balance.getBalance());
                            mRef.child(ReferenceUtils.getEarningsRef(user.getUid())).updateChildren(map);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
    }

    /**
     * Shows the user's stored refer code. If none exists, it generates one, and `createReferCode`
     * calls back here to display it.
     */
    private void retrieveReferCode() {
        mRef.child(ReferenceUtils.getUserReferCodeRef(user.getUid()))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        ReferCode referCode = snapshot.getValue(ReferCode.class);
                        if (referCode != null) {
                            shareVia.setText(String.valueOf(referCode.getCode()));
                        } else {
                            createReferCode();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
    }

    /**
     * Picks a random key and claims it only if no code entry exists under it. It then records the
     * owner's uid under the code and the code under the user.
     */
    private void createReferCode() {
        final String randomKey = referCodeGenerator.randomKey();

        mRef.child(ReferenceUtils.REFER_CODE_REF)
                .child(randomKey)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        ReferCode referCode = snapshot.getValue(ReferCode.class);
                        if (referCode == null) {
                            Map<String, String> map = new HashMap<>();
                            map.put("uid", user.getUid());
                            mRef.child(ReferenceUtils.REFER_CODE_REF)
                                    .child(randomKey).setValue(map);

                            ReferCode newReferCode = new ReferCode(randomKey);
                            mRef.child(ReferenceUtils.getUserReferCodeRef(user.getUid()))
                                    .setValue(newReferCode);
                            retrieveReferCode();

                        } else {
                            // The key is already taken, so a new random key is tried. This repeats
                            // until a free one is found.
                            createReferCode();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Detaches the earnings listener registered in `init()`, so that its callback stops
        // touching this view after it is destroyed.
        mRef.child(ReferenceUtils.getEarningsRef(user.getUid())).removeEventListener(earningListener);
        super.onDestroyView();
    }

}
