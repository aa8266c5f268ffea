/*
 * Tests the home screen, MainActivity: its refer code, how a game result updates balance, today's
 * earnings, the daily limit, progress and remaining lives, the lock after five plays and its
 * reminder, the spin-bonus receiver, the daily-limit block and the ranking tab. main() signs in,
 * builds the activity and waits until the refer code and remaining-life text have loaded. play()
 * clicks a game button, checks which activity was started for a result and feeds a result intent
 * back through Robolectric, as a finished game would. Results are checked on screen and in the
 * database, shared preferences, alarms, notifications and the Room store.
 */
package com.mellador.youth.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.mellador.youth.captcha.activity.MainActivity;
import com.mellador.youth.captcha.activity.MathGameActivity;
import com.mellador.youth.captcha.activity.PlayTextCaptcha;
import com.mellador.youth.captcha.model.AlarmReceiver;
import com.mellador.youth.captcha.model.PersonalInfo;
import com.mellador.youth.captcha.utils.NotificationReceiver;
import com.pelretia.room.CaptchaViewModel;
import com.pelretia.room.entity.Balance;
import com.pelretia.room.entity.RemainingLife;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

public class HomeTest extends AppTest {

    private static MainActivity main() {
        signIn(UID);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the refer-code view to show something other than - and for the remaining-life
        // text to be filled, since both load asynchronously.
        await(() -> !"-".equals(text(main, R.id.textView6)) && text(main, R.id.remaining_play_time).length() > 0);
        return main;
    }

    /**
     * The stored balance under user/<UID>/earning.
     */
    private static int balance() {
        return read("user/" + UID + "/earning").getValue(Balance.class).getBalance();
    }

    private static void play(MainActivity main, String points, int life) {
        play(main, R.id.btn_text_captcha, PlayTextCaptcha.class, points, life);
    }

    /** Plays a game from Home and hands its result back. */
    private static void play(MainActivity main, int button, Class<?> game, String points, int life) {
        main.findViewById(button).performClick();
        // Checks which game the button launched, then delivers points as the String result extra
        // and the life count as life_remaining.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(game.getName(), started.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", points).putExtra("life_remaining", life));
        idle();
    }

    @Test
    public void theReferCodeIsCreatedOnceStoredAndShown() {
        MainActivity main = main();
        // The 5-character code is linked both ways: references/<code>/uid holds the user and the
        // user's references/code holds the code.
        String code = text(main, R.id.textView6);
        assertEquals(5, code.length());
        assertEquals(UID, read("references/" + code + "/uid").getValue(String.class));
        assertEquals(code, read("user/" + UID + "/references/code").getValue(String.class));

        // A second launch shows the same code without adding a second entry under references.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> code.equals(text(again, R.id.textView6)));
        int codes = 0;
        for (DataSnapshot ignored : read("references").getChildren()) {
            codes++;
        }
        assertEquals(1, codes);
    }

    @Test
    public void aGameResultReachesBalanceEarningsAndLives() {
        MainActivity main = main();
        assertEquals(0, balance());
        // A 40-point result gives revenue 40, balance 40, 5000 - 40 = 4,960 left today, progress 0
        // because 40 is under one percent of 5000, and life_remaining 1 shows as 4 remaining
        // lives.
        play(main, "40", 1);
        await(() -> "40".equals(text(main, R.id.walet_todays_revenue)));
        assertEquals(40, balance());
        assertEquals("40", text(main, R.id.current_balance));
        assertEquals("4,960", text(main, R.id.walet_todays_limit_remaining));
        assertEquals(0, ((ProgressBar) main.findViewById(R.id.progressBar)).getProgress());
        await(() -> "Remaining Life in Text Game: 4".equals(text(main, R.id.remaining_play_time)));
        // The balance is also kept in the balance shared preferences.
        assertEquals(40, main.getSharedPreferences("balance", Context.MODE_PRIVATE).getInt("balance", 0));

        // A math result of 2460 on top of 40 makes 2,500, half the 5000 limit, so the bar reaches
        // 50; life_remaining 2 shows 3 math lives.
        play(main, R.id.btn_math_captcha, MathGameActivity.class, "2460", 2);
        await(() -> "2,500".equals(text(main, R.id.walet_todays_revenue)));
        assertEquals(2500, balance());
        await(() -> "Remaining Life in Math Game: 3".equals(text(main, R.id.remaining_play_time_math)));
        assertEquals(50, ((ProgressBar) main.findViewById(R.id.progressBar)).getProgress());
    }

