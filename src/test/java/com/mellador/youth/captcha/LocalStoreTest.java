/*
 * Checks that CaptchaViewModel stores, filters, replaces and deletes each kind of entity, reading
 * everything back through its LiveData queries. A query can emit more than once, for instance an
 * earlier snapshot before a write shows up, so every read goes through value or rows, which keep
 * observing until an emission matches what the test expects. createStore builds a fresh view model
 * before each test.
 */
package com.mellador.youth.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import com.pelretia.room.CaptchaViewModel;
import com.pelretia.room.entity.Account;
import com.pelretia.room.entity.DailyEarnings;
import com.pelretia.room.entity.FrequentQues;
import com.pelretia.room.entity.NotificationHelper;
import com.pelretia.room.entity.RemainingLife;
import com.pelretia.room.entity.Transactions;

import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

public class LocalStoreTest extends AppTest {

    private CaptchaViewModel store;

    @Before
    public void createStore() {
        store = new CaptchaViewModel(ApplicationProvider.<Application>getApplicationContext());
    }

    /** The first value that the query emits and that the condition accepts. */
    private static <T> T value(LiveData<T> query, Predicate<T> condition) {
        // The emitted flag is kept apart from latest because a query may emit null, as the
        // earnings lookup does before anything is saved. Without the flag, a null emission could
        // not be told from no emission yet.
        AtomicReference<T> latest = new AtomicReference<>();
        AtomicReference<Boolean> emitted = new AtomicReference<>(false);
        // observeForever needs no lifecycle owner, so this observer receives every emission of the
        // query, including the ones that come after the writes land.
        query.observeForever(value -> {
            latest.set(value);
            emitted.set(true);
        });
        // The condition is tested only after something has been emitted, so it always sees a real
        // emission, though that emission may itself be null.
        await(() -> emitted.get() && condition.test(latest.get()));
        return latest.get();
    }

    /**
     * Waits for a list of exactly count rows; with a count of 0 it waits until the query emits an
     * empty list.
     */
    private static <T> List<T> rows(LiveData<List<T>> query, int count) {
        return value(query, rows -> rows.size() == count);
    }

    @Test
    public void accountsAreWrittenFilteredAndRemovedByKey() {
        store.insertAccount(new Account("-k1", "bKash", "0171", "u1"));
        store.insertAccount(new Account("-k2", "Rocket", "0181", "u1"));
        store.insertAccount(new Account("-k3", "DBBL", "0191", "u2"));
        // Two of the three accounts belong to u1, so the wait is for two rows, and the assertions
        // fix -k1 as the first of them.
        Account first = rows(store.getAllAccount("u1"), 2).get(0);
        assertEquals("-k1", first.getKey());
        assertEquals("bKash", first.getAccName());
        assertEquals("0171", first.getAccNumber());
        assertEquals("u1", first.getUid());

        // A newly built Account with the same fields is enough to delete the stored row.
        store.removeAccount(new Account("-k1", "bKash", "0171", "u1"));
        assertEquals("-k2", rows(store.getAllAccount("u1"), 1).get(0).getKey());
        assertEquals("-k3", rows(store.getAllAccount("u2"), 1).get(0).getKey());
    }

    @Test
    public void transactionsComeNewestFirstAndAreRemovedPerUser() {
        // u1 gets -Mb and then -Mc, and -Mc also has the later date, so the expected order -Mc,
        // -Mb holds whether the query sorts by date or by insertion.
        store.addTransactions(new Transactions("bKash", "0171", "2026/12/01", "Pending", 100, "u1", "-Mb"));
        store.addTransactions(new Transactions("Rocket", "0181", "2026/12/02", "Paid", 200, "u1", "-Mc"));
        store.addTransactions(new Transactions("DBBL", "0191", "2026/12/03", "Pending", 300, "u2", "-Md"));
        List<Transactions> mine = rows(store.getAllTransactions("u1"), 2);
        assertEquals("-Mc", mine.get(0).getKey());
        assertEquals("Paid", mine.get(0).getStatus());
        assertEquals(200, mine.get(0).getBalance());
        assertEquals("2026/12/02", mine.get(0).getDate());
        assertEquals("Rocket", mine.get(0).getAccName());
        assertEquals("0181", mine.get(0).getAccNo());
        assertEquals("-Mb", mine.get(1).getKey());

        // Only u1's rows are removed: the empty-list wait below passes for u1 while u2 still has
        // its row of 300.
        store.removeAllTransactions("u1");
        rows(store.getAllTransactions("u1"), 0);
        assertEquals(300, rows(store.getAllTransactions("u2"), 1).get(0).getBalance());
    }

