/*
 * Builds the Room-backed SQLite store for six tables (digital_account, transactions, faqs,
 * notifications, remaining_life, daily_earnings) and hands out its DAO. createOpenHelper wires a
 * RoomOpenHelper delegate whose callbacks create, drop, validate and open the schema, and the open
 * helper factory from the configuration wraps that delegate. The same six table names recur in the
 * create, drop, validate, invalidation tracker and clearAllTables paths, so a table added or
 * renamed must be changed in all of them together with the identity hash. captchaDao lazily builds
 * one CaptchaDao_Impl per database instance.
 */
package com.pelretia.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class CaptchaDatabase_Impl extends CaptchaDatabase {
    /**
     * Cached DAO, volatile so the unsynchronized first check in captchaDao sees a fully
     * constructed instance published by another thread.
     */
    private volatile CaptchaDao _captchaDao;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The delegate carries schema version 19, which RoomOpenHelper uses to pick migrations;
        // the two hash strings passed at the end are compared with the hash stored in
        // room_master_table to detect a schema that changed without a version bump.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(19) {
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Every CREATE uses IF NOT EXISTS; the column types, nullability, key order and
                // defaults here must match the TableInfo expectations in onValidateSchema exactly,
                // or opening fails validation.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `digital_account` (`accName` TEXT NOT NULL, `accNumber` TEXT NOT NULL, `uid` TEXT NOT NULL, `key` TEXT NOT NULL, PRIMARY KEY(`key`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `transactions` (`accName` TEXT, `accNo` TEXT, `date` TEXT, `status` TEXT, `balance` INTEGER NOT NULL, `uid` TEXT, `key` TEXT NOT NULL, PRIMARY KEY(`key`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `faqs` (`id` TEXT NOT NULL, `ques` TEXT, `ans` TEXT, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`body` TEXT, `date` TEXT, `title` TEXT, `key` TEXT NOT NULL, PRIMARY KEY(`key`))");
                // remaining_life and daily_earnings use composite primary keys, so one uid holds
                // one row per gameType or per currentDate; an insert that omits remainingLife or
                // points gets 5 or 0.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `remaining_life` (`uid` TEXT NOT NULL, `currentTime` INTEGER NOT NULL, `gameType` INTEGER NOT NULL, `remainingLife` INTEGER NOT NULL DEFAULT 5, PRIMARY KEY(`uid`, `gameType`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `daily_earnings` (`uid` TEXT NOT NULL, `currentDate` TEXT NOT NULL, `points` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`uid`, `currentDate`))");
                // The master table stores the identity hash that RoomOpenHelper reads back on
                // later opens; INSERT OR REPLACE on the fixed id keeps exactly one such row.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '78a105807d2fe22151675b94d6bc21cb')");
            }

            // Drops the six entity tables but leaves room_master_table; callbacks are notified
            // after the drop so they can react to the lost data.
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `digital_account`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `transactions`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `faqs`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `notifications`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `remaining_life`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `daily_earnings`");
                // The null check covers a database built without any registered callbacks.
                if (CaptchaDatabase_Impl.this.mCallbacks != null) {
                    int size = CaptchaDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        CaptchaDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            // Runs only when the file was newly created, after createAllTables, forwarding to each
            // registered callback in list order.
            protected void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (CaptchaDatabase_Impl.this.mCallbacks != null) {
                    int size = CaptchaDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        CaptchaDatabase_Impl.this.mCallbacks.get(i).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The database handle is stored and the invalidation tracker set up before user
                // callbacks run, so callbacks can already query through this existingDigitalAccount.
                CaptchaDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                CaptchaDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (CaptchaDatabase_Impl.this.mCallbacks != null) {
                    int size = CaptchaDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        CaptchaDatabase_Impl.this.mCallbacks.get(i).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            // Removes FTS sync triggers before migrations run so they cannot fire against tables
            // being altered.
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            // Compares each expected TableInfo with the one read from the live file and returns at
            // the first mismatch with a message showing both; success needs all six to match.
            // Column arguments are name, SQL type, not-null flag, primary key position (0 means
            // not in the key) and default value text.
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap<String, TableInfo.Column> columnsDigitalAccount = new HashMap<>(4);
                columnsDigitalAccount.put("accName", new TableInfo.Column("accName", "TEXT", true, 0, null, 1));
                columnsDigitalAccount.put("accNumber", new TableInfo.Column("accNumber", "TEXT", true, 0, null, 1));
                columnsDigitalAccount.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
                columnsDigitalAccount.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                TableInfo infoDigitalAccount = new TableInfo("digital_account", columnsDigitalAccount, new HashSet<>(0), new HashSet<>(0));
                TableInfo existingDigitalAccount = TableInfo.read(supportSQLiteDatabase, "digital_account");
                if (!infoDigitalAccount.equals(existingDigitalAccount)) {
                    // The message names the entity class so a failure points at the entity whose
                    // definition diverged from the file.
                    return new RoomOpenHelper.ValidationResult(false, "digital_account(com.pelretia.room.entity.Account).\n Expected:\n" + infoDigitalAccount + "\n Found:\n" + existingDigitalAccount);
                }
                HashMap<String, TableInfo.Column> columnsTransactions = new HashMap<>(7);
                columnsTransactions.put("accName", new TableInfo.Column("accName", "TEXT", false, 0, null, 1));
                columnsTransactions.put("accNo", new TableInfo.Column("accNo", "TEXT", false, 0, null, 1));
                columnsTransactions.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
                columnsTransactions.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                columnsTransactions.put("balance", new TableInfo.Column("balance", "INTEGER", true, 0, null, 1));
                columnsTransactions.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
                columnsTransactions.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                TableInfo infoTransactions = new TableInfo("transactions", columnsTransactions, new HashSet<>(0), new HashSet<>(0));
                TableInfo existingTransactions = TableInfo.read(supportSQLiteDatabase, "transactions");
                if (!infoTransactions.equals(existingTransactions)) {
                    return new RoomOpenHelper.ValidationResult(false, "transactions(com.pelretia.room.entity.Transactions).\n Expected:\n" + infoTransactions + "\n Found:\n" + existingTransactions);
                }
                HashMap<String, TableInfo.Column> columnsFaqs = new HashMap<>(3);
                columnsFaqs.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                columnsFaqs.put("ques", new TableInfo.Column("ques", "TEXT", false, 0, null, 1));
                columnsFaqs.put("ans", new TableInfo.Column("ans", "TEXT", false, 0, null, 1));
                TableInfo infoFaqs = new TableInfo("faqs", columnsFaqs, new HashSet<>(0), new HashSet<>(0));
                TableInfo existingFaqs = TableInfo.read(supportSQLiteDatabase, "faqs");
                if (!infoFaqs.equals(existingFaqs)) {
                    return new RoomOpenHelper.ValidationResult(false, "faqs(com.pelretia.room.entity.FrequentQues).\n Expected:\n" + infoFaqs + "\n Found:\n" + existingFaqs);
                }
                HashMap<String, TableInfo.Column> columnsNotifications = new HashMap<>(4);
                columnsNotifications.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
                columnsNotifications.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
                columnsNotifications.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                columnsNotifications.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                TableInfo infoNotifications = new TableInfo("notifications", columnsNotifications, new HashSet<>(0), new HashSet<>(0));
                TableInfo existingNotifications = TableInfo.read(supportSQLiteDatabase, "notifications");
                if (!infoNotifications.equals(existingNotifications)) {
                    return new RoomOpenHelper.ValidationResult(false, "notifications(com.pelretia.room.entity.NotificationHelper).\n Expected:\n" + infoNotifications + "\n Found:\n" + existingNotifications);
                }
                HashMap<String, TableInfo.Column> columnsRemainingLife = new HashMap<>(4);
                columnsRemainingLife.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
                columnsRemainingLife.put("currentTime", new TableInfo.Column("currentTime", "INTEGER", true, 0, null, 1));
                // Key positions 1 and 2 give the order (uid, gameType), matching PRIMARY
                // KEY(`uid`, `gameType`); swapping them would fail validation.
                columnsRemainingLife.put("gameType", new TableInfo.Column("gameType", "INTEGER", true, 2, null, 1));
                // The default is compared as text, so "5" must match DEFAULT 5 in the CREATE
                // statement.
                columnsRemainingLife.put("remainingLife", new TableInfo.Column("remainingLife", "INTEGER", true, 0, "5", 1));
                TableInfo infoRemainingLife = new TableInfo("remaining_life", columnsRemainingLife, new HashSet<>(0), new HashSet<>(0));
                TableInfo existingRemainingLife = TableInfo.read(supportSQLiteDatabase, "remaining_life");
                if (!infoRemainingLife.equals(existingRemainingLife)) {
                    return new RoomOpenHelper.ValidationResult(false, "remaining_life(com.pelretia.room.entity.RemainingLife).\n Expected:\n" + infoRemainingLife + "\n Found:\n" + existingRemainingLife);
                }
                HashMap<String, TableInfo.Column> columnsDailyEarnings = new HashMap<>(3);
                columnsDailyEarnings.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
                columnsDailyEarnings.put("currentDate", new TableInfo.Column("currentDate", "TEXT", true, 2, null, 1));
                columnsDailyEarnings.put("points", new TableInfo.Column("points", "INTEGER", true, 0, "0", 1));
                TableInfo infoDailyEarnings = new TableInfo("daily_earnings", columnsDailyEarnings, new HashSet<>(0), new HashSet<>(0));
                TableInfo existingDailyEarnings = TableInfo.read(supportSQLiteDatabase, "daily_earnings");
                if (!infoDailyEarnings.equals(existingDailyEarnings)) {
                    return new RoomOpenHelper.ValidationResult(false, "daily_earnings(com.pelretia.room.entity.DailyEarnings).\n Expected:\n" + infoDailyEarnings + "\n Found:\n" + existingDailyEarnings);
                }
                // Reached only when all six tables matched their expected layout.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "78a105807d2fe22151675b94d6bc21cb", "3d244326656e9bb03ef7232edefe87b7");
        // The configured factory builds the real helper; RoomOpenHelper is passed as its callback
        // so create, upgrade and open events reach the delegate above.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build());
    }

    /**
     * Observers are told about writes to these six tables; both maps are empty, so no table
     * aliases or views are tracked.
     */
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "digital_account", "transactions", "faqs", "notifications", "remaining_life", "daily_earnings");
    }

    /**
     * Deletes every row from the six tables in one transaction, then reclaims disk space;
     * assertNotMainThread throws if called on the main thread.
     */
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `digital_account`");
            writableDatabase.execSQL("DELETE FROM `transactions`");
            writableDatabase.execSQL("DELETE FROM `faqs`");
            writableDatabase.execSQL("DELETE FROM `notifications`");
            writableDatabase.execSQL("DELETE FROM `remaining_life`");
            writableDatabase.execSQL("DELETE FROM `daily_earnings`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs even when a DELETE throws, rolling back if
            // setTransactionSuccessful was not reached.
            super.endTransaction();
            // A full checkpoint moves WAL contents into the main file so VACUUM can shrink it; the
            // cursor is closed at once because only the side effect matters.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when this call was
            // nested in a caller's outer transaction.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked locking: the fast path avoids the lock once the DAO exists, and the second
     * null check inside the lock stops two racing threads from each building one.
     */
    public CaptchaDao captchaDao() {
        if (this._captchaDao != null) {
            return this._captchaDao;
        }
        synchronized (this) {
            if (this._captchaDao == null) {
                this._captchaDao = new CaptchaDao_Impl(this);
            }
            return this._captchaDao;
        }
    }
}