    @Test
    public void fivePlaysLockTheGameAndTheReminderPostsItsNotification() {
        MainActivity main = main();
        // life_remaining 5 uses up the text game: its button then shows a snackbar and starts
        // nothing.
        play(main, "10", 5);
        await(() -> "Remaining Life in Text Game: 0".equals(text(main, R.id.remaining_play_time)));
        main.findViewById(R.id.btn_text_captcha).performClick();
        assertEquals("Unlock's  in 30 Minutes", snackbar(main));
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // Locking the game schedules an alarm 29 to 30 minutes ahead; its saved intent, handed
        // straight to NotificationReceiver, posts notification 2 with the text-game message.
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Intent reminder = shadowOf(alarm.operation).getSavedIntent();
        long minutes = (alarm.triggerAtTime - System.currentTimeMillis()) / 60_000;
        assertTrue(minutes >= 29 && minutes <= 30);
        new NotificationReceiver().onReceive(main, reminder);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Your text game is now ready to play. Tap to collect",
                shadowOf(shadowOf(notifications).getNotification(2)).getContentText());
        // An intent whose text extra is 3 posts notification 3 with the math-game message.
        new NotificationReceiver().onReceive(main, new Intent().putExtra("text", 3));
        assertEquals("Your math game is now ready to play. Tap to collect",
                shadowOf(shadowOf(notifications).getNotification(3)).getContentText());
    }

    @Test
    public void thirtyMinutesAfterPlayingTheGameStartsWithAllItsLives() throws InterruptedException {
        MainActivity main = main();
        // The stored play time is 4 seconds short of 30 minutes ago, so the screen still counts
        // this play and shows 2 text lives.
        long played = System.currentTimeMillis() - 30 * 60_000 + 4000;
        new CaptchaViewModel(ApplicationProvider.<Application>getApplicationContext())
                .insertRemainingLife(new RemainingLife(UID, played, 1, 3));
        await(() -> "Remaining Life in Text Game: 2".equals(text(main, R.id.remaining_play_time)));
        // Sleeps until 100 ms past the 30-minute mark; Math.max keeps the sleep from going
        // negative if that time has already passed.
        Thread.sleep(Math.max(0, played + 30 * 60_000 + 100 - System.currentTimeMillis()));
        main.findViewById(R.id.btn_text_captcha).performClick();
        // Once 30 minutes have passed, the text game starts with EXTRA_LIFE 0 instead of the
        // stored count.
        assertEquals(0, shadowOf(main).getNextStartedActivityForResult().intent.getIntExtra(PlayTextCaptcha.EXTRA_LIFE, -1));
    }

    @Test
    public void theSpinAlarmPostsItsNotificationAndResetsTheCount() {
        // The activity serves as the receiver's Context; the spin alarm posts notification 1 and
        // sets spin_count in Spin_Count to 1.
        Context context = main();
        new AlarmReceiver().onReceive(context, new Intent());
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("You spin bonus is ready. Collect now!",
                shadowOf(shadowOf(notifications).getNotification(1)).getContentText());
        assertEquals(1, context.getSharedPreferences("Spin_Count", Context.MODE_PRIVATE).getInt("spin_count", 0));
    }

    @Test
    public void theDailyLimitStopsPlay() {
        MainActivity main = main();
        // A 5000-point result reaches the daily limit, so the math button then shows a snackbar
        // and starts nothing.
        play(main, "5000", 1);
        await(() -> "5,000".equals(text(main, R.id.walet_todays_revenue)));
        main.findViewById(R.id.btn_math_captcha).performClick();
        assertEquals("You have reached today's limit", snackbar(main));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void theQuizIsComingAndRankingShowsItsRows() {
        // Seeds Ann with a name and 1234 points, Bob with a name but no earning, and an unnamed
        // user with 50 points but no name; the expected rows leave out Bob and the unnamed user.
        ref("user/" + UID + "/personal-info").setValue(new PersonalInfo("Me", "", "", "", "", ""));
        ref("user/friend/personal-info").setValue(new PersonalInfo("Ann", "", "", "", "", ""));
        ref("user/friend/earning").setValue(new Balance(1234));
        ref("user/new/personal-info").setValue(new PersonalInfo("Bob", "", "", "", "", ""));
        ref("user/unnamed/earning").setValue(new Balance(50));
        MainActivity main = main();
        main.findViewById(R.id.btn_quiz_game).performClick();
        assertEquals("Coming Soon!", snackbar(main));
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(1);
        idle();
        RecyclerView ranking = main.findViewById(R.id.recyclerview);
        // Each row reads name, place and points; Me appears with 0 from the balance set up for the
        // signed-in user.
        assertEquals("Ann 1 1234, Me 2 0", rows(ranking));

        // Raising Me to 8800 re-sorts the shown list without reopening the tab, putting Me first.
        ref("user/" + UID + "/earning").setValue(new Balance(8800));
        idle();
        assertEquals("Me 1 8800, Ann 2 1234", rows(ranking));
    }

    private static String rows(RecyclerView list) {
        // Measures and lays the list out at 1000 by 2000 so its rows exist as child views before
        // they are read; rows are joined as name place points, separated by commas.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(i == 0 ? "" : ", ").append(((TextView) row.findViewById(R.id.id_Name)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.place)).getText())
                    .append(' ').append(((TextView) row.findViewById(R.id.point)).getText());
        }
        return rows.toString();
    }
}
