package com.pelretia.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class CaptchaDatabase_Impl extends CaptchaDatabase {
    private volatile CaptchaDao _captchaDao;

    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // 19 is the schema version. Raising it without a matching migration sends Room down its
        // migration or destructive fallback path on existing installs.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(19) {
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `digital_account` (`accName` TEXT NOT NULL, `accNumber` TEXT NOT NULL, `uid` TEXT NOT NULL, `key` TEXT NOT NULL, PRIMARY KEY(`key`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `transactions` (`accName` TEXT, `accNo` TEXT, `date` TEXT, `status` TEXT, `balance` INTEGER NOT NULL, `uid` TEXT, `key` TEXT NOT NULL, PRIMARY KEY(`key`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `faqs` (`id` TEXT NOT NULL, `ques` TEXT, `ans` TEXT, PRIMARY KEY(`id`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`body` TEXT, `date` TEXT, `title` TEXT, `key` TEXT NOT NULL, PRIMARY KEY(`key`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `remaining_life` (`uid` TEXT NOT NULL, `currentTime` INTEGER NOT NULL, `gameType` INTEGER NOT NULL, `remainingLife` INTEGER NOT NULL DEFAULT 5, PRIMARY KEY(`uid`, `gameType`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `daily_earnings` (`uid` TEXT NOT NULL, `currentDate` TEXT NOT NULL, `points` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`uid`, `currentDate`))");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 stores the schema identity hash; it must equal the first hash passed to
                // RoomOpenHelper, or opening an existing file is treated as a schema mismatch.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '78a105807d2fe22151675b94d6bc21cb')");
            }

            // Used only when a destructive migration is allowed; every entity table is dropped,
            // then callbacks are told, so all stored rows are lost.
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `digital_account`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `transactions`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `faqs`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `notifications`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `remaining_life`");
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `daily_earnings`");
                if (CaptchaDatabase_Impl.this.mCallbacks != null) {
                    int size = CaptchaDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) CaptchaDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            protected void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (CaptchaDatabase_Impl.this.mCallbacks != null) {
                    int size = CaptchaDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) CaptchaDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The database handle is stored and the invalidation tracker set up before user
                // callbacks run, so callbacks can already query through this instance.
                CaptchaDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                CaptchaDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (CaptchaDatabase_Impl.this.mCallbacks != null) {
                    int size = CaptchaDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) CaptchaDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Old full-text sync triggers are removed before migration so they cannot fire
                // against tables whose structure is changing.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            // Compares each table's live structure with the entity it is mapped to and stops at
            // the first mismatch, reporting the expected and found layouts. Column type,
            // nullability, primary key position and default all take part in the comparison, so an
            // edit here must match the CREATE statements exactly.
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                HashMap hashMap = new HashMap(4);
                hashMap.put("accName", new TableInfo.Column("accName", "TEXT", true, 0, null, 1));
                hashMap.put("accNumber", new TableInfo.Column("accNumber", "TEXT", true, 0, null, 1));
                hashMap.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, 1));
                hashMap.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                TableInfo tableInfo = new TableInfo("digital_account", hashMap, new HashSet(0), new HashSet(0));
                TableInfo instance = TableInfo.read(supportSQLiteDatabase, "digital_account");
                if (!tableInfo.equals(instance)) {
                    return new RoomOpenHelper.ValidationResult(false, "digital_account(com.pelretia.room.entity.Account).\n Expected:\n" + tableInfo + "\n Found:\n" + instance);
                }
                HashMap hashMap2 = new HashMap(7);
                hashMap2.put("accName", new TableInfo.Column("accName", "TEXT", false, 0, null, 1));
                hashMap2.put("accNo", new TableInfo.Column("accNo", "TEXT", false, 0, null, 1));
                hashMap2.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
                hashMap2.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                hashMap2.put("balance", new TableInfo.Column("balance", "INTEGER", true, 0, null, 1));
                hashMap2.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, 1));
                hashMap2.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                TableInfo tableInfo2 = new TableInfo("transactions", hashMap2, new HashSet(0), new HashSet(0));
                TableInfo instance2 = TableInfo.read(supportSQLiteDatabase, "transactions");
                if (!tableInfo2.equals(instance2)) {
                    return new RoomOpenHelper.ValidationResult(false, "transactions(com.pelretia.room.entity.Transactions).\n Expected:\n" + tableInfo2 + "\n Found:\n" + instance2);
                }
                HashMap hashMap3 = new HashMap(3);
                hashMap3.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap3.put("ques", new TableInfo.Column("ques", "TEXT", false, 0, null, 1));
                hashMap3.put("ans", new TableInfo.Column("ans", "TEXT", false, 0, null, 1));
                TableInfo tableInfo3 = new TableInfo("faqs", hashMap3, new HashSet(0), new HashSet(0));
                TableInfo instance3 = TableInfo.read(supportSQLiteDatabase, "faqs");
                if (!tableInfo3.equals(instance3)) {
                    return new RoomOpenHelper.ValidationResult(false, "faqs(com.pelretia.room.entity.FrequentQues).\n Expected:\n" + tableInfo3 + "\n Found:\n" + instance3);
                }
                HashMap hashMap4 = new HashMap(4);
                hashMap4.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, 1));
                hashMap4.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
                hashMap4.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                hashMap4.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, 1));
                TableInfo tableInfo4 = new TableInfo("notifications", hashMap4, new HashSet(0), new HashSet(0));
                TableInfo instance4 = TableInfo.read(supportSQLiteDatabase, "notifications");
                if (!tableInfo4.equals(instance4)) {
                    return new RoomOpenHelper.ValidationResult(false, "notifications(com.pelretia.room.entity.NotificationHelper).\n Expected:\n" + tableInfo4 + "\n Found:\n" + instance4);
                }
                HashMap hashMap5 = new HashMap(4);
                // Primary key positions 1 and 2 give the composite key (uid, gameType), so each
                // user has at most one row per game type.
                hashMap5.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
                hashMap5.put("currentTime", new TableInfo.Column("currentTime", "INTEGER", true, 0, null, 1));
                hashMap5.put("gameType", new TableInfo.Column("gameType", "INTEGER", true, 2, null, 1));
                // The default "5" must match DEFAULT 5 in the CREATE statement, or validation
                // fails on a freshly created table.
                hashMap5.put("remainingLife", new TableInfo.Column("remainingLife", "INTEGER", true, 0, "5", 1));
                TableInfo tableInfo5 = new TableInfo("remaining_life", hashMap5, new HashSet(0), new HashSet(0));
                TableInfo instance5 = TableInfo.read(supportSQLiteDatabase, "remaining_life");
                if (!tableInfo5.equals(instance5)) {
                    return new RoomOpenHelper.ValidationResult(false, "remaining_life(com.pelretia.room.entity.RemainingLife).\n Expected:\n" + tableInfo5 + "\n Found:\n" + instance5);
                }
                HashMap hashMap6 = new HashMap(3);
                hashMap6.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
                // Key order (uid, currentDate) allows one points row per user per date string;
                // another date format would start a new row.
                hashMap6.put("currentDate", new TableInfo.Column("currentDate", "TEXT", true, 2, null, 1));
                // The default "0" here must stay in step with DEFAULT 0 in the CREATE statement.
                hashMap6.put("points", new TableInfo.Column("points", "INTEGER", true, 0, "0", 1));
                TableInfo tableInfo6 = new TableInfo("daily_earnings", hashMap6, new HashSet(0), new HashSet(0));
                TableInfo instance6 = TableInfo.read(supportSQLiteDatabase, "daily_earnings");
                if (!tableInfo6.equals(instance6)) {
                    return new RoomOpenHelper.ValidationResult(false, "daily_earnings(com.pelretia.room.entity.DailyEarnings).\n Expected:\n" + tableInfo6 + "\n Found:\n" + instance6);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "78a105807d2fe22151675b94d6bc21cb", "3d244326656e9bb03ef7232edefe87b7");
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper).build());
    }

    protected InvalidationTracker createInvalidationTracker() {
        // Lists every table whose writes notify observers; a table left out here would never
        // refresh observed queries.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "digital_account", "transactions", "faqs", "notifications", "remaining_life", "daily_earnings");
    }

    public void clearAllTables() {
        // Deleting six tables and vacuuming is blocking work, so calls from the main thread throw
        // instead of stalling the UI.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // All six deletes run in one transaction, so a failure partway leaves every table
            // unchanged rather than half cleared.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `digital_account`");
            writableDatabase.execSQL("DELETE FROM `transactions`");
            writableDatabase.execSQL("DELETE FROM `faqs`");
            writableDatabase.execSQL("DELETE FROM `notifications`");
            writableDatabase.execSQL("DELETE FROM `remaining_life`");
            writableDatabase.execSQL("DELETE FROM `daily_earnings`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Flushes the write-ahead log into the main file so VACUUM below sees every deletion
            // and can shrink the file.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction; this skips it when an outer transaction is still
            // open on this connection, since endTransaction above only closed the one begun here.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked locking: the volatile field lets the fast path skip the lock, and the second
     * null check inside the lock keeps two racing threads from creating two DAO instances.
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
