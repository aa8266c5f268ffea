/*
 * Implements CaptchaDao over a RoomDatabase with hand-written SQL: insert adapters that replace
 * existing rows, a delete-by-key adapter, shared DELETE statements, and queries returned as
 * LiveData. Every write goes through inTransaction or execute, which pass the work to
 * CoroutinesRoom so it runs inside a database transaction and completes the caller's continuation
 * with Unit. Every read goes through liveData, which reruns the query whenever its table changes.
 * Shared static helpers bind nullable strings, read nullable columns and turn a cursor into a
 * list, so every method follows the same binding and reading rules.
 */
package com.pelretia.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pelretia.room.entity.Account;
import com.pelretia.room.entity.DailyEarnings;
import com.pelretia.room.entity.FrequentQues;
import com.pelretia.room.entity.NotificationHelper;
import com.pelretia.room.entity.RemainingLife;
import com.pelretia.room.entity.Transactions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The DAO for the schema that CaptchaDatabase_Impl creates (version 19). Its SQL names that
 * schema's tables and columns, which the @Query texts of CaptchaDao predate.
 */
public final class CaptchaDao_Impl implements CaptchaDao {
    /**
     * The database that every adapter and statement is built on, and that every read and write
     * runs against.
     */
    private final RoomDatabase __db;

    /**
     * Each insertion adapter holds one INSERT OR REPLACE, so inserting a row whose primary key
     * already exists overwrites that row instead of failing.
     */
    private final EntityInsertionAdapter<FrequentQues> __insertionAdapterOfFrequentQues;

    private final EntityInsertionAdapter<Transactions> __insertionAdapterOfTransactions;

    private final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;

    private final EntityInsertionAdapter<NotificationHelper> __insertionAdapterOfNotificationHelper;

    private final EntityInsertionAdapter<DailyEarnings> __insertionAdapterOfDailyEarnings;

    private final EntityInsertionAdapter<RemainingLife> __insertionAdapterOfRemainingLife;

    /**
     * Deletes by the entity's key alone; the other fields of the Account passed in are ignored.
     */
    private final EntityDeletionOrUpdateAdapter<Account> __deletionAdapterOfAccount;