    @Test
    public void livesAndEarningsAreReplacedByTheirKeys() {
        // u1's row for game type 1 arrives twice, with times 1000 and 4000, while its type 0 row
        // has time 2000 and u2's row must not show up. If the later type 1 row replaces the
        // earlier one, u1 ends with two rows whose times add to 2000 + 4000 = 6000 rather than
        // 1000 + 2000 = 3000, with 5 lives left for type 1 and 3 for type 0.
        store.insertRemainingLife(new RemainingLife("u1", 1000L, 1, 2));
        store.insertRemainingLife(new RemainingLife("u1", 2000L, 0, 3));
        store.insertRemainingLife(new RemainingLife("u2", 3000L, 1, 4));
        store.insertRemainingLife(new RemainingLife("u1", 4000L, 1, 5));
        List<RemainingLife> lives = value(store.getRemainingLife("u1"),
                rows -> rows.size() == 2 && rows.get(0).getCurrentTime() + rows.get(1).getCurrentTime() == 6000L);
        for (RemainingLife life : lives) {
            assertEquals("u1", life.getUid());
            assertEquals(life.getGameType() == 1 ? 5 : 3, life.getRemainingLife());
        }

        // Nothing is saved yet, so the lookup's first emission is null, and the condition accepts
        // it as it is.
        assertNull(value(store.getTodaysEarnings("u1", "2026/12/12"), earnings -> true));
        // u1 saves 40 and then 65 for the same day, which should leave one row holding 65; the
        // other day's 70 and u2's 90 stay separate.
        store.insertTodaysEarnings(new DailyEarnings("u1", "2026/12/12", 40));
        store.insertTodaysEarnings(new DailyEarnings("u1", "2026/12/11", 70));
        store.insertTodaysEarnings(new DailyEarnings("u2", "2026/12/12", 90));
        store.insertTodaysEarnings(new DailyEarnings("u1", "2026/12/12", 65));
        // The wait ends only when 65 shows, since earlier emissions may still carry null or 40.
        DailyEarnings today = value(store.getTodaysEarnings("u1", "2026/12/12"), e -> e != null && e.getPoints() == 65);
        assertEquals("2026/12/12", today.getCurrentDate());
        assertEquals(70, value(store.getTodaysEarnings("u1", "2026/12/11"), e -> e != null).getPoints());
    }

    @Test
    public void faqsAndNotificationsAreWrittenAndReadBack() {
        store.insertFAQ(new FrequentQues("q1", "How?", "Solve captchas."));
        // This uses the same key q1 as the row above, so the expected result is a single row
        // carrying the second question and answer.
        store.insertFAQ(new FrequentQues("q1", "How so?", "Solve them."));
        FrequentQues faq = value(store.getAllFAQs(), rows -> rows.size() == 1 && rows.get(0).getQues().equals("How so?")).get(0);
        assertEquals("Solve them.", faq.getAns());

        // The constructor takes body, date, title and key in that order, as the reads below
        // confirm.
        store.insertNotification(new NotificationHelper("Body", "2026/12/12", "Title", "n1"));
        NotificationHelper notification = rows(store.getAllNotification(), 1).get(0);
        assertEquals("Body", notification.getBody());
        assertEquals("2026/12/12", notification.getDate());
        assertEquals("Title", notification.getTitle());
        assertEquals("n1", notification.getKey());
    }
}