    /**
     * Fixed DELETE statements that are kept for reuse; execute acquires one, runs it and releases
     * it on each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfRemoveAccounts;

    private final SharedSQLiteStatement __preparedStmtOfRemoveTransactions;

    private final SharedSQLiteStatement __preparedStmtOfClearAccounts;

    private final SharedSQLiteStatement __preparedStmtOfClearFaqs;

    private final SharedSQLiteStatement __preparedStmtOfClearNotifications;

    private final SharedSQLiteStatement __preparedStmtOfClearTransactions;

    public CaptchaDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFrequentQues = new EntityInsertionAdapter<FrequentQues>(__db) {
            @Override
            public String createQuery() {
                // Values are bound in the order the columns are listed, starting at index 1.
                return "INSERT OR REPLACE INTO `faqs` (`id`,`ques`,`ans`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FrequentQues value) {
                bindString(stmt, 1, value.getId());
                bindString(stmt, 2, value.getQues());
                bindString(stmt, 3, value.getAns());
            }
        };
        this.__insertionAdapterOfTransactions = new EntityInsertionAdapter<Transactions>(__db) {
            @Override
            public String createQuery() {
                // balance is bound as a long; the other six columns go through bindString, so null
                // fields become SQL NULL.
                return "INSERT OR REPLACE INTO `transactions` (`accName`,`accNo`,`date`,`status`,`balance`,`uid`,`key`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Transactions value) {
                bindString(stmt, 1, value.getAccName());
                bindString(stmt, 2, value.getAccNo());
                bindString(stmt, 3, value.getDate());
                bindString(stmt, 4, value.getStatus());
                stmt.bindLong(5, value.getBalance());
                bindString(stmt, 6, value.getUid());
                bindString(stmt, 7, value.getKey());
            }
        };
        this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
            @Override
            public String createQuery() {
                // The key is bound last here but passed first when getAllAccounts builds an
                // Account as (key, accName, accNumber, uid).
                return "INSERT OR REPLACE INTO `digital_account` (`accName`,`accNumber`,`uid`,`key`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Account value) {
                bindString(stmt, 1, value.getAccName());
                bindString(stmt, 2, value.getAccNumber());
                bindString(stmt, 3, value.getUid());
                bindString(stmt, 4, value.getKey());
            }
        };
        this.__insertionAdapterOfNotificationHelper = new EntityInsertionAdapter<NotificationHelper>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `notifications` (`body`,`date`,`title`,`key`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationHelper value) {
                bindString(stmt, 1, value.getBody());
                bindString(stmt, 2, value.getDate());
                bindString(stmt, 3, value.getTitle());
                bindString(stmt, 4, value.getKey());
            }
        };
        // points is bound as a long here and read back as an int by getTodaysEarnings.
        this.__insertionAdapterOfDailyEarnings = new EntityInsertionAdapter<DailyEarnings>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `daily_earnings` (`uid`,`currentDate`,`points`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DailyEarnings value) {
                bindString(stmt, 1, value.getUid());
                bindString(stmt, 2, value.getCurrentDate());
                stmt.bindLong(3, value.getPoints());
            }
        };
        this.__insertionAdapterOfRemainingLife = new EntityInsertionAdapter<RemainingLife>(__db) {
            @Override
            public String createQuery() {
                // currentTime, gameType and remainingLife are bound as longs; getRemainingLife
                // reads currentTime back as a long and the other two as ints.
                return "INSERT OR REPLACE INTO `remaining_life` (`uid`,`currentTime`,`gameType`,`remainingLife`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RemainingLife value) {
                bindString(stmt, 1, value.getUid());
                stmt.bindLong(2, value.getCurrentTime());
                stmt.bindLong(3, value.getGameType());
                stmt.bindLong(4, value.getRemainingLife());
            }
        };
        this.__deletionAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `digital_account` WHERE `key` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Account value) {
                bindString(stmt, 1, value.getKey());
            }
        };
        // The two uid statements take one parameter, which execute fills; the four clear
        // statements take none and are run with a null uid.
        this.__preparedStmtOfRemoveAccounts = statement(__db, "DELETE FROM `digital_account` WHERE `uid` = ?");
        this.__preparedStmtOfRemoveTransactions = statement(__db, "DELETE FROM `transactions` WHERE `uid` = ?");
        this.__preparedStmtOfClearAccounts = statement(__db, "DELETE FROM `digital_account`");
        this.__preparedStmtOfClearFaqs = statement(__db, "DELETE FROM `faqs`");
        this.__preparedStmtOfClearNotifications = statement(__db, "DELETE FROM `notifications`");
        this.__preparedStmtOfClearTransactions = statement(__db, "DELETE FROM `transactions`");
    }

    @Override
    public Object addFAQ(final FrequentQues frequentQues, final Continuation<? super Unit> continuation) {
        // Like every write here, this returns what CoroutinesRoom.execute returns for the
        // continuation, so callers use it as a suspend call that completes with Unit.
        return inTransaction(() -> __insertionAdapterOfFrequentQues.insert(frequentQues), continuation);
    }

    @Override
    public Object addTransaction(final Transactions transaction, final Continuation<? super Unit> continuation) {
        return inTransaction(() -> __insertionAdapterOfTransactions.insert(transaction), continuation);
    }

    @Override
    public Object insertAccount(final Account account, final Continuation<? super Unit> continuation) {
        return inTransaction(() -> __insertionAdapterOfAccount.insert(account), continuation);
    }

    @Override
    public Object insertNotification(final NotificationHelper notificationHelper, final Continuation<? super Unit> continuation) {
        return inTransaction(() -> __insertionAdapterOfNotificationHelper.insert(notificationHelper), continuation);
    }

    @Override
    public Object insertTodaysEarnings(final DailyEarnings dailyEarnings, final Continuation<? super Unit> continuation) {
        return inTransaction(() -> __insertionAdapterOfDailyEarnings.insert(dailyEarnings), continuation);
    }

    @Override
    public Object insertRemainingLife(final RemainingLife remainingLife, final Continuation<? super Unit> continuation) {
        return inTransaction(() -> __insertionAdapterOfRemainingLife.insert(remainingLife), continuation);
    }

    @Override
    public Object removeAccount(final Account account, final Continuation<? super Unit> continuation) {
        // handle runs the DELETE by key; a key with no matching row deletes nothing and does not
        // fail.
        return inTransaction(() -> __deletionAdapterOfAccount.handle(account), continuation);
    }

    @Override
    public Object removeAccounts(final String uid, final Continuation<? super Unit> continuation) {
        // Removes every account row with this uid and leaves the rows of other uids in place.
        return execute(__preparedStmtOfRemoveAccounts, uid, continuation);
    }

    @Override
    public Object removeTransactions(final String uid, final Continuation<? super Unit> continuation) {
        return execute(__preparedStmtOfRemoveTransactions, uid, continuation);
    }

    @Override
    public Object clearAccounts(final Continuation<? super Unit> continuation) {
        // A null uid means nothing is bound, so the whole table is emptied.
        return execute(__preparedStmtOfClearAccounts, null, continuation);
    }

    @Override
    public Object clearFaqs(final Continuation<? super Unit> continuation) {
        return execute(__preparedStmtOfClearFaqs, null, continuation);
    }

    @Override
    public Object clearNotifications(final Continuation<? super Unit> continuation) {
        return execute(__preparedStmtOfClearNotifications, null, continuation);
    }

    @Override
    public Object clearTransactions(final Continuation<? super Unit> continuation) {
        return execute(__preparedStmtOfClearTransactions, null, continuation);
    }

    @Override
    public LiveData<List<Account>> getAllAccounts(final String uid) {
        // Acquired once for each LiveData and reused every time the query reruns.
        final RoomSQLiteQuery _statement = query("SELECT * FROM `digital_account` WHERE `uid` = ?", uid);
        // The constructor takes key, accName, accNumber, uid, which is not the column order of the
        // insert.
        return liveData("digital_account", _statement, cursor -> rows(cursor, () -> new Account(
                string(cursor, "key"), string(cursor, "accName"), string(cursor, "accNumber"), string(cursor, "uid"))));
    }

    /**
     * Newest first: the keys are push keys, which grow with time.
     */
    @Override
    public LiveData<List<Transactions>> getAllTransactions(final String uid) {
        final RoomSQLiteQuery _statement = query("SELECT * FROM `transactions` WHERE `uid` = ? ORDER BY `key` DESC", uid);
        // balance is read back as an int, although the insert binds it as a long.
        return liveData("transactions", _statement, cursor -> rows(cursor, () -> new Transactions(
                string(cursor, "accName"), string(cursor, "accNo"), string(cursor, "date"), string(cursor, "status"),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "balance")), string(cursor, "uid"), string(cursor, "key"))));
    }

    @Override
    public LiveData<List<FrequentQues>> getAllFaqs() {
        // There is no uid filter, so every stored row is returned.
        final RoomSQLiteQuery _statement = query("SELECT * FROM `faqs`");
        return liveData("faqs", _statement, cursor -> rows(cursor, () -> new FrequentQues(
                string(cursor, "id"), string(cursor, "ques"), string(cursor, "ans"))));
    }

    @Override
    public LiveData<List<NotificationHelper>> getAllNotification() {
        final RoomSQLiteQuery _statement = query("SELECT * FROM `notifications`");
        return liveData("notifications", _statement, cursor -> rows(cursor, () -> new NotificationHelper(
                string(cursor, "body"), string(cursor, "date"), string(cursor, "title"), string(cursor, "key"))));
    }

    /**
     * Emits null while the user has no row for that date.
     */
    @Override
    public LiveData<DailyEarnings> getTodaysEarnings(final String uid, final String date) {
        final RoomSQLiteQuery _statement = query("SELECT * FROM `daily_earnings` WHERE `uid` = ? AND `currentDate` = ?", uid, date);
        // Only the first matching row is read; if several rows share the uid and date, the others
        // are ignored.
        return liveData("daily_earnings", _statement, cursor -> cursor.moveToFirst() ? new DailyEarnings(
                string(cursor, "uid"), string(cursor, "currentDate"),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "points"))) : null);
    }

    @Override
    public LiveData<List<RemainingLife>> getRemainingLife(final String uid) {
        final RoomSQLiteQuery _statement = query("SELECT * FROM `remaining_life` WHERE `uid` = ?", uid);
        return liveData("remaining_life", _statement, cursor -> rows(cursor, () -> new RemainingLife(
                string(cursor, "uid"), cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "currentTime")),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "gameType")),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "remainingLife")))));
    }

    /**
     * Turns an open cursor into the LiveData value; liveData closes the cursor after the reader
     * returns.
     */
    private interface CursorReader<T> {
        T read(Cursor cursor);
    }

    /**
     * Wraps fixed SQL in a SharedSQLiteStatement so it can be reused across calls instead of being
     * built on every call.
     */
    private static SharedSQLiteStatement statement(RoomDatabase db, String sql) {
        return new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return sql;
            }
        };
    }

    /**
     * Binds each argument to its 1-based position, so query(sql, uid, date) fills the first ? with
     * uid and the second with date; with no args the statement has zero parameters.
     */
    private static RoomSQLiteQuery query(String sql, String... args) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            bindString(_statement, i + 1, args[i]);
        }
        return _statement;
    }

    /**
     * Android statements do not accept a null through bindString, so a null is bound as SQL NULL
     * instead, and null entity fields read back as null.
     */
    private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * Throws if the column is missing from the result, and returns null for SQL NULL.
     */
    private static String string(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /**
     * Reads forward from the cursor's current position, so it expects a cursor that has not been
     * moved yet; the callable reads the current row. Checked exceptions from the callable are
     * rethrown unchecked, because the LiveData callable does not declare them.
     */
    private static <T> List<T> rows(Cursor cursor, Callable<T> row) {
        List<T> result = new ArrayList<>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                result.add(row.call());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * Runs write between beginTransaction and endTransaction; if write throws,
     * setTransactionSuccessful is skipped and endTransaction rolls the insert back. The true flag
     * tells CoroutinesRoom that the block runs as a transaction.
     */
    private Object inTransaction(Runnable write, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            __db.beginTransaction();
            try {
                write.run();
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
            }
        }, continuation);
    }

    private Object execute(SharedSQLiteStatement statement, String uid, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            // Binding happens before the transaction starts; a statement acquired with nothing
            // bound runs without arguments, which is what the clear statements need.
            final SupportSQLiteStatement _stmt = statement.acquire();
            if (uid != null) {
                bindString(_stmt, 1, uid);
            }
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
                // Released after the transaction ends, even on failure, so the shared statement
                // can be acquired again by the next call.
                statement.release(_stmt);
            }
        }, continuation);
    }

    private <T> LiveData<T> liveData(String table, RoomSQLiteQuery _statement, CursorReader<T> reader) {
        // Observes only the one named table, and false means the query runs outside a transaction.
        // The callable runs again on each invalidation while the LiveData is active.
        return __db.getInvalidationTracker().createLiveData(new String[]{table}, false, new Callable<T>() {
            @Override
            public T call() {
                // The cursor is closed in finally, so a reader that throws still frees it.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    return reader.read(_cursor);
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query is released only when this callable is finalized, because every rerun
                // binds nothing new and reuses the same statement.
                _statement.release();
            }
        });
    }
}
